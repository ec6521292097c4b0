/*
 * Caches one symptom row's image and text views so that SymptomAdapter can refill a recycled row
 * without looking up its views again.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;

class SymptomViewHolder {
    ImageView icon;
    BaseTextView healthName;
    BaseTextView helpText;
    BaseTextView becauseText;
    BaseTextView acceptText;
    BaseTextView refusalText;
    final SymptomAdapter owner;

    SymptomViewHolder(SymptomAdapter owner) {
        this.owner = owner;
    }
}
