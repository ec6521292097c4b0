/*
 * Orders one day's events for CnDayBean.getOneDayAllDataBySort by checking three rules in turn:
 * lineType 1 entries sink to the end, then cycle 6 entries go after the rest, and the remaining
 * entries are ordered by start time.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.Comparator;

// 排序：lineType 为 1 的排后，cycle 为 6 的排后，其余按开始时间排序
class MyComparator implements Comparator<EcalendarLightBean>{
	final private CnDayBean dayBean;
	
	
	public MyComparator(CnDayBean dayBean) {
		super();
		this.dayBean = dayBean;
	}


	@Override
	public int compare(EcalendarLightBean b1, EcalendarLightBean b2) {
	int ret=0 ;
	
	// This check comes first, so a lineType 1 entry goes after everything else, including cycle 6
	// entries.
	if (b1.lineType == 1 || b2.lineType == 1) {
		if(b1.lineType == 1 && b2.lineType == 1) {
			return 0;
		} else if(b1.lineType != 1){
			return -1;
		} else{
			return 1;
		}
	}else if(b1.cycle == 6 && b2.cycle != 6) {
		ret = 1;
	}else if(b2.cycle == 6 && b1.cycle != 6) {
		ret = -1;
	}else if(b1.cycle == 6 && b2.cycle == 6) {
		ret = 0;
	}else {
		// Start times become minutes since midnight, so 9:30 gives 570 and sorts before 10:05,
		// which gives 605.
		int b1Time = b1.shour * 60 + b1.sminute;
		int b2Time = b2.shour * 60 + b2.sminute;
		if(b1Time<b2Time){
			ret = -1;
		}else if(b1Time>b2Time){
			ret = 1;
		}else {
			ret = 0;
		}
	}
	return ret;
	}
}
