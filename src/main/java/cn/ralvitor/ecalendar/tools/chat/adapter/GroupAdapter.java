/*
 * Supplies a ListView with one row per ChatGroupBean, each showing the name of the bean's emGroup,
 * and reuses row views through a Holder kept in the view's tag. setGroups swaps in a new list by
 * reference only and does not call notifyDataSetChanged, so the list must be told to refresh after
 * it.
 */
package cn.ralvitor.ecalendar.tools.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ChatGroupBean;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ChatGroupBean> groups;
	public GroupAdapter(Context context,List<ChatGroupBean>groups) {
		inflater=LayoutInflater.from(context);
		this.groups=groups;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return groups!=null?groups.size():0;
	}

	@Override
	public Object getItem(int position) {
		return groups!=null?groups.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are looked up once per inflated row and cached; recycled rows take them back from
		// the tag.
		if(convertView==null){
		holder=new Holder();
		convertView=inflater.inflate(R.layout.listview_item_chat_group, null);
		holder.iv_avatar=(ImageView)convertView.findViewById(R.id.iv_avatar);
		holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
		convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		//TODO 设置头像
		ChatGroupBean bean=groups.get(position);
		holder.tv_name.setText(bean.emGroup.getGroupName());
		return convertView;
	}
	public void setGroups(List<ChatGroupBean>loadGroups){
		groups=loadGroups;
	}

	class Holder {
		ImageView iv_avatar;
		TextView tv_name;
	}
}
