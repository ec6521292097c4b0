/*
 * Keeps a TwoWayView's item counts, selection and sync state in step with its adapter, marking the
 * data as changed and requesting a layout on every notification. On invalidation it clears the
 * selection and, for adapters with stable ids, saves the view's instance state. The next change
 * that takes the count from zero to above zero restores that state instead of remembering sync
 * state.
 */
package cn.ralvitor.ecalendar.common;

import android.database.DataSetObserver;
import android.os.Parcelable;

import cn.ralvitor.ecalendar.manager.AppUtils;

class AdapterDataObserver extends DataSetObserver {

	/**
	 * Set only by onInvalidated for stable-id adapters and consumed once by onChanged; null at all
	 * other times.
	 */
	private Parcelable savedState = null;

	final TwoWayView view;

	AdapterDataObserver(TwoWayView view) {
		super();

		this.view = view;
	}

	@Override
	public void onChanged() {
		view.dataChanged = true;

		view.oldItemCount = view.itemCount;
		view.itemCount = view.getAdapter().getCount();

		// restore the state saved on invalidation once the adapter has data again
		if (view.adapterHasStableIds && savedState != null && view.oldItemCount == 0 && view.itemCount > 0) {
			view.onRestoreInstanceState(savedState);
			savedState = null;
		} else {
			view.rememberSyncState();
		}

		AppUtils.log("debug 5");
		view.checkFocus();
		view.requestLayout();
	}

	@Override
	public void onInvalidated() {
		view.dataChanged = true;

		if (view.adapterHasStableIds) {
			savedState = view.onSaveInstanceState();
		}

		view.oldItemCount = view.itemCount;
		view.itemCount = 0;

		view.selectedPosition = -1;
		view.selectedRowId = Long.MIN_VALUE;
		view.nextSelectedPosition = -1;
		view.nextSelectedRowId = Long.MIN_VALUE;
		view.needSync = false;

		AppUtils.log("debug 6");
		view.checkFocus();
		view.requestLayout();
	}
}
