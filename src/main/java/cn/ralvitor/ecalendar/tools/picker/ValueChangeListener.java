package cn.ralvitor.ecalendar.tools.picker;

/**
 * Receives the index of the selected wheel item, not the item's text.
 */
public interface ValueChangeListener {

    /**
     * This method will be invoked when the selected value changed.
     * 
     * @param min
     *            the index of the selected item.
     */
    public void onValueChanged(int min);

}
