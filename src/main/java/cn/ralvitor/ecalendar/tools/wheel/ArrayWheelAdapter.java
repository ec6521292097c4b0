package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Wheel adapter over an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] items;
    private final int maxLength;

    public ArrayWheelAdapter(T[] items) {
        this(items, longest(items));
    }

    public ArrayWheelAdapter(T[] items, int maxLength) {
        this.items = items;
        this.maxLength = maxLength;
    }

    private static int longest(Object[] items) {
        int max = 0;
        for (Object item : items) {
            max = Math.max(max, item.toString().length());
        }
        return max;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < items.length ? items[index].toString() : null;
    }

    @Override
    public int getMaxTextLength() {
        return maxLength;
    }
}
