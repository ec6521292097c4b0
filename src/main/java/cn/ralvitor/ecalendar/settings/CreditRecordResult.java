/*
 * Holds a parsed credit record reply; CentRecordHandler merges records only when status is 1000.
 */
package cn.ralvitor.ecalendar.settings;

import java.util.ArrayList;

class CreditRecordResult {
    String message;
    int status;
    ArrayList<CreditRecord> records;
    final MyCentRecordActivity activity;

    CreditRecordResult(MyCentRecordActivity activity) {
        this.activity = activity;
    }
}
