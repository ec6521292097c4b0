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
    NoteViewHolder holder;
    Handler handler;
    int imageSize;
    /**
     * Time of the last notifyDataSetChanged. NoteListHandler reads it to decide between refreshing
     * and reloading.
     */
    long lastNotifyTime;

    public NoteListAdapter(ArrayList<EcalendarLightBean> arraylist, Activity activity1) {
        lastNotifyTime = 0L;
        handler = new NoteListHandler(this);
        activity = activity1;
        beans = arraylist;
    }


    /**
     * Year, month and day are joined with dots and not zero-padded, so month 3 and day 7 print as
     * ".3.7", not ".03.07".
     */
    private String formatDate(EcalendarLightBean ecalendarlightbean) {
        return (new StringBuilder(String.valueOf(ecalendarlightbean.syear))).append(".").append(ecalendarlightbean.smonth).append(".").append(ecalendarlightbean.sdate).toString();
    }

    final void saveTodoText(EcalendarLightBean ecalendarlightbean, String s) {
        cn.ralvitor.ecalendar.manager.CalendarDatabase.getInstance(activity).updateDataById("" + ecalendarlightbean.id, s);
        activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
        HomeCalendarFragment.resumeRefreshFlag = true;
        cn.ralvitor.ecalendar.common.AppSettings.getInstance(activity).setOptionalFeatureEnabled(true);
    }

    final void updateTodo(String s, EcalendarLightBean ecalendarlightbean, int i) {
        (new TodoUpdateThread(this, s, ecalendarlightbean, i)).start();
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
     * Keeps the given list by reference, so later changes to arraylist show up in this adapter.
     * The notify also records lastNotifyTime.
     */
    public void setData(ArrayList<EcalendarLightBean> arraylist) {
        synchronized (beans) {
            beans = arraylist;
            notifyDataSetChanged();
            return;
        }
    }

    public int getCount() {
        // A null list counts as empty.
        return beans != null ? beans.size() : 0;
    }

    public Object getItem(int i) {
        return beans.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * lineType 1 maps to view type 0 (the note layout), and every other value maps to 1 (the
     * calendar layout).
     */
    public int getItemViewType(int i) {
        synchronized (beans) {
            int j;
            switch (beans.get(i).lineType) {
                case 1:
                    j = 0;
                    break;

                default:
                    j = 1;
                    break;
            }
            return j;
        }
    }

    /**
     * Must stay above the highest value getItemViewType returns, which is 1.
     */
    public int getViewTypeCount() {
        return 3;
    }

    public void notifyDataSetChanged() {
        // Recorded before notifying, so NoteListHandler sees the time of this refresh.
        lastNotifyTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * Views are built only when view is null. A recycled view carries the holder made for its own
     * type, because the list recycles rows by view type.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        synchronized (beans) {
            int j = getItemViewType(i);
            if (view == null) {
                holder = new NoteViewHolder(this);
                switch (j) {
                    case 0:
                        view = activity.getLayoutInflater().inflate(R.layout.note_book_list_item, null);
                        holder.contentText = (BaseTextView) view.findViewById(R.id.nbli_text);
                        holder.titleText = (BaseTextView) view.findViewById(R.id.nbli_title);
                        holder.timeText = (BaseTextView) view.findViewById(R.id.nbli_time);
                        holder.voiceIcon = (BaseTextView) view.findViewById(R.id.nbli_voice);
                        holder.flagIcon = (BaseTextView) view.findViewById(R.id.nbli_flag);
                        holder.todoContainer = (LinearLayout) view.findViewById(R.id.nbli_todo);
                        for (int k = 0; k < 3; k++) {
                            cn.ralvitor.ecalendar.tools.notebook.TodoTextItemView todotextitemview = new cn.ralvitor.ecalendar.tools.notebook.TodoTextItemView(activity);
                            holder.todoContainer.addView(todotextitemview);
                            holder.todoViews.add(todotextitemview);
                        }

                        holder.picRowTop = (LinearLayout) view.findViewById(R.id.nbli_image_top);
                        holder.picRowMiddle = (LinearLayout) view.findViewById(R.id.nbli_image_middle);
                        holder.picRowBottom = (LinearLayout) view.findViewById(R.id.nbli_image_bottom);
                        holder.iconImage = (ETNetworkImageView) view.findViewById(R.id.nbli_icon);
                        holder.iconImage.setImageResource(R.drawable.eicon_zhirenhuiyi_hui);
                        holder.iconContainer = (LinearLayout) view.findViewById(R.id.nbli_icon_container);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        displaymetrics = activity.getResources().getDisplayMetrics();
                        // Three images per row fill the screen width minus 64 dp. For example, a
                        // width of 1080 px at density 3 (64 dp = 192 px) gives (1080 - 192) / 3 =
                        // 296 px per image.
                        imageSize = (displaymetrics.widthPixels - cn.ralvitor.ecalendar.manager.AppUtils.dipToPx(activity, 64F)) / 3;
                        // Three rows of three picture slots
                        int icp = 0;
                        while (icp < 9) {
                            ETNetworkImageView etnetworkimageview = new ETNetworkImageView(activity);
                            etnetworkimageview.setImageResource(R.drawable.zhanweitu);
                            etnetworkimageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            if (icp < 3) {
                                LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(imageSize, imageSize);
                                // The margins are in pixels, not dp.
                                layoutparams1.setMargins(5, 5, 0, 0);
                                etnetworkimageview.setLayoutParams(layoutparams1);
                                holder.picRowTop.addView(etnetworkimageview);
                            } else if (icp < 6) {
                                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(imageSize, imageSize);
                                layoutparams.setMargins(5, 5, 0, 0);
                                etnetworkimageview.setLayoutParams(layoutparams);
                                holder.picRowMiddle.addView(etnetworkimageview);
                            } else {
                                LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(imageSize, imageSize);
                                layoutparams2.setMargins(5, 5, 0, 0);
                                etnetworkimageview.setLayoutParams(layoutparams2);
                                holder.picRowBottom.addView(etnetworkimageview);
                            }

                            // picViews holds all nine slots in row order, so indexes 0 to 8 match
                            // picList positions.
                            holder.picViews.add(etnetworkimageview);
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
                view.setTag(holder);
            } else {
                holder = (NoteViewHolder) view.getTag();
            }
            // Style 1 is bold, and it is reapplied on every bind.
            holder.timeText.setTypeface(Typeface.defaultFromStyle(1));
            EcalendarLightBean ecalendarlightbean = beans.get(i);
            switch (j) {
                case 0:
                    // The flag icon shows only for flag 7.
                    holder.flagIcon.setVisibility(ecalendarlightbean.flag != 7 ? View.GONE : View.VISIBLE);
                    // note and title must be non-null, because equals is called on them.
                    if (!ecalendarlightbean.note.equals(""))
                        holder.contentText.setVisibility(View.VISIBLE);
                    else
                        holder.contentText.setVisibility(View.GONE);
                    if (!ecalendarlightbean.title.equals(""))
                        holder.titleText.setVisibility(View.VISIBLE);
                    else
                        holder.titleText.setVisibility(View.GONE);
                    holder.contentText.setText(ecalendarlightbean.note);
                    holder.titleText.setText(ecalendarlightbean.getTitle(ecalendarlightbean.title));
                    holder.timeText.setText((new StringBuilder(String.valueOf(formatDate(ecalendarlightbean)))).append("  ").append(ecalendarlightbean.getHourAndMinute()).toString());
                    holder.voiceIcon.setVisibility(ecalendarlightbean.voiceList != null && ecalendarlightbean.voiceList.size() != 0 ? View.VISIBLE : View.GONE);
                    if (ecalendarlightbean.todolist != null && ecalendarlightbean.todolist.size() > 0) {
                        int l = 0;
                        while (l < ecalendarlightbean.todolist.size() && l < holder.todoViews.size()) {
                            holder.todoViews.get(l).icon.setTag(ecalendarlightbean);
                            holder.todoViews.get(l).icon.setTag(holder.todoViews.get(l).icon.getId(), Integer.valueOf(l));
                            holder.todoViews.get(l).icon.setOnClickListener(new TodoCheckListener(this));
                            holder.todoViews.get(l).setContent(AppUtils.cleanText(ecalendarlightbean.todolist.get(l).content));
                            holder.todoViews.get(l).setCheckBox(ecalendarlightbean.todolist.get(l).checked.equals("checked"));
                            holder.todoViews.get(l).setVisibility(View.VISIBLE);
                            l++;
                        }
                        for (int i1 = ecalendarlightbean.todolist.size(); i1 < 3; i1++)
                            holder.todoViews.get(i1).setVisibility(View.GONE);

                    } else {
                        for (int j1 = 0; j1 < holder.todoViews.size(); j1++)
                            holder.todoViews.get(j1).setVisibility(View.GONE);

                    }
                    if (ecalendarlightbean.picList != null) {
                        int k1 = 0;
                        // At most nine pictures are shown, and extra entries are ignored.
                        while (k1 < ecalendarlightbean.picList.size() && k1 < 9) {
                            ((ETNetworkImageView) holder.picViews.get(k1)).setVisibility(View.VISIBLE);
                            ((ETNetworkImageView) holder.picViews.get(k1)).setImageUrl(ecalendarlightbean.picList.get(k1).path, R.drawable.zhanweitu);
                            k1++;
                        }
                        // Hides the slots past the picture count. With nine or more pictures this
                        // loop does nothing.
                        for (int l1 = ecalendarlightbean.picList.size(); l1 < 9; l1++)
                            ((ETNetworkImageView) holder.picViews.get(l1)).setVisibility(View.GONE);

                    } else {
                        for (int i2 = 0; i2 < 9; i2++)
                            ((ETNetworkImageView) holder.picViews.get(i2)).setVisibility(View.GONE);

                    }
                    // Note icons are never greyed, so any earlier filter is cleared.
                    holder.iconImage.setColorFilter(null);
                    holder.iconImage.setImageResource(cn.ralvitor.ecalendar.manager.AppUtils.getLineTypeIcon(ecalendarlightbean.lineType, false));
                    break;

                case 1:
                default:
                    holder.flagIcon.setVisibility(ecalendarlightbean.flag != 7 ? View.GONE : View.VISIBLE);
                    holder.contentText.setText(ecalendarlightbean.title);
                    if (ecalendarlightbean.isNormal == 0) {
                        // Lunar date: show the next occurrence in lunar month/day form
                        cn.ralvitor.ecalendar.common.CalendarDataLoader calendardataloader = new cn.ralvitor.ecalendar.common.CalendarDataLoader();
                        Calendar calendar = Calendar.getInstance();
                        CnNongLiManager cnnonglimanager = new CnNongLiManager();
                        // Calendar months are 0-based, hence the +1. Fields 1, 2 and 5 are YEAR,
                        // MONTH and DAY_OF_MONTH.
                        long al[] = cnnonglimanager.calGongliToNongli(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
                        int ai[] = calendardataloader.calcNextOccurrence(false, (int) al[0], (int) al[1], (int) al[2], false, ecalendarlightbean.syear, ecalendarlightbean.smonth, ecalendarlightbean.sdate, ecalendarlightbean.cycle, ecalendarlightbean.cycleWeek);
                        // ai[2] and ai[3] serve as 1-based indexes into the lunar month and day
                        // name arrays, hence the -1.
                        StringBuilder stringbuilder = (new StringBuilder(String.valueOf(CnNongLiManager.lunarMonth[ai[2] - 1]))).append(CnNongLiManager.lunarDate[ai[3] - 1]);
                        stringbuilder.append((new StringBuilder(" ")).append(ecalendarlightbean.getHourAndMinute()).toString());
                        holder.timeText.setText(stringbuilder);
                    } else {
                        holder.timeText.setText((new StringBuilder(String.valueOf(formatDate(ecalendarlightbean)))).append("  ").append(ecalendarlightbean.getHourAndMinute()).toString());
                    }
                    // These replace the time text set above. All-day tasks (lineType 3) and cycle
                    // 6 items show the date with a fixed suffix instead of a time.
                    if (ecalendarlightbean.lineType == 3) {
                        if (ecalendarlightbean.isAlldayTask)
                            holder.timeText.setText((new StringBuilder(String.valueOf(formatDate(ecalendarlightbean)))).append("  \u5168\u5929").toString());
                    } else if (ecalendarlightbean.cycle == 6) {
                        holder.timeText.setText((new StringBuilder(String.valueOf(formatDate(ecalendarlightbean)))).append("  \u591A\u6B21").toString());
                    }
                    // Grey out the icon when no reminder is set
                    if (ecalendarlightbean.isRing != 0) {
                        holder.iconImage.setColorFilter(null);
                    } else {
                        ColorMatrix colormatrix = new ColorMatrix();
                        // Saturation 0 renders the icon in greyscale.
                        colormatrix.setSaturation(0.0F);
                        ColorMatrixColorFilter colormatrixcolorfilter = new ColorMatrixColorFilter(colormatrix);
                        holder.iconImage.setColorFilter(colormatrixcolorfilter);
                    }
                    // For sub_catId 1003 with a picture URL, that picture loads with the birthday
                    // drawable as placeholder. Otherwise the lineType icon is used, and its second
                    // argument is true only for sub_catId 5001.
                    if (ecalendarlightbean.sub_catId == 1003) {
                        if (!TextUtils.isEmpty(ecalendarlightbean.icon_birPic)) {
                            holder.iconImage.setImageUrl(ecalendarlightbean.icon_birPic, R.drawable.eicon_birthday);
                        } else {
                            holder.iconImage.setImageResource(cn.ralvitor.ecalendar.manager.AppUtils.getLineTypeIcon(ecalendarlightbean.lineType, ecalendarlightbean.sub_catId == 5001));
                        }
                    }else{
                        holder.iconImage.setImageResource(cn.ralvitor.ecalendar.manager.AppUtils.getLineTypeIcon(ecalendarlightbean.lineType, ecalendarlightbean.sub_catId == 5001));
                    }
                    break;
            }
            return view;
        }
    }

}
