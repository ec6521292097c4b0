/*
 * Maps intensity 0-100 onto 1-50 with integer arithmetic and passes it to the wrapped filter's a,
 * so 50 gives 25.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.ac;

class BlurRadiusAdjuster extends BaseFilterAdjuster<ac> {
	final FilterAdjuster owner;
	
    BlurRadiusAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().a(mapInt(intensity, 1, 50));
    }
}
