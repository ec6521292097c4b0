/*
 * Describes a notice category as a title, a numeric id and a drawable resource id. The icon is
 * picked from the id by a static lookup that TaskCategoryBean also uses.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.R;

public class NoticeCategoryBean {
    public String title = "未知";
    public int catId = -1;
    public int iconResId = R.drawable.ic_publish_word;

    /**
     * Keeps the field defaults: title "未知", catId -1 and the ic_publish_word icon, which differs
     * from what the lookup would give for -1.
     */
    public NoticeCategoryBean() {

    }

    public NoticeCategoryBean(int catId, String title) {
        this.catId = catId;
        this.title = title;
        this.iconResId = getIconResIdByCatId(this.catId);
    }

    /**
     * Maps four known ids to icons; any other id, such as -1 or 0, falls to ku_03_b.
     */
    public static int getIconResIdByCatId(int catId) {
        switch (catId) {
            case 1003:
                return R.drawable.info_3;
            case 1004:
                return R.drawable.info_2;
            case 1005:
                return R.drawable.img_moneybag;
            case 5014:
                return R.drawable.info_5;
        // 默认
            default:
                return R.drawable.ku_03_b;
        }
    }

}
