package cn.ralvitor.ecalendar.tools.pull;

/**
 * Told when a linked list scrolls or changes size.
 */
public interface BridgeListener {

    void onViewChanged();
}
