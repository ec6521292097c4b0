/*
 * Callbacks for list position changes and for a list becoming ready; ItemListHandler calls
 * onListReady after each successful page.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.widget.ListView;

public interface ListLayoutListener {

    void onPositionChanged(int firstVisibleItemPosition, int firstVisibleItemTop);

    void onPositionsChanged(int direction, int[] positionOffset);

    void onListReady(ListView listView);
}
