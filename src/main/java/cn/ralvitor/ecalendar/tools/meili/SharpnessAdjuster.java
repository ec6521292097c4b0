/*
 * Maps intensity 0-100 linearly onto -4.0 to 4.0 for the wrapped filter's a, so 50 gives 0.0 and
 * 75 gives 2.0.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.al;

class SharpnessAdjuster extends BaseFilterAdjuster<al> {
	final FilterAdjuster owner;
	
    SharpnessAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
   @Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, -4.0f, 4.0f));
    }
}
