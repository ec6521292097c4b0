/*
 * Holds one parsed credits reply: status code, total and today's credits, a message and the task
 * records; status starts at 0.
 */
package cn.ralvitor.ecalendar.settings;

import java.util.ArrayList;

class CreditsResult {

    final MyDailyCredits credits;

    int status, totalCredits, todayCredits;
    String message;
    ArrayList<CreditItem> records;

    CreditsResult(MyDailyCredits credits) {
        this.credits = credits;
        status = 0;
    }
}
