package cn.ralvitor.ecalendar.bean;

/**
 * One day of a temperature chart. A high or low of 1000 means unknown; draw_* are the chart
 * positions the views compute.
 */
public class TemperatureBean {
    public String date = "";
    public int high;
    public int low;
    public String daytype = "";
    public String nighttype = "";
    public int weatherTypeResId;
    public float draw_high_x;
    public float draw_high_y;
    public float draw_low_x;
    public float draw_low_y;
}
