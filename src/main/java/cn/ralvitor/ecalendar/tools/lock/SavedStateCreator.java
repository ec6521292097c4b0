/*
 * Parcelable.Creator that rebuilds LockPatternView.SavedState from a Parcel. The untyped
 * createFromParcel and newArray delegate to the typed helpers, so callers receive SavedState
 * objects and arrays.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public LockPatternView.SavedState parseSavedState(Parcel in) {
        return new LockPatternView.SavedState(in);
    }

    public LockPatternView.SavedState[] newSavedStateArray(int size) {
        return new LockPatternView.SavedState[size];
    }

    public Object createFromParcel(Parcel in) {
        return SavedStateCreator.this.parseSavedState(in);
    }

    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }
}
