/*
 * Maps intensity onto 0.0-1.0 and passes the same value to both b and a of the wrapped filter, so
 * 30 sets both to 0.3.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.w;

class HighlightShadowAdjuster extends BaseFilterAdjuster<w> {
	final FilterAdjuster owner;
	
    HighlightShadowAdjuster(FilterAdjuster owner) {
		super(owner);
		this.owner = owner;
	}
    
    @Override
    public void apply(final int intensity) {
    	getFilter().b(mapFloat(intensity, 0.0f, 1.0f));
    	getFilter().a(mapFloat(intensity, 0.0f, 1.0f));
    }
}
