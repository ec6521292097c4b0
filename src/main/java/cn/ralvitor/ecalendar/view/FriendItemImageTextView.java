/*
 * List row for a friend contact that shows a rounded avatar, a nickname, a level icon and a follow
 * label. The label's text and icon reflect the contact's follow state. Tapping the label sends
 * logged-out users to the login screen and otherwise starts a FriendFollowThread. That thread and
 * the FriendFollowHandler are both built with this view.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

public class FriendItemImageTextView extends RelativeLayout implements View.OnClickListener {
	private View rootView;
	Context context;
	private ETNetworkImageView avatarView;
	private BaseTextView nameText;
	BaseTextView followButton;
	private ImageView levelIcon;
	ProgressBar progressBar;
	FriendContactBean friendContact;
	UserApi friendApi;
	/**
	 * One handler per row instance, created when the view is constructed.
	 */
	Handler handler = new FriendFollowHandler(this);

	public FriendItemImageTextView(Context c) {
		super(c);
		context = c;
		// Inflated without a parent; initViews adds it to this layout with MATCH_PARENT params.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_friend_item, null);
		initViews();
	}

    public FriendItemImageTextView(Context c, AttributeSet attrs){
        super(c, attrs);
        context = c;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_friend_item, null);
        initViews();
    }
	
	
	private void initViews() {
		avatarView = (ETNetworkImageView) rootView.findViewById(R.id.iv_face);
        // The rounded display mode is set before any image URL is assigned.
        avatarView.setDisplayMode(ImageShape.ROUNDED);
		nameText = (BaseTextView) rootView.findViewById(R.id.tv_nickname);
		followButton = (BaseTextView) rootView.findViewById(R.id.tv_follow);
		followButton.setOnClickListener(this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		levelIcon = (ImageView) rootView.findViewById(R.id.iv_info);
		this.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private void requestFollow(){
		// Each tap starts a new thread, so repeated taps start several follow requests.
		new FriendFollowThread(this).start();
	}
	
	public void setFriendContact(FriendContactBean contact){
		friendContact = contact;
		// A null contact is stored, but the views keep showing whatever they showed before.
		if(friendContact != null){
			// face_boy_default is passed as the image view's default resource for this URL.
			avatarView.setImageUrl(friendContact.avatar, R.drawable.face_boy_default);
			nameText.setText(friendContact.nick_name);
			levelIcon.setImageResource(AppUtils.getLevelIcon(friendContact.user_level));
			// is_follow 2 shows mutual follow and 1 shows my follow; any other value, such as 0,
			// shows follow with the add icon on the left.
			if(friendContact.is_follow == 2){
				followButton.setText(context.getString(R.string.mutual_follow));
				// Clears any add icon left by an earlier unfollowed contact set on this same view.
				followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}else if(friendContact.is_follow == 1){
				followButton.setText(context.getString(R.string.my_follow));
				followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}else{
				followButton.setText(context.getString(R.string.follow));
				Drawable d = context.getResources().getDrawable(R.drawable.add_friend_icon_new);
				followButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
			}
		}
	}
	
	public FriendContactBean getFriendContactBean(){
		return friendContact;
	}

	@Override
	public void onClick(View v) {
		if(v == followButton){
			// The login check comes first, so a logged-out user only gets the login screen and no
			// follow request is made.
			if(!AppUtils.isLoggedIn(context)){
				context.startActivity(new Intent(context, RegistAndLoginActivity.class));
			}else{
				requestFollow();
			}
		}
	}
}
