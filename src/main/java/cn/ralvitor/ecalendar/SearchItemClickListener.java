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
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int index, long arg3) {
		// index is the adapter position, so owner.beans must be the same list the adapter shows.
		EcalendarLightBean data = owner.beans.get(index);
		switch(data.lineType){
			case 1:
				Intent intent = new Intent(owner.getApplicationContext(),
						NoteBookDetailActivity.class);
				intent.putExtra("noteId", data.id);
				intent.putExtra("sub_catId", data.sub_catId);
				owner.startActivityForResult(intent, 1);
				break;
			case 2:
			case 5:
				Intent i2 = new Intent(owner.getApplicationContext(),
						NoticeDetailActivity.class);
				i2.putExtra("dataId", data.id);
				i2.putExtra("sub_catId", data.sub_catId);
				i2.putExtra("isRing", data.isRing);
				owner.startActivity(i2);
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
				Intent i3 = new Intent(owner.getApplicationContext(),
						TodoEditActivity.class);
				i3.putExtra("id", data.id);
				owner.startActivity(i3);
				break;
		}
	}
}
