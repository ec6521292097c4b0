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

/**
 * One holder class is shared by every row kind. Each builder fills only the fields its own layout
 * has, and the rest stay null.
 */
public class ItemViewHolder {

    LinearLayout friendContainer;
    LinearLayout moreFriendsLayout;
    BaseTextView friendTitleText;
    ImageView refreshIcon;

    BaseTextView titleText;
    BaseTextView subtitleText;
    BaseTextView[] extraTexts = new BaseTextView[6];
    LinearLayout[] extraLayouts = new LinearLayout[6];
    ETNetworkImageView[] extraImages = new ETNetworkImageView[6];
    BaseTextView extraTextD;
    BaseTextView extraTextE;
    BaseTextView extraTextF;
    BaseTextView extraTextG;
    LinearLayout rowLayoutM;
    LinearLayout rowLayoutN;
    LinearLayout rowLayoutO;

    RelativeLayout chestItemLayout;
    ETNetworkImageView avatarImage;
    BaseTextView titleText2;
    ImageView imageM;
    BaseTextView nickText;
    TopicUrlTextView descText;
    ETNetworkImageView bannerImage;
    RelativeLayout openButtonLayout;
    BaseTextView openButtonText;
    ProgressBar progressBar;

    RelativeLayout itemLayoutO;
    ETNetworkImageView photoX;
    ETNetworkImageView photoY;
    ETNetworkImageView photoZ;
    BaseTextView footerTextAd;
    BaseTextView footerTextAe;
    BaseTextView footerTextAf;
    LinearLayout layoutP;
    NineImageLayout nineImageLayout;
    FourImageLayout fourImageLayout;

    LinearLayout layoutR;
    BaseTextView recommendTitleText;
    HorizontalScrollView recommendScroller;
    /**
     * Four slots, matching the four recommend items that RecommendItemBuilder looks up and binds
     * by index 0 to 3.
     */
    LinearLayout[] recommendItemLayouts = new LinearLayout[4];
    ETNetworkImageView[] recommendImages = new ETNetworkImageView[4];
    BaseTextView[] recommendTitles = new BaseTextView[4];

    LinearLayout layoutT;
    BaseTextView timeText;
    BaseTextView countText;
    LinearLayout layoutU;
    LinearLayout layoutV;
    LinearLayout layoutW;
    ImageView iconImage;
    ImageView coverImage;
    ImageView tagImage;
    ImageView arrowImage;
    ImageView badgeImage;
    ImageView iconS;
    ImageView iconT;
    ImageView iconU;
    ImageView iconV;
    ImageView iconW;

}
