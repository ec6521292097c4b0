/*
 * Feeds an expandable list from the owner's groupKeys, an ordered key list, and groupMap, which
 * maps each key to a list of ItemInfo. Group positions index groupKeys and child positions index
 * that key's list, so the two must agree. Rows are inflated through the owner's inflater, and
 * their view holders are kept in each row's tag for reuse. Only positions address data: getGroup
 * and getChild return null, ids are 0, and hasStableIds is false.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class RecordListAdapter extends BaseExpandableListAdapter
{

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		TextHolder holder = null;
		// A recycled row with no holder tag is inflated afresh, because the cast below needs the
		// holder.
		if(convertView == null || convertView.getTag() == null)
		{
			convertView = owner.inflater.inflate(R.layout.list_item_sub_record, null);
			holder = new TextHolder(owner);
			holder.titleView = (BaseTextView) convertView.findViewById(R.id.tv_title);
			holder.subtitleView = (BaseTextView) convertView.findViewById(R.id.tv_message);
			convertView.setTag(holder);
		}else
		{
			holder = (TextHolder)convertView.getTag();
		}
		ItemInfo item = owner.groupMap.get(owner.groupKeys.get(groupPosition)).get(childPosition);
		holder.titleView.setText(item.label);
		// Numbering starts at 1: child position 0 shows "1. " followed by the formatted date and
		// time.
		holder.subtitleView.setText((childPosition+1)+". " + AppUtils.formatDate(item.year, item.month, item.day, 1, true) + " " + AppUtils.formatTime(item.hour, item.minute));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return owner.groupMap.get(owner.groupKeys.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public int getGroupCount()
	{
		return owner.groupKeys.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ImageTextHolder holder = null;
		if(convertView == null || convertView.getTag() == null)
		{
			convertView = owner.inflater.inflate(R.layout.list_item_record, null);
			holder = new ImageTextHolder(owner);
			holder.titleView = (BaseTextView) convertView.findViewById(R.id.tv_title);
			holder.subtitleView = (BaseTextView) convertView.findViewById(R.id.tv_count);
			holder.rightIcon = (ImageView)convertView.findViewById(R.id.iv_right);
			holder.leftIcon = (ImageView)convertView.findViewById(R.id.iv_left);
			convertView.setTag(holder);
		}else
		{
			holder = (ImageTextHolder) convertView.getTag();
		}
		ArrayList<ItemInfo> items = owner.groupMap.get(owner.groupKeys.get(groupPosition));
		// Each group's list must be non-empty, because the icon and title read its first item.
		holder.leftIcon.setImageResource(AppUtils.getHealthIconId(items.get(0).type));
		String title = "";
		// Integer division picks the category by thousands. Type 6004 gives 6 and the shebeitijian
		// string, and a type from 7000 to 7999 gives shebeiyongyao. Every other type uses the
		// item's label.
		if(items.get(0).type/1000 == 6)
			title = owner.getActivity().getString(R.string.shebeitijian);
		else if(items.get(0).type/1000 == 7)
			title = owner.getActivity().getString(R.string.shebeiyongyao);
		else
			title = items.get(0).label;
		holder.titleView.setText(title);
		holder.subtitleView.setText(items.size() + owner.getActivity().getString(R.string.record_count_text_note));
		// The arrow follows the isExpanded flag the list passes in: down when the group is open,
		// right when it is closed.
		if(isExpanded)
			holder.rightIcon.setImageResource(R.drawable.arrow_down_no_padding);
		else
			holder.rightIcon.setImageResource(R.drawable.arrow_right_no_padding);
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}

	RecordListAdapter(SymptomListFragment _owner)
	{
		owner = _owner;
	}

	final SymptomListFragment owner;
}
