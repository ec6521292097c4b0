/*
 * Backs a list of community threads: it holds the ItemBean list, binds each row's texts, pictures
 * and counters in getView, and attaches per-row listener objects that call back into the adapter.
 * The row listeners shown here, apart from the delete dialog buttons, share the selectedPosition
 * and ItemBean.isClick state and clear any open selection through clearSelection before acting.
 * They then route to openDetail, toggleLike, shareItem or deleteItem. Network work runs on
 * separate Thread subclasses started from here, and share data reaches the UI through the Handler
 * as message 1006. Items arrive through updateItems, setItems, replaceItems or appendItems, none
 * of which calls notifyDataSetChanged.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.common.TopicUrlTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadListAdapter extends BaseAdapter {
    /**
     * Current user's settings. Its uid is compared with each item's uid to spot the user's own
     * threads, and DislikeThread sends it with requests.
     */
    UserSettings accountManager;
    Activity activity;
    ArrayList<ItemBean> items;
    /**
     * When true, PersonalInfoClickListener opens no profile page.
     */
    boolean isSelf = false;
    /**
     * Width of the display in pixels. It bounds single-picture width and sets video cover width,
     * and is passed to image path resolution.
     */
    int screenWidth;
    /**
     * A 16:9 height for the screen width. It caps single-picture height and is the fixed height of
     * video covers.
     */
    private int coverHeight;
    private int thumbSize;

    public ThreadListAdapter(Activity activity, boolean isSelf, String tag) {
        this.activity = activity;
        this.isSelf = isSelf;
        // The tag is set on every row's content view in getView.
        this.tag = tag;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Integer math truncates: a width of 1080 gives 1080 * 9 / 16 = 607.
        this.coverHeight = screenWidth * 9 / 16;
        this.thumbSize = AppUtils.dipToPx(activity, 150.0F);
        // Uses the same UserSettings instance that LikeClickListener checks for a login secret.
        this.accountManager = UserSettings.getInstance(activity);
    }

    public boolean isLoading = false;
    ShareDialog shareHelper;
    /**
     * Holder of the row most recently bound. getView reassigns it on every call, so it is only
     * meaningful inside that call.
     */
    ItemViewHolder holder;
    /**
     * -1 means no row is selected. Row listeners test it before acting, and getView shows
     * likeLayout only for the row at this position.
     */
    int selectedPosition = -1;
    /**
     * Receives message 1006 with the share JSON built by shareItem.
     */
    Handler handler = new ThreadListMessageHandler(this);
    private String tag = "";
    private MyListView listView = null;
    void dislikeCard(final int dislkeId) {
        // Fire-and-forget: the thread reports nothing back, so the list is not changed here.
        new DislikeThread(this, dislkeId).start();
    }
    void clearSelection(ItemBean itemBean) {
        // Takes the item rather than a position, resets the shared index to -1 and redraws every
        // row so the hidden layout disappears.
        itemBean.isClick = false;
        selectedPosition = -1;
        notifyDataSetChanged();
    }
    void deleteItem(final ItemBean item, final int position, final int action) {
        // The action code goes straight to ThreadActionTask; DeleteConfirmListener passes 4.
        new ThreadActionTask(this, item, action, position).start();
    }
    /**
     * type is a caller code (0 for pictures and covers, 1 for the header, 2 for comments); imgPos
     * and view are only used when showPic is set for non-video, non-web items.
     */
    final void openDetail(ItemBean item, int position, int type, int imgPos, boolean showPic, View view) {
        Intent intent = new Intent();
        // An item with an empty or null type opens nothing.
        if (!TextUtils.isEmpty(item.type)) {
            // RTEXT is matched case-sensitively, while SYMPTOMS, url, VIDEO and VOTE ignore case.
            if (!item.type.equals("RTEXT") && !item.type.equalsIgnoreCase("SYMPTOMS")) {
                if (item.type.equalsIgnoreCase("url")) {
                    // A url item without go_to opens nothing.
                    if (!TextUtils.isEmpty(item.go_to)) {
                        intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("webUrl", item.go_to);
                        intent.putExtra("requireUserid", item.require_userid);
                        // Web pages are started without a request code, unlike every other branch
                        // here.
                        activity.startActivity(intent);
                    }
                } else if (item.type.equalsIgnoreCase("VIDEO") || item.type.equalsIgnoreCase("VOTE")) {
                    intent.putExtra("beanToString", item.beanToString());
                    intent.putExtra("position", position);
                    intent.putExtra("replyType", type);
                    intent.putExtra("isFromReply", type == 2);
                    intent.setClass(activity, ThreadMediaDetailActivity.class);
                    // The same request code 39168 is used for every detail launch in this method.
                    activity.startActivityForResult(intent, 39168);
                } else {
                    intent.putExtra("beanToString", item.beanToString());
                    intent.putExtra("position", position);
                    intent.putExtra("replyType", type);
                    intent.putExtra("isFromReply", type == 2);
                    intent.putExtra("imagePos", imgPos);
                    if (showPic) {
                        String[] picPath = new String[item.picList.size()];
                        for (int i = 0; i < item.picList.size(); i ++) {
                            // Uses the first entry of the resolved paths when it is non-empty,
                            // otherwise the original picture string. For example, an empty first
                            // entry sends the raw picList value to the viewer.
                            String[] paths = ImagePathResolver.getInstance().resolveImagePath(item.picList.get(i), CachePaths.threadDir, screenWidth);
                            if (!TextUtils.isEmpty(paths[0])) {
                                picPath[i] = paths[0];
                            } else {
                                picPath[i] = item.picList.get(i);
                            }
                        }
                        intent.putExtra("pic_paths", picPath);
                        // The tapped thumbnail's size and on-screen position let the image viewer
                        // start from where the picture sits in the list.
                        intent.putExtra("small_width", view.getWidth());
                        intent.putExtra("small_height", view.getHeight());
                        int[] mLocation = new int[2];
                        view.getLocationOnScreen(mLocation);
                        intent.putExtra("locationX", mLocation[0]);
                        intent.putExtra("locationY", mLocation[1]);
                        intent.setClass(activity, ThreadMediaImageDetailActivity.class);
                        activity.startActivityForResult(intent, 39168);
                        // Passing 0 for both animations turns off the default activity transition.
                        activity.overridePendingTransition(0, 0);
                    } else {
                        intent.setClass(activity, ThreadMediaDetailActivity.class);
                        activity.startActivityForResult(intent, 39168);
                    }
                }
            } else {
                // RTEXT and SYMPTOMS items also carry their title and thread id, which the other
                // detail branches do not send.
                intent.putExtra("beanToString", item.beanToString());
                intent.putExtra("position", position);
                intent.setClass(activity, ThreadMediaDetailActivity.class);
                intent.putExtra("title", item.title);
                intent.putExtra("id", item.tid + "");
                intent.putExtra("isFromReply", type == 2);
                intent.putExtra("replyType", type);
                activity.startActivityForResult(intent, 39168);
            }
        }
    }
    void showDeleteDialog(final ItemBean item, final int position, boolean isMineItem) {
        // The positive button either deletes through the server or removes the row locally,
        // depending on isMineItem; the negative button's listener does nothing.
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(R.string.str_dex_delete);
        dialog.setMessage(R.string.str_dex_contain_card);
        dialog.setPositiveButton(R.string.btn_save_location, new DeleteConfirmListener(this, isMineItem, item, position));
        dialog.setNegativeButton(R.string.btn_cancel, new ThreadDeleteCancelListener(this));
        dialog.show();
    }

    /**
     * 点赞点击事件处理
     */
    void toggleLike(final ItemBean item) {
        // Each call starts a new LikeThreadTask; nothing here stops two taps from starting two
        // tasks.
        new LikeThreadTask(this, item).start();
    }
    void shareItem(final ItemBean item) {
        JSONObject shareObj = new JSONObject();
        try {
            // Strips tags and newlines. For example, "<b>Hi</b>\nthere" becomes "Hithere"; empty
            // content gives an empty title.
            shareObj.put("share_title", TextUtils.isEmpty(item.content) ? "" : item.content.replaceAll("(<.*?>)|\n", ""));
            // The first picture is preferred as the share image; the cover is used only when there
            // are no pictures.
            if (item.picList != null && item.picList.size() > 0) {
                shareObj.put("share_pic", item.picList.get(0));
            } else {
                shareObj.put("share_pic", item.cover);
            }
            shareObj.put("type", item.type);
            shareObj.put("tid", item.tid);
            shareObj.put("share_link", item.share_link);
        } catch (JSONException e) {
            // On a JSON error the message is still sent, carrying whatever fields were put before
            // the failure.
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage();
        // 1006 is the message code the handler receives for share requests.
        msg.what = 1006;
        msg.obj = shareObj;
        handler.sendMessage(msg);
    }

    public ArrayList<ItemBean> getItems() {
        // Returns null until a list has been set or loaded.
        return items == null ? null : this.items;
    }

    public void updateItems(ItemListBean itemList) {
        // Created lazily so the first load does not need setItems.
        if (items == null) items = new ArrayList<>();
        if (itemList != null && itemList.items != null) {
            // A full reload empties and refills the existing list in place, so a list handed over
            // through setItems sees the change; otherwise the page is appended. A null itemList or
            // a null inner list leaves items unchanged.
            if (itemList.isAllDataFromBegin) {
                items.clear();
                items.addAll(itemList.items);
            } else {
                items.addAll(itemList.items);
            }
        }
    }

    public void setItems(ArrayList<ItemBean> itemList) {
        // Keeps the caller's list itself, so later updates and removals change that same list.
        this.items = itemList;
    }
    
    public void replaceItems(ItemListBean itemList) {
        // itemList must not be null, and items becomes null if itemList.items is null.
        items = itemList.items;
    }
    
    public void appendItems(ItemListBean itemList) {
        // items must already exist, through setItems, updateItems or replaceItems, before
        // appending.
        if (itemList != null && itemList.items != null) {
            items.addAll(itemList.items);
        }
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie within the current list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id refers to a different item once rows before it are
        // removed.
        return position;
    }
    /**
     * Binds one thread row, inflating a new view and holder only when convertView is null and
     * reusing the holder stored in the view's tag otherwise. Every visibility and listener is set
     * again on each call, so a recycled row shows nothing from its previous item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentView;
        if (convertView == null) {
            // Inflated without a parent, so layout params of the root come from the child layout
            // only.
            currentView = LayoutInflater.from(activity).inflate(R.layout.item_datex, null);
            holder = new ItemViewHolder();
            holder.headerLayout = (RelativeLayout) currentView.findViewById(R.id.rl);
            holder.imageLayout = (RelativeLayout) currentView.findViewById(R.id.rl_image);
            holder.avatar = (ETNetworkImageView) currentView.findViewById(R.id.iv_head_image);
            holder.likeIcon = (ImageView) currentView.findViewById(R.id.iv_shiping);
            holder.content = (TopicUrlTextView) currentView.findViewById(R.id.tv_content);
            // The adapter's tag is set once, when the row is created.
            holder.content.setTag(tag);
            holder.content.setClickable(true);
            holder.commentLayout = (LinearLayout) currentView.findViewById(R.id.ll2);
            holder.vipBadge = (ImageView) currentView.findViewById(R.id.iv_vip);
            holder.picture = (ETNetworkImageView) currentView.findViewById(R.id.iv_tx);
            holder.picture.setDisplayMode(ImageShape.ROUNDED);
            holder.nickName = (BaseTextView) currentView.findViewById(R.id.tv_name);
            holder.moreIcon = (ImageView) currentView.findViewById(R.id.iv_more);
            holder.time = (BaseTextView) currentView.findViewById(R.id.date);
            holder.commentIcon = (ImageView) currentView.findViewById(R.id.iv_plzixun);
            holder.likeLayout = (LinearLayout) currentView.findViewById(R.id.ll_navitor);
            holder.statusText = (BaseTextView) currentView.findViewById(R.id.tv_isCheck);
            holder.titleText = (BaseTextView) currentView.findViewById(R.id.tv_look);
            holder.dateText = (BaseTextView) currentView.findViewById(R.id.tv_over_time);
            holder.location = (BaseTextView) currentView.findViewById(R.id.tv_location);
            holder.shareLayout = (LinearLayout) currentView.findViewById(R.id.ll_likes_icon);
            holder.actionLayout = (LinearLayout) currentView.findViewById(R.id.ll_comment_icon);
            holder.genderIcon = (ImageView) currentView.findViewById(R.id.iv_sex);
            holder.deleteLayout = (LinearLayout) currentView.findViewById(R.id.iv_icon);
            holder.likeCount = (BaseTextView) currentView.findViewById(R.id.tv_likes_num);
            holder.commentCount = (BaseTextView) currentView.findViewById(R.id.tv_comment_num);
            holder.tagText = (BaseTextView) currentView.findViewById(R.id.tv_tag_name);
            holder.bottomLayout = (LinearLayout) currentView.findViewById(R.id.ll_has_image_card);

            // 图片
            holder.imageGrid = new NineImageLayout(activity);
            // Both picture layouts are added to bottomLayout here; binding later shows at most one
            // of them per row.
            holder.optionsView = new FourImageLayout(activity);
            holder.optionsView.setVisibility(View.GONE);
            holder.bottomLayout.addView(holder.imageGrid);
            holder.bottomLayout.addView(holder.optionsView);
            // Storing the holder in the view's tag lets recycled rows skip the findViewById
            // lookups.
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (ItemViewHolder) currentView.getTag();
        }
        //bindDataToViews
        ItemBean item = items.get(position);
        //基本信息
        holder.nickName.setText(item.nick);
        // Long.valueOf throws NumberFormatException if create_time is not a whole number.
        holder.time.setText(AppUtils.formatTime(Long.valueOf(item.create_time)));
        // New listener objects are made on every bind so they capture this row's current item and
        // position.
        holder.picture.setOnClickListener(new PersonalInfoClickListener(this, item));
        holder.commentLayout.setOnClickListener(new OpenProfileClickListener(this, item));
        //文章
        if (!TextUtils.isEmpty(item.type)) {
            // Title-style items show title_str and other types show content_str; either view is
            // hidden when its list is empty.
            if (item.type.equals("RTEXT") || item.type.equalsIgnoreCase("SYMPTOMS") || item.type.equalsIgnoreCase("url")) {
                if (item.title_str.size() > 0) {
                    holder.content.setText(item.title_str);
                    holder.content.setVisibility(View.VISIBLE);
                } else {
                    holder.content.setVisibility(View.GONE);
                }
            } else {
                if (item.content_str.size() <= 0) {
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setText(item.content_str);
                    holder.content.setVisibility(View.VISIBLE);
                }
            }
        }
        holder.content.setOnClickListener(new ItemDetailClickListener(this, item, position));
        // Counters show the number only when positive; zero shows the label text instead.
        if (item.like > 0) {
            holder.likeCount.setText(item.like + "");
        } else {
            holder.likeCount.setText(activity.getString(R.string.str_like));
        }
        // genderIcon carries the like state, pressed or normal, and the like count colour follows
        // it.
        if (item.is_like == 1) {
            holder.genderIcon.setImageResource(R.drawable.icon_like_press);
            holder.likeCount.setTextColor(activity.getResources().getColor(R.color.FF6f50));
        } else {
            holder.genderIcon.setImageResource(R.drawable.icon_like_nor);
            holder.likeCount.setTextColor(activity.getResources().getColor(R.color.gray6));
        }
        if (item.comment > 0) {
            holder.commentCount.setText(item.comment + "");
        } else {
            holder.commentCount.setText(activity.getString(R.string.pinglun));
        }
        // tagText shows the share count.
        if (item.share_num > 0) {
            holder.tagText.setText(item.share_num + "");
        } else {
            holder.tagText.setText(activity.getString(R.string.compass_tv_share));
        }

        // The like layout opens only for the selected row whose flag is set.
        if (item.isClick && selectedPosition == position) {
            holder.likeLayout.setVisibility(View.VISIBLE);
        } else {
            // Clears a leftover isClick on any other row, so only the row at selectedPosition
            // stays open.
            if (item.isClick) item.isClick = !item.isClick;
            holder.likeLayout.setVisibility(View.GONE);
        }

        //是否本人发布的帖子
        boolean isMineItem = accountManager.getUid() != null
                && accountManager.getUid().equals(item.uid);
        // For other users' items, titleText is hidden and dateText shown. For own items titleText
        // is shown and dateText hidden.
        if (isMineItem) {
            // Own threads hide commentIcon; the other three listeners below are attached whether
            // or not their view is visible.
            holder.commentIcon.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.GONE);
        } else {
            holder.commentIcon.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.VISIBLE);
        }
        holder.commentIcon.setOnClickListener(new ItemToggleClickListener(this, item, position));
        holder.dateText.setOnClickListener(new ReportClickListener(this, item, position));
        holder.titleText.setOnClickListener(new ItemActionClickListener(this, item, position));
        holder.statusText.setOnClickListener(new DeleteThreadClickListener(this, item, position));
        // Three lines by default; rows without pictures are raised to six further down.
        holder.content.setMaxLines(3);


        // The type must not be null here, since equals is called on it directly.
        if (!item.type.equals("VIDEO")) {
            if (item.picList.size() > 0) {
                // A single picture is shown as one sized cover in imageLayout instead of a grid.
                if (item.pic_num == 1) {
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.likeIcon.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = holder.avatar.getLayoutParams();
                    // Width is capped at the screen width minus 67 dp and height at coverHeight.
                    // With 1080 px width and 3 px per dp, the caps are 879 and 607; a 400 x 300 dp
                    // cover (1200 x 900 px) first becomes 879 x 607.
                    params.width = AppUtils.dipToPx(activity, item.cover_width) > screenWidth - AppUtils.dipToPx(activity, 67) ?
                            screenWidth - AppUtils.dipToPx(activity, 67) : AppUtils.dipToPx(activity, item.cover_width);
                    params.height = AppUtils.dipToPx(activity, item.cover_height) > coverHeight ? coverHeight : AppUtils.dipToPx(activity, item.cover_height);
                    // The aspect ratio is corrected only when both cover sizes are positive;
                    // otherwise the capped box is used as is.
                    if (item.cover_width > 0 && item.cover_height > 0) {
                        // Cross-multiplication compares aspect ratios without dividing. In the
                        // example, 879 * 900 = 791100 > 607 * 1200 = 728400, so the width shrinks
                        // to 607 * 1200 / 900 = 809, giving 809 x 607.
                        if (params.width * AppUtils.dipToPx(activity, item.cover_height) > params.height * AppUtils.dipToPx(activity, item.cover_width)) {
                            params.width = params.height * AppUtils.dipToPx(activity, item.cover_width) / AppUtils.dipToPx(activity, item.cover_height);
                        } else {
                            params.height = params.width * AppUtils.dipToPx(activity, item.cover_height) / AppUtils.dipToPx(activity, item.cover_width);
                        }
                    }
                    holder.avatar.setLayoutParams(params);
                    holder.avatar.setImageUrl(item.cover, -1);
                    holder.avatar.setOnClickListener(new ItemViewClickListener(this, item, position));
                } else if (item.pic_num == 2 || item.pic_num == 4) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.optionsView.setVisibility(View.VISIBLE);
                    holder.imageGrid.setVisibility(View.GONE);
                    holder.optionsView.setOnImageItemClickListener(new ThreadImageClickListener(this, item, position));
                    holder.optionsView.setData(item.picList);
                } else {
                    //九宫格
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    // Any other picture count uses the nine-picture grid.
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    holder.optionsView.setVisibility(View.GONE);
                    holder.imageGrid.setOnImageItemClickListener(new ImageItemClickListener(this, item, position));
                    holder.imageGrid.setData(item.picList);
                }
            } else {
                // With no pictures both picture areas are hidden and the text gets more room.
                holder.imageLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.content.setMaxLines(6);
            }
        } else {
            //视频
            holder.bottomLayout.setVisibility(View.GONE);
            // A video without a cover hides the image area, but the cover tap listener is still
            // attached.
            if (!TextUtils.isEmpty(item.cover)) {
                holder.imageLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.avatar.getLayoutParams();
                // Video covers always span the full screen width at a 16:9 height.
                params.width = screenWidth;
                params.height = coverHeight;
                holder.avatar.setLayoutParams(params);

                holder.avatar.setImageUrl(item.cover, -1);
            } else {
                holder.imageLayout.setVisibility(View.GONE);
            }
            // likeIcon is shown on video rows; single-picture rows hide it.
            holder.likeIcon.setVisibility(View.VISIBLE);
            //视频点击进入详情
            holder.avatar.setOnClickListener(new CoverClickListener(this, item, position));

        }
        //用户基本信息
        if (item.is_anonymous == 1) {
            // Anonymous posts show a fixed avatar and grey nickname and hide both badge icons.
            holder.picture.setImageResource(R.drawable.ic_plaza_anonymous);
            holder.nickName.setTextColor(activity.getResources().getColor(R.color.gray));
            holder.vipBadge.setVisibility(View.GONE);
            holder.moreIcon.setVisibility(View.GONE);

        } else {
            holder.picture.setImageUrl(item.avatar, R.drawable.plan_beijin);
            // 对于昵称顔色处理
            holder.nickName.setTextColor(activity.getResources().getColor(R.color.meili_text_color));
            // user_group 1 shows the VIP badge in place of the level icon; other users get the
            // icon for their user_level.
            if (item.user_group == 1) {
                holder.vipBadge.setVisibility(View.VISIBLE);
                holder.moreIcon.setVisibility(View.GONE);
            } else {
                holder.vipBadge.setVisibility(View.GONE);
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.moreIcon.setImageResource(AppUtils.getLevelIcon(item.user_level));
            }
        }

        //onClick
        //点赞
        holder.shareLayout.setOnClickListener(new LikeClickListener(this, item));
        //评论
        holder.actionLayout.setOnClickListener(new CommentClickListener(this, item, position));
        //分享
        holder.deleteLayout.setOnClickListener(new ShareClickListener(this, item));
        //详情
        holder.headerLayout.setOnClickListener(new DetailClickListener(this, item, position));

        // The returned row carries the listeners just attached: like on shareLayout, comment on
        // actionLayout, share on deleteLayout and detail on headerLayout.
        return currentView;
    }


}
