/*
 * Adapter for a list of users found by search, showing each user's rounded avatar and nick name.
 * setData replaces the list by reference and does not notify the view itself. Rows reuse recycled
 * views through a holder kept in the view tag. A null entry leaves the recycled row's old content
 * in place.
 */
package cn.ralvitor.ecalendar.tools.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

public class SearchUserAdapter extends CacheOnlyAdapter {

	private ArrayList<FriendContactBean> beautifulWomanBeans = new ArrayList<FriendContactBean>();
	private Context ctx;
	/**
	 * Holds the holder of the row bound most recently. Each getView call sets it before using it.
	 */
	SearchUserAdapter$Holder holder;

	public SearchUserAdapter(Context context) {
		this.ctx = context;
	}
	
	@Override
	public int getCount() {
		return beautifulWomanBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return beautifulWomanBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new SearchUserAdapter$Holder(this);
			convertView = LayoutInflater.from(ctx).inflate(R.layout.beautiful_woman_item_layout, null);
			holder.iv_logo = (ETNetworkImageView)convertView.findViewById(R.id.iv_logo);
			holder.tv_name = (BaseTextView)convertView.findViewById(R.id.tv_name);
			holder.iv_logo.setDisplayMode(ImageShape.ROUNDED);
			convertView.setTag(holder);
		} else {
			holder = (SearchUserAdapter$Holder) convertView.getTag();
		}
		FriendContactBean bean = beautifulWomanBeans.get(position);
		if(bean != null){
			holder.tv_name.setText(bean.nick_name);
			holder.iv_logo.setImageUrl(bean.avatar, R.drawable.shape_chat_view_default_bg);
		}
		return convertView;
	}
	
	public void setData(ArrayList<FriendContactBean> beautifulWomanBeans){
		this.beautifulWomanBeans = beautifulWomanBeans;
	}

}
