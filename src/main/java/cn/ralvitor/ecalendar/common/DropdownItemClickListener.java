/*
 * Passes the string at the tapped row's position in the panel's items to the callback's
 * onSuccessWithText.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;
import android.widget.AdapterView;

class DropdownItemClickListener implements AdapterView.OnItemClickListener
{
    final DropdownPanel owner;

    DropdownItemClickListener(DropdownPanel panel)
    {
        owner = panel;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        owner.listener.onSuccessWithText(owner.items.get(position));
    }
}
