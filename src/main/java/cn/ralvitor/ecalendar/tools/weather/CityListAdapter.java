/*
 * Turns province, district or city beans into list rows. setData copies only their names into an
 * internal string list, and getView draws those names in either a compact or a regular row layout.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.DistrictBean;
import cn.ralvitor.ecalendar.bean.ProvinceBean;
import cn.ralvitor.ecalendar.common.BaseTextView;

import java.util.ArrayList;

/**
 * 城市列表适配器
 */
class CityListAdapter extends BaseAdapter {

	private final SelectCityActivity activity;
	private ArrayList<String> items=new ArrayList<String>();
	private LayoutInflater inflater;
	private int level=1;
	private boolean compact=false;
	private CityItemHolder holder;
	
	public CityListAdapter(SelectCityActivity _activity,ArrayList<?> arr, int _level, boolean listCompact) {
		activity = _activity;
		setData(arr,  _level, listCompact);
	}
	
	/**
	 * The level picks the bean type: 1 reads ProvinceBean, 2 reads DistrictBean and 3 reads
	 * CityBean. Any other level leaves the list empty, and a bean of the wrong type for the level
	 * throws ClassCastException.
	 */
	public void setData(ArrayList<?> arr, int _level, boolean listCompact){
		items.clear();
		level=_level;
		compact=listCompact;
		if(level==1){
			for(int i=0;i<arr.size();i++){
				items.add(((ProvinceBean)arr.get(i)).provinceName);
			}
		}else if(level==2){
			for(int i=0;i<arr.size();i++){
				items.add(((DistrictBean)arr.get(i)).districtName);
			}
		}else if(level==3){
			for(int i=0;i<arr.size();i++){
				items.add(((CityBean)arr.get(i)).city);
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, not a bean. The shown click listeners look items up by
		// position in the activity's own lists.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View v, ViewGroup parent) {
		inflater = LayoutInflater.from(activity);

		// A new row is inflated only when there is no view to reuse. Its holder is stored in the
		// view's tag for later calls.
		if (v == null) {
			if (compact) {
				v = inflater.inflate(R.layout.mini_citylist_item, null);
			} else {
				v = inflater.inflate(R.layout.citylist_item_1, null);
			}
			holder = new CityItemHolder(activity);
			holder.text = (BaseTextView) v
					.findViewById(R.id.city_text);
			holder.icon=(ImageView) v.findViewById(R.id.city_icon);
			v.setTag(holder);
		} else {
			holder = (CityItemHolder) v.getTag();
		}

		// The entry equal to the country-name string is drawn in orange with a down arrow. Tapping
		// that entry in CityListClickListener opens the province list.
		if (items.get(index).equals(
				activity.getString(R.string.str_weatherdetailed_countryname))) {
			holder.text.setText(Html.fromHtml("<font color=#FF5500>"
					+ activity.getString(R.string.str_weatherdetailed_countryname)
					+ "▼</font>"));

		} else {
			holder.text.setText(items.get(index));
		}
		if (level == 3 && (!compact)) {
			holder.icon.setVisibility(View.GONE);
		}
		return v;
	}
}
