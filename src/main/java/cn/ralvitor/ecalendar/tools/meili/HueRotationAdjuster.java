/*
 * Maps intensity 0-100 linearly onto 0.0-360.0 for the wrapped filter's a, so 25 gives 90.0.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.x;

class HueRotationAdjuster extends BaseFilterAdjuster<x> {
	final FilterAdjuster owner;
	
    HueRotationAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, 0.0f, 360.0f));
    }
}
