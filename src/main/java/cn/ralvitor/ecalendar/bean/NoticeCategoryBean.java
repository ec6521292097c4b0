package cn.ralvitor.ecalendar.bean;

public class NoticeCategoryBean {
    public String title = "未知";
    public int catId = -1;
    public int iconResId = 2130837898;

    public NoticeCategoryBean() {

    }

    public NoticeCategoryBean(int catId, String title) {
        this.catId = catId;
        this.title = title;
        this.iconResId = getIconResIdByCatId(this.catId);
    }

    /**
     * Maps a category id to an icon. Only 1003, 1004, 1005 and 5014 have their own icon; every
     * other id gets the default.
     */
    public static int getIconResIdByCatId(int catId) {
        switch (catId) {
            case 1003:
                return 2130838046;
            case 1004:
                return 2130838045;
            case 1005:
                return 2130838043;
            case 5014:
                return 2130838048;
        // 默认
            default:
                return 2130838066;
        }
    }

}
