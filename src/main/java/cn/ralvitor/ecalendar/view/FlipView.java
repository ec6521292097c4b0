/*
 * Card that flips between a front and a back layout. A click on either face, or startFlip, runs a
 * FlipAnimation pivoting on the view's centre. The animation's progress callback swaps visibility
 * once past the halfway point. currentView records the face that toggleLayouts will hide, and
 * flipping limits the swap to once per animation. setLayouts must be called before any flip,
 * because both layouts start out null.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FlipView extends LinearLayout implements View.OnClickListener, OnFlipProgressListener {
	
	private Context context;
	private LinearLayout frontLayout;
	private LinearLayout backLayout;
	private View currentView;
	private boolean flipping;
	
	
	public FlipView(Context context) {
		super(context);
		this.context = context;
	}
	
	public FlipView(Context c, AttributeSet attrs){
		super(c, attrs);
		this.context = c;
	}
	
	public void toggleLayouts(){
		// The face in currentView is hidden and the other shown; if currentView matches neither,
		// nothing changes.
		if(currentView == frontLayout){
			frontLayout.setVisibility(GONE);
			backLayout.setVisibility(VISIBLE);
		}else if(currentView == backLayout){
			backLayout.setVisibility(GONE);
			frontLayout.setVisibility(VISIBLE);
		}
	}
	
	@Override
	public void onProgress(float progress) {
		// The swap happens just once, on the first progress report past halfway.
		if(flipping == true && progress > 0.5f){
			toggleLayouts();
			// Cleared so later progress reports in the same animation do not swap the faces back.
			flipping = false;
		}
	}

	/**
	 * Direction 0 ends on the front (hiding back) and 1 ends on the back (hiding front); any other
	 * value starts no animation.
	 */
	public void startFlip(int direction){
		flipping = true;
		FlipAnimation animation = null;
		// The pivot is the view's centre, computed from its current size.
		float xp = getWidth() / 2f;
		float yp = getHeight() / 2f;
		if(direction == 0){
			animation = new FlipAnimation(xp, yp, true);
			currentView = backLayout;
		}else if(direction == 1){
			animation = new FlipAnimation(xp, yp, false);
			currentView = frontLayout;
		}
		if(animation != null){
			animation.setFlipListener(this);
			// Keeps the animation's end transformation applied after it finishes.
			animation.setFillAfter(true);
			startAnimation(animation);
		}
	}
	
	public void setLayouts(LinearLayout front, LinearLayout back){
		frontLayout = front;
		backLayout = back;
		frontLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// Both faces are added as full-size children, and after a flip only their visibility
		// decides which one shows.
		this.addView(frontLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.addView(backLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public void onClick(View v) {
		Log.d("click:", v.toString());
		flipping = true;
		currentView = v;
		FlipAnimation animation = null;
		float xp = getWidth() / 2f;
		float yp = getHeight() / 2f;
		// A front click flips with false and a back click with true, the same pairing startFlip
		// uses for directions 1 and 0.
		if(frontLayout == v){
			animation = new FlipAnimation(xp, yp, false);
		}else if(backLayout == v){
			animation = new FlipAnimation(xp, yp, true);
		}
		if(animation != null){
			animation.setFlipListener(this);
			animation.setFillAfter(true);
			startAnimation(animation);
		}
	}

}
