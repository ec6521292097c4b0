/*
 * Picks the row builder for each list view type and lets it build or rebind the row. getView maps
 * viewType 0 to 9 to one builder each, keeps the chosen one in currentBuilder, and returns that
 * builder's getView result. configure stores the page width, padding, spacing and list view, which
 * are passed to the post builder only at the moment it is created.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.MyListView;

import java.util.ArrayList;

public class HotThreadItemDispatcher {

    /**
     * Copied into the type-0 builder only when it is first created, so configure must be called
     * before the first type-0 row, and later calls do not reach an existing builder.
     */
    private int pageWidth;
    private int pageSpacing;
    private int pagePadding;
    private ThreadItemView contentBuilder;
    /**
     * Builder used by the last call; a viewType outside 0 to 9 leaves it unchanged, so that call
     * reuses the previous builder.
     */
    private BaseItemBuilder currentBuilder;
    private FriendListItemBuilder friendBuilder;
    private CampaignItemView imageBuilder;
    private ChestBoxItemBuilder chestBuilder;
    private TagItemView tagBuilder;
    private HotTopicPagerItem bannerBuilder;
    private MyListView listView = null;
    private RecommendImagesItem linkBuilder;
    private RecommendItemBuilder recommendBuilder;
    private TopicItem videoBuilder;
    private NewPostButtonItem topicBuilder;

    public View getView(Activity activity, int viewType, ArrayList<HotThreadTypeBean> list, BaseAdapter adapter, View convertView, int position) {

        switch (viewType) {
            case 0:
                // One builder serves every post row: the rows' listeners keep it as owner, and its
                // clickedPosition must be the one that the next bind reads.
                if (contentBuilder == null) {
                    contentBuilder = new ThreadItemView();
                    contentBuilder.setColumnSize(pageWidth, pagePadding, pageSpacing, listView);
                }
                currentBuilder = contentBuilder;
                break;
            case 1:
                // For types 1 to 9, every newly inflated row gets a fresh builder that replaces
                // the stored one, while a recycled row reuses the latest builder of its type.
                if (convertView == null || tagBuilder == null) {
                    tagBuilder = new TagItemView();
                }
                currentBuilder = tagBuilder;
                break;
            case 2:
                if (convertView == null || friendBuilder == null) {
                    friendBuilder = new FriendListItemBuilder();
                }
                currentBuilder = friendBuilder;
                break;
            case 3:
                if (convertView == null || imageBuilder == null) {
                    imageBuilder = new CampaignItemView();
                }
                currentBuilder = imageBuilder;
                break;
            case 4:
                if (convertView == null || chestBuilder == null) {
                    chestBuilder = new ChestBoxItemBuilder();
                }
                currentBuilder = chestBuilder;
                break;
            case 5:
                if (convertView == null || bannerBuilder == null) {
                    bannerBuilder = new HotTopicPagerItem();
                }
                currentBuilder = bannerBuilder;
                break;
            case 6:
                if (convertView == null || linkBuilder == null) {
                    linkBuilder = new RecommendImagesItem();
                }
                currentBuilder = linkBuilder;
                break;
            case 7:
                if (convertView == null || recommendBuilder == null) {
                    recommendBuilder = new RecommendItemBuilder();
                }
                currentBuilder = recommendBuilder;
                break;
            case 8:
                if (convertView == null || videoBuilder == null) {
                    videoBuilder = new TopicItem();
                }
                currentBuilder = videoBuilder;
                break;
            case 9:
                if (convertView == null || topicBuilder == null) {
                    topicBuilder = new NewPostButtonItem();
                }
                currentBuilder = topicBuilder;
                break;

            default:
                break;
        }

        // The adapter, list and position go straight through; the builder inflates a row when
        // convertView is null.
        return currentBuilder.getView(activity, list, adapter, convertView, position);
    }

    /**
     * Note the argument order differs from the field order: padding comes before spacing here.
     */
    public void configure(int pageWidth, int pagePadding, int pageSpacing, MyListView listView) {
        this.pageWidth = pageWidth;
        this.pageSpacing = pageSpacing;
        this.pagePadding = pagePadding;
        this.listView = listView;
    }

}
