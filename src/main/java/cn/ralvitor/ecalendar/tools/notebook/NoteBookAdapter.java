/*
 * List adapter that shows the notes in noteList as NoteBookItemView rows and reuses any row passed
 * back as convertView. A tap on a row's content area reaches NoteItemListener.onItemClick, with
 * the position stored in the view's tag. Button actions reach onItemAction through
 * NoteBookAdapterItemView. Rows are given refreshHandler. notifyDataSetChanged records
 * lastNotifyTime, which RefreshHandler uses to allow at most one refresh per 500 ms and to defer
 * the rest through reload.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.common.MyListView;

import java.util.ArrayList;

/**
 * 记事本的列表适配器
 */

public class NoteBookAdapter extends CacheOnlyAdapter {

    private Context context;

    private MyListView listView;

    NoteItemListener itemListener;

    /**
     * 当前的记事列表
     */
    ArrayList<EcalendarTableNoteBook> noteList = new ArrayList<EcalendarTableNoteBook>();

    /**
     * Time in milliseconds of the last notifyDataSetChanged; RefreshHandler compares the current
     * time against it.
     */
    long lastNotifyTime = 0L;

    Handler refreshHandler = new RefreshHandler(this);

    public NoteBookAdapter(Context context, MyListView listView) {
        super();
        this.context = context;
        this.listView = listView;
    }

    /**
     * 启动一个刷新线程
     */
    final void reload() {
        // Starts a new DelayedRefreshThread on every call.
        DelayedRefreshThread t = new DelayedRefreshThread(this);
        t.start();
    }

    public void setItemListener(NoteItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Replaces the list reference without notifying, so the list shows the new data only after
     * notifyDataSetChanged.
     */
    public void setNoteList(ArrayList<EcalendarTableNoteBook> noteList) {
        this.noteList = noteList;
    }

    @Override
    public int getCount() {
        return noteList.size();
    }

    @Override
    public Object getItem(int position) {
        return noteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NoteBookItemView itemView = null;
        if(convertView == null) {
            itemView = new NoteBookAdapterItemView(this, context, refreshHandler);
            // The click listener is attached only when a row is created, and only if itemListener
            // is already set, so a listener set later does not reach rows created before it.
            if(itemListener != null) {
                itemView.contentLayout.setOnClickListener(new NoteItemClickListener(this));
            }
            if(listView != null) {
                itemView.setTheListView(listView);
            }
        } else {
            itemView = (NoteBookItemView)convertView;
        }

        // The position tag is refreshed on every bind because recycled rows move to new positions.
        itemView.contentLayout.setTag(position);
        itemView.reset();
        itemView.setPositionTag(position);
        // isLoadOnlyFromCache is inherited from CacheOnlyAdapter and passed to each row.
        itemView.setIsLoadOnlyFromCache(isLoadOnlyFromCache);
        // Skips binding if the position is past the end of the current list.
        if (noteList != null && position < noteList.size()) {
            itemView.setData(noteList.get(position));
        }
        return itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recorded before the refresh so that RefreshHandler's 500 ms window starts at this call.
        lastNotifyTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }
}
