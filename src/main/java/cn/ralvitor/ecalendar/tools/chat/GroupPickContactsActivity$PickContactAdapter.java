/*
 * Supplies the rows of the contact picker, each showing a rounded avatar, a nick name and a check
 * image. One boolean flag per position records which rows are checked. The flag array is sized
 * once, from the list passed to the constructor. The owning activity reads and writes these flags
 * on click, when filtering and when saving. Its exitingMembers list forces matching rows to
 * checked while they are bound. setGroups swaps the list without resizing the flags, so a
 * replacement list must not be longer than the original.
 */
package cn.ralvitor.ecalendar.tools.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.List;

class GroupPickContactsActivity$PickContactAdapter extends BaseAdapter{
	final GroupPickContactsActivity activity;
	private Context context;
	private List<FriendContactBean> list;
	/**
	 * Indexed by row position in the current list, not by contact, so the activity has to remap it
	 * whenever the shown list changes.
	 */
	boolean[] isCheckedArray;
	/**
	 * list must be non-null, because its size fixes the length of the flag array for the adapter's
	 * whole life.
	 */
	public GroupPickContactsActivity$PickContactAdapter(GroupPickContactsActivity context, Context cxt, List<FriendContactBean> list){
		this.activity = context;
		isCheckedArray = new boolean[list.size()];
		this.context = cxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupPickContactsActivity$PickContactAdapter$Holder mHolder;
		if(convertView == null) {
			mHolder = new GroupPickContactsActivity$PickContactAdapter$Holder(this);
			// A view is inflated only when no recycled one is passed in. Its child views are
			// cached in the tag, so scrolling reuses them without further findViewById calls.
			convertView = LayoutInflater.from(context).inflate(R.layout.row_enc_contact_with_checkbox_sn, null);
			mHolder.avatar_ivc = (ETNetworkImageView) convertView.findViewById(R.id.iv_avatar);
			mHolder.avatar_ivc.setDisplayMode(ImageShape.ROUNDED);
			mHolder.nickName_tv = (BaseTextView) convertView.findViewById(R.id.tv_nick_name);
			mHolder.check_cb = (ImageView) convertView.findViewById(R.id.cb_select);
			convertView.setTag(mHolder);
		} else {

			mHolder = (GroupPickContactsActivity$PickContactAdapter$Holder) convertView.getTag();
		}
		FriendContactBean model = (FriendContactBean) getItem(position);
		
		
		if (activity.exitingMembers != null && activity.exitingMembers.contains(model.hx_id)) {
			mHolder.check_cb.setImageResource(R.drawable.theme_setting_ic_select);
		} else {
			mHolder.check_cb.setImageResource(R.drawable.chat_ic_normal);
		}
		// existing members are always shown as selected
		if (activity.exitingMembers.contains(model.hx_id) || activity.exitingMembers.contains(model.hx_id.toLowerCase())) {
			mHolder.check_cb.setImageResource(R.drawable.theme_setting_ic_select);
			isCheckedArray[position] = true;
		} else {
			if (isCheckedArray[position]) {
				mHolder.check_cb.setImageResource(R.drawable.theme_setting_ic_select);
			} else {
				mHolder.check_cb.setImageResource(R.drawable.chat_ic_normal);
			}
		}
		mHolder.nickName_tv.setText(model.nick_name);
		mHolder.avatar_ivc.setImageUrl(model.avatar, R.drawable.shape_chat_view_default_bg);
		
		return convertView;
	}
	
	public void setGroups(List<FriendContactBean> list){
		this.list = list;
	}
	
}
