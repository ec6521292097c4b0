/*
 * One view holder class shared by every row kind of the hot-thread list. Each builder fills only
 * the fields its own layout has and stores the holder in the row's tag; the other fields stay
 * null. The arrays are created with each holder, but their slots stay null until a builder fills
 * them.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TopicUrlTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.meili.FourImageLayout;
import cn.ralvitor.ecalendar.tools.meili.NineImageLayout;

public class ItemViewHolder {

    /**
     * Filled by FriendListItemBuilder; FriendMoreClickListener and FriendScrollRunnable use
     * refreshIcon, moreFriendsLayout and friendContainer later.
     */
    LinearLayout friendContainer;
    LinearLayout moreFriendsLayout;
    BaseTextView friendTitleText;
    ImageView refreshIcon;

    BaseTextView titleText;
    BaseTextView subtitleText;
    BaseTextView[] extraTexts = new BaseTextView[6];
    LinearLayout[] extraLayouts = new LinearLayout[6];
    ETNetworkImageView[] extraImages = new ETNetworkImageView[6];
    BaseTextView shareCountText;
    BaseTextView deleteText;
    BaseTextView closeText;
    BaseTextView followText;
    LinearLayout firstRowLayout;
    LinearLayout secondRowLayout;
    LinearLayout thirdRowLayout;
    LinearLayout[] tagRows = new LinearLayout[6];

    /**
     * Filled by ChestBoxItemBuilder for the chest row.
     */
    RelativeLayout chestItemLayout;
    ETNetworkImageView avatarImage;
    BaseTextView titleText2;
    ImageView imageM;
    BaseTextView nickText;
    TopicUrlTextView descText;
    ETNetworkImageView bannerImage;
    RelativeLayout openButtonLayout;
    BaseTextView openButtonText;
    /**
     * Spinner shown while a box is opening; ChestBoxItemBuilder also stores it in
     * openButtonLayout's tag.
     */
    ProgressBar progressBar;

    RelativeLayout coverLayout;
    ETNetworkImageView photoX;
    ETNetworkImageView photoY;
    ETNetworkImageView photoZ;
    BaseTextView newPostText;
    BaseTextView viewCountText;
    BaseTextView footerTextAf;
    LinearLayout imageGridLayout;
    NineImageLayout itemState;
    FourImageLayout itemStyle;

    LinearLayout statePanel;
    BaseTextView recommendTitleText;
    HorizontalScrollView recommendScroller;
    /**
     * Four slots each, matching the four-item limit in RecommendItemBuilder; index i of each array
     * belongs to the same recommended item.
     */
    LinearLayout[] recommendItemLayouts = new LinearLayout[4];
    ETNetworkImageView[] recommendImages = new ETNetworkImageView[4];
    BaseTextView[] recommendTitles = new BaseTextView[4];

    LinearLayout likeLayout;
    BaseTextView timeText;
    BaseTextView countText;
    LinearLayout commentLayout;
    LinearLayout shareLayout;
    LinearLayout userInfoLayout;
    ImageView playIcon;
    ImageView authorityIcon;
    ImageView levelIcon;
    ImageView panelIcon;
    ImageView likeIcon;
    ImageView firstRowDivider;
    ImageView secondRowDivider;
    ImageView firstColumnDivider;
    ImageView secondColumnDivider;
    ImageView thirdColumnDivider;

}
