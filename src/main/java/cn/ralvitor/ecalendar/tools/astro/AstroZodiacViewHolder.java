/*
 * Holds one sign row's icon, name and summary views as its tag.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;

class AstroZodiacViewHolder {
    ImageView iconView;
    BaseTextView nameView, summaryView;
}
