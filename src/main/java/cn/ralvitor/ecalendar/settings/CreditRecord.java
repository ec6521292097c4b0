/*
 * Holds one row of the credit record list: either a parsed credit entry or a date header. The
 * constructor sets itemType to -1, which RecordAdapter draws as a header showing only the date.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * Model of a credit record
 *
 */
class CreditRecord {
    int itemType;
    String ruleKey;
    String ruleValue;
    String ruleName;
    int credits;
    long timestamp;
    String date;
    final MyCentRecordActivity activity;

    CreditRecord(MyCentRecordActivity activity) {
        this.activity = activity;
        itemType = -1;
    }

    public void logDetails() {
        AppUtils.log("bean: uid="
                + itemType + " rule_key=" + ruleKey
                + " rule_value=" + ruleValue + " rule_name=" + ruleName
                + " credits=" + credits + " date="
                + date);
    }
}
