/*
 * Pager adapter for the full-screen image viewer, with one page for each entry in viewer.picPaths.
 * Each page inflates a layout, hides its built-in image and progress views, and adds a zoomable
 * PhotoView, which it registers in viewer.photoViews under its position. Tap and transform
 * callbacks on every PhotoView reach the viewer through this adapter. The enter animation runs
 * only once, on the first creation of the starting page, because animateEnter is cleared when it
 * runs.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;

import java.util.Iterator;

class ImagePagerAdapter extends PagerAdapter {

	final ImageViewer viewer;
	
	ImagePagerAdapter(ImageViewer viewer) {
		this.viewer = viewer;
	}
	
    /**
     * Adds the page to the container itself and returns the page layout, which destroyItem and
     * isViewFromObject then treat as the page object.
     */
    public View createPage(ViewGroup container, int position) {
    	RelativeLayout parentView = (RelativeLayout) viewer.getLayoutInflater().inflate(R.layout.item_photo_viewer, null);
    	container.addView(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	
    	ETNetworkImageView background = (ETNetworkImageView) parentView.findViewById(R.id.iv_photo_viewer);
    	background.setVisibility(View.GONE);
    	
    	View loadView = parentView.findViewById(R.id.pb_photo_viewer);
    	loadView.setTag(Integer.valueOf(position));
    	loadView.setVisibility(View.GONE);
    	PhotoView photoView = new PhotoView(container.getContext());
    	photoView.setOnViewTapListener(new PhotoTapListener(this));
    	photoView.setOnTransformListener(new PhotoScaleListener(this));
    	photoView.setTag(Integer.valueOf(position));
    	// Registering a page replaces any PhotoView stored earlier under the same position.
    	viewer.photoViews.put(Integer.valueOf(position), photoView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		photoView.setLayoutParams(params);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		parentView.addView(photoView, params);
		
        // the page opened first plays the enter animation from the thumbnail once
        if(position == viewer.position && viewer.animateEnter){
            viewer.animateEnter = false;
            photoView.setThumbnailBounds(viewer.smallWidth, viewer.smallHeight, viewer.locationX, viewer.locationY);
            photoView.startEnterAnimation();
        }
		// picPaths[position] must exist; getCount keeps position within the array's length.
		photoView.setImageUrl(viewer.picPaths[position], R.drawable.default_square_big,new ImageLoadListener(this));
    
        return parentView;
    }

	@Override
	public void destroyItem(View container, int position, Object object) {
		viewer.viewPager.removeView((View) object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
    public int getCount() {
        // An empty picPaths array gives no pages.
        return viewer.picPaths.length;
    }

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and rebuild the page on notifyDataSetChanged;
		// a match instead returns the stored key as the page's index.
		Object key = ((PhotoView)object).getTag();
		if (null != key) {
			Iterator<Integer> keys = viewer.photoViews.keySet().iterator();
			Integer tempKey;
			while (keys.hasNext()) {
				tempKey = keys.next();
				Object tempObject = viewer.photoViews.get(tempKey);
				if (key.equals(tempObject)) {
					return tempKey;
				}
			}
		}
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	      return createPage(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

}
