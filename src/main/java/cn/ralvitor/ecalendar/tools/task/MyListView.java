/*
 * A ListView with a pull-to-refresh header, which is measured once and hidden above the list by a
 * negative top padding equal to its height. Touch events move it through four states: 3 hidden, 1
 * pulled less than the header height, 0 pulled at least that far, and 2 refreshing.
 * updateHeaderState redraws the arrow, spinner and text for the current state. Releasing in state
 * 0 enters state 2 and calls the listener's onRefresh, and the owner must then call
 * onRefreshComplete to return to state 3. onScroll records the first visible row so that a pull
 * only starts at the top.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView statusText;
    private LinearLayout headerView;
    /**
     * Set when the pull reaches state 0, so that falling back to state 1 plays the flip-down
     * animation once. It is cleared on up and on cancel.
     */
    private boolean releaseReady;
    private int state;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private LayoutInflater inflater;
    private int headerWidth;
    private int headerHeight;
    private int firstVisibleItem;
    private boolean isPulling;
    /**
     * Y position where the current pull began; the pull distance is the current y minus this
     * value.
     */
    private int startY;
    public OnRefreshListener listener;
    
    public MyListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        this.headerView = (LinearLayout)this.inflater.inflate(R.layout.task_list_refresh_header, (ViewGroup)null);
        (this.arrowImage = (ImageView)this.headerView.findViewById(R.id.iv_task_refresh_arrow)).setMinimumWidth(50);
        this.arrowImage.setMinimumHeight(50);
        this.progressBar = (ProgressBar)this.headerView.findViewById(R.id.pb_task_refresh);
        this.statusText = (TextView)this.headerView.findViewById(R.id.tv_task_refresh);
        // Measure the header so it can be hidden above the list with a negative top padding.
        final View container = this.headerView;
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A wrap-content header is measured without a height limit so it reports its natural
        // height.
        final int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        final int heightSpec = params.height;
        int childHeightSpec;
        if (heightSpec > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.EXACTLY);
        }
        else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        container.measure(childWidthSpec, childHeightSpec);
        this.headerHeight = this.headerView.getMeasuredHeight();
        this.headerWidth = this.headerView.getMeasuredWidth();
        // A top padding of minus the header height pushes the header fully out of view. Pulling
        // raises this padding toward zero.
        this.headerView.setPadding(0, this.headerHeight * -1, 0, 0);
        this.headerView.invalidate();
        this.addHeaderView(this.headerView);
        this.setOnScrollListener(this);
        (this.flipUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)).setInterpolator(new LinearInterpolator());
        this.flipUpAnimation.setDuration(250L);
        this.flipUpAnimation.setFillAfter(true);
        (this.flipDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)).setInterpolator(new LinearInterpolator());
        this.flipDownAnimation.setDuration(250L);
        this.flipDownAnimation.setFillAfter(true);
        this.state = 3;
    }
    
    /**
     * Only states 2 and 3 set the header padding here; during a pull, onTouchEvent sets it
     * instead.
     */
    private void updateHeaderState() {
        switch (this.state) {
            case 0: {
                this.arrowImage.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.statusText.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.startAnimation(this.flipUpAnimation);
                this.statusText.setText(this.getResources().getString(R.string.task_release_to_refresh));
                this.statusText.setTextColor(Color.BLACK);
                break;
            }
            case 1: {
                this.progressBar.setVisibility(View.GONE);
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setTextColor(Color.BLACK);
                this.arrowImage.clearAnimation();
                this.arrowImage.setVisibility(View.VISIBLE);
                // When state 1 is reached from state 3, the arrow is left as it is. When it is
                // reached from state 0, the arrow flips back down.
                if (!this.releaseReady) {
                    this.statusText.setText(this.getResources().getString(R.string.task_pull_to_refresh));
                    break;
                }
                this.releaseReady = false;
                this.arrowImage.clearAnimation();
                this.arrowImage.startAnimation(this.flipDownAnimation);
                this.statusText.setText(this.getResources().getString(R.string.task_pull_to_refresh));
                break;
            }
            case 2: {
                // Padding 0 keeps the whole header visible while refreshing.
                this.headerView.setPadding(0, 0, 0, 0);
                this.headerView.invalidate();
                this.progressBar.setVisibility(View.VISIBLE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setVisibility(View.GONE);
                this.statusText.setText(this.getResources().getString(R.string.task_refreshing));
                this.statusText.setTextColor(Color.BLACK);
                break;
            }
            case 3: {
                this.headerView.setPadding(0, this.headerHeight * -1, 0, 0);
                this.headerView.invalidate();
                this.progressBar.setVisibility(View.GONE);
                this.arrowImage.clearAnimation();
                this.arrowImage.setImageResource(R.drawable.ic_topic_only_sel);
                this.statusText.setText(this.getResources().getString(R.string.task_pull_to_refresh));
                this.statusText.setTextColor(Color.BLACK);
                break;
            }
        }
    }
    
    public final void onRefreshComplete() {
        // Returns to state 3, which hides the header again. Until this runs, move and up events
        // leave the refreshing state alone.
        this.state = 3;
        this.updateHeaderState();
    }
    
    public final void setOnRefreshListener(final OnRefreshListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // The header was added as row 0, so a value of 0 means the list is scrolled to its very
        // top.
        this.firstVisibleItem = firstVisibleItem;
    }
    
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            // A pull can only start while the first row is at the top.
            case MotionEvent.ACTION_DOWN: {
                if (this.firstVisibleItem == 0 && !this.isPulling) {
                    this.startY = (int)ev.getY();
                    this.isPulling = true;
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // In state 1 the pull fell short of the header height, so the header collapses. In
                // state 0 it went far enough, so a refresh starts. A refresh that is already
                // running is left alone.
                if (this.state != 2) {
                    if (this.state == 1) {
                        this.state = 3;
                        this.updateHeaderState();
                    }
                    if (this.state == 0) {
                        this.state = 2;
                        this.updateHeaderState();
                        // With no listener set, the header stays in the refreshing state until
                        // onRefreshComplete is called.
                        if (this.listener != null) {
                            this.listener.onRefresh();
                        }
                    }
                }
                this.isPulling = false;
                this.releaseReady = false;
                break;
            }
            // CANCEL ends the pull without a refresh.
            case MotionEvent.ACTION_CANCEL: {
                if (this.state != 2) {
                    this.state = 3;
                    this.updateHeaderState();
                }
                this.isPulling = false;
                this.releaseReady = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int y = (int)ev.getY();
                // A pull can also begin mid-gesture, when the list reaches its top during a move;
                // startY is then the current point.
                if (!this.isPulling && this.firstVisibleItem == 0) {
                    this.isPulling = true;
                    this.startY = y;
                }
                if (this.state != 2 && this.isPulling) {
                    // With headerHeight 60, a finger 40 px below startY gives state 1. A distance
                    // of 60 or more gives state 0, and 0 or less returns to state 3.
                    if (this.state == 0) {
                        if (y - this.startY < this.headerHeight && y - this.startY > 0) {
                            this.state = 1;
                            this.updateHeaderState();
                        }
                        else if (y - this.startY <= 0) {
                            this.state = 3;
                            this.updateHeaderState();
                        }
                    }
                    if (this.state == 1) {
                        if (y - this.startY >= this.headerHeight) {
                            this.state = 0;
                            this.releaseReady = true;
                            this.updateHeaderState();
                        }
                        else if (y - this.startY <= 0) {
                            this.state = 3;
                            this.updateHeaderState();
                        }
                    }
                    // Any downward movement turns state 3 into state 1, so the padding check below
                    // already applies in the same event.
                    if (this.state == 3 && y - this.startY > 0) {
                        this.state = 1;
                        this.updateHeaderState();
                    }
                    if (this.state == 1) {
                        // The padding follows the finger: at 40 px down with headerHeight 60, the
                        // top padding is -20, showing 40 of the header's 60 px.
                        this.headerView.setPadding(0, y - this.startY + this.headerHeight * -1, 0, 0);
                        this.headerView.invalidate();
                    }
                    if (this.state == 0) {
                        // Past the threshold the padding stays fixed at plus the header height
                        // instead of following the finger further.
                        this.headerView.setPadding(0, this.headerHeight, 0, 0);
                        this.headerView.invalidate();
                        break;
                    }
                    break;
                }
                break;
            }
        }
        // Every event still goes on to ListView, so normal scrolling keeps working during and
        // after a pull.
        return super.onTouchEvent(ev);
    }
}
