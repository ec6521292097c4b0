package cn.ralvitor.ecalendar.tools.health;

/**
 * Drawing values for a BodytempView. The label starts empty.
 */
final class BodytempViewParams {
    int startX, startY, endX;
    float pointRadius;
    float minValue;
    float maxValue;
    final BodytempView view;
    String label;

    BodytempViewParams(BodytempView view) {
        this.view = view;
        label = "";
    }
}
