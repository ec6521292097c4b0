package cn.ralvitor.ecalendar.tools.astro;

/**
 * Callback for a sign pick. Type 1 is sent when a list item is chosen; index is its sign, 0 aries to 11 pisces.
 */
public interface AstroPickListener {
    public void onPicked(final int type, final int index);
}
