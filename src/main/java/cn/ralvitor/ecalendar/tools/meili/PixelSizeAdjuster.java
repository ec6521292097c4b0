/*
 * Maps intensity 0-100 linearly onto 1.0-100.0 for the wrapped filter's a, so 50 gives 50*99/100 +
 * 1 = 50.5.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.ab;

class PixelSizeAdjuster extends BaseFilterAdjuster<ab> {
	final FilterAdjuster owner;
	
    PixelSizeAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, 1.0f, 100f));
    }
}
