/*
 * Maps intensity 0-100 linearly onto 2000.0-8000.0 for the wrapped filter's a, so 50 gives 5000.0.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.av;

class KelvinAdjuster extends BaseFilterAdjuster<av> {
	final FilterAdjuster owner;
	
    KelvinAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().a(mapFloat(intensity, 2000.0f, 8000.0f));
    }
}
