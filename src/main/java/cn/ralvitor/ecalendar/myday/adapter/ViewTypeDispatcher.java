/*
 * Maps a row's view type to a renderer and delegates the row's creation or rebinding to it. Each
 * renderer is kept in its own field. It is replaced with a new instance whenever a new row is
 * being inflated (convertView is null). A recycled row reuses the current instance of its type,
 * which reads its holder back from the view tag.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class ViewTypeDispatcher {

	
	/**渲染器*/
	private ItemRenderer renderer;
	private NoteItemRenderer noteRenderer;
	private CommonItemRenderer commonRenderer;
	private TallyItemRenderer tallyRenderer;
	private TimeItemRenderer timeRenderer;
	private TimeItemRenderer nowTimeRenderer;
	private DateItemRenderer dateRenderer;
	private TodoItemRenderer todoRenderer;
	private MeiliDailyItemRenderer meiliRenderer;
	

	
	
	/**
	 * 创建一个view作为对应的Item view
	 * @param context
	 * @param type
	 * @param data
	 * @param adapter
	 * @param convertView
	 * @return
	 */
	public View createViewForType(Context context, int type, EcalendarLightBean data, BaseAdapter adapter,View convertView, boolean isLoadOnlyFromCache, int position) {	

		switch (type) {
		case 0:
			AppUtils.log("jdoe--->TYPE_NOTE_VIEW");
			if(convertView == null || noteRenderer == null)
				noteRenderer = new NoteItemRenderer();
			renderer = noteRenderer;
			break;
		case 1:
			AppUtils.log("jdoe--->TYPE_COMMON_VIEW");
			if(convertView == null || commonRenderer == null)
				commonRenderer = new CommonItemRenderer();
			renderer = commonRenderer;
			break;
		case 3:
			AppUtils.log("jdoe--->TYPE_DATE_VIEW");
			if(convertView == null || dateRenderer == null)
				dateRenderer = new DateItemRenderer();
			renderer = dateRenderer;
			break;
		case 4:
			AppUtils.log("jdoe--->TYPE_TIME_VIEW");
			// Types 4 and 5 use the same class in different modes, so each keeps its own field and
			// instance.
			if(convertView == null || timeRenderer == null)
				timeRenderer = new TimeItemRenderer(false);
			renderer = timeRenderer;
			break;
		case 5:
			AppUtils.log("jdoe--->TYPE_NOWTIME_VIEW");
			if(convertView == null || nowTimeRenderer == null)
				nowTimeRenderer = new TimeItemRenderer(true);
			renderer = nowTimeRenderer;
			break;
		case 6:
			AppUtils.log("jdoe--->TYPE_TODO_VIEW");
			if(convertView == null || todoRenderer == null)
				todoRenderer = new TodoItemRenderer();
			renderer = todoRenderer;
			break;
		case 8:
			AppUtils.log("jdoe--->TYPE_TALLY_VIEW");
			if(convertView == null || tallyRenderer == null)
				tallyRenderer = new TallyItemRenderer();
			renderer = tallyRenderer;
			break;
		case 9:
			AppUtils.log("jdoe--->TYPE_MEILI_DAILY");
			if(convertView == null || meiliRenderer == null)
				meiliRenderer = new MeiliDailyItemRenderer();
			renderer = meiliRenderer;
			break;
		// Any type without a case, such as 2 or 7, keeps the renderer chosen on the previous call.
		default:
			break;
		
		}
		
		return renderer.createView(context, data, adapter,
				convertView,  isLoadOnlyFromCache, position);
	}
}
