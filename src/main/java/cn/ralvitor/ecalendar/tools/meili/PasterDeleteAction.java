/*
 * When called back, asks the user to confirm deleting the current sticker, but only while
 * filterApplied is set. The dialog is cancelable; its OK button clears the sticker, and its cancel
 * button changes nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;

/**
 * 删除贴纸确认
 *
 */
class PasterDeleteAction implements SimpleCallback {
	Paster paster;
	PasterDeleteAction(Paster paster){
		this.paster = paster;
	}

	@Override
	public void onComplete() {
		if (paster.filterApplied) {
			TwoButtonDialog builder = new TwoButtonDialog(paster.appContext);
			builder.setCancelable(true);
			builder.setMessage("您要删除当前贴纸吗？");
			builder.setPositiveButton(paster.getString(R.string.ok), new ConfirmDeleteClickListener(this));
			builder.setNegativeButton(paster.getString(R.string.cancel), new CancelClickListener(this));
			builder.show();
		}

	}
}
