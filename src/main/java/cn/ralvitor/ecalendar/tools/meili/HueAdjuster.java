/*
 * Maps intensity 0-100 linearly onto -10.0 to 10.0 for the wrapped filter's a, so 75 gives 5.0.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.m;

class HueAdjuster extends BaseFilterAdjuster<m> {
	final FilterAdjuster owner;
	
    HueAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, -10.0f, 10.0f));
    }
}
