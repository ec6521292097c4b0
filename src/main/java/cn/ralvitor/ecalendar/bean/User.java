package cn.ralvitor.ecalendar.bean;

/**
 * A chat contact, as ApplicationManager keeps them by user name.
 */
public class User {
}
