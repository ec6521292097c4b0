package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * A sync reply: the records, the full group list (null when not sent), the refused records (null
 * when none) and how many records are left on the server.
 */
public class SynTongBuListBean {
    public String resultCode = "";
    public int leftNum;
    public ArrayList<SynTongBuBean> list = new ArrayList<SynTongBuBean>();
    public ArrayList<SynCategoryBean> categoryListFull;
    public ArrayList<SynTongErrorBean> errorList;

    /** The highest tx of the records, 0 when there are none. */
    public long getTheMaxSynTx() {
        long max = 0;
        for (SynTongBuBean bean : list) {
            max = Math.max(max, bean.tx);
        }
        return max;
    }

    /** The lowest tx of the records, 0 when there are none. */
    public long getTheMinSynTx() {
        long min = 0;
        for (SynTongBuBean bean : list) {
            min = min == 0 ? bean.tx : Math.min(min, bean.tx);
        }
        return min;
    }
}
