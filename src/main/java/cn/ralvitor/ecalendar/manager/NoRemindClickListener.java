/*
 * Click handler for the flip dialog's share button. If the no-tip box is checked, it turns off the
 * add-coin dialog preference so later non-exchange flip dialogs are skipped, then cancels the
 * dialog either way.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import cn.ralvitor.ecalendar.common.EcalendarPrefs;

final class NoRemindClickListener implements View.OnClickListener {
    final CheckBox cbx_no_tip;
    final EcalendarPrefs simplePreferences;
    final Dialog levelDialog;

    NoRemindClickListener(CheckBox cbx_no_tip, EcalendarPrefs simplePreferences, Dialog levelDialog) {
        this.cbx_no_tip = cbx_no_tip;
        this.simplePreferences = simplePreferences;
        this.levelDialog = levelDialog;
    }

    @Override
    public void onClick(View v) {
        if (cbx_no_tip.isChecked()) {
            simplePreferences.setShowAddCoinDialog(false);
        }
        levelDialog.cancel();
    }
}
