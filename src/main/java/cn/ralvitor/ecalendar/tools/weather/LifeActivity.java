/*
 * Activity whose creation does only the base setup, with no layout.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.os.Bundle;

public class LifeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
