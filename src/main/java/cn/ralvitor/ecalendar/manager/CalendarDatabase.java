/*
 * Stores and queries the app's calendar entries, notebook groups and several side tables (weather
 * cache, delayed shares, search history, votes, likes, login times, backups and uploaded images)
 * in one SQLite database through a single shared instance. getInstance must be called first: it
 * builds the singleton and opens the writable connection kept in a static field, which every
 * method then reaches through getDatabase. Most read methods return open Cursors that the caller
 * must close. Many writes to the main table call notifyDataChanged, which pushes "changed" to
 * registered Observers on the calling thread. syncTableData and syncNoteBookGroup apply server
 * changes keyed by sid and mark rows isSyn=1, while the getUnsynced queries collect isSyn=0 rows.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.SynCategoryBean;
import cn.ralvitor.ecalendar.bean.SynTongBuBean;
import cn.ralvitor.ecalendar.bean.UploadNoteBean;
import cn.ralvitor.ecalendar.service.NoticesReceiver;

import java.util.Collections;
import java.util.Date;
import java.util.Observable;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * Extends Observable so that screens can register for the "changed" notification fired after edits
 * to calendar data; there is one instance per process, held in the static field below.
 */
public class CalendarDatabase extends Observable {
    /**
     * The singleton. It is set on the first getInstance call and read by notifyDataChanged, so
     * notifying before getInstance has run would dereference null.
     */
    private static CalendarDatabase instance = null;
    /**
     * Helper that opens the database. It is created in the constructor and reused by getInstance
     * whenever the connection must be reopened.
     */
    private static CalendarDbOpenHelper dbHelper = null;
    /**
     * Shared connection used by every query and write. It stays null until getInstance runs, so no
     * other method may be called before that.
     */
    private static SQLiteDatabase database = null;
    /**
     * Holds the application context passed in by getInstance, which refreshNotice needs to cancel
     * alarms.
     */
    Context context;
    @SuppressWarnings("unused")
    private Semaphore lock = new Semaphore(1, true);

    /**
     * Lazily creates the singleton on first use. Later calls reopen the connection only if the
     * static field was cleared, and otherwise return the existing instance without touching the
     * database.
     */
    public static CalendarDatabase getInstance(Context context) {
        if (instance != null) {
            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
        } else {
            // Passing the application context means the long-lived singleton keeps the application
            // context rather than whichever activity or service called first.
            instance = new CalendarDatabase(context.getApplicationContext());
            // The connection is opened right after construction because the constructor only
            // builds the helper and never opens anything itself.
            database = dbHelper.getWritableDatabase();
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance. The helper is given this instance and
     * the stored context.
     */
    private CalendarDatabase(Context context) {
        this.context = context;
        dbHelper = new CalendarDbOpenHelper(this, this.context);
    }

    /**
     * Cancels the alarm of a synced row, looked up by its server sid. ret 0 (nothing changed) or
     * an empty sid ends the call before any query. table_id stays -1 when no local row has that
     * sid. syncTableData calls this before deleting a row, so the lookup still finds it.
     */
    private void refreshNotice(int catid, String id, int ret) {
        int table_id = -1;
        if (ret == 0) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The local numeric id is needed because alarms are cancelled by local row id, while the
        // caller only has the server sid.
        Cursor c = getDatabase().query("ecalendarTableData", new String[]{"id"},
                "sid = ?", new String[]{id}, null, null, null);
        if (c != null && c.moveToFirst()) {
            table_id = c.getInt(0);
        }
        if (c != null) {
            c.close();
        }
        // Category 5001 is excluded from alarm cancelling, even though its row id was already
        // looked up above.
        if (catid == 5001) {
            return;
        }
        // Only categories above 999 reach cancelAlarm. Smaller values return without effect.
        if (catid > 999) {
            NoticesReceiver.cancelAlarm(context, table_id);
        }
    }

    /**
     * 查找同步数据
     *
     * @return
     */
    public Cursor getUnsyncedTableData() {
        // The two OR branches both require isSyn 0 and between them cover lineType 1 and every
        // other lineType, so the result is every unsynced row with a non-null lineType and all
        // columns.
        return getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "( lineType != ? AND isSyn = ? ) OR ( lineType = ? AND isSyn = ? )",
                new String[]{"1", "0", "1", "0"}, null, null, null);
    }

    /**
     * 根据sid删除某事件
     *
     * @param sid
     */
    public int deleteTableDataBySid(String sid) {
        // Observers are notified synchronously before the delete runs, so an observer that
        // re-queries inside its callback still sees the row. Returns the number of rows removed,
        // which is 0 when no row has that sid.
        notifyDataChanged();
        return getDatabase().delete("ecalendarTableData", "sid=?", new String[]{sid});
    }

    public void deleteUnsyncedNoteBookGroups() {
        // Removes notebook groups of type 0 that were never uploaded (isSyn 0). Synced groups and
        // groups with a non-zero type are kept.
        getDatabase().delete("ecalendarNoteBookGroup", "isSyn=? AND type=0", new String[]{"0"});
    }

    public int deleteTableDataById(int id) {
        notifyDataChanged();
        // Same notification order as deleteTableDataBySid. Deleting by local id affects at most
        // one row.
        return getDatabase().delete("ecalendarTableData", "id=?", new String[]{"" + id});
    }

    public void deleteWeatherCache(String idKey) {
        // LIKE with no wildcards added acts as an ASCII case-insensitive equality in SQLite, but
        // any % or _ inside idKey still works as a wildcard.
        getDatabase().delete("EcalendarWeatherCache", "IdKey LIKE ? ", new String[]{idKey});
    }

    public void deleteDelayedShare(String id) {
        // Same LIKE matching rules as the weather delete: a key containing % or _ can remove more
        // than one row.
        getDatabase().delete("delayedShare", "id LIKE ? ", new String[]{id});
    }

    public void clearDelayedShare() {
        // A null where clause deletes every row of the table.
        getDatabase().delete("delayedShare", null, null);
    }

    /**
     * The synchronized lock is held only while the cursor is built. The caller reads its rows
     * later, outside the lock.
     */
    public synchronized Cursor getDelayedShareByDate(String date) {
        return getDatabase().query("delayedShare", DelayedShareColumns.columns, "date LIKE ? ",
                new String[]{date}, null, null, null);
    }

    /**
     * Matches the whole content through LIKE, so the comparison ignores ASCII case.
     */
    public synchronized Cursor getDelayedShareByContent(String content) {
        return getDatabase().query("delayedShare", DelayedShareColumns.columns, "content LIKE ? ",
                new String[]{content}, null, null, null);
    }

    public void clearZanThreads() {
        // Empties the like-tracking table that saveZanThread fills. No observer is notified.
        getDatabase().delete("zanThreadTable", null, null);
    }

    public Cursor getLoginTimeStatistics() {
        // Returns every stored login interval with no filter or ordering. The caller must close
        // the cursor.
        return getDatabase().query("LoginTimeStatistic", LoginTimeColumns.columns, null, null, null, null, null);
    }

    public void clearLoginTimeStatistics() {
        getDatabase().delete("LoginTimeStatistic", null, null);
        // Unlike the other side-table clears, this one also notifies observers after the delete.
        this.notifyDataChanged();
    }

    public Cursor getVoteThread(int thread_id) {
        // thread_id is bound as text, and SQLite's type affinity lets it match a numeric column.
        return getDatabase().query("voteThreadTable", VoteThreadColumns.columns,
                "thread_id=? ", new String[]{"" + thread_id}, null, null, null);
    }

    /**
     * Upsert: tries an update keyed on thread_id and inserts only when no row changed. For
     * example, the first vote on thread 42 updates 0 rows and inserts; a second vote updates that
     * row and skips the insert.
     */
    public void saveVoteThread(int thread_id, int vote_id, long time) {
        ContentValues cv = new ContentValues();
        cv.put("thread_id", thread_id);
        cv.put("vote_id", vote_id);
        cv.put("time", time);
        int id = getDatabase().update("voteThreadTable", cv,
                "thread_id LIKE ? ", new String[]{"" + thread_id});
        if (id <= 0) {
            getDatabase().insert("voteThreadTable", null, cv);
        }
    }

    /**
     * 返回某一天的提醒事件（不含sub_catid为5001的数据）
     *
     * @param beg_year
     * @param beg_month
     * @param beg_day
     * @return
     */
    public Cursor getEventsForDate(int beg_year, int beg_month, int beg_day,
                                   int end_year, int end_month, int end_day) {
        // Builds a one-day filter with flag below 7 and lineType above 1, which leaves out notes
        // (lineType 1). cycle 0 needs an exact year, month and day; cycle 1 needs the same month
        // in any year up to the given one; cycle 2 matches rows that started on or before the
        // given month; cycle 3 matches always when isNormal is 1. The sixteen arguments are
        // positional: the first eight bind the beg_ date into the isNormal=1 branch and the last
        // eight bind the end_ date into the isNormal=0 branch. The two sub_catid tests exclude
        // 5001 and also rows whose sub_catid is null.
        return getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "lineType>1 and flag<7 and ((isNormal=1 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) "
                        + "or (cycle=1 and syear<=? and smonth=? ) or (cycle=2 and (syear<? or(syear=? and smonth<=?))) "
                        + "or (cycle=3))) or (isNormal=0 and ((cycle=0 and syear=? and smonth=? and sdate=?) "
                        + "or (cycle=1 and syear<=? and smonth=?) or (cycle=2 and (syear<? or( syear=? and smonth<=?))))))"
                        + "and (sub_catid<5001 or sub_catid>5001) ",
                new String[]{beg_year + "", beg_month + "", beg_day + "", beg_year + "", beg_month + "", beg_year + "", beg_year + "", beg_month + "", end_year + "", end_month + "", end_day + "", end_year + "", end_month + "", end_year + "", end_year + "", end_month + ""}, null, null, null);
    }

    /**
     * 获取某月份内/外的公历事件信息
     *
     * @param beg_year
     * @param beg_month
     * @param beg_day
     * @param end_year
     * @param end_month
     * @param end_day
     * @return
     */
    public Cursor getEventsByDateRange(int beg_year, int beg_month, int beg_day,
                                       int end_year, int end_month, int end_day) {
        // Matches by month rather than by day in the isNormal=1 branch: cycle 0 rows in the given
        // year and month, cycle 1 rows with that month and a start year at or before it, and every
        // cycle above 1 that began by that month. lineType>0 keeps notes, unlike the per-day
        // query. Its seven placeholders take beg_year and beg_month. The isNormal=0 branch tests
        // two year/month pairs per cycle, and its fourteen remaining arguments bind strictly in
        // the order listed.
        return getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "lineType>0 and flag<7 and ((isNormal=1 and ((cycle=0 and syear= ? and smonth= ?) "
                        + "or (cycle=1 and syear<=? and smonth=? ) or (cycle>1 and (syear<? or(syear=? and smonth<=?))))) "
                        + "or (isNormal=0 and ((cycle=0 and ((syear=? and smonth=?) or (syear=? and smonth=?))) "
                        + "or (cycle=1 and ((syear<=? and smonth=?) or (syear<=? and smonth=?))) "
                        + "or (cycle=2 and ((syear<? or (syear=? and smonth<=?)) or (syear<? or (syear=? and smonth<=?)))))))",
                new String[]{beg_year + "", beg_month + "", beg_year + "",
                        beg_month + "", beg_year + "", beg_year + "", beg_month + "",
                        beg_day + "", end_year + "", end_month + "", end_day + "", beg_day + "", end_year + "",
                        end_month + "", end_day + "", beg_day + "", beg_day + "",
                        end_year + "", end_month + "", end_month + "", end_day + ""
                }, null, null, null);
    }

    /**
     * 添加公历事件
     *
     * @param bean
     * @return rowid
     */
    public long insertTableData(EcalendarTableDataBean bean) {
        // Copies every field of the bean into a new row. No id is put, so the database chooses it.
        // The return value is the new row id, or -1 when the insert fails.
        ContentValues cv = new ContentValues();
        cv.put("sid", bean.sid);
        cv.put("flag", bean.flag);
        cv.put("isSyn", bean.isSyn);
        cv.put("tx", bean.tx);
        cv.put("lineType", bean.lineType);
        cv.put("title", bean.title);
        cv.put("note", bean.note);
        cv.put("catId", bean.catId);
        cv.put("isRing", bean.isRing);
        cv.put("ring", bean.ring);
        cv.put("isNormal", bean.isNormal);
        cv.put("syear", bean.syear);
        cv.put("smonth", bean.smonth);
        cv.put("sdate", bean.sdate);
        cv.put("shour", bean.shour);
        cv.put("sminute", bean.sminute);
        cv.put("nyear", bean.nyear);
        cv.put("nmonth", bean.nmonth);
        cv.put("ndate", bean.ndate);
        cv.put("nhour", bean.nhour);
        cv.put("nminute", bean.nminute);
        cv.put("advance", bean.advance);
        cv.put("cycle", bean.cycle);
        cv.put("cycleweek", bean.cycleWeek);
        cv.put("data", bean.data);
        cv.put("otherData", bean.otherData);
        cv.put("time", bean.time);
        cv.put("sub_catid", bean.sub_catId);
        cv.put("format_versioncode", bean.formatVersionCode);
        // Observers are told before the insert runs, the same order used by the deletes above.
        notifyDataChanged();
        return getDatabase().insert("ecalendarTableData", null, cv);
    }

    /**
     * 更新整条公历事件
     *
     * @param bean
     * @return
     */
    public long updateTableData(EcalendarTableDataBean bean) {
        // Overwrites every column of the row with local id bean.id and returns the number of rows
        // changed. bean.sid must not be null, because equals is called on it.
        ContentValues cv = new ContentValues();
        // An empty sid is left out so that a local edit does not blank a server id already stored
        // on the row.
        if (!bean.sid.equals("")) {
            cv.put("sid", bean.sid);
        }
        cv.put("flag", bean.flag);
        cv.put("isSyn", bean.isSyn);
        cv.put("tx", bean.tx);
        cv.put("lineType", bean.lineType);
        cv.put("title", bean.title);
        cv.put("note", bean.note);
        cv.put("catId", bean.catId);
        cv.put("isRing", bean.isRing);
        cv.put("ring", bean.ring);
        cv.put("isNormal", bean.isNormal);
        cv.put("syear", bean.syear);
        cv.put("smonth", bean.smonth);
        cv.put("sdate", bean.sdate);
        cv.put("shour", bean.shour);
        cv.put("sminute", bean.sminute);
        cv.put("nyear", bean.nyear);
        cv.put("nmonth", bean.nmonth);
        cv.put("ndate", bean.ndate);
        cv.put("nhour", bean.nhour);
        cv.put("nminute", bean.nminute);
        cv.put("advance", bean.advance);
        cv.put("cycle", bean.cycle);
        cv.put("cycleweek", bean.cycleWeek);
        cv.put("data", bean.data);
        cv.put("otherData", bean.otherData);
        cv.put("time", bean.time);
        cv.put("sub_catid", bean.sub_catId);
        cv.put("format_versioncode", bean.formatVersionCode);
        notifyDataChanged();
        return getDatabase().update("ecalendarTableData", cv, "id=?", new String[]{"" + bean.id});
    }

    /**
     * Sets flag, sync state and ring switch in one update without notifying observers, so open
     * views are not told to refresh.
     */
    public long updateFlagSynRing(int _id, int flag, int isSyn, int isRing) {
        ContentValues cv = new ContentValues();
        cv.put("flag", flag);
        cv.put("isSyn", isSyn);
        cv.put("isRing", isRing);
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{"" + _id});
    }

    /**
     * Changes only flag and isSyn; the isRing argument is never written. syncTableData uses this
     * to retire an older health row by passing flag 7 and isSyn 0.
     */
    public long updateFlagSyn(int _id, int flag, int isSyn, boolean isRing) {
        ContentValues cv = new ContentValues();
        cv.put("flag", flag);
        cv.put("isSyn", isSyn);
        this.notifyDataChanged();
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{"" + _id});

    }

    /**
     * Moves a row to another category and resets isSyn to 0 and flag to 6, so the getUnsynced
     * queries pick the row up for upload.
     */
    public long updateCatId(int _id, int catid) {
        ContentValues cv = new ContentValues();
        cv.put("flag", 6);
        cv.put("isSyn", 0);
        cv.put("catId", catid);
        // The row is stamped with format_versioncode 25, the same value the other partial edits in
        // this class write.
        cv.put("format_versioncode", 25);
        this.notifyDataChanged();
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{"" + _id});
    }

    /**
     * Also rewrites IdKey with the same value, because the update uses the same ContentValues that
     * set it. Returns the number of rows matched by the LIKE key.
     */
    public int updateWeatherDate(String idKey, long date) {
        ContentValues cv = new ContentValues();
        cv.put("IdKey", idKey);
        cv.put("date", date);
        return getDatabase().update("EcalendarWeatherCache",
                cv, "IdKey LIKE ? ", new String[]{idKey});
    }

    /**
     * Same sync reset as updateCatId (flag 6, isSyn 0, format 25), applied to the title.
     */
    public long updateTitleFlag(int _id, String title) {
        ContentValues cv = new ContentValues();
        cv.put("flag", 6);
        cv.put("isSyn", 0);
        cv.put("title", title);
        cv.put("format_versioncode", 25);
        this.notifyDataChanged();
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{"" + _id});
    }

    /**
     * Like updateFlagSyn without the observer notification.
     */
    public long updateFlagAndSyn(int _id, int flag, int isSyn) {
        ContentValues cv = new ContentValues();
        cv.put("flag", flag);
        cv.put("isSyn", isSyn);
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{"" + _id});
    }

    /**
     * The id arrives as a string and is bound directly. isSyn is not touched, so this edit alone
     * does not queue the row for upload.
     */
    public long updateDataById(String _id, String data) {
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("format_versioncode", 25);
        notifyDataChanged();
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{_id});
    }

    /**
     * Writes note and data together in one update and notifies observers; the sync flags are left
     * as they are.
     */
    public long updateNoteAndData(String _id, String data, String note) {
        ContentValues cv = new ContentValues();
        cv.put("note", note);
        cv.put("data", data);
        cv.put("format_versioncode", 25);
        notifyDataChanged();
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{_id});
    }

    /**
     * Changes title and time only. The format version is not stamped, unlike the neighbouring data
     * edits.
     */
    public long updateTitleTime(String _id, String title, long time) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("time", time);
        notifyDataChanged();
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{_id});
    }

    /**
     * Same pattern as updateNoteAndData, but with the title in place of the note.
     */
    public long updateTitleData(String _id, String data, String title) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("data", data);
        cv.put("format_versioncode", 25);
        notifyDataChanged();
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{_id});
    }

    /**
     * Silent update of one row: there is no notification and no sync reset. resetOtherData uses it
     * to write its recomputed value.
     */
    public long updateOtherData(int _id, String otherData) {
        ContentValues cv = new ContentValues();
        cv.put("otherData", otherData);
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{"" + _id});
    }

    /**
     * Like updateOtherData but keyed on the server sid, so every row sharing that sid is changed.
     */
    public long updateOtherDataBySid(String sid, String otherData) {
        ContentValues cv = new ContentValues();
        cv.put("otherData", otherData);
        return this.getDatabase().update("ecalendarTableData", cv, "sid=?",
                new String[]{"" + sid});
    }

    /**
     * Moves a row to a new date and copies the s-date fields into the n-date columns too, so after
     * the call both date triples hold the same year, month and day.
     */
    public long updateTableDate(EcalendarTableDataBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("flag", bean.flag);
        cv.put("isSyn", bean.isSyn);
        cv.put("syear", bean.syear);
        cv.put("smonth", bean.smonth);
        cv.put("sdate", bean.sdate);
        cv.put("nyear", bean.syear);
        cv.put("nmonth", bean.smonth);
        cv.put("ndate", bean.sdate);
        cv.put("time", bean.time);
        cv.put("isNormal", bean.isNormal);
        return this.getDatabase().update("ecalendarTableData", cv, "id=?",
                new String[]{"" + bean.id});
    }

    /**
     * 通过 id 得到笔记分类
     *
     * @param bid
     * @return
     */
    public Cursor getNoteBookGroupByNumId(int bid) {
        // Same filter as getNoteBookGroupById; only the argument conversion and the extra limit
        // parameter differ.
        return this.getDatabase().query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns,
                "id = ?", new String[]{String.valueOf(bid)}, null, null, null);
    }

    public Cursor getNoteBookGroupById(int id) {
        return this.getDatabase().query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns,
                "id=?", new String[]{"" + id}, null, null, null, null);
    }

    /**
     * Case-insensitive match on the label through LIKE. No wildcards are added, so partial labels
     * do not match.
     */
    public Cursor getNoteBookGroupByLabel(String labelname) {
        return this.getDatabase().query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns,
                "labelName like ?", new String[]{labelname}, null, null, null, null);
    }

    /**
     * 返回未同步的笔记本
     *
     * @return
     */
    public Cursor getUnsyncedNoteBookGroups() {
        // The rows that resetNoteBookGroupSyn marks for upload and that
        // deleteUnsyncedNoteBookGroups would remove.
        return this.getDatabase().query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns,
                "isSyn=? AND type=?", new String[]{"0", "0"}, null, null, null);
    }

    public void clearNoteBookGroups() {
        // Removes every notebook group without moving their notes; deleteNoteBookGroup is the call
        // that reassigns notes first.
        getDatabase().delete("ecalendarNoteBookGroup", null, null);
    }

    /**
     * 删除笔记本，其下的笔记归到未分类
     *
     * @param id
     */
    public void deleteNoteBookGroup(int id) {
        // Notes (lineType 1) of the group are moved to catId -1 before the group row is deleted.
        // The step is skipped for id -1 because that is already the catId they would get.
        if (id != -1) {
            getDatabase().execSQL("update ecalendarTableData set catId='-1' where catId like '" + id + "' and lineType='1';");
        }
        getDatabase().delete("ecalendarNoteBookGroup", "id=?", new String[]{"" + id});
    }

    /**
     * The explicit id is written only when the bean has one; with -1 the database assigns it. A
     * null people list is stored as an empty string. Returns the row id, or -1 on failure.
     */
    public long insertNoteBookGroup(EcalendarNoteBookGroupBean bean) {
        ContentValues cv = new ContentValues();
        if (bean.id != -1){
            cv.put("id", bean.id);
        }
        cv.put("sid", bean.sid);
        cv.put("flag", bean.flag);
        cv.put("isSyn", bean.isSync);
        cv.put("labelName", bean.labelName);
        cv.put("image", bean.image);
        cv.put("time", bean.time);
        cv.put("type", bean.type);
        cv.put("peoples", bean.peoples == null ? "" : bean.peoples.toString());
        cv.put("is_show", bean.is_show);
        cv.put("is_notice", bean.is_notice);
        cv.put("data", bean.data);
        // Uses the static field directly, which is the same connection getDatabase returns.
        return database.insert("ecalendarNoteBookGroup", null, cv);
    }

    /**
     * Rewrites every group column for the row with local id bean.id, including sid and sync state.
     */
    public long updateNoteBookGroup(EcalendarNoteBookGroupBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("sid", bean.sid);
        cv.put("flag", bean.flag);
        cv.put("isSyn", bean.isSync);
        cv.put("labelName", bean.labelName);
        cv.put("image", bean.image);
        cv.put("time", bean.time);
        cv.put("type", bean.type);
        cv.put("peoples", bean.peoples == null ? "" : bean.peoples.toString());
        cv.put("is_show", bean.is_show);
        cv.put("is_notice", bean.is_notice);
        cv.put("data", bean.data);
        return database.update("ecalendarNoteBookGroup", cv, "id=?", new String[]{"" + bean.id});
    }


    /**
     * 返回有type笔记
     *
     * @return
     */
    public Cursor getNoteBookGroupsWithType() {
        // Groups with type 1 or higher. These are the ones the type-0 sync methods above ignore.
        return this.getDatabase().query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns,
                "type>=1", null, null, null, null);
    }

    /**
     * Marks every type-0 group whose flag is not 7 as unsynced, so the next
     * getUnsyncedNoteBookGroups call returns all of them for upload.
     */
    public void resetNoteBookGroupSyn(){
        ContentValues cv = new ContentValues();
        cv.put("isSyn",0);
        this.getDatabase().update("ecalendarNoteBookGroup",cv,"flag!=7 AND type=0",null);
    }

    /**
     * 返回某一天的笔记
     *
     * @param begYear
     * @param begMonth
     * @param begDay
     * @return
     */
    public Cursor getTableDataByDate(int begYear, int begMonth, int begDay) {
        // Notes of one day, newest first, matched on the s-date columns.
        return this.getDatabase().query("ecalendarTableData",
                CalendarTableColumns.fullColumns, "flag!=7 and lineType=1 and syear=? and smonth=? and sdate=?",
                new String[]{begYear + "", begMonth + "", begDay + ""}, null, null, "time desc");
    }

    /**
     * 根据笔记本categoryId 查找笔记
     *
     * @param catId
     * @param page
     * @return
     */
    public Cursor getNotesByCategory(int catId, int page) {
        // Pages are 20 rows: offset = (page - 1) * 20, clamped at 0. page 3 gives limit "40,20",
        // rows 41 to 60. A page below 1 drops the limit and returns every match.
        int offset = (page - 1) * 20;
        if (offset < 0)
            offset = 0;

        // -1 is not used as a category filter here: it returns notes of every notebook, including
        // those whose catId is -1.
        if (catId == -1) {
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "flag !=7 and lineType=1", null, null, null,
                    "time desc", page >= 1 ? offset + ",20" : null);
        } else {
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "flag !=7 and lineType=1 and catId=?", new String[]{catId + ""}, null, null,
                    "time desc", page >= 1 ? offset + ",20" : null);
        }
    }

    /**
     * 按类型和页码返回未同步的数据
     *
     * @param type
     * @param type1
     * @param page
     * @return
     */
    public Cursor getUnsyncedByType(int type, int type1, int page) {
        // Same paging as getNotesByCategory. type1 is read only when type is not -1; when type is
        // -1, every unsynced row is returned whatever type1 holds.
        int offset = (page - 1) * 20;
        if (offset < 0)
            offset = 0;

        if (type != -1 && type1 == -1) {
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "isSyn=0 and lineType=?", new String[]{type + ""}, null, null,
                    "time desc", page >= 1 ? offset + ",20" : null);
        } else if (type != -1 && type1 != -1) {
            // With two line types the query also requires sub_catid above 999.
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "isSyn=0 and (lineType=? or lineType=?) AND sub_catid>999", new String[]{type + "", type1 + ""}, null, null,
                    "time desc", page >= 1 ? offset + ",20" : null);
        } else {
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "isSyn=0 ", null, null, null,
                    "time desc", page >= 1 ? offset + ",20" : null);
        }
    }

    /**
     * 按类型搜索标题或内容，分页返回
     *
     * @param lineType
     * @param content  搜索内容
     * @param page
     * @return
     */
    public Cursor searchTableDataByLineType(int lineType, String content, int page) {
        // Same 20-row paging. The search text is wrapped in % for a substring match on title or
        // note; any % or _ the user types also acts as a wildcard.
        int offset = (page - 1) * 20;
        if (offset < 0)
            offset = 0;

        if (content != null && !content.equals("")) {
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "flag!=7 and lineType=? and (title like ? or note like ?)",
                    new String[]{"" + lineType, "%" + content + "%", "%" + content + "%"}, null, null,
                    "time desc", page >= 1 ? offset + ",20" : null);
        } else {
            // With null or empty content the search term is dropped and every live row of that
            // lineType is returned.
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "flag!=7 and lineType=? ", new String[]{"" + lineType}, null, null,
                    "time desc", page >= 1 ? offset + ",20" : null);
        }
    }

    /**
     * 搜索标题或内容，分页返回
     *
     * @param content 搜索内容
     * @param page
     * @return
     */
    public Cursor searchTableData(String content, int page) {
        int offset = (page - 1) * 20;
        if (offset < 0)
            offset = 0;

        // With a search term the results are limited to lineType below 6. Without one, rows of
        // every lineType except flag 7 are returned.
        if (content != null && !content.equals("")) {
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "flag!=7 and (title like ? or note like ?) and lineType< 6",
                    new String[]{"%" + content + "%", "%" + content + "%"}, null, null,
                    "time desc", page >= 1 ? offset + ",20" : null);
        } else {
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "flag!=7 ", null, null, null,
                    "time desc", page >= 1 ? offset + ",20" : null);
        }
    }

    /**
     * 按n日期返回某一段范围内的提醒
     *
     * @param beg_year
     * @param beg_month
     * @param beg_day
     * @param end_year
     * @param end_month
     * @param end_day
     * @param type      =true时，不包括sub_catid为5001的数据
     * @return
     */
    public Cursor getEventsForNextDate(int beg_year, int beg_month, int beg_day, int end_year, int end_month, int end_day, boolean type) {

        // Day filter on the n-date columns, with flag below 8. The twenty-four arguments are
        // positional: the first twelve bind the beg_ date into the isNormal=1 branch and the last
        // twelve bind the end_ date into the isNormal=0 branch. For isNormal=1 with cycle 1, 2 or
        // 4, a stored ndate above 28 matches any requested day, so ndate 31 in month 3 matches day
        // 31 and day 15 alike, while ndate 15 matches only day 15. For isNormal=0, ndate 30
        // matches any day and smaller days need equality. cycles 3, 5 and 6 only compare nyear and
        // nmonth, each separately against the requested values.
        StringBuffer sb = new StringBuffer();
        sb.append("(")
                .append("lineType>1 AND flag<8 AND ");
        // When type is true, rows with sub_catid 5001 are excluded; rows with a null sub_catid
        // fall out as well.
        if (type) {
            sb.append("(sub_catid<5001 OR sub_catid>5001) AND ");
        }
        sb.append("(")
                .append("isNormal=1 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) "
                        + "OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) "
                        + "OR ((cycle=2 OR cycle=4) AND (nyear< ? OR (nyear= ? AND nmonth<= ? ))AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) "
                        + "OR ((cycle=3 OR cycle=5 OR cycle=6) AND nyear<= ? AND nmonth<= ?))")
                .append(" OR ")
                .append("isNormal=0 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) "
                        + "OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate= ? AND ndate<30) OR ndate=30)) "
                        + "OR (cycle=2 AND ( nyear<? OR (nyear= ? AND nmonth<= ?)) AND ((ndate= ? AND ndate<30) OR ndate=30)) "
                        + "OR (cycle=3 AND nyear<= ? AND nmonth<= ?))")
                .append(")");
        sb.append(")");
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                sb.toString(),
                new String[]{beg_year + "", beg_month + "", beg_day + "",
                        beg_year + "", beg_month + "", beg_day + "", beg_year + "", beg_year + "", beg_month + "", beg_day + "",
                        beg_year + "", beg_month + "", end_year + "", end_month + "", end_day + "", end_year + "", end_month + "", end_day + "", end_year + "", end_year + "", end_month + "", end_day + "",
                        end_year + "", end_month + ""
                }, null, null, null);
    }

    /**
     * 公历：返回某一段范围内提醒
     *
     * @param beg_year  开始年
     * @param beg_month 开始月
     * @param beg_day   开始日
     * @param end_year  结束年
     * @param end_month 结束月
     * @param end_day   结束日
     * @param type      =true时，不包括sub_catid为5001的数据
     * @return
     */
    public Cursor getEventsForNextRange(int beg_year, int beg_month, int beg_day, int end_year, int end_month, int end_day, boolean type) {
        // Same structure and argument layout as getEventsForNextDate, but on the s-date columns
        // and with flag below 7 instead of below 8.
        StringBuffer sb = new StringBuffer();
        sb.append("(")
                .append("lineType>1 and flag<7 and")
                .append(type ? "(sub_catid<5001 OR sub_catid>5001) and " : "");
        sb.append("(")
                .append("isNormal=1 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) "
                        + "OR (cycle=1 and syear<= ? and smonth= ? and ((sdate<=28 and sdate= ? ) or sdate>28)) "
                        + "or ((cycle=2 or cycle=4) and (syear< ? or (syear= ? and smonth<= ? ))and ((sdate<=28 and sdate= ? ) or sdate>28)) "
                        + "or ((cycle=3 or cycle=5 or cycle=6) and syear<= ? and smonth<= ?))")
                .append(" or ")
                .append("isNormal=0 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) "
                        + "or (cycle=1 and syear<= ? and smonth= ? and ((sdate= ? and sdate<30) or sdate=30)) "
                        + "or (cycle=2 and ( syear<? or (syear= ? and smonth<= ?)) and ((sdate= ? and sdate<30) or sdate=30)) "
                        + "or (cycle=3 and syear<= ? and smonth<= ?))")
                .append(")");
        sb.append(")");

        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                sb.toString(),
                new String[]{beg_year + "", beg_month + "", beg_day + "", beg_year + "", beg_month + "", beg_day + "", beg_year + "", beg_year + "", beg_month + "", beg_day + "",
                        beg_year + "", beg_month + "", end_year + "", end_month + "", end_day + "", end_year + "", end_month + "", end_day + "", end_year + "", end_year + "", end_month + "",
                        end_day + "", end_year + "", end_month + ""
                }, null, null, null);
    }

    /**
     * 返回lineType为3、sub_catid为1000的事件
     *
     * @return
     */
    public Cursor getEventsSub1000() {
        // Only lineType 3 with sub_catid 1000, leaving out flag 7 rows.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns, "lineType=? and sub_catid=? and flag!=?", new String[]{"3", "1000", "7"}, null, null, null);
    }

    /**
     * 根据类别返回要同步的数据
     *
     * @return
     */
    public Cursor getUnsyncedByKind(int type) {
        // Chooses the upload set by kind. 1 gives notes. 2 gives non-note rows with sub_catid at
        // least 1000. 0 gives every unsynced row except sub_catid 998 and 999. Any other value
        // gives the union of kinds 1 and 2.
        if (type == 1) {//笔记
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns, "isSyn=? and lineType=?", new String[]{"0", "1"}, null, null, null);
        } else if (type == 2) {
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns, "isSyn=? and lineType!=? and sub_catid>=?", new String[]{"0", "1", "1000"}, null, null, null);
        } else if (type == 0) {
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns, "isSyn=? and sub_catid!=? and sub_catid!=?", new String[]{"0", "999", "998"}, null, null, null);
        } else
            return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                    "isSyn=? and ((lineType=?) or (lineType!=? and sub_catid>=?))", new String[]{"0", "1", "1", "1000"}, null, null, null);
    }


    /**
     * 根据sub_catid返回未删除的数据，按时间倒序
     *
     * @param subCatId
     * @return
     */
    public Cursor getTableDataBySubCat(int subCatId) {
        // Returns rows of one sub-category, newest first. The extra tests mean that asking for 998
        // or 999 always returns nothing.
        return this.getDatabase().query("ecalendarTableData",
                CalendarTableColumns.fullColumns, "sub_catid =? AND flag != ? AND sub_catid != ? AND sub_catid != ? ",
                new String[]{"" + subCatId, "7", "999", "998"}, null, null, "time DESC");
    }

    public Cursor getUnsyncedFestivals() {
        // Returns every lineType 2 row with sub_catid up to 999, whatever its isSyn value.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns, "lineType=? and sub_catid<=?", new String[]{"2", "999"}, null, null, null);
    }

    public Cursor getTableDataSub5001() {
        // Every row with sub_catid 5001, deleted or not, with no ordering.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns, "sub_catid=?", new String[]{"5001"}, null, null, null);
    }

    /**
     * 根据sid 返回笔记本id
     *
     * @param sid
     * @return
     */
    public int getNoteBookGroupIdBySid(String sid) {
        // Translates a server category sid into the local group id by reading the first column of
        // the projection from the first match. Returns -1 when no group has that sid.
        // syncTableData relies on this to fill catId.
        int id = -1;
        Cursor c = this.getDatabase().query("ecalendarNoteBookGroup", NoteBookGroupColumns.columns,
                "sid like ?", new String[]{sid}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                id = c.getInt(0);
            }
            c.close();
        }
        return id;
    }

    /**
     * search by title time
     *
     * @param title
     * @param syear
     * @param smonth
     * @param sdate
     * @param shour
     * @param sminute
     * @param data
     * @return
     */
    public Cursor getTableDataByTitleTime(String title, int syear, int smonth, int sdate, int shour, int sminute, String data) {
        // Year, month, day, hour and minute must match exactly, while title and data use LIKE, so
        // their case is ignored and any % or _ inside them matches loosely.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "title like ? and syear=? and smonth=? and sdate=? and shour=? and sminute=? and data like ? ",
                new String[]{title, syear + "", smonth + "", sdate + "",
                        shour + "", sminute + "", data}, null, null, null);
    }

    /**
     * 按标题查找未删除的sub_catid为1003的数据
     *
     * @param bean
     * @return
     */
    public Cursor getAnniversaryByTitle(EcalendarTableDataBean bean) {
        // Looks up live rows with sub_catid 1003 by title through a case-insensitive LIKE.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "title like ? and flag!=7 and sub_catid=1003", new String[]{bean.title}, null, null, null);
    }

    /**
     * search healthy by subcat
     *
     * @param catid
     * @return
     */
    public Cursor getHealthyBySubCat(int catid) {
        // Rows of lineType 6 for one sub-category, newest first, leaving out flag 7.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "lineType=6 and sub_catid=? and flag!=7", new String[]{"" + catid}, null, null,
                "time desc ");
    }

    /**
     * search healthy by subcat, title not null
     *
     * @param catid
     * @return
     */
    public Cursor getHealthyWithTitle(int catid) {
        // Same as getHealthyBySubCat but also drops rows with a null title.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "lineType=6 and sub_catid=? and flag!=7 and title is not null", new String[]{"" + catid}, null, null,
                "time desc ");
    }

    /**
     * search healthy by type 6, sub_catid, syear, smonth, sdate
     *
     * @param subCatId -1时不限sub_catid
     * @param year
     * @param month
     * @param day
     * @return
     */
    public Cursor getHealthyByDate(int subCatId, int year, int month, int day) {
        // A subCatId of -1 drops the sub-category filter. flag NOT LIKE '7' compares the flag as
        // text and removes only the value 7. syncTableData uses this to find an existing lineType
        // 6 row for the same day.
        if (subCatId == -1) {
            return this.getDatabase().query("ecalendarTableData",
                    CalendarTableColumns.fullColumns,
                    "lineType=? AND syear=? AND smonth=? AND sdate=? AND flag NOT LIKE ? ",
                    new String[]{String.valueOf(6),
                            String.valueOf(year), String.valueOf(month), String.valueOf(day), "7"}, null, null,
                    null);
        }
        return this.getDatabase().query("ecalendarTableData",
                CalendarTableColumns.fullColumns,
                "lineType=? AND sub_catid=? AND syear=? AND smonth=? AND sdate=? AND flag NOT LIKE ? ",
                new String[]{String.valueOf(6), String.valueOf(subCatId),
                        String.valueOf(year), String.valueOf(month), String.valueOf(day), String.valueOf(7)}, null, null,
                null);
    }

    /**
     * search type 6 by subcat, time desc
     *
     * @param catid
     * @return
     */
    public Cursor getTableDataByType6Sub(int catid) {
        // Same result set as getHealthyBySubCat, written with bound parameters and the text flag
        // comparison.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "lineType=? AND sub_catid=? and flag NOT LIKE ? ",
                new String[]{String.valueOf(6), String.valueOf(catid), "7"},
                null, null, "time desc");
    }

    /**
     * 上传图片 get by imgpath
     *
     * @param imgpath
     * @return
     */
    public Cursor getUploadImageByPath(String imgpath) {
        // Matches the stored image path through LIKE, so the comparison ignores ASCII case.
        return this.getDatabase().query("UploadImage", UploadImageColumns.columns,
                "imagepath like ?", new String[]{imgpath}, null, null, null, null);

    }

    /**
     * reset otherdata
     *
     * @param id
     * @return
     */
    public long resetOtherData(int id) {

        // Reads the row's current otherData, rewrites it through
        // EcalendarTableDataBean.getOtherDataContent2Save with the arguments "0" and 0, and stores
        // the result. If the row does not exist, the update matches nothing and 0 is returned.
        Cursor cursor = this.getDatabase().query("ecalendarTableData", new String[]{"otherData"},
                "id=?", new String[]{id + ""}, null, null, null);
        String otherdata = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                otherdata = EcalendarTableDataBean.getOtherDataContent2Save("0", cursor.getString(0), 0);
            }
            cursor.close();
        }
        return updateOtherData(id, otherdata);
    }

    public Cursor getOtherDataBySid(String sid) {
        notifyDataChanged();
        // Observers are notified here even though this method only reads.
        return this.getDatabase().query("ecalendarTableData", new String[]{"otherData"},
                "sid=?", new String[]{sid}, null, null, null);
    }

    public Cursor getDataByIds(String ids) {
        // Builds one placeholder per comma-separated id so every value is bound instead of spliced
        // into the SQL: "3,7,9" becomes "id in(?,?,?)" with arguments 3, 7 and 9.
        String[] args = ids.split(",");
        return this.getDatabase().query("ecalendarTableData", new String[]{"id", "data"},
                "id in(" + TextUtils.join(",", Collections.nCopies(args.length, "?")) + ")", args, null, null, null);
    }

    /**
     * 同步笔记和事件
     *
     * @param s
     * @return 0: 未变化, 1: 已更新内容, 2: 已删除
     */
    public int syncTableData(SynTongBuBean s) {
        // Applies one server change. A non-empty uuid means a local row (id = uuid) gets its
        // server sid, tx and isSyn 1, and the method returns 0. act "D" deletes by sid and returns
        // 2. Anything else is an add or change merged by sid, returning 1 when content was applied
        // and 0 otherwise.
        int ret = 0;
        if (!s.uuid.equals("")) {
            ContentValues cv = new ContentValues();
            cv.put("sid", s.id);
            cv.put("isSyn", 1);
            cv.put("tx", s.tx);
            getDatabase().update("ecalendarTableData", cv, "id=?", new String[]{s.uuid});
        } else if (s.act.equals("D")) {
            if (!s.type.equals("NOTE")) {
                // The alarm is cancelled before the delete because refreshNotice finds the local
                // id through the sid, which the delete removes. catId is parsed outside the try,
                // so a non-numeric value here throws out of the method.
                refreshNotice(Integer.valueOf(s.catId), s.id, 2);//notify the delete
            }
            getDatabase().delete("ecalendarTableData", "sid like ?", new String[]{s.id});
            ret = 2;
        } else {
            try {
                // noticeCatId keeps the server category before the swap below, so refreshNotice
                // later sees the original value.
                long rid = Long.valueOf(s.catId);
                String noticeCatId = s.catId;
                EcalendarTableDataBean bean = new EcalendarTableDataBean();
                bean.sid = s.id;
                bean.isSyn = 1;
                bean.tx = s.tx;
                if (s.act.equals("A")) {
                    // Server adds are stored with flag 5 and all other changes with flag 6. Both
                    // are below the flag-7 cut-off used by the queries.
                    bean.flag = 5;
                } else {
                    bean.flag = 6;
                }
                // A non-note without its own sub-category takes its catId as sub_catId and is left
                // out of any notebook. For example, type "ALERT" with catId "1003" becomes
                // sub_catId 1003, catId -1 and lineType 5.
                if (!s.type.equals("NOTE") && TextUtils.isEmpty(s.sub_catId)) {
                    s.sub_catId = s.catId;
                    s.catId = "-1";
                    rid = -1;
                }
                // A positive category is a server notebook sid, mapped to the local group id. It
                // becomes -1 when that group is not stored locally.
                if (rid > 0) {
                    bean.catId = getNoteBookGroupIdBySid(s.catId);
                } else {
                    bean.catId = -1;
                }
                bean.sub_catId = Integer.valueOf(s.sub_catId);
                // Maps the server type string to lineType, for example "EVENT" to 3. An unknown
                // type leaves the bean's default value.
                if (s.type.equals("NOTE"))
                    bean.lineType = 1;
                else if (s.type.equals("FESTIVAL"))
                    bean.lineType = 2;
                else if (s.type.equals("EVENT"))
                    bean.lineType = 3;
                else if (s.type.equals("TODO"))
                    bean.lineType = 4;
                else if (s.type.equals("ALERT"))
                    bean.lineType = 5;
                else if (s.type.equals("HEALTHY"))
                    bean.lineType = 6;
                else if (s.type.equals("BILLS"))
                    bean.lineType = 7;
                bean.formatVersionCode = s.formatVersionCode;
                ContentValues cv = new ContentValues();
                cv.put("sid", bean.sid);
                cv.put("flag", bean.flag);
                cv.put("isSyn", bean.isSyn);
                cv.put("tx", bean.tx);
                cv.put("lineType", bean.lineType);
                JSONObject jsonObject;
                // Without content, only sid, flag, isSyn, tx and lineType are written, ret stays
                // 0, and observers are not notified.
                if (s.content != null && !s.content.equals("")) {
                    jsonObject = new JSONObject(s.content);
                    bean.title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                    bean.note = jsonObject.has("note") ? jsonObject.getString("note") : "";
                    bean.isRing = jsonObject.has("isRing") ? jsonObject.getInt("isRing") : 0;
                    bean.ring = jsonObject.has("ring") ? jsonObject.getString("ring") : "";
                    bean.isNormal = jsonObject.has("isNormal") ? jsonObject.getInt("isNormal") : 0;
                    bean.syear = jsonObject.has("syear") ? jsonObject.getInt("syear") : 0;
                    bean.smonth = jsonObject.has("smonth") ? jsonObject.getInt("smonth") : 0;
                    bean.sdate = jsonObject.has("sdate") ? jsonObject.getInt("sdate") : 0;
                    // Keeps only the newer of two lineType 6 rows for the same sub-category and
                    // day. The incoming time is compared with column 27 of the existing row: if
                    // the stored value is larger, the incoming row is saved as flag 7 and isSyn 0;
                    // otherwise the existing row gets flag 7 and isSyn 0 through updateFlagSyn.
                    if (bean.lineType == 6) {//healthy 同一天只保留较新的一条
                        Cursor c = getHealthyByDate(bean.sub_catId, bean.syear, bean.smonth, bean.sdate);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                long tx = c.getLong(27);
                                bean.time = jsonObject.has("time") ? jsonObject.getLong("time") : 0;
                                if (tx > bean.time) {
                                    bean.flag = 7;
                                    bean.isSyn = 0;
                                    cv.put("flag", bean.flag);
                                    cv.put("isSyn", bean.isSyn);
                                } else {
                                    updateFlagSyn(c.getInt(0), 7, 0, false);
                                }
                                c.close();
                            }
                            c.close();
                        }
                    }
                    bean.shour = jsonObject.has("shour") ? jsonObject.getInt("shour") : 0;
                    bean.sminute = jsonObject.has("sminute") ? jsonObject.getInt("sminute") : 0;
                    bean.nyear = jsonObject.has("nyear") ? jsonObject.getInt("nyear") : 0;
                    bean.nmonth = jsonObject.has("nmonth") ? jsonObject.getInt("nmonth") : 0;
                    bean.ndate = jsonObject.has("ndate") ? jsonObject.getInt("ndate") : 0;
                    bean.nhour = jsonObject.has("nhour") ? jsonObject.getInt("nhour") : 0;
                    bean.nminute = jsonObject.has("nminute") ? jsonObject.getInt("nminute") : 0;
                    bean.advance = jsonObject.has("advance") ? jsonObject.getLong("advance") : 0;
                    bean.cycle = jsonObject.has("cycle") ? jsonObject.getInt("cycle") : 0;
                    bean.cycleWeek = jsonObject.has("cycleWeek") ? jsonObject.getInt("cycleWeek") : 0;
                    bean.data = jsonObject.has("data") ? jsonObject.getString("data") : "";
                    bean.otherData = jsonObject.has("otherData") ? jsonObject.getString("otherData") : "";
                    // time is read again here for every line type, so lineType 6 rows end with the
                    // same value set during the comparison above.
                    bean.time = jsonObject.has("time") ? jsonObject.getLong("time") : 0;
                    cv.put("title", bean.title);
                    cv.put("note", bean.note);
                    cv.put("catId", bean.catId);
                    cv.put("isRing", bean.isRing);
                    cv.put("ring", bean.ring);
                    cv.put("isNormal", bean.isNormal);
                    cv.put("syear", bean.syear);
                    cv.put("smonth", bean.smonth);
                    cv.put("sdate", bean.sdate);
                    cv.put("shour", bean.shour);
                    cv.put("sminute", bean.sminute);
                    cv.put("nyear", bean.nyear);
                    cv.put("nmonth", bean.nmonth);
                    cv.put("ndate", bean.ndate);
                    cv.put("nhour", bean.nhour);
                    cv.put("nminute", bean.nminute);
                    cv.put("advance", bean.advance);
                    cv.put("cycle", bean.cycle);
                    cv.put("cycleweek", bean.cycleWeek);
                    cv.put("data", bean.data);
                    cv.put("otherData", bean.otherData);
                    cv.put("time", bean.time);
                    cv.put("sub_catid", bean.sub_catId);
                    cv.put("format_versioncode", bean.formatVersionCode);
                    ret = 1;
                    notifyDataChanged();
                }
                // Upsert by sid: update first, insert only when no row matched. The alarm refresh
                // runs only when an existing non-note row was updated, never after an insert.
                int c = getDatabase().update("ecalendarTableData", cv,
                        "sid like ?", new String[]{bean.sid});
                if (c <= 0) {
                    getDatabase().insert("ecalendarTableData", null, cv);
                }
                if (c > 0 && !s.type.equals("NOTE")) {
                    refreshNotice(Integer.valueOf(noticeCatId), s.id, ret);
                }
            } catch (Exception ex) {
                // Bad JSON or an unparsable number is printed and swallowed, and the method
                // returns whatever ret held at that point.
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * With a uuid, the local group (id = uuid) gets its server sid and isSyn 1. Otherwise a
     * non-empty catid is merged by sid: an existing group is updated with flag 6, and a missing
     * one is inserted with flag 5. When both are empty, nothing happens.
     */
    public void syncNoteBookGroup(SynCategoryBean s) {
        if (!s.uuid.equals("")) {
            ContentValues cv = new ContentValues();
            cv.put("sid", s.catid);
            cv.put("isSyn", 1);
            getDatabase().update("ecalendarNoteBookGroup", cv, "id=?",
                    new String[]{s.uuid});
        } else if (!s.catid.equals("")) {
            ContentValues cv = new ContentValues();
            cv.put("isSyn", 1);
            cv.put("flag", 6);
            cv.put("labelName", s.catname);
            cv.put("image", s.catImage);
            cv.put("time", s.updateTime);
            cv.put("is_show", s.is_show);
            cv.put("is_notice", s.is_notice);
            int c = getDatabase().update("ecalendarNoteBookGroup", cv, "sid= ?",
                    new String[]{s.catid});
            if (c <= 0) {
                // The insert gets a fresh ContentValues with the sid added, and its time is the
                // current clock instead of the server's updateTime. Columns not put here are left
                // to the table's defaults.
                cv = new ContentValues();
                cv.put("sid", s.catid);
                cv.put("isSyn", 1);
                cv.put("flag", 5);
                cv.put("labelName", s.catname);
                cv.put("image", s.catImage);
                cv.put("time", new Date().getTime());
                cv.put("is_show", s.is_show);
                cv.put("is_notice", s.is_notice);
                getDatabase().insert("ecalendarNoteBookGroup", null, cv);
            }
        }
    }

    /**
     * 添加图片
     *
     * @param uploadNoteBean
     */
    public void insertUploadImage(UploadNoteBean uploadNoteBean) {
        // Always adds a new row; a path that is already stored is not looked up first.
        ContentValues cv = new ContentValues();
        cv.put("imagepath", uploadNoteBean.imagePath);
        cv.put("flag", uploadNoteBean.flag);
        cv.put("neturl", uploadNoteBean.neturl);
        cv.put("size", uploadNoteBean.size);
        cv.put("media_id", uploadNoteBean.mid);
        cv.put("h", uploadNoteBean.h);
        cv.put("w", uploadNoteBean.w);
        getDatabase().insert("UploadImage", null, cv);
    }

    /**
     * 搜索历史
     *
     * @param content
     */
    public long saveSearchHistory(String content) {
        // Raises the use count of a repeated search term, or inserts it with count 1, and
        // refreshes its date either way. The old count is read as text from column 3 of the first
        // match, so a term searched twice before moves from 2 to 3. Returns the rows updated, or
        // the new row id.
        ContentValues cv = new ContentValues();
        cv.put("content", content);
        cv.put("date", System.currentTimeMillis());
        Cursor c = getDatabase().query("searchHistory", SearchHistoryColumns.columns,
                "content LIKE ? ", new String[]{content}, null, null, null);
        if (c != null && c.getCount() > 0) {
            int count = Integer.valueOf(c.moveToFirst() ? c.getString(3) : "0") + 1;
            cv.put("count", count);
            c.close();
            return getDatabase().update("searchHistory", cv,
                    "content LIKE ? ", new String[]{content});
        } else {
            cv.put("count", 1);
            c.close();
            return getDatabase().insert("searchHistory", null, cv);
        }
    }

    /**
     * 搜索历史排序
     *
     * @return
     */
    public synchronized Cursor getSearchHistory() {
        // Orders by use count, most frequent first, with no limit on the number of rows.
        return getDatabase().query("searchHistory", SearchHistoryColumns.columns,
                "id NOT LIKE ? ", new String[]{""}, null, null,
                "count DESC ");
    }

    public void clearSearchHistory() {
        getDatabase().delete("searchHistory", "id NOT LIKE ? ", new String[]{""});
    }

    /**
     * 按类别返回事件
     *
     * @param kind
     * @return
     */
    public Cursor getTypedTableData(int kind) {
        // Negative kinds choose fixed filters on the short projection. -2 gives lineType 2 with
        // sub_catid 1003, 1004, 1005 or 999. -1 gives lineType 3 with sub_catid at least 1000. -4
        // gives every sub_catid 1003 row, including flag 7 rows. -3 gives lineType 2 or 5 below
        // flag 7, except sub_catid 998 and 5001. Any other kind is used as a lineType 2
        // sub-category.
        Cursor c = null;
        if (kind == -2) {
            c = this.getDatabase().query("ecalendarTableData",
                    CalendarTableColumns.shortColumns,
                    "flag!=? AND lineType=? AND (sub_catid=? OR sub_catid=? OR sub_catid=? OR sub_catid=?)",
                    new String[]{"7", "2", "1003", "1004", "1005", "999"}, null, null, null);
        } else if (kind == -1) {
            c = this.getDatabase().query("ecalendarTableData",
                    CalendarTableColumns.shortColumns, "flag!=? AND lineType=? AND sub_catid>=?",
                    new String[]{"7", "3", "1000"}, null, null, null);
        } else if (kind == -4) {
            c = this.getDatabase().query("ecalendarTableData",
                    CalendarTableColumns.shortColumns, "sub_catid=?",
                    new String[]{"1003"}, null, null, null);
        } else if (kind == -3) {
            c = this.getDatabase().query("ecalendarTableData",
                    CalendarTableColumns.shortColumns,
                    "flag<? AND (lineType=? OR lineType=? ) AND sub_catid!=? AND sub_catid!=?",
                    new String[]{"7", "2", "5", "998", "5001"}, null, null, null);
        } else {
            c = this.getDatabase().query("ecalendarTableData",
                    CalendarTableColumns.shortColumns, "flag!=? AND lineType=? AND sub_catid=?",
                    new String[]{"7", "2", "" + kind}, null, null, null);
        }
        return c;
    }

    /**
     * 删除sub_catid不为998、999的数据
     */
    public void clearSubCatTableData() {
        // Removes every row except sub_catid 998 and 999, notes and deleted rows included, and
        // then notifies observers.
        getDatabase().delete("ecalendarTableData", "sub_catid!=? and sub_catid!=?", new String[]{"998", "999"});
        notifyDataChanged();
    }

    /**
     * 返回sub_catid不为998、999的数据
     *
     * @return
     */
    public Cursor getAllTableData() {
        // The same rows clearSubCatTableData would remove, returned with the full projection.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "sub_catid!=? and sub_catid!=?", new String[]{"998", "999"}, null, null, null);
    }

    /**
     * 删除sub_catid为999、998的数据
     */
    public void deleteSub999And998() {
        // The complement of clearSubCatTableData. No observer is notified.
        getDatabase().delete("ecalendarTableData", "sub_catid=? OR sub_catid=?", new String[]{"999", "998"});
    }

    /**
     * Counts by loading a full-projection cursor and reading getCount. The three counters below
     * use the same pattern with other lineType and sub-category filters.
     */
    public int countNotes() {
        Cursor cursor = this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "flag NOT LIKE ? AND  lineType = ?",
                new String[]{"7", "1"}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts live lineType 5 rows, using the same text comparison on flag.
     */
    public int countAlerts() {
        Cursor cursor = this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "flag NOT LIKE ? AND  lineType = ?",
                new String[]{"7", "5"}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts only lineType 2 rows with sub_catid 1003, 1004 or 1005.
     */
    public int countFestivals() {
        Cursor cursor = this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "flag NOT LIKE ? AND  lineType = ? AND (sub_catid = ? OR sub_catid = ? OR sub_catid = ?)",
                new String[]{"7", "2", "1003", "1004", "1005"}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts live lineType 3 rows, whatever their sub-category.
     */
    public int countEvents() {
        Cursor cursor = this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "flag NOT LIKE ? AND  lineType = ?",
                new String[]{"7", "3"}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 未同步的事件数量
     *
     * @return
     */
    public int getUnSynNoteCount() {
        // Counts unsynced, undeleted rows of every lineType above 0 except sub_catid 998 and 999.
        // Only the id column is fetched, because just the count is needed.
        int ret = 0;
        Cursor c = getDatabase().query("ecalendarTableData", new String[]{"id"},
                "lineType>0 AND (sub_catid>999 OR sub_catid<998) AND isSyn=0 AND flag<7 ", null, null, null, null);
        ret = c.getCount();
        if (c != null)
            c.close();
        return ret;
    }

    /**
     * Returns live lineType 7 rows, newest first; syncTableData maps the server type "BILLS" to
     * that lineType.
     */
    public Cursor getTodoTableData() {
        return getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "flag NOT LIKE ? AND lineType =?",
                new String[]{"7", "7"}, null, null, "time desc");

    }

    /**
     * get backup by uid
     *
     * @param uid
     * @return
     */
    public Cursor getBackupDataByUid(String uid) {
        // Backups for a user, oldest first, matched on uid through LIKE.
        return getDatabase().query("ecalendarBackupDataTable", BackupTableColumns.columns,
                "uid LIKE ?", new String[]{uid},
                null, null, "time ASC");
    }

    public void deleteBackupData(String uid) {
        // Deletes by exact uid, while getBackupDataByUid matches through LIKE.
        getDatabase().delete("ecalendarBackupDataTable", "uid=?", new String[]{uid});
    }

    /**
     * get data by id
     *
     * @param _id
     * @return
     */
    public Cursor getTableDataById(int _id) {
        // Returns the row even when it has flag 7; getTableDataByIdNotDeleted below leaves those
        // out.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "id=?", new String[]{"" + _id}, null, null, null);
    }

    /**
     * get undeleted data by id
     *
     * @param _id
     * @return
     */
    public Cursor getTableDataByIdNotDeleted(int _id) {
        // Excludes flag 7, so a caller can tell a missing row from a deleted one.
        return this.getDatabase().query("ecalendarTableData", CalendarTableColumns.fullColumns,
                "id=? and flag<>?", new String[]{"" + _id, "7"}, null, null, null);
    }

    /**
     * Without a sid the bean is always inserted as a new row. With a sid it is inserted when no
     * row has that sid; otherwise matching rows are overwritten only when their stored tx is not
     * above bean.tx. A stored tx of 200 is kept against an incoming 150 and replaced by an
     * incoming 250.
     */
    public void saveTableData(EcalendarTableDataBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("sid", bean.sid);
        cv.put("flag", bean.flag);
        cv.put("isSyn", bean.isSyn);
        cv.put("tx", bean.tx);
        cv.put("lineType", bean.lineType);
        cv.put("title", bean.title);
        cv.put("note", bean.note);
        cv.put("catId", bean.catId);
        cv.put("isRing", bean.isRing);
        cv.put("ring", bean.ring);
        cv.put("isNormal", bean.isNormal);
        cv.put("syear", bean.syear);
        cv.put("smonth", bean.smonth);
        cv.put("sdate", bean.sdate);
        cv.put("shour", bean.shour);
        cv.put("sminute", bean.sminute);
        cv.put("nyear", bean.nyear);
        cv.put("nmonth", bean.nmonth);
        cv.put("ndate", bean.ndate);
        cv.put("nhour", bean.nhour);
        cv.put("nminute", bean.nminute);
        cv.put("advance", bean.advance);
        cv.put("cycle", bean.cycle);
        cv.put("cycleweek", bean.cycleWeek);
        cv.put("data", bean.data);
        cv.put("otherData", bean.otherData);
        cv.put("time", bean.time);
        cv.put("sub_catid", bean.sub_catId);
        cv.put("format_versioncode", bean.formatVersionCode);
        if (TextUtils.isEmpty(bean.sid)) {
            getDatabase().insert("ecalendarTableData", null, cv);
        } else {
            Cursor c = getDatabase().query("ecalendarTableData",
                    new String[]{"id"},
                    "sid=?", new String[]{bean.sid}, null, null, null);
            long rid = -1;
            if (c != null) {
                if (c.getCount() <= 0) {
                    rid = getDatabase().insert("ecalendarTableData", null, cv);
                }
                c.close();
            }
            // rid stays -1 both when a row already exists and when the lookup cursor is null, and
            // either case falls through to the guarded update.
            if (rid < 0) {
                getDatabase().update("ecalendarTableData", cv,
                        "sid=? AND tx<=?",
                        new String[]{bean.sid, String.valueOf(bean.tx)});
            }
        }
    }

    /**
     * Upsert keyed on the pair of content and send category; a new date or image for the same pair
     * replaces the old one.
     */
    public void saveDelayedShare(String content, long date, String imgPath, String sendCat) {
        ContentValues cv = new ContentValues();
        cv.put("content", content);
        cv.put("date", date);
        cv.put("imgpath", imgPath);
        cv.put("sendCat", sendCat);
        long id = getDatabase().update("delayedShare", cv,
                "content LIKE ? AND sendCat LIKE ? ",
                new String[]{content, sendCat});
        if (id <= 0) {
            getDatabase().insert("delayedShare", null, cv);
        }
    }

    /**
     * Always adds a new snapshot stamped with the current time; is_group is 1 when isNote is true.
     */
    public void insertBackupData(String uid, boolean isNote, String data) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("is_group", isNote ? 1 : 0);
        cv.put("data", data);
        cv.put("time", System.currentTimeMillis());
        getDatabase().insert("ecalendarBackupDataTable", null, cv);
    }

    /**
     * Upsert keyed on IdKey: an existing cache entry is overwritten and a missing one is inserted.
     */
    public void saveWeatherCache(String idKey, String cityName,
                                 String content, long dataMS) {
        ContentValues cv = new ContentValues();
        cv.put("IdKey", idKey);
        cv.put("cityName", cityName);
        cv.put("content", content);
        cv.put("date", dataMS);
        long id = getDatabase().update("EcalendarWeatherCache",
                cv,
                "IdKey LIKE ? ",
                new String[]{idKey});
        if (id <= 0) {
            getDatabase().insert("EcalendarWeatherCache", null, cv);
        }
    }

    public synchronized Cursor getWeatherCache(String idKey) {
        return getDatabase().query(
                "EcalendarWeatherCache",
                WeatherCacheColumns.columns,
                "IdKey LIKE ? ",
                new String[]{idKey}, null, null,
                null
        );
    }


    public synchronized Cursor getAllWeatherCache() {
        // Every cache row whose IdKey passes the NOT LIKE test.
        return getDatabase().query(
                "EcalendarWeatherCache",
                WeatherCacheColumns.columns,
                "IdKey NOT LIKE ? ",
                new String[]{""}, null, null,
                null
        );
    }

    /**
     * Upsert of a vote keyed on thread_id, using the same update-then-insert pattern as
     * saveVoteThread.
     */
    public void saveMeiNuDetail(int thread_id, int vote) {
        ContentValues cv = new ContentValues();
        cv.put("thread_id", thread_id);
        cv.put("vote", vote);
        int id = getDatabase().update("MeiNuDetail", cv,
                "thread_id LIKE ?", new String[]{thread_id + ""});
        if (id <= 0) {
            getDatabase().insert("MeiNuDetail", null, cv);
        }
    }

    /**
     * Records the like state and time of a thread, replacing any earlier entry for the same
     * thread.
     */
    public void saveZanThread(int id, int isLiked, long time) {
        ContentValues cv = new ContentValues();
        cv.put("thread_id", id);
        cv.put("isliked", isLiked);
        cv.put("time", time);
        int iid = getDatabase().update("zanThreadTable", cv,
                "thread_id LIKE ? ", new String[]{id + ""});
        if (iid <= 0) {
            getDatabase().insert("zanThreadTable", null, cv);
        }
    }

    /**
     * Appends one login interval; clearLoginTimeStatistics removes these.
     */
    public void insertLoginTime(long start, long end) {
        ContentValues cv = new ContentValues();
        cv.put("start", start);
        cv.put("end", end);
        getDatabase().insert("LoginTimeStatistic", null, cv);
    }

    public Cursor getMeiNuDetail(int thread_id) {
        return getDatabase().query("MeiNuDetail", MeiNuDetailColumns.columns,
                "thread_id LIKE ?", new String[]{thread_id + ""}, null, null, null);
    }

    /**
     * Returns the shared static connection, which is null until getInstance has run.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * The three transaction methods below wrap the shared connection. Callers must pair
     * beginTransaction with endTransaction, normally in a finally block. On Android,
     * endTransaction rolls back unless setTransactionSuccessful was called in between.
     */
    public void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getDatabase().endTransaction();
    }

    /**
     * setChanged is required because Observable.notifyObservers does nothing unless the changed
     * flag is set; the flag is cleared again once observers have run. Observers run on the calling
     * thread, so a write that notifies waits for them.
     */
    public void notifyDataChanged() {
        instance.setChanged();
        instance.notifyObservers("changed");
    }
}
