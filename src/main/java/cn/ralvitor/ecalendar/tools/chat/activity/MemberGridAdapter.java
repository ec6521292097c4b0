/*
 * Grid adapter for the member list plus trailing control cells. It always counts one add cell, and
 * counts a minus cell only when the current user is the owner. Cells are recycled through
 * MemberViewHolder tags, and each bind reattaches the click listeners. isInDeleteMode is switched
 * by EnterDeleteModeListener and cancelDeleteMode. In delete mode the control cells hide and every
 * member except the current chat user gets a delete badge.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import com.easemob.chat.EMChatManager;

import java.util.List;

// 自定义Adapter,数据源适配器,用于本页面来处理网络图片
class MemberGridAdapter extends BaseAdapter {
	private Context context;
	private List<FriendContactBean> list;
	private int res;
	/**
	 * Holds the holder of the cell being bound; getView reassigns it on every call before using
	 * it.
	 */
	private MemberViewHolder viewHolder;
	private int count;
	public boolean isInDeleteMode;
	
	final GroupDetailsActivity activity;

	public MemberGridAdapter(GroupDetailsActivity activity, Context context, int textViewResourceId, List objects) {
		super();
		this.activity = activity;
		this.context = context;
		list = objects;
		res = textViewResourceId;
		isInDeleteMode = false;
	}

	@Override
	public int getCount() {
		// Recomputed on every call because owner can change after a member reply. Example: 5
		// members with the current user as owner gives 7 cells (add at 5, minus at 6); otherwise 6
		// cells.
		count = 1;
		if(activity.owner != null && activity.owner.uid.equals(activity.uid))
			count++;

		return list != null ? list.size() + count : count;
	}

	@Override
	public Object getItem(int position) {
		// getView calls this only for positions below list.size(); the control positions are
		// handled before it is reached.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New cells size each avatar view to a gridViewWidth square, while recycled cells reuse
		// the holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(res, null);
			viewHolder = new MemberViewHolder(this);
			viewHolder.iv_avatar_bg = (ImageView) convertView.findViewById(R.id.iv_avatar_bg);
			viewHolder.iv_avatar_bg.setLayoutParams(new RelativeLayout.LayoutParams(activity.gridViewWidth, activity.gridViewWidth));
			viewHolder.ivc_avatar = (ETNetworkImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.ivc_avatar.setLayoutParams(new RelativeLayout.LayoutParams(activity.gridViewWidth, activity.gridViewWidth));
			viewHolder.ivc_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.ivc_avatar.setDisplayMode(ImageShape.ROUNDED);
			viewHolder.ib_avatar = (ImageButton) convertView.findViewById(R.id.ib_avatar);
			viewHolder.ib_avatar.setLayoutParams(new RelativeLayout.LayoutParams(activity.gridViewWidth, activity.gridViewWidth));
			viewHolder.tv_name = (BaseTextView) convertView.findViewById(R.id.tv_name);
			viewHolder.badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MemberViewHolder) convertView.getTag();
		}

		if (list == null) {
			convertView = null;
		} else {
			// Position list.size()+1 is counted only when the owner check in getCount passes. The
			// same check here hides the cell otherwise.
			if (position == list.size() + 1) { // 若是群主，最后一个Button显示为删除键
				viewHolder.iv_avatar_bg.setVisibility(View.GONE);
				viewHolder.ivc_avatar.setVisibility(View.GONE);
				viewHolder.tv_name.setVisibility(View.GONE);
				viewHolder.ib_avatar.setVisibility(View.VISIBLE);
				viewHolder.ib_avatar.setBackgroundResource(R.drawable.ic_team_minus);

				if (activity.owner != null && activity.owner.uid.equals(activity.uid)) {
					if (isInDeleteMode) // 正处于删除模式下，隐藏删除按钮
						convertView.setVisibility(View.GONE);
					else { // 正常模式
						convertView.setVisibility(View.VISIBLE);
						// A control cell may be a recycled member cell that still shows a badge,
						// so the badge is hidden explicitly.
						convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
					}
					viewHolder.ib_avatar.setOnClickListener(new EnterDeleteModeListener(this));
				} else {
					convertView.setVisibility(View.GONE);
				}

			} else if (position == list.size()) {// 添加群成员按钮
				viewHolder.ib_avatar.setVisibility(View.VISIBLE);
				viewHolder.ib_avatar.setBackgroundResource(R.drawable.ic_team_plus);
				viewHolder.iv_avatar_bg.setVisibility(View.INVISIBLE);
				viewHolder.ivc_avatar.setVisibility(View.INVISIBLE);
				viewHolder.tv_name.setVisibility(View.INVISIBLE);

				if (isInDeleteMode) // 正处于删除模式下,隐藏添加按钮
					convertView.setVisibility(View.GONE);
				else { // 正常模式
					convertView.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
				}
				viewHolder.ib_avatar.setOnClickListener(new AddMemberListener(this));
			} else { // 普通成员
				FriendContactBean user = (FriendContactBean) getItem(position);
				// A recycled cell may have been hidden as a control cell, so visibility is reset
				// for every member.
				convertView.setVisibility(View.VISIBLE);
				viewHolder.iv_avatar_bg.setVisibility(View.GONE);
				viewHolder.tv_name.setText(user.nick_name);
				viewHolder.tv_name.setVisibility(View.VISIBLE);
				viewHolder.ivc_avatar.setVisibility(View.VISIBLE);
				viewHolder.ib_avatar.setVisibility(View.GONE);

				viewHolder.ivc_avatar.setImageUrl(user.avatar, R.drawable.person_default_round);

				if (isInDeleteMode) {
					// The badge check uses the chat user's hx_id, not uid, which matches the check
					// in MemberItemClickListener.
					if (!user.hx_id.equals(EMChatManager.getInstance().getCurrentUser())) // 自己不能删除自己
						viewHolder.badge_delete.setVisibility(View.VISIBLE);
					else
						viewHolder.badge_delete.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.badge_delete.setVisibility(View.INVISIBLE);
				}

				viewHolder.ivc_avatar.setOnClickListener(new MemberItemClickListener(this, user));
			}
		}

		return convertView;
	}

	/**
	 * Only swaps the backing list; callers follow it with notifyDataSetChanged, as the handler
	 * does.
	 */
	public void setObjects(List<FriendContactBean> objects) {
		this.list = objects;
	}
	
	
	
	

}
