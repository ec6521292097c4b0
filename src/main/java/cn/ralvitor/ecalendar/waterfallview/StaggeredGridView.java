package cn.ralvitor.ecalendar.waterfallview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * Waterfall grid: the adapter's items go one by one into the currently shortest of two columns,
 * and the whole grid scrolls vertically. The column of each item is saved with the view state, so
 * a restored grid keeps its arrangement.
 */
public class StaggeredGridView extends ScrollView {

    private static final int COLUMN_COUNT = 2;

    /**
     * The column an item was placed in.
     */
    static class GridItemRecord implements Parcelable {
        public static final Parcelable.Creator<GridItemRecord> CREATOR = new GridItemRecordCreator();

        int column;

        GridItemRecord(int column) {
            this.column = column;
        }

        GridItemRecord(Parcel in) {
            column = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(column);
        }
    }

    /**
     * ScrollView state plus the item records.
     */
    static class GridListSavedState extends BaseSavedState {
        public static final Parcelable.Creator<GridListSavedState> CREATOR = new GridListSavedStateCreator();

        GridItemRecord[] records;

        GridListSavedState(Parcelable superState) {
            super(superState);
        }

        GridListSavedState(Parcel in) {
            super(in);
            records = in.createTypedArray(GridItemRecord.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeTypedArray(records, flags);
        }
    }

    private final LinearLayout[] columns = new LinearLayout[COLUMN_COUNT];
    private ListAdapter adapter;
    private GridItemRecord[] records = new GridItemRecord[0];
    private boolean needsBuild = false;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            needsBuild = true;
            requestLayout();
        }
    };

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < COLUMN_COUNT; i++) {
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        records = new GridItemRecord[0];
        needsBuild = true;
        requestLayout();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (needsBuild && width > 0) {
            needsBuild = false;
            build(width - getPaddingLeft() - getPaddingRight());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Puts every item into a column: the recorded one if known, else the shortest.
     */
    private void build(int width) {
        int count = adapter == null ? 0 : adapter.getCount();
        int columnWidth = width / COLUMN_COUNT;
        int[] heights = new int[COLUMN_COUNT];
        GridItemRecord[] placed = new GridItemRecord[count];
        for (LinearLayout column : columns) {
            column.removeAllViews();
        }
        for (int position = 0; position < count; position++) {
            View item = adapter.getView(position, null, columns[0]);
            item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int column = 0;
            if (position < records.length) {
                column = records[position].column;
            } else {
                for (int i = 1; i < COLUMN_COUNT; i++) {
                    if (heights[i] < heights[column]) {
                        column = i;
                    }
                }
            }
            heights[column] += item.getMeasuredHeight();
            columns[column].addView(item);
            placed[position] = new GridItemRecord(column);
        }
        records = placed;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        GridListSavedState state = new GridListSavedState(super.onSaveInstanceState());
        state.records = records;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        GridListSavedState saved = (GridListSavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        records = saved.records;
        needsBuild = true;
        requestLayout();
    }
}
