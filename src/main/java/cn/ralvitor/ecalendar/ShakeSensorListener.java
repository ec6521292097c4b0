/*
 * Treats a fast change in the sensor's three values as a shake and, on a shake, returns the
 * selection to today and reloads. Readings are throttled, and the previous reading is kept on the
 * activity.
 */
package cn.ralvitor.ecalendar;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeSensorListener implements SensorEventListener {
	final EcalendarHealthActivity activity;

	ShakeSensorListener(EcalendarHealthActivity activity) {
		this.activity = activity;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long diffTime = currentTime - activity.timestamp;
		// Readings less than 80 ms after the last accepted one are ignored, so diffTime is always
		// at least 80 in the division below.
		if (diffTime < 80) {
			return;
		}
		activity.timestamp = currentTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The previous x, y and z are kept in accelZ, accelX and accelY respectively, and the
		// deltas and updates below use that same mapping.
		float deltaX = x - activity.accelZ;
		float deltaY = y - activity.accelX;
		float deltaZ = z - activity.accelY;
		activity.accelZ = x;
		activity.accelX = y;
		activity.accelY = z;
		// This is the change magnitude per millisecond, scaled by 10000. For example, deltas 3, 4
		// and 0 over 100 ms give 5 / 100 * 10000 = 500, below the threshold, while a magnitude of
		// 10 over 100 ms reaches 1000.
		double velocity = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
		if (velocity >= 1000) {
			// The reload happens only when the selection differs from today, so repeated shakes on
			// today do nothing.
			if (activity.selectedDay != activity.currentDay || activity.selectedMonth != activity.currentMonth
					|| activity.selectedYear != activity.currentYear) {
				activity.selectedYear = activity.currentYear;
				activity.selectedMonth = activity.currentMonth;
				activity.selectedDay = activity.currentDay;
				activity.reloadData(2);
			}
		}
	}
}
