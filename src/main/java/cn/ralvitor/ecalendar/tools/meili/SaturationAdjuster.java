/*
 * Maps intensity 0-100 linearly onto 0.0-2.0 for the wrapped filter's a, so 0 gives 0.0 and 100
 * gives 2.0.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.ak;

class SaturationAdjuster extends BaseFilterAdjuster<ak> {
	final FilterAdjuster owner;
	
    SaturationAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, 0.0f, 2.0f));
    }
}
