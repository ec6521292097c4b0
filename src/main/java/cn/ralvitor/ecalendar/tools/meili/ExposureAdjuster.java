/*
 * Maps intensity 0-100 linearly onto 0.0-3.0 for the wrapped filter's a, so 50 gives 1.5.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.u;

class ExposureAdjuster extends BaseFilterAdjuster<u> {
	final FilterAdjuster owner;
	
    ExposureAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, 0.0f, 3.0f));
    }
}
