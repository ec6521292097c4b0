/*
 * Caches the five child views of one credits row so CreditsAdapter can rebind a recycled row
 * without looking them up again.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.common.BaseTextView;

class CreditsViewHolder {

    final CreditsAdapter adapter;

    BaseTextView titleView;
    BaseTextView descView;
    BaseTextView extraView;
    BaseTextView statusView;
    ProgressBar progressBar;

    CreditsViewHolder(CreditsAdapter adapter) {
        this.adapter = adapter;
    }
}
