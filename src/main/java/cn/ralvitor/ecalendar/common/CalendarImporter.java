/*
 * Copies calendar records from an older store into the app's CalendarDatabase. Festivals, tasks,
 * notes and period records are read through CalendarQueryHelper cursors or, as a fallback, from
 * backup files under CachePaths.rootDir that hold one JSON object per line. Each record becomes an
 * EcalendarTableDataBean (notes become EcalendarTableNoteBook) in an in-memory list, and note
 * groups go into a second list. Both public import methods first fill those lists through a
 * loader, then insert groups before data rows, so a note's label can resolve to the catId of a
 * group added in the same run. Before each insert, a lookup decides whether a matching row already
 * exists, and only inserted rows count toward the returned total.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.CalendarQueryHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Imports events, notes and note groups from the old database or backup files into the current app.
 */
public class CalendarImporter {

    /**
     * Passed to getInstance of CalendarDatabase and CalendarQueryHelper; the import and loader
     * methods reach both stores through it.
     */
    private Context context;
    public boolean loaded = false;

    /**
     * Only stores the context; nothing is read or written until an import method runs.
     */
    public CalendarImporter(Context context) {
        this.context = context;
    }

    /**
     * Imports notes and period records from the database.
     * Returns the number of groups and entries imported.
     */
    public int importFromDatabase() {
        // Only loadNotesFromDatabase runs here, so the lists hold notes and period records; its
        // boolean result is ignored and an empty read simply yields zero.
        ArrayList<EcalendarTableDataBean> ndataList = new ArrayList<>();
        ArrayList<EcalendarNoteBookGroupBean> ngroupList = new ArrayList<>();
        loadNotesFromDatabase(ndataList, ngroupList);

        int groups = 0;
        CalendarDatabase calendarDb = null;
        // That loader adds nothing to ngroupList, so in this method the group loop runs over an
        // empty list. A group is inserted only when its label is non-empty and either no row comes
        // back for that label or the first matching row has column 2 equal to 7.
        if (ngroupList != null) {
            if (calendarDb == null) {
                calendarDb = CalendarDatabase.getInstance(context);
            }
            for (EcalendarNoteBookGroupBean bean : ngroupList) {
                int cursorC = 0;
                // An empty label is never inserted, and a null labelName would throw here because
                // equals is called on it.
                if (bean.labelName.equals("")) {
                    cursorC = 1;
                } else {
                    Cursor cursor = calendarDb.getNoteBookGroupByLabel(bean.labelName);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Only the first matching row is checked. For example, a row whose
                            // column 2 is 0 sets cursorC to 1 and blocks the insert, while a value
                            // of 7 leaves cursorC at 0 and the group is inserted again.
                            if (cursor.getInt(2) != 7) {
                                cursorC = 1;
                            }
                        }
                        // The cursor is closed whether or not it returned a row, so every lookup
                        // releases its cursor before the next iteration.
                        cursor.close();
                    }
                }
                if (cursorC == 0) {
                    calendarDb.insertNoteBookGroup(bean);
                    groups++;
                }
            }
        }

        int task = 0;
        if (ndataList != null) {
            if (calendarDb == null) {
                calendarDb = CalendarDatabase.getInstance(context);
            }
            for (EcalendarTableDataBean bean : ndataList) {
                if (calendarDb == null) {
                    calendarDb = CalendarDatabase.getInstance(context);
                }
                String cursorStr = bean.title;
                // Titles longer than 20 characters are cut to their first 20 characters plus a
                // percent sign before the lookup. A 25-character title becomes a 21-character key,
                // while a title of exactly 20 characters is passed unchanged.
                if (bean.title.length() > 20) {
                    cursorStr = bean.title.substring(0, 20) + "%";
                }
                // The lookup receives the title key together with the start fields and the data
                // string. The same column-2 rule used for groups then decides whether the row is
                // skipped.
                Cursor cursor = calendarDb.getTableDataByTitleTime(cursorStr, bean.syear, bean.smonth, bean.sdate, bean.shour, bean.sminute, bean.data);
                int cursorC = 0;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        if (cursor.getInt(2) != 7) {
                            cursorC = 1;
                        }
                    }
                    cursor.close();
                }
                if (cursorC == 0) {
                    // Only notes (lineType 1) with a non-empty label are re-linked. catId is taken
                    // from column 0 of the first group row with that label, which may be a group
                    // inserted in the loop above. If no group matches, catId keeps whatever value
                    // the bean already had.
                    if (bean.lineType == 1 && !bean.noteLabelName.equals("")) {
                        Cursor c = calendarDb.getNoteBookGroupByLabel(bean.noteLabelName);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                bean.catId = c.getInt(0);
                            }
                            c.close();
                        }
                    }
                    calendarDb.insertTableData(bean);
                    task++;
                }
            }
        }
        // Groups and data rows are summed together; rows skipped by the duplicate check and rows
        // dropped while loading are not counted.
        return groups + task;
    }

    /**
     * Execute the full import. Returns the number of groups and events imported.
     */
    public int importFromDatabase_rated() {
        ArrayList<EcalendarTableDataBean> ndataList = new ArrayList<>();
        ArrayList<EcalendarNoteBookGroupBean> ngroupList = new ArrayList<>();

        // Try the database first, fall back to the backup files
        if (!loadAllEventsFromDatabase(ndataList, ngroupList)) {
            // The backup files are read only when none of the four database queries produced a
            // row. If the database had any rows, the files are ignored entirely, including the
            // note-group file.
            loadFromLegacyFiles(ndataList, ngroupList);
        }

        int groups = 0;
        CalendarDatabase calendarDb = null;

        // Import groups
        if (ngroupList != null) {
            if (calendarDb == null) {
                calendarDb = CalendarDatabase.getInstance(context);
            }
            // Uses the same rule as importFromDatabase: skip empty labels, and skip labels whose
            // first matching row has a column-2 value other than 7.
            for (EcalendarNoteBookGroupBean bean : ngroupList) {
                int cursorC = 0;
                if(bean.labelName.equals("")){
                    cursorC = 1;
                }else{
                    Cursor cursor = calendarDb.getNoteBookGroupByLabel(bean.labelName);
                    if(cursor != null){
                        if(cursor.moveToFirst()){
                            if(cursor.getInt(2) != 7){
                                cursorC = 1;
                            }
                        }
                        cursor.close();
                    }
                }

                // Every group is inserted before the data loop starts, and the note label lookup
                // below depends on that order.
                if (cursorC == 0) {
                    calendarDb.insertNoteBookGroup(bean);
                    groups++;
                }
            }
        }

        int task = 0;

        // Import events
        if (ndataList != null) {
            if (calendarDb == null) {
                calendarDb = CalendarDatabase.getInstance(context);
            }
            for (EcalendarTableDataBean bean : ndataList) {
                if (calendarDb == null) {
                    calendarDb = CalendarDatabase.getInstance(context);
                }

                // Uses the same 20-character truncation as importFromDatabase. For example, a
                // 30-character title is looked up by its first 20 characters plus a percent sign.
                String cursorStr = bean.title;
                if(bean.title.length() > 20){
                    cursorStr = bean.title.substring(0, 20) + "%";
                }

                Cursor cursor = calendarDb.getTableDataByTitleTime(cursorStr, bean.syear, bean.smonth, bean.sdate, bean.shour, bean.sminute, bean.data);
                int cursorC = 0;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        if (cursor.getInt(2) != 7) {
                            cursorC = 1;
                        }
                    }
                    cursor.close();
                }

                if (cursorC == 0) {
                    // Group rows reach this method only from ecalendarNoteGroup.txt. When the
                    // database path was taken, the label lookup can find only groups already
                    // stored.
                    if (bean.lineType == 1 && !bean.noteLabelName.equals("")) {
                        Cursor c = calendarDb.getNoteBookGroupByLabel(bean.noteLabelName);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                bean.catId = c.getInt(0);
                            }
                            c.close();
                        }
                    }
                    calendarDb.insertTableData(bean);
                    task++;
                }
            }
        }
        return groups + task;
    }

    /**
     * Read notes and period records from the database.
     * Period records already present for the same day are skipped.
     */
    private boolean loadNotesFromDatabase(ArrayList<EcalendarTableDataBean> ndataList,
            ArrayList<EcalendarNoteBookGroupBean> ngroupList) {
        // This local shadows the public field of the same name; only the local is set and
        // returned, and the field is left as it was.
        boolean loaded = false;
        CalendarQueryHelper queryHelper = CalendarQueryHelper.getInstance(context);
        CalendarDatabase calendarDb = CalendarDatabase.getInstance(context);

        // Load notes
        Cursor cursor = queryHelper.queryNotes();
        // moveToFirst guards the do-while, so a null or empty cursor skips the block and leaves
        // loaded false for this source.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // A failure on one row, such as unparsable weather JSON, is printed and drops only
                // that note; the loop then moves on to the next row.
                try {
                    EcalendarTableNoteBook noteBook = new EcalendarTableNoteBook();
                    noteBook.id = -1;
                    noteBook.lineType = 1;
                    // Columns read from the note cursor: 4 title, 5 image, 6 to 10 start year
                    // through minute, 12 label, 13 weather, 14 city, 15 temperature JSON, and 17
                    // time.
                    noteBook.title = cursor.getString(4);
                    noteBook.note = "";
                    noteBook.sub_catId = -1;
                    noteBook.noteLabelName = cursor.getString(12);
                    noteBook.isRing = 0;
                    noteBook.ring = "";
                    noteBook.isNormal = 1;

                    // Start date fields
                    noteBook.syear = cursor.getInt(6);
                    noteBook.smonth = cursor.getInt(7);
                    noteBook.sdate = cursor.getInt(8);
                    noteBook.shour = cursor.getInt(9);
                    noteBook.sminute = cursor.getInt(10);

                    // Notes carry no end time, reminder or repeat cycle, so all of those fields
                    // are zeroed rather than copied from the start.
                    noteBook.nyear = 0;
                    noteBook.nmonth = 0;
                    noteBook.ndate = 0;
                    noteBook.nhour = 0;
                    noteBook.nminute = 0;
                    noteBook.advance = 0;
                    noteBook.cycle = 0;
                    noteBook.cycleWeek = 0;

                    noteBook.image = cursor.getString(5);
                    noteBook.city = cursor.getString(14);
                    noteBook.weather = cursor.getString(13);
                    String wstr = cursor.getString(15);
                    // Temperatures are filled only when column 15 holds text, and a missing low or
                    // high key gives an empty string. For example, {"low":"3","high":"9"} sets
                    // templ to "3" and temph to "9". An empty or null column leaves both fields
                    // unassigned.
                    if (wstr != null && !wstr.equals("")) {
                        JSONObject json = new JSONObject(wstr);
                        noteBook.templ = json.has("low") ? json.getString("low") : "";
                        noteBook.temph = json.has("high") ? json.getString("high") : "";
                    }

                    // data comes from the note bean's own beanToJsonString, called only after
                    // title, label, start, image, city, weather and temperatures are assigned.
                    noteBook.data = noteBook.beanToJsonString();
                    noteBook.otherData = "";
                    noteBook.time = cursor.getLong(17);

                    ndataList.add(noteBook);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            // Set once the cursor had at least one row, even if every row then failed and nothing
            // was added.
            loaded = true;
        }
        if (cursor != null) cursor.close();

        // Load period records
        Cursor mcCursor = queryHelper.queryMcRecords();
        if (mcCursor != null && mcCursor.moveToFirst()) {
            do {
                try {
                    EcalendarTableDataBean mcBean = new EcalendarTableDataBean();
                    mcBean.id = -1;
                    mcBean.lineType = 6;
                    mcBean.title = mcCursor.getString(4);
                    mcBean.note = "";
                    // Period records use lineType 6 and sub_catId 6001; the same 6001 is the
                    // category passed to the existing-day lookup below.
                    mcBean.sub_catId = 6001;
                    mcBean.isRing = 0;
                    mcBean.ring = "";
                    mcBean.isNormal = 1;

                    mcBean.syear = mcCursor.getInt(4);
                    mcBean.smonth = mcCursor.getInt(5);
                    mcBean.sdate = mcCursor.getInt(6);

                    // Skip if already exists
                    Cursor exist = calendarDb.getHealthyByDate(6001, mcBean.syear, mcBean.smonth, mcBean.sdate);
                    // A record already stored for that year, month and day under 6001 is dropped.
                    // In a do-while, continue jumps to the while test, so the cursor still
                    // advances to the next row.
                    if (exist != null) {
                        if (exist.moveToFirst()) {
                            exist.close();
                            continue;
                        }
                        exist.close();
                    }

                    // The source row gives only a day, so hour and minute come from the device
                    // clock at import time, and the end fields copy the start. Two runs at
                    // different times therefore produce different hours for the same record.
                    Calendar time1 = Calendar.getInstance();
                    mcBean.shour = time1.get(Calendar.HOUR_OF_DAY);
                    mcBean.sminute = time1.get(Calendar.MINUTE);
                    mcBean.nyear = mcBean.syear;
                    mcBean.nmonth = mcBean.smonth;
                    mcBean.ndate = mcBean.sdate;
                    mcBean.nhour = mcBean.shour;
                    mcBean.nminute = mcBean.sminute;
                    mcBean.advance = 0;
                    mcBean.cycle = 0;
                    mcBean.cycleWeek = 0;

                    // Column 7 is wrapped as a one-key object; for example, the value 2 becomes
                    // {"type":2}. Concatenating with an empty string uses JSONObject.toString.
                    int typeM = mcCursor.getInt(7);
                    JSONObject json = new JSONObject();
                    json.put("type", typeM);
                    mcBean.data = json + "";
                    mcBean.otherData = "";
                    mcBean.time = mcCursor.getLong(8);

                    ndataList.add(mcBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (mcCursor.moveToNext());
            // As with notes, true once any period row was seen, including rows skipped as already
            // present.
            loaded = true;
        }
        if (mcCursor != null) mcCursor.close();

        return loaded;
    }

    /**
     * Reads four sources in turn (festivals, tasks, notes, then period records) and appends them
     * all to ndataList. Returns true when any source yielded rows, which tells
     * importFromDatabase_rated not to fall back to the files. ngroupList is never written here.
     */
    private boolean loadAllEventsFromDatabase(ArrayList<EcalendarTableDataBean> ndataList,
            ArrayList<EcalendarNoteBookGroupBean> ngroupList) {
        boolean loaded = false;
        CalendarQueryHelper queryHelper = CalendarQueryHelper.getInstance(context);

        // 1. Load festivals (sub_catId 1003/1004/5014)
        Cursor cursor = queryHelper.queryFestivals();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                EcalendarTableDataBean eBean = new EcalendarTableDataBean();
                eBean.id = -1;
                eBean.lineType = 2;
                eBean.title = cursor.getString(5);
                eBean.note = "";

                // Column 19 picks the category: 2 gives sub_catId 1003, 3 gives 1004, and any
                // other value switches the bean to lineType 5 with sub_catId 5014.
                int flag = cursor.getInt(19);
                if (flag == 2) {
                    eBean.sub_catId = 1003;
                } else if (flag == 3) {
                    eBean.sub_catId = 1004;
                } else {
                    eBean.lineType = 5;
                    eBean.sub_catId = 5014;
                }

                eBean.isRing = 1;
                eBean.ring = "";
                // Column 16 is inverted into isNormal: 0 becomes 1, and any other value becomes 0.
                eBean.isNormal = cursor.getInt(16) == 0 ? 1 : 0;

                eBean.syear = cursor.getInt(6);
                eBean.smonth = cursor.getInt(7);
                eBean.sdate = cursor.getInt(8);
                eBean.shour = cursor.getInt(9);
                eBean.sminute = cursor.getInt(10);
                // The end fields copy the start fields exactly; only the repeat settings in
                // columns 17 and 18 are taken separately.
                eBean.nyear = eBean.syear;
                eBean.nmonth = eBean.smonth;
                eBean.ndate = eBean.sdate;
                eBean.nhour = eBean.shour;
                eBean.nminute = eBean.sminute;
                eBean.advance = 0;
                eBean.cycle = cursor.getInt(17);
                eBean.cycleWeek = cursor.getInt(18);
                eBean.data = "";
                eBean.otherData = "";
                // Festival and task times are read from the cursor with getLong, as are notes and
                // period records.
                eBean.time = cursor.getLong(21);

                ndataList.add(eBean);
                // Unlike the note and period loops, loaded is set for each added row here. No
                // try/catch surrounds these rows, so an exception from a cursor read leaves this
                // method.
                loaded = true;
                AppUtils.log(eBean.title);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        // 2. Load tasks (sub_catId 1000)
        cursor = queryHelper.queryTasks();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                EcalendarTableDataBean eBean = new EcalendarTableDataBean();
                eBean.id = -1;
                // Task columns are one position lower than festival columns for title and start
                // (4, then 5 to 9); isRing comes from 22, the cycle from 20 and 21, and the time
                // from 27.
                eBean.lineType = 3;
                eBean.title = cursor.getString(4);
                eBean.note = "";
                eBean.sub_catId = 1000;
                eBean.isRing = cursor.getInt(22);
                eBean.ring = "";
                eBean.isNormal = 1;

                eBean.syear = cursor.getInt(5);
                eBean.smonth = cursor.getInt(6);
                eBean.sdate = cursor.getInt(7);
                eBean.shour = cursor.getInt(8);
                eBean.sminute = cursor.getInt(9);
                eBean.nyear = eBean.syear;
                eBean.nmonth = eBean.smonth;
                eBean.ndate = eBean.sdate;
                eBean.nhour = eBean.shour;
                eBean.nminute = eBean.sminute;
                eBean.advance = 0;
                eBean.cycle = cursor.getInt(20);
                eBean.cycleWeek = cursor.getInt(21);
                // If building the date JSON fails, the error is printed and the task is still
                // added with whatever data value the bean already held.
                try {
                    eBean.data = toDateJson(eBean.syear, eBean.smonth, eBean.sdate, eBean.shour, eBean.sminute);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                eBean.otherData = "";
                eBean.time = cursor.getLong(27);

                ndataList.add(eBean);
                loaded = true;
                AppUtils.log(eBean.title);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        // 3. Load notes (EcalendarTableNoteBook, lineType 1)
        cursor = queryHelper.queryNotes();
        // Uses the same mapping and per-row error handling as in loadNotesFromDatabase.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    EcalendarTableNoteBook noteBook = new EcalendarTableNoteBook();
                    noteBook.id = -1;
                    noteBook.lineType = 1;
                    noteBook.title = cursor.getString(4);
                    noteBook.note = "";
                    noteBook.sub_catId = -1;
                    noteBook.noteLabelName = cursor.getString(12);
                    noteBook.isRing = 0;
                    noteBook.ring = "";
                    noteBook.isNormal = 1;

                    noteBook.syear = cursor.getInt(6);
                    noteBook.smonth = cursor.getInt(7);
                    noteBook.sdate = cursor.getInt(8);
                    noteBook.shour = cursor.getInt(9);
                    noteBook.sminute = cursor.getInt(10);
                    noteBook.nyear = 0;
                    noteBook.nmonth = 0;
                    noteBook.ndate = 0;
                    noteBook.nhour = 0;
                    noteBook.nminute = 0;
                    noteBook.advance = 0;
                    noteBook.cycle = 0;
                    noteBook.cycleWeek = 0;

                    noteBook.image = cursor.getString(5);
                    noteBook.city = cursor.getString(14);
                    noteBook.weather = cursor.getString(13);
                    String wstr = cursor.getString(15);
                    if (wstr != null && !wstr.equals("")) {
                        JSONObject json = new JSONObject(wstr);
                        noteBook.templ = json.has("low") ? json.getString("low") : "";
                        noteBook.temph = json.has("high") ? json.getString("high") : "";
                    }
                    noteBook.data = noteBook.beanToJsonString();
                    noteBook.otherData = "";
                    noteBook.time = cursor.getLong(17);

                    ndataList.add(noteBook);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            loaded = true;
        }
        if (cursor != null) cursor.close();

        // 4. Load personal period records
        AppUtils.log("e", "xiaoming", "getAllPersonalPeriodFromEcalendarMc");
        Cursor mcCursor = queryHelper.queryMcRecords();
        if (mcCursor != null && mcCursor.moveToFirst()) {
            do {
                try {
                    EcalendarTableDataBean eBean = new EcalendarTableDataBean();
                    eBean.id = -1;
                    eBean.lineType = 6;
                    eBean.title = mcCursor.getString(4);
                    eBean.note = "";
                    eBean.sub_catId = 6001;
                    eBean.isRing = 0;
                    eBean.ring = "";
                    eBean.isNormal = 1;

                    eBean.syear = mcCursor.getInt(4);
                    eBean.smonth = mcCursor.getInt(5);
                    eBean.sdate = mcCursor.getInt(6);

                    // Skip if already exists
                    Cursor exist = CalendarDatabase.getInstance(context).getHealthyByDate(6001, eBean.syear, eBean.smonth, eBean.sdate);
                    if (exist != null) {
                        if (exist.moveToFirst()) {
                            exist.close();
                            continue;
                        }
                        exist.close();
                    }
                    Calendar time1 = Calendar.getInstance();
                    eBean.shour = time1.get(Calendar.HOUR_OF_DAY);
                    eBean.sminute = time1.get(Calendar.MINUTE);
                    eBean.nyear = eBean.syear;
                    eBean.nmonth = eBean.smonth;
                    eBean.ndate = eBean.sdate;
                    eBean.nhour = eBean.shour;
                    eBean.nminute = eBean.sminute;
                    eBean.advance = 0;
                    eBean.cycle = 0;
                    eBean.cycleWeek = 0;

                    int typeM = mcCursor.getInt(7);
                    JSONObject json = new JSONObject();
                    json.put("type", typeM);
                    eBean.data = json + "";
                    eBean.otherData = "";
                    eBean.time = mcCursor.getLong(8);

                    ndataList.add(eBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (mcCursor.moveToNext());
            // Set once the period cursor had rows, whether or not any were kept.
            loaded = true;
        }
        if (mcCursor != null) mcCursor.close();

        return loaded;
    }

    /**
     * Reads the backup files; returns true if any of them exists.
     */
    private boolean loadFromLegacyFiles(ArrayList<EcalendarTableDataBean> ndataList,
            ArrayList<EcalendarNoteBookGroupBean> ngroupList) {
        boolean loaded = false;

        // Path 1: ecalendarFestival.txt -> EcalendarTableDataBean
        File fileFestival = new File(CachePaths.rootDir + "ecalendarFestival.txt");
        // Each backup line is a JSON object whose keys are column numbers written as strings,
        // matching the cursor positions used by the database loaders; for example, "5" is the
        // festival title and "19" its flag.
        if (fileFestival.exists()) {
            try {
                BufferedReader buffreader = new BufferedReader(new InputStreamReader(new FileInputStream(fileFestival)));
                String line;
                while ((line = buffreader.readLine()) != null) {
                    try {
                        // A line that is not valid JSON, or that lacks any required key, throws
                        // JSONException and drops only that line.
                        JSONObject json = new JSONObject(line);
                        EcalendarTableDataBean eBean = new EcalendarTableDataBean();
                        eBean.id = -1;
                        eBean.lineType = 2;
                        eBean.title = json.getString("5");
                        eBean.note = "";
                        int flag = json.getInt("19");
                        if (flag == 2) {
                            eBean.sub_catId = 1003;
                        } else if (flag == 3) {
                            eBean.sub_catId = 1004;
                        } else {
                            // From the file, an unrecognised flag keeps lineType 2 and uses
                            // sub_catId 1005, whereas the database path switches such rows to
                            // lineType 5 with sub_catId 5014.
                            eBean.sub_catId = 1005;
                        }
                        eBean.isRing = 1;
                        eBean.ring = "";
                        eBean.isNormal = json.getInt("16") == 0 ? 1 : 0;
                        eBean.syear = json.getInt("6");
                        eBean.smonth = json.getInt("7");
                        eBean.sdate = json.getInt("8");
                        eBean.shour = json.getInt("9");
                        eBean.sminute = json.getInt("10");
                        eBean.nyear = eBean.syear;
                        eBean.nmonth = eBean.smonth;
                        eBean.ndate = eBean.sdate;
                        eBean.nhour = eBean.shour;
                        eBean.nminute = eBean.sminute;
                        eBean.advance = 0;
                        eBean.cycle = json.getInt("17");
                        eBean.cycleWeek = json.getInt("18");
                        eBean.data = "";
                        eBean.otherData = "";
                        eBean.time = json.getLong("21");
                        ndataList.add(eBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                buffreader.close();
                loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Either way, loaded becomes true once the file exists. Lines parsed before an I/O
                // error stay in the list.
                loaded = true;
            }
        }

        // Path 2: ecalendarTask.txt -> EcalendarTableDataBean
        File fileTask = new File(CachePaths.rootDir + "ecalendarTask.txt");
        if (fileTask.exists()) {
            try {
                BufferedReader buffreader = new BufferedReader(new InputStreamReader(new FileInputStream(fileTask)));
                String line;
                while ((line = buffreader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        EcalendarTableDataBean eBean = new EcalendarTableDataBean();
                        eBean.id = -1;
                        eBean.lineType = 3;
                        eBean.title = json.getString("4");
                        eBean.note = "";
                        eBean.sub_catId = 1000;
                        eBean.isRing = json.getInt("22");
                        eBean.ring = "";
                        eBean.isNormal = 1;
                        eBean.syear = json.getInt("5");
                        eBean.smonth = json.getInt("6");
                        eBean.sdate = json.getInt("7");
                        eBean.shour = json.getInt("8");
                        eBean.sminute = json.getInt("9");
                        eBean.nyear = eBean.syear;
                        eBean.nmonth = eBean.smonth;
                        eBean.ndate = eBean.sdate;
                        eBean.nhour = eBean.shour;
                        eBean.nminute = eBean.sminute;
                        eBean.advance = 0;
                        eBean.cycle = json.getInt("20");
                        eBean.cycleWeek = json.getInt("21");
                        // Here toDateJson runs inside the per-line try, so a JSONException from it
                        // drops the whole task line instead of keeping the task without its data.
                        eBean.data = toDateJson(eBean.syear, eBean.smonth, eBean.sdate, eBean.shour, eBean.sminute);
                        eBean.otherData = "";
                        eBean.time = json.getLong("27");
                        ndataList.add(eBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                buffreader.close();
                loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
                loaded = true;
            }
        }

        // Path 3: ecalendarNoteBook.txt -> EcalendarTableNoteBook
        File fileNotebook = new File(CachePaths.rootDir + "ecalendarNoteBook.txt");
        if (fileNotebook.exists()) {
            try {
                BufferedReader buffreader = new BufferedReader(new InputStreamReader(new FileInputStream(fileNotebook)));
                String line;
                while ((line = buffreader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        EcalendarTableNoteBook noteBook = new EcalendarTableNoteBook();
                        noteBook.id = -1;
                        noteBook.lineType = 1;
                        noteBook.title = json.getString("4");
                        noteBook.note = "";
                        // File notes set catId to -1, while database notes set sub_catId to -1
                        // instead.
                        noteBook.catId = -1;
                        noteBook.noteLabelName = json.getString("12");
                        noteBook.isRing = 0;
                        noteBook.ring = "";
                        noteBook.isNormal = 1;
                        noteBook.syear = json.getInt("6");
                        noteBook.smonth = json.getInt("7");
                        noteBook.sdate = json.getInt("8");
                        noteBook.shour = json.getInt("9");
                        noteBook.sminute = json.getInt("10");
                        noteBook.nyear = 0;
                        noteBook.nmonth = 0;
                        noteBook.ndate = 0;
                        noteBook.nhour = 0;
                        noteBook.nminute = 0;
                        noteBook.advance = 0;
                        noteBook.cycle = 0;
                        noteBook.cycleWeek = 0;
                        noteBook.image = json.getString("5");
                        noteBook.city = json.getString("14");
                        noteBook.weather = json.getString("13");
                        // getString throws when key "15" is absent, so unlike the database path, a
                        // missing weather entry discards the whole note line, as does unparsable
                        // nested JSON.
                        String wstr = json.getString("15");
                        if (wstr != null && !wstr.equals("")) {
                            JSONObject wjson = new JSONObject(wstr);
                            noteBook.templ = wjson.has("low") ? wjson.getString("low") : "";
                            noteBook.temph = wjson.has("high") ? wjson.getString("high") : "";
                        }
                        noteBook.data = noteBook.beanToJsonString();
                        noteBook.otherData = "";
                        noteBook.time = json.getLong("17");
                        ndataList.add(noteBook);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                buffreader.close();
                loaded = true;
            } catch (Exception e) {
                e.printStackTrace();
                loaded = true;
            }
        }

        // Path 4: ecalendarNoteGroup.txt -> EcalendarNoteBookGroupBean
        File fileNoteGroup = new File(CachePaths.rootDir + "ecalendarNoteGroup.txt");
        if (fileNoteGroup.exists()) {
            try {
                BufferedReader buffreader = new BufferedReader(new InputStreamReader(new FileInputStream(fileNoteGroup)));
                String line;
                while ((line = buffreader.readLine()) != null) {
                    try {
                        JSONObject json = new JSONObject(line);
                        EcalendarNoteBookGroupBean ngBean = new EcalendarNoteBookGroupBean();
                        // Unlike the data beans, groups keep the id from the file (key "0"). Key
                        // "1" is optional and defaults to an empty string; keys 0 and 2 through 6
                        // are required.
                        ngBean.id = json.getInt("0");
                        ngBean.sid = json.has("1") ? json.getString("1") : "";
                        ngBean.flag = json.getInt("2");
                        ngBean.isSync = json.getInt("3");
                        ngBean.labelName = json.getString("4");
                        ngBean.image = json.getString("5");
                        ngBean.time = json.getLong("6");
                        ngroupList.add(ngBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                buffreader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For the group file, loaded is set after the try, so it is true whenever the file
            // exists, regardless of read or parse errors.
            loaded = true;
        }

        return loaded;
    }

    /**
     * Builds an inner object with year, month, date, hour and minute, wraps it under the key
     * nDate, and returns the string form. For example, hour 8 and minute 30 appear as "hour":8 and
     * "minute":30 inside nDate. Values are stored exactly as passed, with no shift applied.
     */
    private String toDateJson(int syear, int smonth, int sdate, int shour, int sminute) throws JSONException {
        JSONObject dateJson = new JSONObject();
        dateJson.put("year", syear);
        dateJson.put("month", smonth);
        dateJson.put("date", sdate);
        dateJson.put("hour", shour);
        dateJson.put("minute", sminute);

        JSONObject wrapper = new JSONObject();
        wrapper.put("nDate", dateJson);
        return wrapper + "";
    }
}
