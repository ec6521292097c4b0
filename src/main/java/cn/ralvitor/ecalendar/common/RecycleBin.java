/*
 * Keeps views detached from a TwoWayView so they can be reused instead of being built again.
 * During layout, fillActiveViews captures the current children by position and getActiveView hands
 * each one back once. scrapActiveViews then moves the unclaimed views into per-view-type scrap
 * lists, or into a map keyed by position when a view has transient state. getScrapView and
 * getTransientView supply reusable views from these, preferring one scrapped from the same
 * position. setViewTypeCount must run first, because the scrap lists exist only after it.
 */
package cn.ralvitor.ecalendar.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

class RecycleBin {
    /**
     * Owning view: scrapped views are detached through its removeDetachedView, and its adapter
     * supplies view types when there is more than one.
     */
    final TwoWayView view;
    /**
     * Optional; called for each view put in a scrap list, but not for views kept for transient
     * state.
     */
    ScrapListener scrapListener;
    /**
     * Same list as scrapViews[0], used directly when there is a single view type.
     */
    private ArrayList<View> currentScrapViews;
    /**
     * Children captured by fillActiveViews, slot i holding position firstPosition + i; a slot
     * becomes null once it is handed out or scrapped.
     */
    private View[] activeViews;
    /**
     * One scrap list per view type, indexed by the type value; null until setViewTypeCount.
     */
    private ArrayList<View>[] scrapViews;
    private int viewTypeCount;
    private int firstPosition;
    /**
     * Views with transient state, keyed by adapter position; created lazily, so it may be null.
     */
    private SparseArray<View> transientViews;

    RecycleBin(final TwoWayView view) {
        super();
        this.view = view;
        this.activeViews = new View[0];
    }

    // Trims each scrap list to the size of the active views and drops views that lost their transient state
    private void pruneScrapViews() {
        int i = 0;
        final int length = this.activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final ArrayList<View>[] scrapViews = this.scrapViews;
        for (int j = 0; j < viewTypeCount; ++j) {
            final ArrayList<View> list = scrapViews[j];
            final int size = list.size();
            // A list may hold at most as many views as activeViews has slots: 5 slots and 8
            // scrapped views give an excess of 3, so the last three are removed and detached. A
            // negative excess skips the loop.
            final int excess = size - length;
            int lastIndex = size - 1;
            int removed = 0;
            while (removed < excess) {
                this.view.removeDetachedView(list.remove(lastIndex), false);
                --lastIndex;
                ++removed;
            }
        }
        if (this.transientViews != null) {
            while (i < this.transientViews.size()) {
                if (!this.transientViews.valueAt(i).hasTransientState()) {
                    this.transientViews.removeAt(i);
                    // Stepping back after removeAt keeps i on the entry that slid into the freed
                    // index, so no entry is skipped.
                    --i;
                }
                ++i;
            }
        }
    }

    /**
     * Prefers a view whose scrappedFromPosition equals position, so an item tends to get back its
     * old view; otherwise it takes the last one. The chosen view is removed from the list, and an
     * empty list gives null.
     */
    View findScrapView(final ArrayList<View> list, final int position) {
        final int size = list.size();
        if (size <= 0) {
            return null;
        }
        for (int i = 0; i < size; ++i) {
            final View view = list.get(i);
            if (((TwoWayView.LayoutParams) view.getLayoutParams()).scrappedFromPosition == position) {
                list.remove(i);
                return view;
            }
        }
        return list.remove(size - 1);
    }

    /**
     * Marks every scrapped and transient view so it is laid out again when reused.
     */
    public void forceLayoutAll() {
        int i = 0;
        int j = 0;
        if (this.viewTypeCount == 1) {
            final ArrayList<View> currentScrapViews = this.currentScrapViews;
            final int size = currentScrapViews.size();
            while (j < size) {
                currentScrapViews.get(j).forceLayout();
                ++j;
            }
        } else {
            final int viewTypeCount = this.viewTypeCount;
            for (int k = 0; k < viewTypeCount; ++k) {
                final ArrayList<View> list = this.scrapViews[k];
                final int listSize = list.size();
                int index = 0;
                while (index < listSize) {
                    list.get(index).forceLayout();
                    ++index;
                }
            }
        }
        if (this.transientViews != null) {
            final int transientCount = this.transientViews.size();
            while (i < transientCount) {
                this.transientViews.valueAt(i).forceLayout();
                ++i;
            }
        }
    }

    /**
     * Replaces all scrap lists with fresh empty ones, so views already in scrap stop being tracked
     * here. A count below 1 is rejected before any state changes.
     */
    public void setViewTypeCount(final int count) {
        if (count < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        final ArrayList[] array = new ArrayList[count];
        for (int i = 0; i < count; ++i) {
            array[i] = new ArrayList();
        }
        this.viewTypeCount = count;
        this.currentScrapViews = array[0];
        this.scrapViews = (ArrayList<View>[]) array;
    }

    /**
     * The array only grows. firstPosition is recorded so that getActiveView can map a position
     * back to a slot.
     */
    void fillActiveViews(final int childCount, final int firstPosition) {
        if (this.activeViews.length < childCount) {
            this.activeViews = new View[childCount];
        }
        this.firstPosition = firstPosition;
        final View[] activeViews = this.activeViews;
        for (int i = 0; i < childCount; ++i) {
            activeViews[i] = this.view.getChildAt(i);
        }
    }

    /**
     * Tags the view with the position it came from so findScrapView can match it later, and
     * ignores a view without layout params. A view with transient state goes into the position map
     * instead of a scrap list. A view with a negative type and no transient state is kept nowhere.
     */
    @TargetApi(14)
    void addScrapView(final View view, final int position) {
        final TwoWayView.LayoutParams layoutParams = (TwoWayView.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.scrappedFromPosition = position;
        final int viewType = layoutParams.viewType;
        final boolean hasTransientState = view.hasTransientState();
        if (this.isValidViewType(viewType) && !hasTransientState) {
            if (this.viewTypeCount == 1) {
                this.currentScrapViews.add(view);
            } else {
                this.scrapViews[viewType].add(view);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.setAccessibilityDelegate((View.AccessibilityDelegate) null);
            }
            if (this.scrapListener != null) {
                this.scrapListener.onViewScrapped(view);
            }
        } else if (hasTransientState) {
            if (this.transientViews == null) {
                this.transientViews = new SparseArray<View>();
            }
            this.transientViews.put(position, view);
        }
    }

    /**
     * Empties each scrap list from the end, detaching every view from the host, then forgets the
     * transient views.
     */
    void clearScrap() {
        if (this.viewTypeCount == 1) {
            final ArrayList<View> currentScrapViews = this.currentScrapViews;
            for (int size = currentScrapViews.size(), i = 0; i < size; ++i) {
                this.view.removeDetachedView(currentScrapViews.remove(size - 1 - i), false);
            }
        } else {
            for (int viewTypeCount = this.viewTypeCount, j = 0; j < viewTypeCount; ++j) {
                final ArrayList<View> list = this.scrapViews[j];
                for (int listSize = list.size(), k = 0; k < listSize; ++k) {
                    this.view.removeDetachedView(list.remove(listSize - 1 - k), false);
                }
            }
        }
        if (this.transientViews != null) {
            this.transientViews.clear();
        }
    }

    /**
     * Any non-negative type can be recycled; negative types never enter a scrap list.
     */
    public boolean isValidViewType(final int viewType) {
        return viewType >= 0;
    }

    /**
     * Clears the slot it returns, so each active view comes back at most once. For example, with
     * firstPosition 10, position 13 reads slot 3, while position 9 or a slot past the array gives
     * null.
     */
    View getActiveView(final int position) {
        final int index = position - this.firstPosition;
        final View[] activeViews = this.activeViews;
        final boolean outOfRange = index < 0 || index >= activeViews.length;
        View result;
        if (outOfRange) {
            result = null;
        } else {
            result = activeViews[index];
            if (result != null) {
                activeViews[index] = null;
            }
        }
        return result;
    }

    void clearTransientViews() {
        if (this.transientViews != null) {
            this.transientViews.clear();
        }
    }

    /**
     * Removes the view it returns, so a transient view is reused at most once; gives null when
     * none is stored or the map was never created.
     */
    View getTransientView(final int position) {
        if (this.transientViews != null) {
            final int index = this.transientViews.indexOfKey(position);
            if (index >= 0) {
                final View view = this.transientViews.valueAt(index);
                this.transientViews.removeAt(index);
                return view;
            }
        }
        return null;
    }

    /**
     * Walks the slots from last to first, clearing each one. A view with transient state is
     * detached and stored under firstPosition + i. A recyclable view goes to its type's list,
     * tagged with that position. Any other view is only dropped from the array. pruneScrapViews
     * then caps the lists.
     */
    @TargetApi(14)
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final boolean hasMultipleScrapTypes = this.viewTypeCount > 1;
        final ArrayList<View> currentScrapViews = this.currentScrapViews;
        for (int i = activeViews.length - 1; i >= 0; --i) {
            final View view = activeViews[i];
            if (view != null) {
                final TwoWayView.LayoutParams layoutParams = (TwoWayView.LayoutParams) view.getLayoutParams();
                final int viewType = layoutParams.viewType;
                activeViews[i] = null;
                final boolean hasTransientState = view.hasTransientState();
                if (!this.isValidViewType(viewType) || hasTransientState) {
                    if (hasTransientState) {
                        this.view.removeDetachedView(view, false);
                        if (this.transientViews == null) {
                            this.transientViews = new SparseArray<View>();
                        }
                        this.transientViews.put(this.firstPosition + i, view);
                    }
                } else {
                    ArrayList<View> list;
                    if (hasMultipleScrapTypes) {
                        list = this.scrapViews[viewType];
                    } else {
                        list = currentScrapViews;
                    }
                    layoutParams.scrappedFromPosition = this.firstPosition + i;
                    list.add(view);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.setAccessibilityDelegate((View.AccessibilityDelegate) null);
                    }
                    if (this.scrapListener != null) {
                        this.scrapListener.onViewScrapped(view);
                    }
                }
            }
        }
        this.pruneScrapViews();
    }

    /**
     * With several view types, the host adapter's type for position picks the list, so the adapter
     * must be set in that case. A type outside 0 to viewTypeCount-1 gives null.
     */
    View getScrapView(final int position) {
        if (this.viewTypeCount == 1) {
            return this.findScrapView(this.currentScrapViews, position);
        }
        final int viewType = this.view.adapter.getItemViewType(position);
        if (viewType >= 0 && viewType < this.scrapViews.length) {
            return this.findScrapView(this.scrapViews[viewType], position);
        }
        return null;
    }
}
