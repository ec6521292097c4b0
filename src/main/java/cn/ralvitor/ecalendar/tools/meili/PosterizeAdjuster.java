/*
 * Maps intensity 0-100 linearly onto 0.0-4.0 and passes it to the wrapped filter's b rather than
 * a, so 50 gives 2.0.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.l;

class PosterizeAdjuster extends BaseFilterAdjuster<l> {
	final FilterAdjuster owner;
	
    PosterizeAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().b(mapFloat(intensity, 0.0f, 4.0f));
    }
}
