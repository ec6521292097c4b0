/*
 * Opens the screen for a tapped search result, chosen by its lineType; the tapped index is used
 * directly as the position in the activity's beans list.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchAllDataActivity owner;

	SearchItemClickListener(SearchAllDataActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int index, long id) {
		EcalendarLightBean data = owner.beans.get(index);
		switch(data.lineType){
			case 1:
				Intent noteIntent = new Intent(owner.getApplicationContext(),
						NoteBookDetailActivity.class);
				noteIntent.putExtra("noteId", data.id);
				noteIntent.putExtra("sub_catId", data.sub_catId);
				owner.startActivityForResult(noteIntent, 1);
				break;
			case 2:
			case 5:
				Intent noticeIntent = new Intent(owner.getApplicationContext(),
						NoticeDetailActivity.class);
				noticeIntent.putExtra("dataId", data.id);
				noticeIntent.putExtra("sub_catId", data.sub_catId);
				noticeIntent.putExtra("isRing", data.isRing);
				owner.startActivity(noticeIntent);
				break;
			case 3:
				Intent taskIntent = new Intent(owner.getApplicationContext(), TaskPreviewActivity.class);
				taskIntent.putExtra("dataId", data.id);
				taskIntent.putExtra("isSysCalendar", data.isSysCalendar);
				if(data.isSysCalendar){

				}
				owner.startActivityForResult(taskIntent,3);
				break;
			case 4:
				Intent todoIntent = new Intent(owner.getApplicationContext(),
						TodoEditActivity.class);
				todoIntent.putExtra("id", data.id);
				owner.startActivity(todoIntent);
				break;
		}
	}
}
