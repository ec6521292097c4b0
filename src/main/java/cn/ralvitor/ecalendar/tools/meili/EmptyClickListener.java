/*
 * Click listener whose onClick does nothing; the fragment keeps one instance in its
 * emptyClickListener field.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final PersonalThreadFragment fragment;

    EmptyClickListener(PersonalThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
