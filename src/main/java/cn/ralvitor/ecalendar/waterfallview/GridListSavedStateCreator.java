/*
 * Rebuilds StaggeredGridView.GridListSavedState from a Parcel for Android's Parcelable machinery.
 * createFromParcel and newArray forward to newListSavedState and newListSavedStateArray. These
 * call the state's Parcel constructor or allocate an empty array of the requested size.
 */
package cn.ralvitor.ecalendar.waterfallview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel创建GridListSavedState的Creator
 */
final class GridListSavedStateCreator implements Parcelable.Creator<StaggeredGridView.GridListSavedState> {
    public StaggeredGridView.GridListSavedState newListSavedState(final Parcel in) {
        return new StaggeredGridView.GridListSavedState(in);
    }

    /**
     * Elements start as null. The framework fills them one by one through createFromParcel.
     */
    public StaggeredGridView.GridListSavedState[] newListSavedStateArray(final int size) {
        return new StaggeredGridView.GridListSavedState[size];
    }

    @Override
    public StaggeredGridView.GridListSavedState createFromParcel(final Parcel in) {
        return newListSavedState(in);
    }

    @Override
    public StaggeredGridView.GridListSavedState[] newArray(final int size) {
        return newListSavedStateArray(size);
    }
}
