package cn.ralvitor.ecalendar.tools.calculate;

import static cn.ralvitor.ecalendar.tools.Records.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;

@RunWith(RobolectricTestRunner.class)
public class CalculateTest {

	static void pick(CalculateActivity a, int row, int year, int month, int day) {
		AppHost.tap(a.findViewById(row));
		a.wheelPicker.year = year;
		a.wheelPicker.month = month;
		a.wheelPicker.day = day;
		AppHost.tap(withText(a.wheelPicker.getWindow().getDecorView(), a.getString(R.string.btn_ok)));
	}

	static String text(CalculateActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Days between two picked dates, a date offset forward and back, a solar date shown as lunar. */
	@Test
	public void daysBetweenOffsetAndSolarToLunar() throws Exception {
		CalculateActivity calc = AppHost.start(CalculateActivity.class, new Intent(app(), CalculateActivity.class));
		pick(calc, R.id.ll_calc_start, 2024, 1, 1);
		pick(calc, R.id.ll_calc_end, 2024, 3, 1);
		assertEquals("2024年3月1日", text(calc, R.id.tv_calc_end));
		AppHost.tap(calc.findViewById(R.id.btn_calc_days));
		assertTrue(text(calc, R.id.tv_calc_days), text(calc, R.id.tv_calc_days).endsWith("60 天"));

		AppHost.tap(calc.findViewById(R.id.tb_calc_offset));
		pick(calc, R.id.ll_calc_offset_date, 2024, 2, 28);
		((EditText) calc.findViewById(R.id.et_calc_offset_days)).setText("2");
		AppHost.tap(calc.findViewById(R.id.rb_calc_forward));
		AppHost.tap(calc.findViewById(R.id.btn_calc_offset));
		String offset = text(calc, R.id.tv_calc_offset_result);
		assertTrue(offset, offset.contains("2024年3月1日") && offset.contains("正月廿一"));
		AppHost.tap(calc.findViewById(R.id.rb_calc_backward));
		AppHost.tap(calc.findViewById(R.id.btn_calc_offset));
		assertTrue(text(calc, R.id.tv_calc_offset_result).contains("2024年2月26日"));

		AppHost.tap(calc.findViewById(R.id.tb_calc_convert));
		AppHost.tap(calc.findViewById(R.id.rb_calc_solar));
		pick(calc, R.id.ll_calc_convert_date, 2024, 2, 10);
		AppHost.tap(calc.findViewById(R.id.btn_calc_convert));
		String converted = text(calc, R.id.tv_calc_convert_result);
		assertTrue(converted, converted.contains("2024年正月初一"));
	}

	/** A span across a daylight-saving change still counts every day. */
	@Test
	public void daysBetweenAcrossDaylightSavingChange() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			CalculateActivity calc = AppHost.start(CalculateActivity.class, new Intent(app(), CalculateActivity.class));
			pick(calc, R.id.ll_calc_start, 2024, 3, 1);
			pick(calc, R.id.ll_calc_end, 2024, 4, 1);
			AppHost.tap(calc.findViewById(R.id.btn_calc_days));
			assertTrue(text(calc, R.id.tv_calc_days), text(calc, R.id.tv_calc_days).endsWith("31 天"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
