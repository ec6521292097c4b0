/*
 * Orders notes newest first by comparing start year, month, day, hour and minute in turn. The
 * first field that differs decides the result, and notes with equal times compare as 0.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;

import java.util.Comparator;

/**
 * 比较器，比较执行时间。
 */
class NoteBookDateComparator implements Comparator {

    final NoteBookLoader outerLoader;

    NoteBookDateComparator(NoteBookLoader outerLoader) {
        this.outerLoader = outerLoader;
    }

    public int compareByDate(EcalendarTableNoteBook one, EcalendarTableNoteBook two) {
        // For example, with equal years and one.smonth 5 against two.smonth 3, the result is -1,
        // so the later month sorts first.
        int re = -1;

        if(one.syear > two.syear) {
            re = -1;
        } else if(one.syear < two.syear) {
            re = 1;
        } else {
            if(one.smonth > two.smonth) {
                re = -1;
            } else if(one.smonth < two.smonth) {
                re = 1;
            } else {
                if(one.sdate > two.sdate) {
                    re = -1;
                } else if(one.sdate < two.sdate) {
                    re = 1;
                } else {
                    if(one.shour > two.shour) {
                        re = -1;
                    } else if(one.shour < two.shour) {
                        re = 1;
                    } else {
                        if(one.sminute > two.sminute) {
                            re = -1;
                        } else if(one.sminute < two.sminute) {
                            re = 1;
                        } else {
                            re = 0;
                        }
                    }
                }
            }
        }
        return re;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByDate((EcalendarTableNoteBook)first, (EcalendarTableNoteBook)second);
    }

}
