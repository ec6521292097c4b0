/*
 * A vertical LinearLayout that adds one child per adapter row instead of scrolling and recycling
 * rows like a ListView. Every child shares one click listener and carries its position as a tag.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class FixedListView extends LinearLayout {
    private BaseAdapter adapter;
    AdapterView.OnItemClickListener itemClickListener;
    View.OnClickListener clickListener=new FixedListItemClickListener(this);
    public FixedListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
    }

    public void refreshViews(){
        // An adapter must be set before this runs. All rows are rebuilt, and passing a null
        // convertView gives a fresh view for each row.
        this.removeAllViews();
        int viewCount=adapter.getCount();
        for(int i=0;i<viewCount;i++){
            View view= adapter.getView(i, null, null);
            view.setOnClickListener(clickListener);
            // The tag holds the row's position, the only per-row data that reaches the shared
            // listener.
            view.setTag(i);
            addView(view, i);
        }

    }
    public BaseAdapter getAdpater() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        // Setting an adapter rebuilds the rows at once.
        refreshViews();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener=listener;
    }
}
