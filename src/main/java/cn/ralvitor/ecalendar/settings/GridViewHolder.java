/*
 * Holds the views of one three-cell grid row, so GamesGridAdapter can rebind a recycled row
 * through its tag without calling findViewById again. Suffixes 1, 2 and 3 correspond to cell
 * offsets 0, 1 and 2 within the row.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class GridViewHolder {
    final AppsChoicePage owner;
    ETNetworkImageView cellIcon1;
    BaseTextView cellTitle1;
    BaseButton cellButton1;
    BaseTextView cellSize1;

    ETNetworkImageView cellIcon2;
    BaseTextView cellTitle2;
    BaseButton cellButton2;
    BaseTextView cellSize2;

    ETNetworkImageView cellIcon3;
    BaseTextView cellTitle3;
    BaseButton cellButton3;
    BaseTextView cellSize3;

    RelativeLayout cellLayout1;
    RelativeLayout cellLayout2;
    RelativeLayout cellLayout3;

    GridViewHolder(AppsChoicePage owner) {
        this.owner = owner;
    }
}
