/*
 * Shows a value-picking dialog inside a LinearLayout. It inflates a layout with a title, cancel,
 * OK and close controls, then puts one of three ruler pickers into a container according to the
 * mode given to showPicker. The stored mode and the temperature, weight or frequency field decide
 * what the title shows and what OK reports. OK passes the mode and value to the
 * ScaleChangeListener and then asks it to reset, while cancel and close only ask it to reset.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

public class ScaleView extends LinearLayout implements View.OnClickListener {

	private Activity activity;
	private View rootView;
	private BaseTextView valueText, cancelButton, confirmButton;
	private LinearLayout pickerContainer;
	private ImageView closeIcon;
	private RulerScrollView temperaturePicker,weightPicker,frequencyPicker;
	private int mode = -1;

	public float temperature;
	public float weight;
	public int frequency;

	ScaleChangeListener scaleListener;

	/**
	 * Only this constructor builds the child views and pickers; the two layout constructors leave
	 * them unset, so showPicker and onClick depend on this one being used.
	 */
	public ScaleView(Activity activity) {
		super(activity);
		this.activity = activity;
		initViews();
	}

	public ScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		rootView = activity.getLayoutInflater().inflate(R.layout.include_scale_dialog, null);
		valueText = (BaseTextView) rootView.findViewById(R.id.tv_title);
		cancelButton = (BaseTextView) rootView.findViewById(R.id.tv_cancel);
		confirmButton = (BaseTextView) rootView.findViewById(R.id.tv_ok);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		pickerContainer = (LinearLayout) rootView.findViewById(R.id.ll_content);
		closeIcon = (ImageView)rootView.findViewById(R.id.img_back);
		closeIcon.setOnClickListener(this);

		// The -1 arguments are MATCH_PARENT for width and height; initPickers must come after this
		// because its showPicker call uses pickerContainer, found above.
		addView(rootView, -1, -1);
		initPickers();
	}

	int pendingMode = -1;
	Handler handler = new ScaleViewHandler(this);

	/**
	 * Formats the field for the given mode with its unit, e.g. a temperature of 36.5 gives
	 * "36.5℃"; mode 0 or any other value sets the title to an empty string.
	 */
	final void updateValueText(int mode){
		String s ="";
		if(mode == 1){
			s = temperature + "℃";
		}else if(mode == 2){
			s = weight + "kg";
		}else if(mode == 3){
			s = frequency + "次/分钟";
		}
		valueText.setText(s);
	}

	private void initPickers() {
		temperaturePicker = new RulerScrollView(activity,1);
		temperaturePicker.setMyScrollListener(new ScaleModeOneListener(this));
		
		weightPicker = new RulerScrollView(activity,2);
		weightPicker.setMyScrollListener(new ScaleModeTwoListener(this));
		
		frequencyPicker = new RulerScrollView(activity,3);
		frequencyPicker.setMyScrollListener(new ScaleModeThreeListener(this));
		
		// Starts in mode 0, so the container is hidden and the title is empty until a caller picks
		// a real mode.
		showPicker(0, 0);
	}

	// Mode 0 hides the picker; 1 temperature, 2 weight, 3 frequency.
	public void showPicker(int mode, float defaultV) {
		this.mode = mode;
		pickerContainer.setVisibility(View.VISIBLE);
		// Clearing first keeps at most one picker in the container; an unknown mode leaves the
		// container visible but empty.
		pickerContainer.removeAllViews();
		if (mode == 0) {
			pickerContainer.setVisibility(View.INVISIBLE);
		} else if (mode == 1) {
			pickerContainer.addView(temperaturePicker);
			temperaturePicker.setScroolTo(defaultV);
			temperature = defaultV;
		} else if (mode == 2) {
			pickerContainer.addView(weightPicker);
			weightPicker.setScroolTo(defaultV);
			weight = defaultV;
		} else if(mode == 3){
			pickerContainer.addView(frequencyPicker);
			frequencyPicker.setScroolTo(defaultV);
			// The fraction is dropped, so 72.9 becomes 72.
			frequency = (int)defaultV;
		}
		updateValueText(mode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			if(scaleListener!=null){
				scaleListener.onReset();
			}
			break;
		case R.id.tv_cancel:
			if(scaleListener!=null){
				scaleListener.onReset();
			}
			break;
		// Only modes 1 to 3 report a value and raise the calendar refresh flag; onReset runs
		// afterwards in every case, and nothing happens when no listener is set.
		case R.id.tv_ok:
			if(scaleListener!=null){
				if(mode == 1){
					HomeCalendarFragment.resumeRefreshFlag=true;
					scaleListener.onUpdate(1,temperature);
				}else if(mode == 2){
					HomeCalendarFragment.resumeRefreshFlag=true;
					scaleListener.onUpdate(2,weight);
				}else if(mode == 3){
					HomeCalendarFragment.resumeRefreshFlag=true;
					scaleListener.onUpdate(3,frequency);
				}
				scaleListener.onReset();
			}
			break;
		default:
			break;
		}
	}

	public void setScaleListener(ScaleChangeListener listener) {
		this.scaleListener = listener;
	}
}
