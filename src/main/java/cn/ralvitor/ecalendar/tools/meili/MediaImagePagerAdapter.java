/*
 * Pages through the activity's image URLs and builds a layout for each page that shows a small
 * thumbnail first and a zoomable PhotoView on top of it. Each PhotoView gets tap, transform, zoom
 * and load listeners that hold this adapter, and through it they reach the activity's shared
 * fields: thumbnail size and location, preview views, pagerEnabled and the photoViews map. The
 * page's root view is the object the ViewPager tracks for each position.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;

class MediaImagePagerAdapter extends PagerAdapter {

    final ThreadMediaImageDetailActivity activity;

    MediaImagePagerAdapter(ThreadMediaImageDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows imageUrls; if that list changes, notifyDataSetChanged must be called
        // before the pager reads it again.
        return activity.imageUrls.size();
    }

    public View createItemView(ViewGroup container, int position) {
        RelativeLayout view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.item_thread_image_detail, null);
        // The page adds itself to the container here, because a PagerAdapter's instantiateItem
        // must attach the view it returns.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.ll_image);
        ETNetworkImageView smallImageView = (ETNetworkImageView) view.findViewById(R.id.small_image);
        // The thumbnail is given the activity's smallWidth by smallHeight, the same size used as
        // the bounds for the enter and exit animations.
        smallImageView.setLayoutParams(new RelativeLayout.LayoutParams(activity.smallWidth, activity.smallHeight));
        smallImageView.setImageUrl(activity.imageUrls.get(position), R.drawable.trans);

        View progressView = view.findViewById(R.id.pb_loading);
        // The progress view and the photo view are tagged with the boxed position, which the load
        // listener compares against currentPosition.
        progressView.setTag(Integer.valueOf(position));

        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnViewTapListener(new PhotoTapListener(this, smallImageView, progressView));
        photoView.setOnTransformListener(new ImageDetailStateListener(this));
        photoView.setOnViewZoomListener(new PhotoZoomListener(this));
        photoView.setTag(Integer.valueOf(position));
        // Creating the same position again replaces the earlier PhotoView in the map.
        activity.photoViews.put(position, photoView);

        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(mLayoutParams);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLayout.addView(photoView, mLayoutParams);
        // The full image loads last; its listener hides the thumbnail and progress view, and may
        // start the enter animation.
        photoView.setImageUrl(activity.imageUrls.get(position), R.drawable.trans, new PhotoImageLoadListener(this, smallImageView, progressView, photoView));

        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the root layout that createItemView returned, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * This overload removes the page from the activity's imagePager rather than from the given
     * container.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        activity.imagePager.removeView((View)object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Searches photoViews for a value equal to the page's tag and returns that key; with no
        // tag or no match, it returns -2, PagerAdapter's POSITION_NONE, which makes the pager drop
        // and rebuild the page.
        Object tag = ((View)object).getTag();
        int currentId = -2;
        if (tag != null) {
            for(Integer id : activity.photoViews.keySet()) {
                if(tag.equals(activity.photoViews.get(id))) {
                    currentId = id;
                    break;
                }
            }
        }
        return currentId;
    }
}
