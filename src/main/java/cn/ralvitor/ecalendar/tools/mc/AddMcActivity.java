/*
 * Screen for entering or editing one period record, held in mcItem, whose type is picked with a
 * solar/lunar radio group. onCreate reads an optional "mcId" extra. An id of zero or more is
 * handed to McLoadThread to load that record in the background. Otherwise mcItem is seeded with
 * today's date and type 1, and the type listener is bound straight away. saveMc is the write path:
 * the item's id decides between update and insert. Clicks on the confirm, cancel and date-row
 * views all go to one shared AddMcClickListener, and handler is an AddMcHandler built with this
 * activity.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.model.McItem;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.util.DataInitializer;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.util.Calendar;

public class AddMcActivity extends EActivity {
	private LinearLayout dateLayout;
	Button confirmButton;
	Button cancelButton;
	RadioGroup typeGroup;
	RadioButton solarRadio;
	RadioButton lunarRadio;
	LinearLayout dateRow;
	DatePickerDialog wheelPicker;
	TextView dateText;
	McItem mcItem = new McItem();

	public final void bindTypeListener() {
		// Called only after the initial check in the new-record branch, so setting the default
		// radio does not fire TypeChangeListener.
		typeGroup.setOnCheckedChangeListener(new TypeChangeListener(this));
	}

	View.OnClickListener clickListener = new AddMcClickListener(this);
	Handler handler = new AddMcHandler(this);

	/**
	 * 保存生理期记录
	 */
	public final void saveMc(McItem item) {
		// The returned instance is discarded; the call is made before the static update/insert
		// methods.
		DataInitializer.getInstance(this);
		// A non-negative id means an existing record is updated; a negative id means a new row is
		// inserted.
		if (item.id >= 0) {
			DataInitializer.updateMc(item);
		} else {
			DataInitializer.insertMc(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_mc);
		dateLayout = (LinearLayout) findViewById(R.id.contentLayout);
		initLayout();
		typeGroup = (RadioGroup) findViewById(R.id.type_group);
		dateRow = (LinearLayout) findViewById(R.id.date_row);
		solarRadio = (RadioButton) findViewById(R.id.solar_radio);
		lunarRadio = (RadioButton) findViewById(R.id.lunar_radio);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		dateText = (TextView) findViewById(R.id.date_text);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		dateRow.setOnClickListener(clickListener);
		Intent data = getIntent();
		// A missing extra yields -1, which selects the new-record path below.
		int mcId = data.getIntExtra("mcId", -1);
		if (mcId >= 0) {
			McLoadThread loadThread = new McLoadThread(this, mcId);
			loadThread.start();
		} else {
			Calendar calendar = Calendar.getInstance();
			mcItem.year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so one is added to store months as 1 to 12.
			mcItem.month = (calendar.get(Calendar.MONTH) + 1);
			mcItem.day = calendar.get(Calendar.DAY_OF_MONTH);
			typeGroup.check(solarRadio.getId());
			// Type 1 is set alongside checking solarRadio, keeping the model and the radio group
			// in step.
			mcItem.type = 1;
			dateText.setText(AppUtils.formatTwoDigits(mcItem.year) + "-"
					+ AppUtils.formatTwoDigits(mcItem.month) + "-"
					+ AppUtils.formatTwoDigits(mcItem.day));
			bindTypeListener();
		}
	}
}
