/*
 * Loads notes from CalendarDatabase on a background LoaderThread and passes each result back
 * through a Handler. Callers create it with a result Handler, call startLoader once, and then call
 * enqueueRequest for each LoadRequest. Requests run in queue order on that thread; stopLoader
 * enqueues a stop task that ends the thread after all earlier requests. Each load turns cursor
 * rows into EcalendarTableNoteBook objects, sorts them newest first and sends message what = 4
 * carrying the list, the request id in arg1 and an isHasNextPage flag.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 记事本加载类
 * 
 */
public class NoteBookLoader {

    /**
     * 系统的上下文对象
     */
    Context context;

    /**
     * 是否有下一页
     */
    private boolean hasNextPage = false;
    /**
     * 任务列队
     */
    private LinkedBlockingQueue<NoteBookLoadTask> taskQueue;

    /**
     * 工作线程
     */
    private LoaderThread loaderThread;

    /**
     * 结果处理函数
     */
    private Handler resultHandler;

    /**
     * 构建一个记事本加载器
     * 
     * @param context
     */
    public NoteBookLoader(Context context, Handler resultHandler) {
        this.context = context;
        taskQueue = new LinkedBlockingQueue<NoteBookLoadTask>();
        this.resultHandler = resultHandler;
    }

    /**
     * 加载笔记信息
     */
    final void loadNotes(Context context, LoadRequest request) {
        ArrayList<EcalendarTableNoteBook> newNotes = new ArrayList<EcalendarTableNoteBook>();

        CalendarDatabase cd = CalendarDatabase.getInstance(context);
        Cursor cur;
        // A search passes the keyword and requestId; otherwise notes are selected by category and
        // requestId.
        if(request.isSearch) {
            cur = cd.searchTableDataByLineType(1, request.keyword, request.requestId);
        } else {
            cur = cd.getNotesByCategory(request.catId, request.requestId);
        }

        if(cur != null) {
            int curCount = cur.getCount();

            if(cur.moveToFirst()) {
                do {
                    EcalendarTableNoteBook note = new EcalendarTableNoteBook();
                    // Columns are read by fixed index, so both queries must return columns in this
                    // order; indexes 9, 10 and 17–24 are not read.
                    note.id = cur.getInt(0);
                    note.sid = cur.getString(1);
                    note.flag = cur.getInt(2);
                    note.isSyn = cur.getInt(3);
                    note.tx = cur.getLong(4);
                    note.lineType = cur.getInt(5);
                    String title = cur.getString(6);
                    note.sourceTitle = title;
                    if (title.contains("<inputs")) {
                        note.todolist = AppUtils.parseTodoList(title);
                        title = title.replaceAll("<inputs.*?</inputs>", "");
                    }
                    // Strips every remaining tag and newline before cleanText. For example,
                    // "<b>Hi</b>\nthere" becomes "Hithere".
                    note.title = note.getTitle(AppUtils.cleanText(title.replaceAll("(<.*?>)|\n", "")));
                    note.note = cur.getString(7);
                    note.note = note.getContent(note.note);
                    note.catId = cur.getInt(8);

                    note.isNormal = cur.getInt(11);
                    note.syear = cur.getInt(12);
                    note.smonth = cur.getInt(13);
                    note.sdate = cur.getInt(14);
                    note.shour = cur.getInt(15);
                    note.sminute = cur.getInt(16);

                    note.data = cur.getString(25);
                    note.otherData = cur.getString(26);
                    note.time = cur.getLong(27);

                    // Fills the remaining bean fields from the JSON in the data column.
                    note.jsonStringToBean(note.data);

                    newNotes.add(note);
                } while (cur.moveToNext());
            }

            // A count of 20 or more is treated as a full page with more to follow, so exactly 20
            // rows reports a next page even when none exists.
            if(curCount >= 20) {
                hasNextPage = true;
            } else {
                hasNextPage = false;
            }

            cur.close();
        } else {
            // A null cursor still sends a message, with an empty list and no next page.
            hasNextPage = false;
        }

        // Sorting happens after reading, so within one page the order follows start time and not
        // cursor order.
        Collections.sort(newNotes, new NoteBookDateComparator(this));

        Message msg = resultHandler.obtainMessage();
        msg.what = 4;
        msg.obj = newNotes;
        // Echoes the request id so the receiver can match a result to its request.
        msg.arg1 = request.requestId;
        Bundle data = new Bundle();
        data.putBoolean("isHasNextPage", hasNextPage);
        msg.setData(data);
        resultHandler.sendMessage(msg);
    }

    /**
     * Each call starts another thread on the same queue, which would split tasks between
     * consumers, so call it once.
     */
    public void startLoader() {
        loaderThread = new LoaderThread(taskQueue, this);
        loaderThread.start();
    }

    /**
     * Tasks queued before startLoader simply wait in the queue until the thread starts.
     */
    public void enqueueRequest(LoadRequest request) {
        LoadNotesTask task = new LoadNotesTask(this, request);
        try {
            taskQueue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void stopLoader() {
        // Does nothing if startLoader was never called.
        if(loaderThread != null) {
            loaderThread.requestStop();
        }
    }
}
