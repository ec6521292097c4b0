/*
 * Caches the views of one city grid cell so SavedCityAdapter can store them as the cell's tag and
 * reuse them when the cell is recycled, without repeating the findViewById calls.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;

class CityViewHolder {
    BaseTextView cityNameView;
    BaseTextView weatherView;
    BaseTextView highTempView;
    BaseTextView lowTempView;
    ImageView iconView;
    LinearLayout contentLayout;
    LinearLayout emptyLayout;
    /**
     * keyLayout is the loading overlay; its tag is the city key, which lets weather callbacks find
     * it.
     */
    LinearLayout keyLayout;
    BaseButton deleteButton;

    final SavedCityAdapter adapter;

    CityViewHolder(SavedCityAdapter sca) {
        this.adapter = sca;
    }
}
