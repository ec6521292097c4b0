package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.bean.WeatherBean;

/**
 * Index lookups return 0 to 19 for the 20-entry dayIconIds and nightIconIds, or -1 from
 * getIndexByCode when the code is unknown.
 */
public class WeatherIcons {
	public static int[] weatherIconIds={2130838136,2130838137,
										2130838138,2130838139,
										2130838140,2130838141,
										2130838142,2130838143,
										2130838144,2130838145};
	public static int[] weatherLevelIcons={2131230800,2131230802,2131230801,2131230803,2131230804};
	public static int[] weatherTypeIcons={2130838380,2130838382,2130838381,2130838384,2130838383};
	/**
	 * Day and night arrays are read by the same index, so both must keep 20 entries in matching
	 * order.
	 */
	public static int[] nightIconIds={2130837754,2130837755,
										2130837756,2130837757,
										2130837758,2130837759,
										2130837748,2130837750,
										2130837750,2130837751,
										2130837752,2130837753,
										2130837748,2130837749,
										2130837504,2130837754,
										2130837756,2130837758,
										2130837760,2130837761};
	public static int[] dayIconIds={2130838385,2130838386,
									2130838387,2130838388,
									2130838389,2130838390,
									2130838396,2130838391,
									2130838392,2130838393,
									2130838394,2130838395,
									2130838396,2130838397,
									2130838398,2130838399,
									2130838400,2130838401,
									2130838402,2130838403};
	
	/**
	 * The code is tried first; only an unknown code (-1) falls back to the name, which always
	 * yields an index.
	 */
	public static int getIndexByCodeOrName(int code,String name,boolean is_day){
		int index=getIndexByCode(code,is_day);
		if(-1==index){
			index=getDefaultIndexByName(name,is_day);
		}
		return index;
	}

	/**
	 * Codes not listed, such as 0 or anything above 34, return -1. Paired results give the day
	 * index even and the night odd, e.g. code 3 gives 0 by day and 1 by night; the other codes
	 * ignore is_day.
	 */
	public static int getIndexByCode(int iconCode,boolean is_day) {
		int weatherResID = -1;
		switch (iconCode) {
			case 1:
	            weatherResID = is_day ? 18 : 19;
			break;
			case 2:
				weatherResID = is_day ? 12 : 13;
			break;
			case 3:
				weatherResID = is_day ? 0 : 1;
			break;
			case 4:
				weatherResID = is_day ? 4 : 5;
			break;
			case 5:
				weatherResID = 17;
			break;
			case 6:
	            weatherResID = 10;
			break;
			case 7:
				weatherResID = 10;
			break;
			case 8:
			case 9:
				weatherResID = 11;
			break;
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				weatherResID = 15;
			break;
			case 18:
				weatherResID = 15;
			break;
			case 19:
				weatherResID = is_day ? 2 : 3;
			break;
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				weatherResID = 16;
			break;
			case 26:
	            weatherResID = 16;
			break;
			case 27:
				weatherResID = is_day ? 8 : 9;
			break;
			case 28:
				weatherResID = 7;
			break;
			case 29:
			case 30:
			case 31:
				weatherResID = 7;
				break;
			case 33:
				weatherResID = is_day ? 8 : 9;
			break;
			case 34:
				weatherResID = is_day ? 12 : 13;
			break;
			default:
				break;
		}
		return weatherResID;
	}
	
	/**
	 * Same lookup as getIndexByCodeOrName, reading the code and name from the day or night fields
	 * of the bean.
	 */
	public static int getWeatherIcon(WeatherBean dayBean, boolean isDay) {
		int weatherResID = -1;
		int code = isDay ? dayBean.dayicon : dayBean.nighticon;
		weatherResID=getIndexByCode(code,isDay);
		if(-1==weatherResID){
			String weatherName = isDay ? dayBean.daytype : dayBean.nighttype;
			weatherResID=getDefaultIndexByName(weatherName,isDay);
		}
		return weatherResID;
	}
	
	/**
	 * Only two names are told apart; any other name gives 0 by day or 3 by night, so "晴" and the
	 * fallback match at night. Results stay within 0 to 4, the five entries of weatherLevelIcons
	 * and weatherTypeIcons.
	 */
	public static int getIndexByName(String weatherName, boolean isDay) {
		int weatherResID = -1;
        String str = weatherName;
    	if (str.equals("晴")) {
   	            weatherResID = isDay ? 1 : 3;
    	}else if (str.equals("雷阵雨")) {
    	            weatherResID = isDay ? 2 : 4;
    	    }else {
    	            weatherResID = isDay ? 0 : 3;
    	    }
		return weatherResID;
	}
	
	/**
	 * Returns resource ids directly: isLevel picks one set and isDay the other. Several names
	 * ignore isDay in the level set, and unmatched names get the same result as "晴".
	 */
	public static int getIconByName(String weatherName, boolean isDay, boolean isLevel){
		int weatherResID;
		String str = weatherName;
        if (str.equals("晴")) {
            weatherResID = isLevel ? isDay ?  2130838367 : 2130838368 : isDay ?  2130838317 : 2130838318;
        } else if(str.equals("多云")) {     	
            weatherResID = isLevel ? isDay ?  2130838360 : 2130838361:isDay ?  2130838304:2130838305 ;
        }else if(str.equals("阴")) {        	
            weatherResID = isLevel ? isDay ?  2130838360 : 2130838361 : isDay ?  2130838304:2130838305;
        }else if(str.equals("阵雨")) {        	
            weatherResID = isLevel ? isDay ?  2130838355 : 2130838356 : isDay ?  2130838296:2130838297 ;
        }else if(str.equals("雷阵雨")) {        	
            weatherResID = isLevel ? 2130838357 : isDay ?  2130838298 : 2130838299;
        }else if(str.equals("雷阵雨伴有冰雹")) {        	
            weatherResID = isLevel ? 2130838366 : isDay ?  2130838315 : 2130838316;
        }else if(str.equals("雨夹雪")) {         	
        	weatherResID = isLevel ? 2130838364 : isDay ?  2130838311 : 2130838312;
        }else if(str.equals("小雨")) {       	
	        weatherResID = isLevel ? 2130838363 : isDay ?  2130838309 : 2130838310;
	    }else if(str.equals("中雨")) {	    	
	    	weatherResID = isLevel ? 2130838362 : isDay ?  2130838307 : 2130838308;
	    }else if(str.equals("大雨")) {    	
	    	weatherResID = isLevel ? 2130838362 : isDay ?  2130838307 : 2130838308;
	    }else if(str.equals("暴雨")) {    	
	    	weatherResID = isLevel ? 2130838362 : isDay ?  2130838307 : 2130838308;
	    }else if(str.equals("大暴雨")) {   	
	    	weatherResID = isLevel ? 2130838362 : isDay ?  2130838307 : 2130838308;
	    }else if(str.equals("特大暴雨")) {     	
	    	weatherResID = isLevel ? 2130838362 : isDay ?  2130838307 : 2130838308;
	    }else if(str.equals("阵雪")) {        	
	        weatherResID = isLevel ? 2130838364 : isDay ?  2130838311 : 2130838312;
	    }else if(str.equals("小雪")) {        	
	        weatherResID = isLevel ? 2130838364 : isDay ?  2130838311 : 2130838312;
	    }else if(str.equals("中雪")) {        	
	        weatherResID = isLevel ? 2130838365 : isDay ?  2130838313 : 2130838314;
	    }else if(str.equals("大雪")) {        	
	    	weatherResID = isLevel ? 2130838365 : isDay ?  2130838313 : 2130838314;
	    }else if(str.equals("暴雪")) {        	
	    	weatherResID = isLevel ? 2130838365 : isDay ?  2130838313 : 2130838314;
	    }else if(str.equals("雾")) {        	
	        weatherResID = isLevel ? 2130838359 : isDay ?  2130838302 : 2130838303;
	    }else if(str.equals("冻雨")) {        	
	        weatherResID = isLevel ? 2130838363 : isDay ?  2130838309 : 2130838310;
	    }else if(str.equals("沙尘暴")) {        	
	        weatherResID = isLevel ? 2130838358 : isDay ?  2130838300 : 2130838301;
	    }else if(str.equals("小到中雨")) {        	
	        weatherResID = isLevel ? 2130838363 : isDay ?  2130838309 : 2130838310;
	    }else if(str.equals("中到大雨")) {        	
			weatherResID = isLevel ? 2130838362 : isDay ?  2130838307 : 2130838308;
		}else if(str.equals("大到暴雨")) {     	
			weatherResID = isLevel ? 2130838362 : isDay ?  2130838307 : 2130838308;
		}else if(str.equals("暴雨到大暴雨")) {         	
			weatherResID = isLevel ? 2130838362 : isDay ?  2130838307 : 2130838308;
		}else if(str.equals("大暴雨到特大暴雨")) {          	
			weatherResID = isLevel ? 2130838362 : isDay ?  2130838307 : 2130838308;
		}else if(str.equals("小到中雪")) {                	
			weatherResID = isLevel ? 2130838364 : isDay ?  2130838311 : 2130838312;
		}else if(str.equals("中到大雪")) {                	
			weatherResID = isLevel ? 2130838365 : isDay ?  2130838313 : 2130838314;
		}else if(str.equals("大到暴雪")) {                	
			weatherResID = isLevel ? 2130838365 : isDay ?  2130838313 : 2130838314;
		}else if(str.equals("浮尘")) {                	
			// The condition is written as !isDay with swapped branches, so the day and night
			// result equals the other sand and dust entries.
			weatherResID = isLevel ? 2130838358 : !isDay ?  2130838301 : 2130838300;
		}else if(str.equals("扬沙")) {                	
			weatherResID = isLevel ? 2130838358 : !isDay ?  2130838301 : 2130838300;
		}else if(str.equals("强沙尘暴")) {                	
			weatherResID = isLevel ? 2130838358 : !isDay ?  2130838301 : 2130838300;
		}else if(str.equals("霾")) {       		
        	weatherResID = isLevel ? 2130838358 : !isDay ?  2130838301 : 2130838300;
        }else {
            weatherResID = isLevel ? isDay ?  2130838367 : 2130838368 :  isDay ?  2130838317 : 2130838318;
        }
        return weatherResID;
	}
	
	/**
	 * Unmatched names fall back to 14, which getIndexByCode never returns, so index 14 is reached
	 * only through this fallback.
	 */
	public static int getDefaultIndexByName(String weatherName,boolean isDay){
		int weatherResID;
		String str = weatherName;
        if (str.equals("晴")) {
            weatherResID = isDay ? 18 : 19;
        } else if(str.equals("多云")) {     	
            weatherResID = isDay ? 12 : 13;
        }else if(str.equals("阴")) {        	
            weatherResID = isDay ? 12 : 13;
        }else if(str.equals("阵雨")) {        	
            weatherResID = isDay ? 0 : 1 ;
        }else if(str.equals("雷阵雨")) {        	
            weatherResID = isDay ? 4 : 5;
        }else if(str.equals("雷阵雨伴有冰雹")) {        	
        	weatherResID = 17;
        }else if(str.equals("雨夹雪")) {         	
        	weatherResID = 10;
        }else if(str.equals("小雨")) {       	
	        weatherResID = 11;
	    }else if(str.equals("中雨")) {	    	
	    	weatherResID = 15;
	    }else if(str.equals("大雨")) {    	
	    	weatherResID = 15;
	    }else if(str.equals("暴雨")) {    	
	    	weatherResID = 15;
	    }else if(str.equals("大暴雨")) {   	
	    	weatherResID = 15;
	    }else if(str.equals("特大暴雨")) {     	
	    	weatherResID = 15;
	    }else if(str.equals("阵雪")) {        	
	        weatherResID = isDay ? 2 : 3 ;
	    }else if(str.equals("小雪")) {        	
	        weatherResID = 16;
	    }else if(str.equals("中雪")) {        	
	        weatherResID = 16;
	    }else if(str.equals("大雪")) {        	
	    	weatherResID = 16;
	    }else if(str.equals("暴雪")) {        	
	    	weatherResID = 16;
	    }else if(str.equals("雾")) {        	
	        weatherResID = isDay ? 8 : 9;
	    }else if(str.equals("冻雨")) {        	
	        weatherResID = 10;
	    }else if(str.equals("沙尘暴")) {        	
	        weatherResID = 7;
	    }else if(str.equals("小到中雨")) {        	
	        weatherResID = 11;
	    }else if(str.equals("中到大雨")) {        	
			weatherResID = 15;
		}else if(str.equals("大到暴雨")) {     	
			weatherResID = 15;
		}else if(str.equals("暴雨到大暴雨")) {         	
			weatherResID = 15;
		}else if(str.equals("大暴雨到特大暴雨")) {          	
			weatherResID = 15;
		}else if(str.equals("小到中雪")) {                	
			weatherResID = 16;
		}else if(str.equals("中到大雪")) {                	
			weatherResID = 16;
		}else if(str.equals("大到暴雪")) {                	
			weatherResID = 16;
		}else if(str.equals("浮尘")) {                	
			weatherResID = 7;
		}else if(str.equals("扬沙")) {                	
			weatherResID = 7;
		}else if(str.equals("强沙尘暴")) {                	
			weatherResID = 7;
		}else if(str.equals("霾")) {       		
        	weatherResID = isDay ?  8 :9;
        }else {
            weatherResID = 14;
        }
        return weatherResID;
	}
}
