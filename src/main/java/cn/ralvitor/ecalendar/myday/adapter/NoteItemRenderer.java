package cn.ralvitor.ecalendar.myday.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.MoodUtils;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.notebook.TodoTextItemView;

public class NoteItemRenderer extends ItemRenderer {

	private int columnWidth;// 每列宽度	
	private String plainText = "";
	private String sourceNote = "";
	/**
	 * Stores content as the note's new text under its id, converted to a string, then announces
	 * the change with a broadcast on the fixed action.
	 */
	final void saveNoteContent(Context context, EcalendarLightBean data, String content){
		CalendarDatabase.getInstance(context).updateDataById("" + data.id, content);
		Intent intent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
		context.sendBroadcast(intent);
	}
	
	/**
	 * checkState is the to-do's state before the tap. The database write runs on a new thread, off
	 * the calling thread.
	 */
	final void updateTodoAsync(Context context, String checkState, EcalendarLightBean data, int position){
		new TodoCheckUpdateThread(this, checkState, data, position, context).start();
	}

	@Override
	public View createView(final Context context, final EcalendarLightBean data, final BaseAdapter adapter,
			View convertView, boolean isLoadOnlyFromCache, int position) {
		
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.activity_notebook_item, null);


			holder.rootLayout = (LinearLayout) convertView
					.findViewById(R.id.CalendarDays_line_head_root_view);
			holder.extraText = (BaseTextView) convertView.
					findViewById(R.id.nb_extra_message);
			holder.timeText = (BaseTextView) convertView.
					findViewById(R.id.nb_extra_time);
			holder.titleText = (BaseTextView) convertView.
					findViewById(R.id.nb_extra_title);
			
			holder.voiceText = (BaseTextView) convertView.
					findViewById(R.id.nb_voice);
			holder.attachmentText = (BaseTextView) convertView.
					findViewById(R.id.nb_attachment);
			
			//加密样式
			holder.hiddenText = (BaseTextView) convertView.
					findViewById(R.id.simple_encrypt_lable);
			
			holder.todoContainer = (LinearLayout) convertView.findViewById(R.id.todo_container);
			
			// Three to-do views are created once per inflated row, so at most three to-dos are
			// ever shown.
			for(int i = 0; i< 3 ; i++){
				TodoTextItemView todoTextItem =new TodoTextItemView(context);
				holder.todoContainer.addView(todoTextItem);
				holder.todoViews.add(todoTextItem);
			}

						
			holder.picRow1 = (LinearLayout) convertView.findViewById(R.id.common_pic_row1);
			holder.picRow2 = (LinearLayout) convertView.findViewById(R.id.common_pic_row2);
			holder.picRow3 = (LinearLayout) convertView.findViewById(R.id.common_pic_row3);
			
			
			holder.nickText =  (BaseTextView) convertView.
					findViewById(R.id.meeting_name_lable_text);

			
			// Each thumbnail cell is square, with a side of one third of the screen width minus
			// dipToPx(80). On a 1080 px screen where that call returns 240, cells are 280 px
			// square.
			DisplayMetrics dm = new DisplayMetrics();
			// 获取屏幕信息
			columnWidth = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(context, 80.0F))/3;
			

			// Nine thumbnails go three per row into the three row layouts, each with 5 px left and
			// top margins and a placeholder image. picViews keeps them in that order, index 0 to
			// 8.
			for(int i =0; i<9; i++){
				
				ETNetworkImageView iv = new ETNetworkImageView(context);
				iv.setImageResource(R.drawable.defaultbg);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if(i < 3){

					iv.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth ));
					((LinearLayout.LayoutParams)iv.getLayoutParams()).setMargins( 5, 5, 0, 0);
			
					holder.picRow1.addView(iv);
					
				}else if(i <6){
					
					iv.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth ));
					((LinearLayout.LayoutParams)iv.getLayoutParams()).setMargins( 5, 5, 0, 0);

					holder.picRow2.addView(iv);
				}else{

					iv.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth ));
					((LinearLayout.LayoutParams)iv.getLayoutParams()).setMargins( 5, 5, 0, 0);
					
					holder.picRow3.addView(iv);
				}

				holder.picViews.add(iv);

			}
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each bind resets visibility because the row may be recycled.
		holder.rootLayout.setVisibility(data.isWaiting?View.VISIBLE:
			View.GONE);
		
		
			parseSourceTitle(context,data);
			
			buildSourceSummary(context, data);

			if (TextUtils.isEmpty(plainText)) {
				holder.extraText.setVisibility(View.GONE);
			} else {
				holder.extraText.setVisibility(View.VISIBLE);
			}
		
		
		int timeColor = context.getResources().getColor(R.color.myday_note_text);
		// With no heading, the title line shows the summary text, or the mood text if the summary
		// is empty and mood is nonzero, and the extra line is hidden. With a heading, the heading
		// becomes the title and the summary fills the extra line.
		if (TextUtils.isEmpty(sourceNote)) {// 无标题就显示内容到标题位置
				holder.timeText.setText(data.getHourAndMinute());

			if (TextUtils.isEmpty(plainText) && data.mood != 0) {
				// 默认显示心情
				holder.titleText.setText(MoodUtils.getMoodText(context,
								data.mood));
				holder.extraText.setVisibility(View.GONE);

			} else {
				holder.titleText.setText(plainText);
				holder.extraText.setVisibility(View.GONE);
			}

		} else {
				holder.timeText.setText(data.getHourAndMinute());

			holder.titleText.setText(sourceNote);
			holder.extraText.setText("" +
					plainText);
		}
	
		
		//显示所属人昵称
		if( !TextUtils.isEmpty(data.createrNick)){
			// The share_note_from resource is a format string filled with the creator's nickname;
			// without a nickname the line is hidden.
			String string =  context.getResources().
					getString(R.string.share_note_from);
			holder.nickText.setText(String.format(string, data.createrNick));
			holder.nickText.setVisibility(View.VISIBLE);
		}else{
			holder.nickText.setVisibility(View.GONE);
		}
		
		holder.hiddenText.setVisibility(View.GONE);
		
		if( data.voiceList.size()  <= 0){

			holder.voiceText.setVisibility(View.GONE);
		}else{
			holder.voiceText.setVisibility(View.VISIBLE);
		}
		
		if( data.attachmentList.size()  <= 0){

			holder.attachmentText.setVisibility(View.GONE);
		}else{
			holder.attachmentText.setVisibility(View.VISIBLE);
			holder.attachmentText.setText(context.getString(R.string.attachment));
		}
		
		
		
		if( data.todolist  != null && data.todolist.size() > 0){
			
			for(int i = 0; i<data.todolist.size() && i < holder.todoViews.size(); i++){
				holder.todoViews.get(i).icon.setTag(data);
				holder.todoViews.get(i).icon.setTag(holder.todoViews.get(i).icon.getId(), i);
				holder.todoViews.get(i).icon.setOnClickListener(new TodoCheckListener(this, adapter, context));
				
				holder.todoViews.get(i).setContent(AppUtils.cleanText(data.todolist.get(i).
						content));
				
				boolean checked = data.todolist.get(i).checked
						.equals("checked");
				
				
				holder.todoViews.get(i).setCheckBox(
						checked);
				
				holder.todoViews.get(i).setVisibility(View.VISIBLE);
			}
			
			// Hides the unused to-do views. With 2 to-dos, view 2 is hidden; with 3 or more,
			// nothing is hidden here.
			for(int j = data.todolist.size() ;j<3;j++){
				
				holder.todoViews.get(j).setVisibility(View.GONE);
			}

			
		}else{
			
			for(int i = 0; i<holder.todoViews.size();i++)
				holder.todoViews.get(i).setVisibility(View.GONE);
		}
		
		// Pictures beyond the ninth are skipped. For example, with 4 pictures, views 0 to 3 load
		// their paths over the placeholder and views 4 to 8 are hidden.
		if(data.picList != null ){
			
			for(int m = 0 ; m < data.picList.size(); m++){

				if(m < 9){
					holder.picViews.get(m).setVisibility(View.VISIBLE);
					holder.picViews.get(m).setImageUrl(data.picList.get(m).path,R.drawable.defaultbg);	
					
				}
			}

			for(int n = data.picList.size(); n<9; n++){
				holder.picViews.get(n).setVisibility(View.GONE);
			}
			
		}else{
			for(int k =0; k<9; k++){
				holder.picViews.get(k).setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	
	/**
	 * Sets sourceNote to the bean's own heading. When that heading is empty, it uses a label for
	 * the single kind of media present: only pictures gives photo, only voice gives audio, and
	 * only attachments gives attachment. A mix of kinds, or none at all, gives an empty string.
	 * Null lists count as size 0.
	 */
	public void buildSourceSummary(Context context, EcalendarLightBean data){
		
		
		int picSize = 0;
		int voiceSize = 0;
		int attachmentSize = 0;
		
		
		if(data.picList != null){
			picSize = data.picList.size();
		}
		
		if(data.voiceList != null){
			voiceSize = data.voiceList.size();
		}
		
		if(data.attachmentList != null){
			attachmentSize = data.attachmentList.size();
		}

		sourceNote = data.sourceNote;
				
		if(TextUtils.isEmpty(data.sourceNote)){
			
			if( voiceSize <= 0 && picSize > 0 && attachmentSize <= 0){
				sourceNote = context.getString(R.string.photo);

			}else if(voiceSize > 0 && picSize <= 0 && attachmentSize <= 0){
				sourceNote = context.getString(R.string.audio);

			}else if( voiceSize <= 0 && picSize <= 0 && attachmentSize > 0){
				sourceNote = context.getString(R.string.attachment);

			}else{
				sourceNote = "";

			}
		}

	}
	
	public void parseSourceTitle(Context context, EcalendarLightBean data){
		
		String title = data.sourceTitle;
		if (title.contains("<inputs")) { // 如果有待办内容

			data.todolist = AppUtils.parseTodoList(title);
			// 替换掉待办代码
			title = title.replaceAll("<inputs.*?</inputs>",
					"");
		}
		plainText = title.replaceAll(
				"(<.*?>)|\n",
		"").trim();
		
		//替换掉特殊字符
		plainText = AppUtils.cleanText(plainText);

	}
	
	
	
}
