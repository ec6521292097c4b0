/*
 * Swipeable row, extending MyDragLeftView, that displays one note: mood icon, title, date, time,
 * weekday, voice label and up to nine picture thumbnails. The constructor inflates the layout once
 * and builds nine square image views in three rows of three. setData only changes content and
 * visibility on these existing views, so a recycled row is refilled without inflating again. The
 * weekday is computed from the note's start fields through Calendar. The date and time turn green
 * when the note's dateString equals todayString.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.view.MyDragLeftView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 一条记事本记事显示项，显示一篇记事，显示出笔记的全部信息。
 *
 */
public class NoteBookItemView extends MyDragLeftView {

    private Context context;

    private EcalendarTableNoteBook note = null;

    private Handler handler = null;

    public LinearLayout contentLayout;

    private ImageView moodImage;

    /**
     * title项目
     */
    private BaseTextView titleView;

    /**
     * 日期项目
     */
    private BaseTextView dateView;

    /**
     * 时间项目
     */
    private BaseTextView timeView;

    /**
     * 星期项目
     */
    private BaseTextView weekdayView;

    /**
     * 语音区域的显示容器
     */
    private LinearLayout voiceLayout;

    /**
     * 语音项目的标签与长度显示
     */
    private BaseTextView voiceLabel, voiceTimeView;

    /**
     * 图片列表的显示容器
     */
    private LinearLayout picRowOne, picRowTwo, picRowThree;

    /**
     * 图片视图列表
     */
    private ArrayList<ETNetworkImageView> picViews = new ArrayList<ETNetworkImageView>();

    private boolean loadOnlyFromCache = false;

    /**
     * getWeekdayName maps Calendar.DAY_OF_WEEK 1 (SUNDAY) to index 0 and 7 (SATURDAY) to index 6,
     * so this array must list the days starting from Sunday.
     */
    private String[] weekNames;

    private String todayString = "";

    /**
     * A mood value from 1 to 5 selects index mood - 1; any other value shows the clear drawable.
     */
    private int[] moodIcons = {
            R.drawable.mood1, R.drawable.mood2, R.drawable.mood3, R.drawable.mood4, R.drawable.mood5,
    };

    /**
     * 获取一个，对应笔记记事的布局
     * 
     * @param context
     * @param handler
     */
    public NoteBookItemView(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        weekNames = this.context.getResources().getStringArray(R.array.week3);

        LayoutInflater from = LayoutInflater.from(context);
        View mainLayout = from.inflate(R.layout.notebook_list_view_item_layout, null);

        contentLayout = (LinearLayout)mainLayout.findViewById(R.id.layout_normal);
        moodImage = (ImageView)mainLayout.findViewById(R.id.img_mood);
        titleView = (BaseTextView)mainLayout.findViewById(R.id.tv_title);
        dateView = (BaseTextView)mainLayout.findViewById(R.id.tv_date);
        timeView = (BaseTextView)mainLayout.findViewById(R.id.tv_time);
        weekdayView = (BaseTextView)mainLayout.findViewById(R.id.tv_weekday);
        voiceLayout = (LinearLayout)mainLayout.findViewById(R.id.ll_voice);
        voiceLabel = (BaseTextView)mainLayout.findViewById(R.id.tv_voice_label);
        voiceTimeView = (BaseTextView)mainLayout.findViewById(R.id.tv_voice_time);
        // The text that a note's dateString is compared with in setData to pick the green color.
        todayString = this.context.getResources().getString(R.string.guide_2);

        picRowOne = (LinearLayout)mainLayout.findViewById(R.id.ll_picture_row_one);
        picRowTwo = (LinearLayout)mainLayout.findViewById(R.id.ll_picture_row_two);
        picRowThree = (LinearLayout)mainLayout.findViewById(R.id.ll_picture_row_three);

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Thumbnail side length is the screen width minus 20 dp, split three ways. For example, if
        // dipToPx returns 60 on a 1080-pixel-wide screen, each thumbnail is (1080 − 60) / 3 = 340
        // px square.
        int width = (dm.widthPixels - AppUtils.dipToPx(context, 20)) / 3;

        // Slots 0–2 go to row one, 3–5 to row two and 6–8 to row three. picViews keeps the same
        // order, so picture i of a note always lands in slot i. Each slot has a 5 px left and top
        // margin.
        for (int i = 0; i < 9; i++) {
            ETNetworkImageView preView = new ETNetworkImageView(context);
            preView.setImageResource(R.drawable.bg_notebook_default_pic);
            preView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i < 3) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(5, 5, 0, 0);
                preView.setLayoutParams(params);
                picRowOne.addView(preView);
            } else if (i < 6) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(5, 5, 0, 0);
                preView.setLayoutParams(params);
                picRowTwo.addView(preView);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.setMargins(5, 5, 0, 0);
                preView.setLayoutParams(params);
                picRowThree.addView(preView);
            }
            picViews.add(preView);
        }

        addView(mainLayout);
    }

    /**
     * 获取中文形式的星期
     * 
     * @param weekday
     * @return
     */
    private String getWeekdayName(int weekday) {
        // Any value outside 1–7 yields an empty string.
        String wd = "";
        if (weekday == 1) {
            wd = weekNames[0];
        } else if (weekday == 2) {
            wd = weekNames[1];
        } else if (weekday == 3) {
            wd = weekNames[2];
        } else if (weekday == 4) {
            wd = weekNames[3];
        } else if (weekday == 5) {
            wd = weekNames[4];
        } else if (weekday == 6) {
            wd = weekNames[5];
        } else if (weekday == 7) {
            wd = weekNames[6];
        }
        return wd;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();
        // After the default measure, each child is measured again with this view's own width and
        // height specs.
        for(int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置显示项的数据
     * 
     * @param note
     */
    public void setData(EcalendarTableNoteBook note) {

        this.note = note;

        titleView.setText(this.note.title);
        // The range check keeps mood 0, negative values or values above 5 from indexing past
        // moodIcons.
        if (this.note.mood > 0 && this.note.mood <= moodIcons.length) {
            moodImage.setImageResource(moodIcons[this.note.mood - 1]);
        } else {
            moodImage.setImageResource(R.drawable.clear);
        }

        // A title that is blank after trimming hides the title view entirely.
        if(this.note.title.trim().equals("")) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }

        // isVisibleBig decides whether the date is shown at all. The color is applied to both date
        // and time, although the time view is always filled in.
        if(this.note.isVisibleBig) {
            dateView.setVisibility(VISIBLE);
            if(todayString.equals(this.note.dateString)) {
                dateView.setTextColor(getResources().getColor(R.color.text_color_green));
                timeView.setTextColor(getResources().getColor(R.color.text_color_green));
            } else {
                dateView.setTextColor(getResources().getColor(R.color.text_color1));
                timeView.setTextColor(getResources().getColor(R.color.text_color1));
            }
            dateView.setText(this.note.dateString);
        } else {
            dateView.setVisibility(GONE);
        }

        timeView.setText(this.note.timeString);

        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, hence smonth - 1, so smonth 1 becomes 0 (January). The
        // seconds keep the current time's value, which does not affect the day of week.
        c.set(note.syear, note.smonth - 1, note.sdate, note.shour, note.sminute);

        weekdayView.setText(getWeekdayName(c.get(Calendar.DAY_OF_WEEK)));

        // With no voice entries, both the label and the duration are hidden; otherwise only the
        // label is made visible.
        if(this.note.voiceList == null || this.note.voiceList.size() == 0) {
            voiceLabel.setVisibility(View.GONE);
            voiceTimeView.setVisibility(View.GONE);
        } else {
            voiceLabel.setVisibility(View.VISIBLE);
        }

        if (this.note.picList != null) {
            // Shows the first min(n, 9) slots with the picture path as URL and the default picture
            // as placeholder. Slots from n up to 8 are then hidden. For example, n = 4 shows slots
            // 0–3 and hides 4–8; when n is 9 or more, the hiding loop does not run.
            for (int i = 0; i < this.note.picList.size() && i < 9; i++) {
                picViews.get(i).setVisibility(VISIBLE);
                picViews.get(i).setImageUrl(this.note.picList.get(i).path, R.drawable.bg_notebook_default_pic);
            }

            for (int i = this.note.picList.size(); i < 9; i++) {
                picViews.get(i).setVisibility(GONE);
            }
        } else {
            // A null picture list hides all nine slots.
            for (int i = 0; i < 9; i++) {
                picViews.get(i).setVisibility(GONE);
            }
        }

    }

    /**
     * Set on every bind from the adapter's isLoadOnlyFromCache.
     */
    public void setIsLoadOnlyFromCache(boolean isLoadOnlyFromCache) {
        this.loadOnlyFromCache = isLoadOnlyFromCache;
    }
}
