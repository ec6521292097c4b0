/*
 * Adds or subtracts two doubles through BigDecimals built from their decimal strings, then rounds
 * half up to two decimal places.
 */
package cn.ralvitor.ecalendar.manager;

import java.math.BigDecimal;

public class DoubleMath {
	/**
	 * 相加，结果四舍五入保留两位小数
	 */
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		BigDecimal b3 = b1.add(b2);
		// Mode 4 is BigDecimal.ROUND_HALF_UP, so add(0.1, 0.2) gives 0.3 and add(0.125, 0) gives
		// 0.13.
		return b3.setScale(2, 4).doubleValue();
	}

	/**
	 * 相减，结果四舍五入保留两位小数
	 */
	public static double subtract(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		BigDecimal b3 = b1.subtract(b2);
		return b3.setScale(2, 4).doubleValue();
	}
}
