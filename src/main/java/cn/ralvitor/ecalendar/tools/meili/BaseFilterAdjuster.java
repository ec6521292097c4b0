/*
 * Base for adjusters that each wrap one GPUImage filter and turn a 0-100 intensity into a filter
 * parameter by linear mapping.
 */
package cn.ralvitor.ecalendar.tools.meili;

import jp.co.cyberagent.android.gpuimage.n;

abstract class BaseFilterAdjuster<T extends n> {
	final FilterAdjuster owner;
	
    private T filter;

	BaseFilterAdjuster(FilterAdjuster owner) {
		this.owner = owner;
	}

	public abstract void apply(final int intensity);

	/**
	 * Linear map where 0 gives min and 100 gives max, so 50 over -1..1 gives 0.0; values outside
	 * 0-100 are not clamped and land beyond the range.
	 */
	protected float mapFloat(final int value, final float min, final float max) {
        return value * (max - min) / 100 + min;
    }

    /**
     * Integer division truncates: 50 over 1..50 gives 50*49/100 = 24, plus 1 = 25.
     */
    protected int mapInt(final int value, final int min, final int max) {
        return value * (max - min) / 100 + min;
    }

    /**
     * The cast is unchecked; FilterAdjuster pairs each subclass with a filter that passed the
     * matching instanceof test, and apply needs this called first.
     */
    public BaseFilterAdjuster<T> setFilter(final n filter) {
        this.filter = (T) filter;
        return this;
    }

    public T getFilter() {
        return filter;
    }
}
