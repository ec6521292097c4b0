/*
 * Holds the child views of one list row so a recycled row can be rebound without findViewById.
 * Each renderer fills only the fields its layout has and leaves the rest null.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.notebook.TodoTextItemView;

import java.util.ArrayList;

public class ViewHolder {
	LinearLayout rootLayout;
	BaseTextView dayText;
	BaseTextView solarText;
	BaseTextView yearMonthText;
	BaseTextView lunarText;//农历时间
	BaseTextView timeText;//item时间或者轻记录第一个子控件文本对象
	BaseTextView titleText;
	BaseTextView extraText;
	
	BaseTextView voiceText;
	BaseTextView hiddenText;
	BaseTextView placeholderText;
	BaseTextView attachmentText;
	
	BaseTextView nickText;
	
	BaseTextView amountText;
	
	ImageView icon;
	ImageView colorBar;
	ImageView secondImage;
	
	ViewGroup extraContainer;
	
	//预约具体信息
	BaseTextView contactsText;
	BaseTextView addressText;

	/**
	 * Filled by NoteItemRenderer with nine thumbnails, three per row, in row order.
	 */
	ArrayList<ETNetworkImageView> picViews = new ArrayList<ETNetworkImageView>();
	/**
	 * Filled with three to-do views; the note renderer shows at most that many.
	 */
	ArrayList<TodoTextItemView> todoViews = new ArrayList<TodoTextItemView>();
	ViewGroup todoContainer;//待办容器
	ViewGroup picRow1;
	ViewGroup picRow2;
	ViewGroup picRow3;

}
