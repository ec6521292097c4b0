/*
 * Mutable holder for one drawn point: its date, temperature, x/y position and label, which starts
 * as an empty string.
 */
package cn.ralvitor.ecalendar.tools.health;

final class BodytempViewParams {
    int year, month, day;
    float temp;
    float x;
    float y;
    final BodytempView view;
    String label;

    BodytempViewParams(BodytempView view) {
        this.view = view;
        label = "";
    }
}
