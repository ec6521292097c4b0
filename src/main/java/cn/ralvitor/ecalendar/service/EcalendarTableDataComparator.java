/*
 * Orders table entries by time of day, earliest first, comparing nhour and then nminute. compare
 * reads nothing else and never uses the stored receiver.
 */
package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

import java.util.Comparator;

class EcalendarTableDataComparator implements Comparator<EcalendarTableDataBean>
{
  final NoticesReceiver receiver;
  
  EcalendarTableDataComparator(NoticesReceiver receiver)
  {
    this.receiver = receiver;
  }
  
  public int compare(EcalendarTableDataBean first, EcalendarTableDataBean second)
  {
    return compareTime(first, second);
  }
  
  public int compareTime(EcalendarTableDataBean first, EcalendarTableDataBean second)
  {
    // The result starts at 1 and is lowered only when the first entry is earlier or equal: 9:30
    // against 9:45 gives -1, 9:45 against 9:45 gives 0, and 10:00 against 9:45 keeps 1.
    int result = 1;
    if (first.nhour <= second.nhour) {
      if (first.nhour < second.nhour) {
        result = -1;
      } else if (first.nminute <= second.nminute) {
        result = first.nminute < second.nminute ? -1 : 0;
      }
    }
    return result;
  }
}
