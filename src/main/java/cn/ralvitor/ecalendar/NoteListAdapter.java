package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Calendar;

public class NoteListAdapter extends cn.ralvitor.ecalendar.common.CacheOnlyAdapter {
    private final int normalType = 1;
    Activity activity;
    ArrayList<EcalendarLightBean> beans;
    /**
     * Holds the holder of the row most recently built or recycled; getView overwrites it on every
     * call, so it only refers to the current row during one call.
     */
    NoteViewHolder holder;
    Handler handler;
    /**
     * This is the side length in pixels of each square picture slot, recomputed whenever a
     * notebook row is inflated.
     */
    int imageSize;
    /**
     * Holds the time in milliseconds of the latest notifyDataSetChanged; NoteListHandler compares
     * it against a 500 ms window.
     */
    long lastNotifyTime;

    public NoteListAdapter(ArrayList<EcalendarLightBean> beans, Activity activity) {
        lastNotifyTime = 0L;
        // The no-argument Handler binds to the constructing thread's looper, so refresh messages
        // are handled on that thread.
        handler = new NoteListHandler(this);
        this.activity = activity;
        this.beans = beans;
    }


    private String formatDate(EcalendarLightBean bean) {
        // Joins year, month and day with dots and no zero padding, so a month of 5 and a day of 7
        // end in ".5.7".
        return (new StringBuilder(String.valueOf(bean.syear))).append(".").append(bean.smonth).append(".").append(bean.sdate).toString();
    }

    /**
     * Stores the new source text for the bean's id, then signals the change three ways: a widget
     * broadcast, the static HomeCalendarFragment.resumeRefreshFlag, and the settings' data-changed
     * flag.
     */
    final void saveTodoText(EcalendarLightBean bean, String sourceTitle) {
        cn.ralvitor.ecalendar.manager.CalendarDatabase.getInstance(activity).updateDataById("" + bean.id, sourceTitle);
        activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
        HomeCalendarFragment.resumeRefreshFlag = true;
        cn.ralvitor.ecalendar.common.AppSettings.getInstance(activity).setDataChanged(true);
    }

    final void updateTodo(String checked, EcalendarLightBean bean, int index) {
        (new TodoUpdateThread(this, checked, bean, index)).start();
    }

    final void reloadNotes() {
        (new NoteReloadThread(this)).start();
    }

    public void refresh() {
    }

    /** Drops pending refreshes once the screen is gone. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Keeps the given list by reference, so later changes to list show up in this adapter.
     * The notify also records lastNotifyTime.
     */
    public void setData(ArrayList<EcalendarLightBean> list) {
        synchronized (beans) {
            beans = list;
            notifyDataSetChanged();
            return;
        }
    }

    public int getCount() {
        // A null list counts as empty.
        return beans != null ? beans.size() : 0;
    }

    public Object getItem(int position) {
        return beans.get(position);
    }

    public long getItemId(int position) {
        // Positions double as item ids, so ids are not stable across data changes.
        return position;
    }

    public int getItemViewType(int position) {
        synchronized (beans) {
            int viewType;
            // lineType 1 gets view type 0 (notebook layout); every other type, including 3 and 5,
            // shares type 1.
            switch (beans.get(position).lineType) {
                case 1:
                    viewType = 0;
                    break;

                default:
                    viewType = 1;
                    break;
            }
            return viewType;
        }
    }

    public int getViewTypeCount() {
        // Three view types are declared, and getItemViewType returns only 0 and 1, both of which
        // must stay below this count.
        return 3;
    }

    public void notifyDataSetChanged() {
        // The timestamp is taken before notifying, so NoteListHandler can tell whether a refresh
        // happened in the last 500 ms.
        lastNotifyTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup parent) {
        synchronized (beans) {
            int viewType = getItemViewType(position);
            // Widgets are built only for a new view. A recycled view reuses the holder from its
            // tag, which relies on the list returning views of the same type.
            if (view == null) {
                holder = new NoteViewHolder(this);
                switch (viewType) {
                    case 0:
                        view = activity.getLayoutInflater().inflate(R.layout.note_book_list_item, null);
                        holder.contentText = (BaseTextView) view.findViewById(R.id.nbli_text);
                        holder.titleText = (BaseTextView) view.findViewById(R.id.nbli_title);
                        holder.timeText = (BaseTextView) view.findViewById(R.id.nbli_time);
                        holder.voiceIcon = (BaseTextView) view.findViewById(R.id.nbli_voice);
                        holder.flagIcon = (BaseTextView) view.findViewById(R.id.nbli_flag);
                        holder.todoContainer = (LinearLayout) view.findViewById(R.id.nbli_todo);
                        for (int k = 0; k < 3; k++) {
                            cn.ralvitor.ecalendar.tools.notebook.TodoTextItemView todoView = new cn.ralvitor.ecalendar.tools.notebook.TodoTextItemView(activity);
                            holder.todoContainer.addView(todoView);
                            holder.todoViews.add(todoView);
                        }

                        holder.picRowTop = (LinearLayout) view.findViewById(R.id.nbli_image_top);
                        holder.picRowMiddle = (LinearLayout) view.findViewById(R.id.nbli_image_middle);
                        holder.picRowBottom = (LinearLayout) view.findViewById(R.id.nbli_image_bottom);
                        holder.iconImage = (ETNetworkImageView) view.findViewById(R.id.nbli_icon);
                        holder.iconImage.setImageResource(R.drawable.eicon_zhirenhuiyi_hui);
                        holder.iconContainer = (LinearLayout) view.findViewById(R.id.nbli_icon_container);
                        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                        // Three slots share the screen width minus 64 dp. For example, a 1080 px
                        // screen at density 2 gives (1080 - 128) / 3 = 317 px per slot.
                        imageSize = (metrics.widthPixels - cn.ralvitor.ecalendar.manager.AppUtils.dipToPx(activity, 64F)) / 3;
                        // Three rows of three picture slots
                        int icp = 0;
                        while (icp < 9) {
                            ETNetworkImageView picView = new ETNetworkImageView(activity);
                            picView.setImageResource(R.drawable.zhanweitu);
                            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Slots 0 to 2 go to the top row, 3 to 5 to the middle, and 6 to 8 to
                            // the bottom. picViews keeps them in creation order, so index k shows
                            // picture k.
                            if (icp < 3) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                                layoutParams.setMargins(5, 5, 0, 0);
                                picView.setLayoutParams(layoutParams);
                                holder.picRowTop.addView(picView);
                            } else if (icp < 6) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                                layoutParams.setMargins(5, 5, 0, 0);
                                picView.setLayoutParams(layoutParams);
                                holder.picRowMiddle.addView(picView);
                            } else {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                                layoutParams.setMargins(5, 5, 0, 0);
                                picView.setLayoutParams(layoutParams);
                                holder.picRowBottom.addView(picView);
                            }

                            holder.picViews.add(picView);
                            icp++;
                        }
                        break;

                    case 1:
                        view = activity.getLayoutInflater().inflate(R.layout.calendar_list_item, null);
                        holder.contentText = (BaseTextView) view.findViewById(R.id.cli_content);
                        holder.timeText = (BaseTextView) view.findViewById(R.id.cli_time);
                        holder.iconImage = (ETNetworkImageView) view.findViewById(R.id.cli_icon);
                        holder.iconImage.setImageResource(R.drawable.eicon_zhundixingcheng_hui);
                        holder.iconContainer = (LinearLayout) view.findViewById(R.id.cli_icon_container);
                        holder.flagIcon = (BaseTextView) view.findViewById(R.id.cli_flag);
                        break;

                }
                // The tag lets a recycled view find its holder on later calls.
                view.setTag(holder);
            } else {
                holder = (NoteViewHolder) view.getTag();
            }
            // Bold is reapplied on every bind.
            holder.timeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            EcalendarLightBean bean = beans.get(position);
            switch (viewType) {
                case 0:
                    // The flag mark shows only for flag 7.
                    holder.flagIcon.setVisibility(bean.flag != 7 ? View.GONE : View.VISIBLE);
                    // note and title must not be null, since equals is called on them; an empty
                    // string hides the matching view.
                    if (!bean.note.equals(""))
                        holder.contentText.setVisibility(View.VISIBLE);
                    else
                        holder.contentText.setVisibility(View.GONE);
                    if (!bean.title.equals(""))
                        holder.titleText.setVisibility(View.VISIBLE);
                    else
                        holder.titleText.setVisibility(View.GONE);
                    holder.contentText.setText(bean.note);
                    holder.titleText.setText(bean.getTitle(bean.title));
                    holder.timeText.setText((new StringBuilder(String.valueOf(formatDate(bean)))).append("  ").append(bean.getHourAndMinute()).toString());
                    // The voice icon shows only when voiceList is non-null and has at least one
                    // entry.
                    holder.voiceIcon.setVisibility(bean.voiceList != null && bean.voiceList.size() != 0 ? View.VISIBLE : View.GONE);
                    if (bean.todolist != null && bean.todolist.size() > 0) {
                        int l = 0;
                        while (l < bean.todolist.size() && l < holder.todoViews.size()) {
                            holder.todoViews.get(l).icon.setTag(bean);
                            holder.todoViews.get(l).icon.setTag(holder.todoViews.get(l).icon.getId(), Integer.valueOf(l));
                            holder.todoViews.get(l).icon.setOnClickListener(new TodoCheckListener(this));
                            holder.todoViews.get(l).setContent(AppUtils.cleanText(bean.todolist.get(l).content));
                            holder.todoViews.get(l).setCheckBox(bean.todolist.get(l).checked.equals("checked"));
                            holder.todoViews.get(l).setVisibility(View.VISIBLE);
                            l++;
                        }
                        for (int i1 = bean.todolist.size(); i1 < 3; i1++)
                            holder.todoViews.get(i1).setVisibility(View.GONE);

                    } else {
                        for (int j1 = 0; j1 < holder.todoViews.size(); j1++)
                            holder.todoViews.get(j1).setVisibility(View.GONE);

                    }
                    if (bean.picList != null) {
                        int k1 = 0;
                        // Shows up to nine pictures, passing zhanweitu as the second argument. The
                        // loop after it hides the unused slots; for example, four pictures hide
                        // slots 4 to 8.
                        while (k1 < bean.picList.size() && k1 < 9) {
                            holder.picViews.get(k1).setVisibility(View.VISIBLE);
                            holder.picViews.get(k1).setImageUrl(bean.picList.get(k1).path, R.drawable.zhanweitu);
                            k1++;
                        }
                        for (int l1 = bean.picList.size(); l1 < 9; l1++)
                            holder.picViews.get(l1).setVisibility(View.GONE);

                    } else {
                        for (int i2 = 0; i2 < 9; i2++)
                            holder.picViews.get(i2).setVisibility(View.GONE);

                    }
                    // Notebook rows always draw their icon without a colour filter and with the
                    // lineType icon.
                    holder.iconImage.setColorFilter(null);
                    holder.iconImage.setImageResource(cn.ralvitor.ecalendar.manager.AppUtils.getLineTypeIcon(bean.lineType, false));
                    break;

                case 1:
                default:
                    holder.flagIcon.setVisibility(bean.flag != 7 ? View.GONE : View.VISIBLE);
                    holder.contentText.setText(bean.title);
                    if (bean.isNormal == 0) {
                        // Lunar date: show the next occurrence in lunar month/day form
                        cn.ralvitor.ecalendar.common.CalendarDataLoader dataLoader = new cn.ralvitor.ecalendar.common.CalendarDataLoader();
                        Calendar calendar = Calendar.getInstance();
                        CnNongLiManager nongLiManager = new CnNongLiManager();
                        // Calendar months are 0-based, hence the +1.
                        long lunarToday[] = nongLiManager.calGongliToNongli(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                        // The arguments are today's lunar year, month and day, followed by the
                        // bean's stored date and its cycle and cycleWeek repeat settings.
                        int nextOccurrence[] = dataLoader.calcNextOccurrence(false, (int) lunarToday[0], (int) lunarToday[1], (int) lunarToday[2], false, bean.syear, bean.smonth, bean.sdate, bean.cycle, bean.cycleWeek);
                        // Items 2 and 3 serve as 1-based indexes into the lunar month and day
                        // name arrays, hence the -1.
                        StringBuilder timeBuilder = (new StringBuilder(String.valueOf(CnNongLiManager.lunarMonth[nextOccurrence[2] - 1]))).append(CnNongLiManager.lunarDate[nextOccurrence[3] - 1]);
                        timeBuilder.append((new StringBuilder(" ")).append(bean.getHourAndMinute()).toString());
                        holder.timeText.setText(timeBuilder);
                    } else {
                        // Gregorian items show the stored date and time, for example "…5.7  "
                        // followed by the hour and minute.
                        holder.timeText.setText((new StringBuilder(String.valueOf(formatDate(bean)))).append("  ").append(bean.getHourAndMinute()).toString());
                    }
                    // All-day tasks of lineType 3 replace the time with one fixed suffix.
                    // Otherwise, cycle 6 replaces it with another. Both overwrite the text set
                    // above.
                    if (bean.lineType == 3) {
                        if (bean.isAlldayTask)
                            holder.timeText.setText((new StringBuilder(String.valueOf(formatDate(bean)))).append("  \u5168\u5929").toString());
                    } else if (bean.cycle == 6) {
                        holder.timeText.setText((new StringBuilder(String.valueOf(formatDate(bean)))).append("  \u591A\u6B21").toString());
                    }
                    // Grey out the icon when no reminder is set
                    if (bean.isRing != 0) {
                        holder.iconImage.setColorFilter(null);
                    } else {
                        ColorMatrix greyscale = new ColorMatrix();
                        // Saturation 0 turns the icon greyscale while keeping its brightness.
                        greyscale.setSaturation(0.0F);
                        holder.iconImage.setColorFilter(new ColorMatrixColorFilter(greyscale));
                    }
                    // sub_catId 1003 uses icon_birPic when it is non-empty, with eicon_birthday as
                    // the second argument. Every other case uses the lineType icon, whose second
                    // argument is true only for sub_catId 5001.
                    if (bean.sub_catId == 1003) {
                        if (!TextUtils.isEmpty(bean.icon_birPic)) {
                            holder.iconImage.setImageUrl(bean.icon_birPic, R.drawable.eicon_birthday);
                        } else {
                            holder.iconImage.setImageResource(cn.ralvitor.ecalendar.manager.AppUtils.getLineTypeIcon(bean.lineType, bean.sub_catId == 5001));
                        }
                    }else{
                        holder.iconImage.setImageResource(cn.ralvitor.ecalendar.manager.AppUtils.getLineTypeIcon(bean.lineType, bean.sub_catId == 5001));
                    }
                    break;
            }
            return view;
        }
    }

}
