/*
 * Holds a birthday entry's contact name, icon and phone, plus an optional bitmap, on top of the
 * shared calendar data bean. It turns the contact into JSON and back in two shapes: an object
 * under the key "peoples", read by stirngToBirthdayBean, and a one-element array, read by
 * getContact. The init methods fill the start and next-reminder fields for a Gregorian or a lunar
 * birthday. getReminderTime copies the schedule from another bean and moves the start moment back
 * by the advance in seconds to get the reminder fields. A year of 0 marks a birthday whose year is
 * unknown, and that 0 is restored after each calculation.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *    生日日程主体数据
 *
 *    包含与手机联系人交互信息
 */
public class EcalendarTableBirthday extends EcalendarTableDataBean {
    /**
     * The contact fields default to empty strings, so the JSON written below always has all three
     * keys, even for a bean that was never filled.
     */
    public  String         name   = "";
    public  String         icon   = "";
    public  String         phone  = "";
    /**
     * The bitmap is not written to or read from any JSON in this class.
     */
    public  Bitmap         bmp    = null;

    public EcalendarTableBirthday(){
        // Every birthday bean starts with lineType 2.
        lineType = 2;
    }

    /**
     * The nested object is stored as a JSONObject, so the output looks like
     * {"peoples":{"name":..,"icon":..,"phone":..}}. On a JSONException the stack trace is printed
     * and the partly built object is still returned.
     */
    public String beanToBirthdayString() {
        JSONObject ob = new JSONObject();

        try {
            ob.put("peoples", BeantoPeopleJsonString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ob.toString();
    }

    /**
     * Returns a JSONObject rather than a string. beanToBirthdayString nests it under "peoples".
     */
    public JSONObject BeantoPeopleJsonString() {
        JSONObject o = new JSONObject();
        try {
            o.put("name", name);

            o.put("icon", icon);

            o.put("phone", phone);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }

    @Override
    public long getAdvanceTime(int intAdvance) {

        long advance = 0;

        if (intAdvance == 1) {
            advance = 0;
        } else if (intAdvance == 2) {
            advance = 5 * 60;
        } else if (intAdvance == 3) {
            advance = 10 * 60;
        } else if (intAdvance == 4) {
            advance = 30 * 60;
        } else if (intAdvance == 5) {
            advance = 60 * 60;
        } else if (intAdvance == 6) {
            advance = 24 * 60 * 60;
        } else if (intAdvance == 7) {
            advance = 3 * 24 * 60 * 60;
        }
        return advance;
    }

    /**
     * Arguments are a Gregorian date, and all three being 0 means today. The start time is fixed
     * at 10:00. The next-reminder fields are set to today at 10:00 and are not shifted by advance.
     * Unlike the lunar variant, isNormal is left unchanged.
     */
    public void getInitTime(int intSyear, int intSmonth, int intSdate, long advance, int cycle, int isRing) {
        Calendar c = Calendar.getInstance();
        if (intSyear == 0 && intSmonth == 0 && intSdate == 0) {
            syear = c.get(Calendar.YEAR);
            smonth = c.get(Calendar.MONTH) + 1;
            sdate = c.get(Calendar.DATE);
        } else {
            syear = intSyear;
            smonth = intSmonth;
            sdate = intSdate;
        }

        shour = 10;
        sminute = 0;

        nyear = c.get(Calendar.YEAR);
        nmonth = c.get(Calendar.MONTH) + 1;
        ndate = c.get(Calendar.DATE);

        nhour = 10;
        nminute = 0;

        this.isRing = isRing;
        this.advance = advance;
        this.cycle = cycle;
        flag = 5;
        isSyn = 0;
    }

    /**
     * Arguments are Gregorian and are stored as lunar year, month and day. isNormal 0 marks the
     * bean as lunar, while the n* fields still hold today's Gregorian date at 10:00.
     */
    public void getInitTimeNongli(int Syear, int Smonth, int Sdate, long advance, int cycle, int isRing) {
        Calendar c = Calendar.getInstance();

        int thisYear = c.get(Calendar.YEAR);
        int thisMonth = c.get(Calendar.MONTH) + 1;
        int thisDay = c.get(Calendar.DATE);

        if (Syear == 0 && Smonth == 0 && Sdate == 0) {

            // Indices 0 to 2 of the returned array are read as lunar year, month and day.
            long[] nongli = new CnNongLiManager().calGongliToNongli(thisYear, thisMonth, thisDay);
            syear = (int) nongli[0];
            smonth = (int) nongli[1];
            sdate = (int) nongli[2];
        } else {

            long[] nongliInit = new CnNongLiManager().calGongliToNongli(Syear, Smonth, Sdate);
            syear = (int) nongliInit[0];
            smonth = (int) nongliInit[1];
            sdate = (int) nongliInit[2];

        }

        shour = 10;
        sminute = 0;

        isNormal = 0;

        nyear = c.get(Calendar.YEAR);
        nmonth = c.get(Calendar.MONTH) + 1;
        ndate = c.get(Calendar.DATE);

        nhour = 10;
        nminute = 0;

        this.isRing = isRing;
        this.advance = advance;
        this.cycle = cycle;
        flag = 5;
        isSyn = 0;
    }

    /**
     * Produces the array shape that getContact reads back, with exactly one object.
     */
    public JSONArray getContactlJsonArray() {
        JSONArray objectsArray = new JSONArray();
        JSONObject params = new JSONObject();
        try {
            params.put("name", name);
            params.put("phone", phone);
            params.put("icon", icon);

            objectsArray.put(params);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return objectsArray;
    }

    /**
     * A null or empty body, or an empty array, clears all three fields. If a key is missing, the
     * fields assigned before the exception keep their new values. For example, name is updated but
     * phone and icon stay unchanged when "phone" is absent.
     */
    public void getContact(String body) {
        if (body != null && !body.equals("")) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(body);

                if (jsonArray.length() > 0) {

                    // Only the first element is used, and any further contacts are ignored.
                    String string = jsonArray.getJSONObject(0).getString("name");

                    name = string;
                    phone = jsonArray.getJSONObject(0).getString("phone");
                    icon = jsonArray.getJSONObject(0).getString("icon");

                } else {
                    name = "";
                    icon = "";
                    phone = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.name = "";
            this.icon = "";
            this.phone = "";
        }
    }

    @Override
    public void getReminderTime(EcalendarTableDataBean dataBean) {
        // This local keeps the incoming year, so a 0 can still be detected after this.syear is
        // replaced by the current year.
        int syear = dataBean.syear;
        this.syear = dataBean.syear;
        smonth = dataBean.smonth;
        sdate = dataBean.sdate;
        shour = dataBean.shour;
        sminute = dataBean.sminute;

        isNormal = dataBean.isNormal;
        cycle = dataBean.cycle;
        cycleWeek = dataBean.cycleWeek;

        // When ringing is off, the bean keeps its own previous advance.
        if (dataBean.isRing != 0)
            advance = dataBean.advance;
        isRing = dataBean.isRing;

        // isNormal 1 is the Gregorian branch. Example: start on month 3, day 15 at 10:00 with
        // advance 86400 moves c back to day 14 at 10:00, so ndate is 14 and nhour is 10.
        if (isNormal == 1) {
            Calendar c = Calendar.getInstance();
            if (syear == 0)
                this.syear = c.get(Calendar.YEAR);
            c.set(this.syear, smonth - 1, sdate, shour, sminute);

            if (isRing != 0) {
                // Only the listed second values shift the time, including 2, 7, 15 and 30 days.
                // Any other nonzero value leaves the reminder at the start moment.
                if (advance != 0) {
                    if (advance == 24 * 60 * 60) {
                        c.add(Calendar.DATE, -1);
                    } else if (advance == 2 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -2);
                    } else if (advance == 3 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -3);
                    } else if (advance == 7 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -7);
                    } else if (advance == 15 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -15);
                    } else if (advance == 30 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -30);
                    } else if (advance == 60 * 60) {
                        c.add(Calendar.HOUR_OF_DAY, -1);
                    } else if (advance == 30 * 60) {
                        c.add(Calendar.MINUTE, -30);
                    } else if (advance == 10 * 60) {
                        c.add(Calendar.MINUTE, -10);
                    } else if (advance == 5 * 60) {
                        c.add(Calendar.MINUTE, -5);
                    }
                }
                nyear = c.get(Calendar.YEAR);
                // Uses the local copy, because this.syear may already hold the current year.
                if (syear == 0) {
                    this.syear = 0;
                    nyear = 0;
                }
                nmonth = c.get(Calendar.MONTH) + 1;
                ndate = c.get(Calendar.DATE);
                nhour = c.get(Calendar.HOUR_OF_DAY);
                nminute = c.get(Calendar.MINUTE);
            } else if (syear == 0) {
                this.syear = 0;
            }
        } else {
            // Lunar branch: the lunar start date is converted to Gregorian so Calendar arithmetic
            // can apply the advance. Unlike the Gregorian branch, the n* fields are recomputed
            // even when ringing is off.
            Calendar c = Calendar.getInstance();
            if (syear == 0)
                this.syear = c.get(Calendar.YEAR);
            long[] init = new CnNongLiManager().nongliToGongli(this.syear, smonth, sdate, false);
            // Gregorian month is 1-based here and Calendar months are 0-based, hence the -1.
            c.set((int) init[0], (int) init[1] - 1, (int) init[2], shour, sminute);

            if (isRing != 0) {
                if (advance != 0) {
                    if (advance == 24 * 60 * 60) {
                        c.add(Calendar.DATE, -1);
                    } else if (advance == 2 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -2);
                    } else if (advance == 3 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -3);
                    } else if (advance == 7 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -7);
                    } else if (advance == 15 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -15);
                    } else if (advance == 30 * 24 * 60 * 60) {
                        c.add(Calendar.DATE, -30);
                    } else if (advance == 60 * 60) {
                        c.add(Calendar.HOUR_OF_DAY, -1);
                    } else if (advance == 30 * 60) {
                        c.add(Calendar.MINUTE, -30);
                    } else if (advance == 10 * 60) {
                        c.add(Calendar.MINUTE, -10);
                    } else if (advance == 5 * 60) {
                        c.add(Calendar.MINUTE, -5);
                    }
                }
            }

            // The shifted Gregorian day is converted back to lunar, so nmonth and ndate are lunar.
            // A shift that crosses a lunar month boundary lands in the previous lunar month, while
            // nhour and nminute come straight from the Gregorian Calendar.
            long[] NongLiDate = new CnNongLiManager().calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));

            nyear = (int) NongLiDate[0];
            if (syear == 0) {
                this.syear = 0;
                nyear = 0;
            }
            nmonth = (int) NongLiDate[1];
            ndate = (int) NongLiDate[2];
            nhour = c.get(Calendar.HOUR_OF_DAY);
            nminute = c.get(Calendar.MINUTE);
        }
    }

    /**
     * Gregorian entries give "yyyy-MM-dd", or "MM-dd" when the year is 0, padded by
     * formatTwoDigits; for example, month 3 and day 5 give "03-05". Lunar entries give the year
     * plus a localised year suffix and the lunar month and day names, or only the names when the
     * year is 0.
     */
    public String getYearAndMonth() {
        String yearStr = "", monthStr = "";
        if (isNormal == 1) {

            if (this.syear == 0) {
                yearStr = "";
                monthStr = AppUtils.formatTwoDigits(smonth) + "-" + AppUtils.formatTwoDigits(sdate);
            } else {
                yearStr = syear + "";
                monthStr = AppUtils.formatTwoDigits(smonth) + "-" + AppUtils.formatTwoDigits(sdate);

                return yearStr + "-" + monthStr;
            }

        } else {
            // A lunar month or day of 0 yields an empty string, which also keeps the smonth - 1
            // and sdate - 1 indices from going negative.
            if (smonth != 0 && sdate != 0) {

                if (this.syear == 0) {

                    yearStr = "";
                    monthStr = CnNongLiManager.lunarMonth[smonth - 1] + CnNongLiManager.lunarDate[sdate - 1];
                } else {
                    yearStr = syear + ApplicationManager.appContext.getResources().getString(R.string.str_calendar_yearTxt);
                    monthStr = CnNongLiManager.lunarMonth[smonth - 1] + CnNongLiManager.lunarDate[sdate - 1];
                    return yearStr + monthStr;
                }
            }
        }

        return yearStr + monthStr;
    }

    /**
     * A null or empty string changes nothing. On a parse error or a missing key, fields assigned
     * earlier in the block keep their new values.
     */
    public void jsonStringToPeopleBean(String object) {
        if (object != null && !object.equals("")) {
            JSONObject c;
            try {
                c = new JSONObject(object);

                name = c.getString("name");

                icon = c.getString("icon");

                phone = c.getString("phone");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns null only for a null or empty body. Otherwise it returns this, even when parsing
     * failed and the fields were left unchanged.
     */
    public EcalendarTableBirthday stirngToBirthdayBean(String body) {
        if (body != null && !body.equals("")) {

            JSONObject ob;
            try {
                ob = new JSONObject(body);

                // getString on a nested object returns its JSON text, which jsonStringToPeopleBean
                // parses again. This is how the output of beanToBirthdayString is read back.
                jsonStringToPeopleBean(ob.getString("peoples"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        return this;
    }
}
