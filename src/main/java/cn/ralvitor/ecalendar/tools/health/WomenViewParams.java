package cn.ralvitor.ecalendar.tools.health;

/**
 * Drawing values for a WomenView. The label starts empty and both day counts start at 0.
 */
final class WomenViewParams {
    int year, month, day;
    final WomenView view;
    String label;
    int continueDays;
    int cycleDays;

    WomenViewParams(WomenView view) {
        this.view = view;
        label = "";
        continueDays = 0;
        cycleDays = 0;
    }
}
