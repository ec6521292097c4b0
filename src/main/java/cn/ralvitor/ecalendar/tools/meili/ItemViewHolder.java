/*
 * Plain holder with no logic that keeps the widgets of one thread row: text views, network and
 * plain image views, the surrounding layouts, a nine-image grid and a four-image options view. The
 * share path in the message handler reads imageGrid from the adapter's holder to get the width it
 * uses to resolve a shared picture.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TopicUrlTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class ItemViewHolder {
    BaseTextView statusText;
    ETNetworkImageView avatar;
    BaseTextView titleText;
    BaseTextView nickName;
    BaseTextView time;
    TopicUrlTextView content;
    BaseTextView likeCount;
    BaseTextView commentCount;
    BaseTextView location;
    ImageView genderIcon;
    ImageView vipBadge;
    ImageView moreIcon;
    ETNetworkImageView picture;
    ImageView likeIcon;
    ImageView commentIcon;
    RelativeLayout headerLayout;
    RelativeLayout imageLayout;
    LinearLayout commentLayout;
    LinearLayout deleteLayout;
    LinearLayout bottomLayout;
    LinearLayout likeLayout;
    LinearLayout shareLayout;
    LinearLayout actionLayout;
    NineImageLayout imageGrid;
    FourImageLayout optionsView;
    BaseTextView dateText;
    BaseTextView tagText;

    ItemViewHolder() {
    }
}
