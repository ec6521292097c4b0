/*
 * Shows a list of friends as selectable rows, each with the friend's nick name, a rounded avatar
 * image and a check icon that follows the friend's mIsSelect flag. getView inflates
 * chat_select_item only when no recycled row is given, and keeps that row's views in a Holder
 * stored in the view's tag. The adapter reads the list it was handed directly, so changes to that
 * list show up on the next redraw. updateListView swaps in a new list and asks the list view to
 * refresh.
 */
package cn.ralvitor.ecalendar.tools.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

public class ChatListAdapter extends CacheOnlyAdapter {

    private Activity mCtx;
    /**
     * Overwritten on every getView call, so it only ever refers to the holder of the row being
     * bound at that moment.
     */
    Holder mHolder;
    private ArrayList<FriendContactBean> mFriendContactBeans;

    public ChatListAdapter(Activity context, ArrayList<FriendContactBean> list) {

        this.mCtx = context;

        this.mFriendContactBeans = list;
    }

    @Override
    public int getCount() {

        // The list must not be null, either from the constructor or from updateListView, or this
        // call throws.
        return mFriendContactBeans.size();
    }

    @Override
    public FriendContactBean getItem(int position) {

        return mFriendContactBeans.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so ids change whenever the list is reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.chat_select_item, null);
            mHolder = new Holder();
            mHolder.icon = (ETNetworkImageView) convertView.findViewById(R.id.chat_image);
            mHolder.icon.setDisplayMode(ImageShape.ROUNDED);
            mHolder.title = (BaseTextView) convertView.findViewById(R.id.chat_title);
            mHolder.icon_check = (ImageView) convertView.findViewById(R.id.chat_check);
            // Storing the holder in the tag is what lets the else branch skip the findViewById
            // lookups when a row is recycled.
            convertView.setTag(mHolder);
        } else {

            mHolder = (Holder) convertView.getTag();
        }

        FriendContactBean mFriendContactBean = mFriendContactBeans.get(position);

        mHolder.title.setText(mFriendContactBean.nick_name);
        // Both branches set an image because a recycled row still shows the check state of the
        // friend it displayed before.
        if (mFriendContactBean.mIsSelect) {
            mHolder.icon_check.setImageResource(R.drawable.chat_select);
        } else {
            mHolder.icon_check.setImageResource(R.drawable.chat_normal);
        }
        mHolder.icon.setImageUrl(mFriendContactBean.avatar, R.drawable.default_avatar);

        return convertView;
    }

    public void updateListView(ArrayList<FriendContactBean> mFriendContactBeans) {

        // Keeps the caller's list itself rather than a copy, so later edits to that list also
        // reach this adapter.
        this.mFriendContactBeans = mFriendContactBeans;
        notifyDataSetChanged();
    }

    class Holder {

        public ETNetworkImageView icon;
        public BaseTextView title;
        public ImageView icon_check;

    }
}
