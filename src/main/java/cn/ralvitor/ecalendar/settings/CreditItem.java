/*
 * Plain record of one daily credit task: its kind, title, reward per completion, progress, total
 * count and whether it is finished.
 */
package cn.ralvitor.ecalendar.settings;

class CreditItem {

    final MyDailyCredits credits;

    String kind;
    String title;
    int value;
    int progress;
    int total;
    boolean finished;

    CreditItem(MyDailyCredits credits)
    {
        this.credits = credits;
    }
}
