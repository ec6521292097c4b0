package cn.ralvitor.ecalendar.tools.picker;

/**
 * Receives each date change both as three ints and as a display string.
 */
public abstract interface DateCallback
{
  public abstract void onDateChanged(int paramInt1, int paramInt2, int paramInt3);
  
  public abstract void onDateLabelChanged(String paramString);
}
