/*
 * Routes mode-3 ruler values into ScaleView as frequency, cast to int so any fraction is dropped,
 * then sets pendingMode to 3 and refreshes the text.
 */
package cn.ralvitor.ecalendar.tools.meili;

class ScaleModeThreeListener implements ScrollValueListener {
	final ScaleView scaleView;

	ScaleModeThreeListener(ScaleView scaleView) {
		this.scaleView = scaleView;
	}

	@Override
	public void onValueChanged(float value) {
		scaleView.pendingMode = 3;
		scaleView.frequency = (int) value;
		scaleView.updateValueText(scaleView.pendingMode);
	}
}
