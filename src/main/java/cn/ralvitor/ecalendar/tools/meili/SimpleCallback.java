package cn.ralvitor.ecalendar.tools.meili;

/**
 * A callback interface that provides onComplete hook
 */
public interface SimpleCallback {
    /**
     * Takes no arguments, so callers get neither a result nor an error.
     */
    void onComplete();
}
