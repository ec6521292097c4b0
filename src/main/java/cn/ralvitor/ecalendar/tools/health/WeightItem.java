package cn.ralvitor.ecalendar.tools.health;

/**
 * One weight chart point. buildItems fills the date parts, the dateText label and weight.
 * y and x are not set by this class or by buildItems.
 */
public class WeightItem
{

    public WeightItem(WeightView view)
    {
        weightView = view;
        dateText = "";
    }
    int year;
    int month;
    int day;
    String dateText;
    float weight;
    float y;
    float x;
    final WeightView weightView;
}
