/*
 * Maps intensity 0-100 linearly onto 0.0-1.0 for the wrapped filter's a, so 10 gives 0.1.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.aa;

class SoftnessAdjuster extends BaseFilterAdjuster<aa> {
	final FilterAdjuster owner;
	
    SoftnessAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, 0.0f, 1.0f));
    }
}
