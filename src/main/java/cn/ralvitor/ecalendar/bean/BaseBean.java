package cn.ralvitor.ecalendar.bean;

/**
 * Base of the server reply beans; a subclass names its entry in the history cache.
 */
public class BaseBean {

    public String getCacheKey() {
        return "";
    }
}
