/*
 * Routes mode-2 ruler values into ScaleView by setting pendingMode to 2, storing the value as
 * weight and refreshing the text.
 */
package cn.ralvitor.ecalendar.tools.meili;

class ScaleModeTwoListener implements ScrollValueListener {
	final ScaleView scaleView;

	ScaleModeTwoListener(ScaleView scaleView) {
		this.scaleView = scaleView;
	}

	@Override
	public void onValueChanged(float value) {
		scaleView.pendingMode = 2;
		scaleView.weight = value;
		scaleView.updateValueText(scaleView.pendingMode);
	}
}
