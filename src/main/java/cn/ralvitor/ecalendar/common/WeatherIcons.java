/*
 * Maps weather information to Android resource ids. Numeric icon codes and weather name strings
 * both resolve to an index from 0 to 19, the range of the 20-entry dayIconIds and nightIconIds
 * arrays, and the name is used only when the code has no case. getIndexByName gives a separate 0
 * to 4 index, the range of the five-entry level and type arrays, and getIconByName returns a
 * drawable id directly. Every method is static and keeps no state beyond the public arrays. Name
 * lookups call equals on the name, so a null name throws NullPointerException.
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeatherBean;

public class WeatherIcons {
	/**
	 * Ten drawable ids, n0 to n9 at positions 0 to 9.
	 */
	public static int[] weatherIconIds={R.drawable.n0,R.drawable.n1,
										R.drawable.n2,R.drawable.n3,
										R.drawable.n4,R.drawable.n5,
										R.drawable.n6,R.drawable.n7,
										R.drawable.n8,R.drawable.n9};
	/**
	 * Five color ids here and, in weatherTypeIcons, five drawable ids at matching positions, both
	 * covering the 0 to 4 range of getIndexByName. For example, getIndexByName("雷阵雨", true) gives
	 * 2, which is weather_day_chancestorm here and w_baitian_leiyu there.
	 */
	public static int[] weatherLevelIcons={R.color.weather_day,R.color.weather_day_sunny,R.color.weather_day_chancestorm,R.color.weather_night,R.color.weather_night_chancestorm};
	public static int[] weatherTypeIcons={R.drawable.w_baitian,R.drawable.w_baitian_qing,R.drawable.w_baitian_leiyu,R.drawable.w_wanshang,R.drawable.w_wangshang_leiyu};
	/**
	 * Twenty drawable ids, covering the 0 to 19 range of getIndexByCode and getDefaultIndexByName.
	 */
	public static int[] nightIconIds={R.drawable.h_weather_rain,R.drawable.h_weather_rain_n,
										R.drawable.h_weather_snow,R.drawable.h_weather_snow_n,
										R.drawable.h_weather_storm,R.drawable.h_weather_storm_n,
										R.drawable.h_weather_cloudy,R.drawable.h_weather_fog,
										R.drawable.h_weather_fog,R.drawable.h_weather_fog_n,
										R.drawable.h_weather_icyrain,R.drawable.h_weather_lightrain,
										R.drawable.h_weather_cloudy,R.drawable.h_weather_cloudy_n,
										R.drawable.aaa,R.drawable.h_weather_rain,
										R.drawable.h_weather_snow,R.drawable.h_weather_storm,
										R.drawable.h_weather_sunny,R.drawable.h_weather_sunny_n};
	/**
	 * Daytime array with the same twenty positions: index 18 is weather_sunny here and
	 * h_weather_sunny in nightIconIds, and index 14 is weather_no, the fallback index of
	 * getDefaultIndexByName.
	 */
	public static int[] dayIconIds={R.drawable.weather_chancerain,R.drawable.weather_chancerain_n,
									R.drawable.weather_chancesnow,R.drawable.weather_chancesnow_n,
									R.drawable.weather_chancestorm,R.drawable.weather_chancestorm_n,
									R.drawable.weather_mostlycloudy,R.drawable.weather_dust,
									R.drawable.weather_fog,R.drawable.weather_fog_n,
									R.drawable.weather_icyrain,R.drawable.weather_lightrain,
									R.drawable.weather_mostlycloudy,R.drawable.weather_mostlycloudy_n,
									R.drawable.weather_no,R.drawable.weather_rain,
									R.drawable.weather_snow,R.drawable.weather_storm,
									R.drawable.weather_sunny,R.drawable.weather_sunny_n};
	
	/**
	 * A code with a case wins over a conflicting name. For example, code 0 has no case, so the
	 * name "雾" at night decides and gives 9. The name must be non-null whenever the code is
	 * unknown.
	 */
	public static int getIndexByCodeOrName(int code,String name,boolean is_day){
		int index=getIndexByCode(code,is_day);
		if(-1==index){
			index=getDefaultIndexByName(name,is_day);
		}
		return index;
	}

	/**
	 * Some codes depend on is_day (code 1 gives 18 by day and 19 by night), while others give one
	 * index regardless. Codes without a case, such as 0 or any negative value, give -1, which
	 * callers take as the signal to fall back to a name.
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
				// Unlike codes 1 to 4, this index does not depend on is_day.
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
				// Codes 10 through 18 all share index 15.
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
				// Codes 20 through 26 all share index 16.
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
				// Codes 28 through 31 all share index 7.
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
	 * Same code-then-name lookup as getIndexByCodeOrName, but reads dayicon and daytype from the
	 * bean when isDay is set, and nighticon and nighttype otherwise. The bean must be non-null,
	 * and so must the chosen name when the code has no case.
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
	 * Has only three outcomes per time of day: by day 晴 gives 1, 雷阵雨 gives 2 and anything else
	 * gives 0; at night 晴 and unmatched names both give 3, and 雷阵雨 gives 4.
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
	 * Returns a drawable id rather than an index. isLevel selects the ty_ drawables, otherwise the
	 * t_ ones, and isDay selects the plain or _n variant. Many names share one result; for
	 * example, every heavy-rain name gives rain_1 and every dust-like name gives dust.
	 */
	public static int getIconByName(String weatherName, boolean isDay, boolean isLevel){
		int weatherResID;
		String str = weatherName;
        if (str.equals("晴")) {
            weatherResID = isLevel ? isDay ?  R.drawable.ty_weather_sunny : R.drawable.ty_weather_sunny_n : isDay ?  R.drawable.t_weather_sunny : R.drawable.t_weather_sunny_n;
        } else if(str.equals("多云")) {     	
            weatherResID = isLevel ? isDay ?  R.drawable.ty_weather_mostlycloudy : R.drawable.ty_weather_mostlycloudy_n:isDay ?  R.drawable.t_weather_mostlycloudy:R.drawable.t_weather_mostlycloudy_n ;
        }else if(str.equals("阴")) {        	
            weatherResID = isLevel ? isDay ?  R.drawable.ty_weather_mostlycloudy : R.drawable.ty_weather_mostlycloudy_n : isDay ?  R.drawable.t_weather_mostlycloudy:R.drawable.t_weather_mostlycloudy_n;
        }else if(str.equals("阵雨")) {        	
            weatherResID = isLevel ? isDay ?  R.drawable.ty_weather_chancerain : R.drawable.ty_weather_chancerain_n : isDay ?  R.drawable.t_weather_chancerain:R.drawable.t_weather_chancerain_n ;
        }else if(str.equals("雷阵雨")) {        	
            // From this name on, the ty_ branch has one drawable for both day and night, so isDay
            // only matters when isLevel is false.
            weatherResID = isLevel ? R.drawable.ty_weather_chancestorm : isDay ?  R.drawable.t_weather_chancestorm : R.drawable.t_weather_chancestorm_n;
        }else if(str.equals("雷阵雨伴有冰雹")) {        	
            weatherResID = isLevel ? R.drawable.ty_weather_storm : isDay ?  R.drawable.t_weather_storm : R.drawable.t_weather_storm_n;
        }else if(str.equals("雨夹雪")) {         	
        	weatherResID = isLevel ? R.drawable.ty_weather_snow_1 : isDay ?  R.drawable.t_weather_snow_1 : R.drawable.t_weather_snow_1_n;
        }else if(str.equals("小雨")) {       	
	        weatherResID = isLevel ? R.drawable.ty_weather_rain_2 : isDay ?  R.drawable.t_weather_rain_2 : R.drawable.t_weather_rain_2_n;
	    }else if(str.equals("中雨")) {	    	
	    	weatherResID = isLevel ? R.drawable.ty_weather_rain_1 : isDay ?  R.drawable.t_weather_rain_1 : R.drawable.t_weather_rain_1_n;
	    }else if(str.equals("大雨")) {    	
	    	weatherResID = isLevel ? R.drawable.ty_weather_rain_1 : isDay ?  R.drawable.t_weather_rain_1 : R.drawable.t_weather_rain_1_n;
	    }else if(str.equals("暴雨")) {    	
	    	weatherResID = isLevel ? R.drawable.ty_weather_rain_1 : isDay ?  R.drawable.t_weather_rain_1 : R.drawable.t_weather_rain_1_n;
	    }else if(str.equals("大暴雨")) {   	
	    	weatherResID = isLevel ? R.drawable.ty_weather_rain_1 : isDay ?  R.drawable.t_weather_rain_1 : R.drawable.t_weather_rain_1_n;
	    }else if(str.equals("特大暴雨")) {     	
	    	weatherResID = isLevel ? R.drawable.ty_weather_rain_1 : isDay ?  R.drawable.t_weather_rain_1 : R.drawable.t_weather_rain_1_n;
	    }else if(str.equals("阵雪")) {        	
	        weatherResID = isLevel ? R.drawable.ty_weather_snow_1 : isDay ?  R.drawable.t_weather_snow_1 : R.drawable.t_weather_snow_1_n;
	    }else if(str.equals("小雪")) {        	
	        weatherResID = isLevel ? R.drawable.ty_weather_snow_1 : isDay ?  R.drawable.t_weather_snow_1 : R.drawable.t_weather_snow_1_n;
	    }else if(str.equals("中雪")) {        	
	        weatherResID = isLevel ? R.drawable.ty_weather_snow_2 : isDay ?  R.drawable.t_weather_snow_2 : R.drawable.t_weather_snow_2_n;
	    }else if(str.equals("大雪")) {        	
	    	weatherResID = isLevel ? R.drawable.ty_weather_snow_2 : isDay ?  R.drawable.t_weather_snow_2 : R.drawable.t_weather_snow_2_n;
	    }else if(str.equals("暴雪")) {        	
	    	weatherResID = isLevel ? R.drawable.ty_weather_snow_2 : isDay ?  R.drawable.t_weather_snow_2 : R.drawable.t_weather_snow_2_n;
	    }else if(str.equals("雾")) {        	
	        weatherResID = isLevel ? R.drawable.ty_weather_fog : isDay ?  R.drawable.t_weather_fog : R.drawable.t_weather_fog_n;
	    }else if(str.equals("冻雨")) {        	
	        weatherResID = isLevel ? R.drawable.ty_weather_rain_2 : isDay ?  R.drawable.t_weather_rain_2 : R.drawable.t_weather_rain_2_n;
	    }else if(str.equals("沙尘暴")) {        	
	        weatherResID = isLevel ? R.drawable.ty_weather_dust : isDay ?  R.drawable.t_weather_dust : R.drawable.t_weather_dust_n;
	    }else if(str.equals("小到中雨")) {        	
	        weatherResID = isLevel ? R.drawable.ty_weather_rain_2 : isDay ?  R.drawable.t_weather_rain_2 : R.drawable.t_weather_rain_2_n;
	    }else if(str.equals("中到大雨")) {        	
			weatherResID = isLevel ? R.drawable.ty_weather_rain_1 : isDay ?  R.drawable.t_weather_rain_1 : R.drawable.t_weather_rain_1_n;
		}else if(str.equals("大到暴雨")) {     	
			weatherResID = isLevel ? R.drawable.ty_weather_rain_1 : isDay ?  R.drawable.t_weather_rain_1 : R.drawable.t_weather_rain_1_n;
		}else if(str.equals("暴雨到大暴雨")) {         	
			weatherResID = isLevel ? R.drawable.ty_weather_rain_1 : isDay ?  R.drawable.t_weather_rain_1 : R.drawable.t_weather_rain_1_n;
		}else if(str.equals("大暴雨到特大暴雨")) {          	
			weatherResID = isLevel ? R.drawable.ty_weather_rain_1 : isDay ?  R.drawable.t_weather_rain_1 : R.drawable.t_weather_rain_1_n;
		}else if(str.equals("小到中雪")) {                	
			weatherResID = isLevel ? R.drawable.ty_weather_snow_1 : isDay ?  R.drawable.t_weather_snow_1 : R.drawable.t_weather_snow_1_n;
		}else if(str.equals("中到大雪")) {                	
			weatherResID = isLevel ? R.drawable.ty_weather_snow_2 : isDay ?  R.drawable.t_weather_snow_2 : R.drawable.t_weather_snow_2_n;
		}else if(str.equals("大到暴雪")) {                	
			weatherResID = isLevel ? R.drawable.ty_weather_snow_2 : isDay ?  R.drawable.t_weather_snow_2 : R.drawable.t_weather_snow_2_n;
		}else if(str.equals("浮尘")) {                	
			// Although written with !isDay, this still yields t_weather_dust by day and
			// t_weather_dust_n by night, the same as 沙尘暴.
			weatherResID = isLevel ? R.drawable.ty_weather_dust : !isDay ?  R.drawable.t_weather_dust_n : R.drawable.t_weather_dust;
		}else if(str.equals("扬沙")) {                	
			weatherResID = isLevel ? R.drawable.ty_weather_dust : !isDay ?  R.drawable.t_weather_dust_n : R.drawable.t_weather_dust;
		}else if(str.equals("强沙尘暴")) {                	
			weatherResID = isLevel ? R.drawable.ty_weather_dust : !isDay ?  R.drawable.t_weather_dust_n : R.drawable.t_weather_dust;
		}else if(str.equals("霾")) {       		
        	weatherResID = isLevel ? R.drawable.ty_weather_dust : !isDay ?  R.drawable.t_weather_dust_n : R.drawable.t_weather_dust;
        }else {
            // Unmatched names fall back to the sunny drawables for the chosen level and time of
            // day.
            weatherResID = isLevel ? isDay ?  R.drawable.ty_weather_sunny : R.drawable.ty_weather_sunny_n :  isDay ?  R.drawable.t_weather_sunny : R.drawable.t_weather_sunny_n;
        }
        return weatherResID;
	}
	
	/**
	 * Name-based counterpart of getIndexByCode, returning a 0 to 19 index. For example, 雾 gives 8
	 * by day and 9 by night, the same pair as codes 27 and 33.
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
            // Unknown names give 14 rather than -1, so for a non-null name getIndexByCodeOrName
            // and getWeatherIcon never return -1.
            weatherResID = 14;
        }
        return weatherResID;
	}
}
