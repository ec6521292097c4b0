/*
 * Keeps a list of times of day, each stored as minutes after midnight, for one table entry, and
 * converts them between "HH:mm" text, plain ints and a JSON object. That JSON object has a single
 * "times" field holding comma-separated minute values. addTimeToList keeps the list in ascending
 * order, and hasSameTime finds an existing entry. beanToTimeData and timeDataToBean save and
 * restore the list, and timeJsonTOString turns saved JSON into readable times without touching the
 * list. The constructor fixes lineType, cycle and isNormal, which are inherited from
 * EcalendarTableDataBean.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableWaterDrugBean extends EcalendarTableDataBean {
    /**
     * Ascending only while it is filled through addTimeToList; timeDataToBean keeps whatever order
     * the stored string has.
     */
    public LinkedList<Integer> timeList = new LinkedList();

    public EcalendarTableWaterDrugBean() {
        this.lineType = 5;
        this.cycle = 6;
        this.isNormal = 1;
    }

    /**
     * Inserts before the first element that is strictly greater, so an equal time goes after the
     * existing copy, and returns that position: adding 600 to [480, 720] gives index 1. Duplicates
     * are accepted; call hasSameTime first to avoid them.
     */
    public int addTimeToList(int time) {
        int index = this.timeList.size();
        for (int i = 0; i < this.timeList.size(); i++) {
            if (this.timeList.get(i).intValue() > time) {
                index = i;
                break;
            }
        }
        this.timeList.add(index, Integer.valueOf(time));
        return index;
    }

    /**
     * Takes characters 0-1 as hours and 3-4 as minutes, skipping the separator: "08:30" gives
     * 8*60+30 = 510. Null or text shorter than five characters gives 0, and non-digits throw
     * NumberFormatException.
     */
    public int stringToTime(String time) {
        if (time == null || time.length() < 5) {
            return 0;
        }
        return (Integer.parseInt(time.substring(0, 2)) * 60) + Integer.parseInt(time.substring(3, 5));
    }

    /**
     * Inverse of stringToTime with zero padding: 510 gives h 8 and m 30, so "08:30". Hours are not
     * wrapped at 24, so 1500 gives "25:00".
     */
    public String timeToString(int time) {
        String tmp = "";
        int h = time / 60;
        int m = time % 60;
        if (h > 9) {
            tmp = "";
        } else {
            tmp = "0";
        }
        tmp = tmp + h + ":";
        if (m > 9) {
            tmp = tmp + "";
        } else {
            tmp = tmp + "0";
        }
        return tmp + m;
    }

    public int hasSameTime(int time) {
        int index = 0;
        for (Integer tmp : this.timeList) {
            if (tmp.intValue() == time) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * The trailing comma is trimmed, so [480, 600] gives {"times":"480,600"} and an empty list
     * gives {"times":""}.
     */
    public String beanToTimeData() {
        JSONObject ob = new JSONObject();
        StringBuffer timesSb = new StringBuffer();
        Iterator<Integer> iterator = this.timeList.iterator();
        while (iterator.hasNext()) {
            timesSb.append(iterator.next().intValue()).append(",");
        }
        String timeStr = timesSb.toString();
        if (timeStr.length() > 0) {
            timeStr = timeStr.substring(0, timeStr.length() - 1);
        }
        try {
            ob.put("times", timeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ob.toString();
    }

    public void timeDataToBean(String data) {
        try {
            JSONObject timeObject = new JSONObject(data);
            // Clearing happens only after the text parses as JSON, so malformed input leaves the
            // list as it was. A missing "times" key throws after the clear and leaves the list
            // empty.
            this.timeList.clear();
            String[] times = timeObject.getString("times").split(",");
            int length = times.length;
            for (int i = 0; i < length; i++) {
                String s = times[i];
                // Skips empty pieces, so "" restores an empty list instead of failing in parseInt.
                if (s.length() > 0) {
                    this.timeList.add(Integer.valueOf(Integer.parseInt(s)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the same format as timeDataToBean but only formats it: "480,600" gives "08:00,10:00".
     * It returns "" when there is nothing to show or the JSON is bad.
     */
    public String timeJsonTOString(String timeStr) {
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject o = new JSONObject(timeStr);
            String[] times = o.getString("times").split(",");
            int length = times.length;
            for (int i = 0; i < length; i++) {
                if (times[i].length() > 0) {
                    sb.append(timeToString(Integer.parseInt(times[i])) + ",");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.length() > 0 ? sb.substring(0, sb.lastIndexOf(",")) : "";
    }

    public void initNoticeTime() {
        // Copies the start date into the notice date fields.
        this.nyear = this.syear;
        this.nmonth = this.smonth;
        this.ndate = this.sdate;
    }

    @Override
    public void getReminderTime(EcalendarTableDataBean bean) {
    }
}
