/*
 * Builds a task category from an id, taking its name from AppUtils.getSubCatName with the given
 * Context and its icon from NoticeCategoryBean's lookup; id 1005, for example, gets img_moneybag.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.AppUtils;

public class TaskCategoryBean extends BaseBean {

    public int id;

    public String name;

    public int iconId;

    public TaskCategoryBean(Context context, int categoryId) {
        super();
        this.id = categoryId;
        this.name = AppUtils.getSubCatName(context, categoryId);
        this.iconId = NoticeCategoryBean.getIconResIdByCatId(categoryId);
    }

}
