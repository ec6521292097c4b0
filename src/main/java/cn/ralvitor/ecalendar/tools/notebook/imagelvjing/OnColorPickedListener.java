package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

/**
 * Told the colour under the finger when it lifts inside a ColorPickView.
 */
public interface OnColorPickedListener {
	void onColorPicked(int color);
}
