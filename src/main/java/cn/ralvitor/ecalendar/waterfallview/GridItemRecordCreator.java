/*
 * Rebuilds StaggeredGridView.GridItemRecord objects from a Parcel for Android's Parcelable
 * machinery. The two Creator methods forward to newRecord and newRecordArray. These call the
 * record's Parcel constructor or allocate an empty array of the requested size.
 */
package cn.ralvitor.ecalendar.waterfallview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel创建GridItemRecord的Creator
 */
final class GridItemRecordCreator implements Parcelable.Creator<StaggeredGridView.GridItemRecord> {
    public StaggeredGridView.GridItemRecord newRecord(final Parcel in) {
        return new StaggeredGridView.GridItemRecord(in);
    }

    /**
     * The array holds only nulls. The framework fills it after creating each record.
     */
    public StaggeredGridView.GridItemRecord[] newRecordArray(final int size) {
        return new StaggeredGridView.GridItemRecord[size];
    }

    @Override
    public StaggeredGridView.GridItemRecord createFromParcel(final Parcel in) {
        return newRecord(in);
    }

    @Override
    public StaggeredGridView.GridItemRecord[] newArray(final int size) {
        return newRecordArray(size);
    }
}
