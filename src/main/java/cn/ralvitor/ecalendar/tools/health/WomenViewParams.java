package cn.ralvitor.ecalendar.tools.health;

/**
 * Drawing values for a WomenView. The label starts empty and both indexes start at 0.
 */
final class WomenViewParams {
    int lineLeft, lineTop, lineRight;
    final WomenView view;
    String label;
    int startIndex;
    int endIndex;

    WomenViewParams(WomenView view) {
        this.view = view;
        label = "";
        startIndex = 0;
        endIndex = 0;
    }
}
