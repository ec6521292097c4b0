package cn.ralvitor.ecalendar.tools.dream;

import static cn.ralvitor.ecalendar.tools.Records.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;

@RunWith(RobolectricTestRunner.class)
public class DreamTest {

	/** A category and a dream picked in the spinners show that dream's reading, each line after the first starred. */
	@Test
	public void pickedDreamShowsItsReading() throws Exception {
		DreamActivity dream = AppHost.start(DreamActivity.class, new Intent(app(), DreamActivity.class));
		Spinner types = (Spinner) dream.findViewById(R.id.sp_dream_type);
		assertEquals("人物类", types.getSelectedItem());
		types.setSelection(1);
		AppHost.idle(100);
		assertEquals("梦见猫", dream.spinnerContent.getSelectedItem());
		dream.spinnerContent.setSelection(1);
		AppHost.idle(100);
		assertEquals("梦见鱼", dream.spinnerContent.getSelectedItem());
		String reading = dream.textTitle.getText().toString();
		assertTrue(reading, reading.startsWith("梦见鱼，象征富足，近期或有意外之财。\n★梦见活鱼"));
	}
}
