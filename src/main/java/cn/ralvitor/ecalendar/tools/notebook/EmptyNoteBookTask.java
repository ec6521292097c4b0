/*
 * Empty package-private class with no members, so it holds no state and runs no code.
 */
package cn.ralvitor.ecalendar.tools.notebook;

class EmptyNoteBookTask {

}
