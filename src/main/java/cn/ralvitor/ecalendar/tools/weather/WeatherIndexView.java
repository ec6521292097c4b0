/*
 * Shows up to eight weather index entries, each with an icon, name, value and detail text, in an
 * inflated layout. setData copies a WeathersBean's zhishuList into the bean held here and calls
 * refreshView. refreshView fills the slots in order, hides unused slots and hides table rows that
 * are no longer needed. Icons are chosen from each index name by getIconResId and kept in a static
 * cache keyed by drawable resource id.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.bean.ZhishuBean;

import java.util.HashMap;

public class WeatherIndexView extends LinearLayout {
	/**
	 * Used to inflate the layout and to load drawables.
	 */
	public Context context;

	/**
	 * rootView is still null here, so each instance inflates, binds and preloads once, then adds
	 * the root filling this layout.
	 */
	public WeatherIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		if (this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.weather_index, null);
			this.bindViews();
			this.preloadIcons();
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.addView(this.rootView, params);
	}

	/**
	 * Static, so drawables loaded by one instance are reused by every other instance.
	 */
	private static HashMap<Integer, Drawable> iconCache = new HashMap<Integer, Drawable>();
	private View rootView;
	private LayoutInflater inflater;
	/**
	 * Slot arrays indexed 0 to 7 match the index_ll_N, tv_index_*_N and img_index_N ids; rowViews
	 * covers table_row_0 to table_row_3.
	 */
	private TextView[] nameViews = new TextView[8];
	private TextView[] valueViews = new TextView[8];
	private TextView[] detailViews = new TextView[8];
	private ImageView[] iconViews = new ImageView[8];
	private LinearLayout[] itemLayouts = new LinearLayout[8];
	private TableRow[] rowViews = new TableRow[4];
	/**
	 * Starts as a fresh bean; setData either refills its list or replaces the bean.
	 */
	private WeathersBean weathers = new WeathersBean();
	private int currentIndex = 0;

	/**
	 * Tests run in order and the first match wins, so a name that fits two tests gets the earlier
	 * icon. Most tests match a prefix, but two also match anywhere in the name. A name that
	 * matches nothing gets the calendar icon.
	 */
	private int getIconResId(String indexName) {
		int iconResId = R.drawable.center_ic_calendar;
		if (indexName.startsWith("感冒")) {
			iconResId = R.drawable.zhishu_pic_gandao;
		} else if (indexName.startsWith("紫外线")) {
			iconResId = R.drawable.zhishu_pic_ziwaixian;
		} else if (indexName.startsWith("穿衣")) {
			iconResId = R.drawable.zhishu_pic_chuanyi;
		} else if (indexName.startsWith("舒适")) {
			iconResId = R.drawable.zhishu_pic_shushi;
		} else if (indexName.startsWith("洗车")) {
			iconResId = R.drawable.zhishu_pic_xiche;
		} else if (indexName.startsWith("旅游")) {
			iconResId = R.drawable.zhishu_pic_lvyou;
		} else if (indexName.startsWith("运动")) {
			iconResId = R.drawable.zhishu_pic_yundong;
		} else if (indexName.startsWith("晨练")) {
			iconResId = R.drawable.zhishu_pic_chenlian;
		} else if (indexName.startsWith("购物") || indexName.startsWith("逛街")) {
			iconResId = R.drawable.zhishu_pic_gouwu;
		} else if (indexName.startsWith("晾晒")) {
			iconResId = R.drawable.zhishu_pic_liangshai;
		} else if (indexName.startsWith("雨伞") || indexName.contains("伞")) {
			iconResId = R.drawable.zhishu_pic_yusan;
		} else if (indexName.startsWith("约会")) {
			iconResId = R.drawable.zhishu_pic_yuehui;
		} else if (indexName.contains("空气污染")) {
			iconResId = R.drawable.zhishu_pic_kqwr;
		}
		return iconResId;
	}

	/**
	 * The array index is the slot number that refreshView fills.
	 */
	private void bindViews() {
		this.itemLayouts[0] = (LinearLayout) this.rootView.findViewById(R.id.index_ll_0);
		this.itemLayouts[1] = (LinearLayout) this.rootView.findViewById(R.id.index_ll_1);
		this.itemLayouts[2] = (LinearLayout) this.rootView.findViewById(R.id.index_ll_2);
		this.itemLayouts[3] = (LinearLayout) this.rootView.findViewById(R.id.index_ll_3);
		this.itemLayouts[4] = (LinearLayout) this.rootView.findViewById(R.id.index_ll_4);
		this.itemLayouts[5] = (LinearLayout) this.rootView.findViewById(R.id.index_ll_5);
		this.itemLayouts[6] = (LinearLayout) this.rootView.findViewById(R.id.index_ll_6);
		this.itemLayouts[7] = (LinearLayout) this.rootView.findViewById(R.id.index_ll_7);

		this.nameViews[0] = (TextView) this.rootView.findViewById(R.id.tv_index_name_0);
		this.nameViews[1] = (TextView) this.rootView.findViewById(R.id.tv_index_name_1);
		this.nameViews[2] = (TextView) this.rootView.findViewById(R.id.tv_index_name_2);
		this.nameViews[3] = (TextView) this.rootView.findViewById(R.id.tv_index_name_3);
		this.nameViews[4] = (TextView) this.rootView.findViewById(R.id.tv_index_name_4);
		this.nameViews[5] = (TextView) this.rootView.findViewById(R.id.tv_index_name_5);
		this.nameViews[6] = (TextView) this.rootView.findViewById(R.id.tv_index_name_6);
		this.nameViews[7] = (TextView) this.rootView.findViewById(R.id.tv_index_name_7);
		this.valueViews[0] = (TextView) this.rootView.findViewById(R.id.tv_index_value_0);
		this.valueViews[1] = (TextView) this.rootView.findViewById(R.id.tv_index_value_1);
		this.valueViews[2] = (TextView) this.rootView.findViewById(R.id.tv_index_value_2);
		this.valueViews[3] = (TextView) this.rootView.findViewById(R.id.tv_index_value_3);
		this.valueViews[4] = (TextView) this.rootView.findViewById(R.id.tv_index_value_4);
		this.valueViews[5] = (TextView) this.rootView.findViewById(R.id.tv_index_value_5);
		this.valueViews[6] = (TextView) this.rootView.findViewById(R.id.tv_index_value_6);
		this.valueViews[7] = (TextView) this.rootView.findViewById(R.id.tv_index_value_7);
		this.detailViews[0] = (TextView) this.rootView.findViewById(R.id.tv_index_detail_0);
		this.detailViews[1] = (TextView) this.rootView.findViewById(R.id.tv_index_detail_1);
		this.detailViews[2] = (TextView) this.rootView.findViewById(R.id.tv_index_detail_2);
		this.detailViews[3] = (TextView) this.rootView.findViewById(R.id.tv_index_detail_3);
		this.detailViews[4] = (TextView) this.rootView.findViewById(R.id.tv_index_detail_4);
		this.detailViews[5] = (TextView) this.rootView.findViewById(R.id.tv_index_detail_5);
		this.detailViews[6] = (TextView) this.rootView.findViewById(R.id.tv_index_detail_6);
		this.detailViews[7] = (TextView) this.rootView.findViewById(R.id.tv_index_detail_7);
		this.iconViews[0] = (ImageView) this.rootView.findViewById(R.id.img_index_0);
		this.iconViews[1] = (ImageView) this.rootView.findViewById(R.id.img_index_1);
		this.iconViews[2] = (ImageView) this.rootView.findViewById(R.id.img_index_2);
		this.iconViews[3] = (ImageView) this.rootView.findViewById(R.id.img_index_3);
		this.iconViews[4] = (ImageView) this.rootView.findViewById(R.id.img_index_4);
		this.iconViews[5] = (ImageView) this.rootView.findViewById(R.id.img_index_5);
		this.iconViews[6] = (ImageView) this.rootView.findViewById(R.id.img_index_6);
		this.iconViews[7] = (ImageView) this.rootView.findViewById(R.id.img_index_7);
		this.rowViews[0] = (TableRow) this.rootView.findViewById(R.id.table_row_0);
		this.rowViews[1] = (TableRow) this.rootView.findViewById(R.id.table_row_1);
		this.rowViews[2] = (TableRow) this.rootView.findViewById(R.id.table_row_2);
		this.rowViews[3] = (TableRow) this.rootView.findViewById(R.id.table_row_3);
	}

	/**
	 * Loads and caches an icon for each index already in the held bean. It does nothing when the
	 * list is null or empty; refreshView loads any missing icon on demand anyway.
	 */
	private void preloadIcons() {
		if (this.weathers != null && this.weathers.zhishuList != null) {
			int count = this.weathers.zhishuList.size();
			for (int i = 0; i < count; i++) {
				ZhishuBean indexBean = this.weathers.zhishuList.get(i);
				int iconResId = this.getIconResId(indexBean.name);
				Drawable indexDrawable = this.context.getResources().getDrawable(iconResId);
				iconCache.put(iconResId, indexDrawable);
			}
		}
	}

	public void refreshView() {
		// The list must be non-null; otherwise the whole root is hidden.
		if (this.rootView != null && this.weathers != null && this.weathers.zhishuList != null) {
			this.rootView.setVisibility(View.VISIBLE);
			int count = this.weathers.zhishuList.size();
			for (int i = 0; i < count; i++) {
				// Entries beyond the eighth slot are ignored.
				if (i >= this.iconViews.length) {
					break;
				}
				ZhishuBean indexBean = this.weathers.zhishuList.get(i);
				int iconResId = this.getIconResId(indexBean.name);
				// On a cache miss the drawable is loaded and stored for later calls and other
				// instances.
				Drawable indexDrawable = iconCache.get(iconResId);
				if (indexDrawable == null) {
					indexDrawable = this.context.getResources().getDrawable(iconResId);
					iconCache.put(iconResId, indexDrawable);
				}
				this.iconViews[i].setImageDrawable(indexDrawable);
				// The name is shown with full-width colons removed.
				this.nameViews[i].setText(indexBean.name.replace("：", ""));
				this.valueViews[i].setText(indexBean.value);
				this.detailViews[i].setText(indexBean.detail);
				this.itemLayouts[i].setVisibility(View.VISIBLE);
			}
			// Unused slots become INVISIBLE rather than GONE, so they keep their space in the
			// layout.
			for (int j = count; j < this.iconViews.length; j++) {
				this.itemLayouts[j].setVisibility(View.INVISIBLE);
			}

			// Half the item count rounded up: 5 items need 3 rows, so row 3 becomes GONE; 0 items
			// hide all four rows.
			int rowCount = (count + 1) / 2;
			for (int i = 0; i < this.rowViews.length; i++) {
				if (i >= rowCount) {
					this.rowViews[i].setVisibility(View.GONE);
				} else {
					this.rowViews[i].setVisibility(View.VISIBLE);
				}
			}
		} else {
			this.rootView.setVisibility(View.GONE);
		}
	}

	/**
	 * If a list already exists, it is cleared and refilled in place, so the held bean is kept; a
	 * null data then leaves the list empty, and every slot and row is hidden. Otherwise data
	 * itself is adopted, and a null data makes refreshView hide the root.
	 */
	public void setData(WeathersBean data) {
		if (this.weathers != null && this.weathers.zhishuList != null) {
			this.weathers.zhishuList.clear();
			if (data != null) {
				this.weathers.zhishuList.addAll(data.zhishuList);
			}
		} else {
			this.weathers = data;
		}
		this.currentIndex = 0;
		this.refreshView();
	}
}
