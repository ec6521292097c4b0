/*
 * Plain holder for long values, int year, month and date groups, a stage and two boolean flags,
 * all starting at 0 or false. getString only logs them.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.manager.AppUtils;

public class PeriodBean {
    public int continueDate = 0;
    public long endDate = 0;
    public long ovulationEndDate = 0;
    public int ovulationDate = 0;
    public int ovulationMonth = 0;
    public long ovulationStartDate = 0;
    public int ovulationYear = 0;
    public long periodEndDate = 0;
    public int cycleDate = 0;
    public int periodStartDate = 0;
    public int periodStartMonth = 0;
    public int periodStartYear = 0;
    public boolean isHasStart = false;
    public boolean isHasEnd = false;
    public int stage = 0;
    public long validMaxEnd = 0;
    public long validMinStart = 0;
    public long startDate = 0;

    /**
     * Sends the fields to AppUtils.log and returns nothing. Each name=value pair follows the
     * previous one with no separator, and stage, validMaxEnd and validMinStart are not included.
     */
    public void getString() {
        AppUtils.log("startDate=" + this.startDate + "periodStartYear=" + this.periodStartYear + "periodStartMonth=" + this.periodStartMonth + "periodStartDate=" + this.periodStartDate + "endDate=" + this.endDate + "cycleDate=" + this.cycleDate + "continueDate=" + this.continueDate + "periodEndDate=" + this.periodEndDate + "isHasEnd=" + this.isHasEnd + "isHasStart=" + this.isHasStart + "ovulationStartDate=" + this.ovulationStartDate + "ovulationYear=" + this.ovulationYear + "ovulationMonth=" + this.ovulationMonth + "ovulationDate=" + this.ovulationDate + "ovulationEndDate=" + this.ovulationEndDate);
    }
}
