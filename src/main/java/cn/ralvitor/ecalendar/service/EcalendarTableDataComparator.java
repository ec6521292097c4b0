package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

import java.util.Comparator;

class EcalendarTableDataComparator implements Comparator
{
  final NoticesReceiver receiver;
  
  EcalendarTableDataComparator(NoticesReceiver paramString)
  {
    this.receiver = paramString;
  }
  
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareTime((EcalendarTableDataBean)paramObject1, (EcalendarTableDataBean)paramObject2);
  }
  
  /**
   * Orders by hour, then minute, ascending; other fields are ignored. For example, 8:30 vs 9:05
   * gives -1, 9:05 vs 9:05 gives 0, and 9:10 vs 9:05 gives 1.
   */
  public int compareTime(EcalendarTableDataBean paramEcalendarTableDataBean1, EcalendarTableDataBean paramEcalendarTableDataBean2)
  {
    int i = 1;
    if (paramEcalendarTableDataBean1.nhour <= paramEcalendarTableDataBean2.nhour) {
      if (paramEcalendarTableDataBean1.nhour < paramEcalendarTableDataBean2.nhour) {
        i = -1;
      } else if (paramEcalendarTableDataBean1.nminute <= paramEcalendarTableDataBean2.nminute) {
        i = paramEcalendarTableDataBean1.nminute < paramEcalendarTableDataBean2.nminute ? -1 : 0;
      }
    }
    return i;
  }
}
