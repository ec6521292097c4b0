/*
 * Routes mode-1 ruler values into ScaleView by setting pendingMode to 1, storing the value as
 * temperature and refreshing the displayed text.
 */
package cn.ralvitor.ecalendar.tools.meili;

class ScaleModeOneListener implements ScrollValueListener {
	final ScaleView scaleView;

	ScaleModeOneListener(ScaleView scaleView) {
		this.scaleView = scaleView;
	}

	@Override
	public void onValueChanged(float value) {
		scaleView.pendingMode = 1;
		scaleView.temperature = value;
		scaleView.updateValueText(scaleView.pendingMode);
	}
}
