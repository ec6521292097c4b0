/*
 * Opens the contact picker to add group members. It passes the group id and, as a JSON array, the
 * hx_id of every current member. Request code 0 sends the reply to the add-user branch of
 * GroupDetailsActivity.onActivityResult.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.common.JsonUtils;
import cn.ralvitor.ecalendar.tools.chat.GroupPickContactsActivity;

import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.List;

class AddMemberListener implements View.OnClickListener{
	
	final MemberGridAdapter adapter;
	
	AddMemberListener(MemberGridAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		EMLog.d("GroupDetailsActivity", "添加按钮被点击");
		// 进入添加群成员页面
		Intent intent = new Intent(adapter.activity, GroupPickContactsActivity.class);
		intent.putExtra("groupId", adapter.activity.groupId);
		// When members is null the members extra is left out of the intent entirely.
		if (adapter.activity.members != null) {
			int size = adapter.activity.members.size();
			List<String> members = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				members.add(adapter.activity.members.get(i).hx_id);
			}
			intent.putExtra ("members", JsonUtils.toJson(members));
		}
		adapter.activity.startActivityForResult(intent, 0);
	}

}
