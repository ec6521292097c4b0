/*
 * Maps intensity 0-100 linearly onto 0.0-5.0 for the wrapped filter's a, so 40 gives 2.0.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.am;

class HazeAdjuster extends BaseFilterAdjuster<am> {
	final FilterAdjuster owner;
	
    HazeAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, 0.0f, 5.0f));
    }
}
