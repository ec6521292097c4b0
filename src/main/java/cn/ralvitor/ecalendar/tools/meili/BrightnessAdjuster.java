/*
 * Maps intensity 0-100 linearly onto -1.0 to 1.0 for the wrapped filter's a, so 50 gives 0.0.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.h;

class BrightnessAdjuster extends BaseFilterAdjuster<h> {
	final FilterAdjuster owner;
	
    BrightnessAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, -1.0f, 1.0f));
    }
}
