/*
 * Binds a feed post row and holds the actions that its click listeners carry out. getView stores
 * the activity, the list and the adapter in fields that the action methods read later, so it must
 * run before any of them. setColumnSize supplies the screen width and the cover height limit used
 * for image sizing. Each bind fills the author info, the counters and the expandable action panel.
 * It then picks a media layout: a single sized cover, a four-image or nine-image grid, or a
 * full-width video cover with a play icon. Background requests run on threads that take this
 * object, and share data reaches the handler as a message.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.common.TopicUrlTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.meili.FourImageLayout;
import cn.ralvitor.ecalendar.tools.meili.NineImageLayout;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaImageDetailActivity;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadItemView extends BaseItemBuilder {

	ShareDialog shareDialog;
	UserSettings syncManager;
	BaseAdapter adapter;
	Activity context;

	ArrayList<HotThreadTypeBean> threadList;

	/**
	 * Upper bound in pixels for single-image cover heights; a video cover is always given exactly
	 * this height.
	 */
	private int maxCoverHeight;
	private int paddingWidth;
	private MyListView listView = null;

	/**
	 * Screen width in pixels from setColumnSize. It caps single-image widths, sets the video cover
	 * width, and a third of it sizes the cached image lookups.
	 */
	int screenWidth;

	/**
	 * The one position whose action panel may be open; -1 means none. getView closes any other row
	 * whose bean still has isClick set.
	 */
	int clickedPosition = -1;
	/**
	 * shareItem posts its share parameters to this handler as message 1006.
	 */
	Handler handler = new MeiliHandler(this);

	void sendDislike(int threadId) {
		new DislikeCardThread(this, threadId).start();
	}

	/**
	 * Closes the open action panel by clearing isClick and resetting clickedPosition, then redraws
	 * so getView hides the panel. Nothing is redrawn if getView has not yet stored an adapter.
	 */
	void clearClickedItem(ItemBean bean) {
		bean.isClick = false;
		clickedPosition = -1;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	void startThreadOperation(ItemBean bean, int position, int type) {
		new ThreadOperationThread(this, bean, type, position).start();
	}

	/**
	 * 
	 * @param bean
	 *            帖子实体
	 * @param pos
	 *            点击的位置
	 * @param replyType
	 *            打开详情的入口, 2 为从回复列表
	 * @param index
	 *            图片的位置
	 * @param isImage
	 *            是否打开多图模式
	 */
	final void openThreadDetail(ItemBean bean, int pos, int replyType,
			int index, boolean isImage, View v) {

		Intent intent = new Intent();
		// Dispatches on post type, and an empty type opens nothing. RTEXT matches only in that
		// exact case, while SYMPTOMS, url, VIDEO and VOTE match in any case.
		if (!TextUtils.isEmpty(bean.type)) {
			if (bean.type.equals("RTEXT")
					|| bean.type.equalsIgnoreCase("SYMPTOMS")) {
				intent.putExtra("beanToString", bean.beanToString());
				intent.putExtra("position", pos);
				intent.setClass(context, ThreadMediaDetailActivity.class);
				intent.putExtra("title", bean.title);
				intent.putExtra("id", "" + bean.tid);
				intent.putExtra("isFromIndex", false);
				intent.putExtra("replyType", replyType);
				intent.putExtra("isFromReply", replyType == 2);
				// Every detail and image-viewer launch here uses the same request code, 39168.
				context.startActivityForResult(intent, 39168);
			} else if (bean.type.equalsIgnoreCase("url")) {
				// A url post with an empty go_to opens nothing.
				if (!TextUtils.isEmpty(bean.go_to)) {

					Intent webTntent = new Intent(context,
							WebViewActivity.class);
					webTntent.putExtra("webUrl", bean.go_to);
					webTntent.putExtra("requireUserid", bean.require_userid);
					context.startActivity(webTntent);
				}

			} else if (bean.type.equalsIgnoreCase("VIDEO")
					|| bean.type.equalsIgnoreCase("VOTE")) {
				intent.putExtra("beanToString", bean.beanToString());
				intent.putExtra("position", pos);
				intent.putExtra("replyType", replyType);
				intent.putExtra("isFromReply", replyType == 2);
				intent.setClass(context, ThreadMediaDetailActivity.class);
				context.startActivityForResult(intent, 39168);
			} else {
				intent.putExtra("beanToString", bean.beanToString());
				intent.putExtra("position", pos);
				intent.putExtra("replyType", replyType);
				intent.putExtra("isFromReply", replyType == 2);
				intent.putExtra("imagePos", index);

				// Image mode gives the viewer every picture path plus the size and screen position
				// of the tapped thumbnail, which are read from v, so v must be a laid-out view.
				if (isImage) {
					String[] paths = new String[bean.picList.size()];
					for (int i = 0; i < bean.picList.size(); i++) {
						// Looks up a cached copy sized for a third of the screen width and takes
						// the first returned path. When that path is empty, the original picList
						// entry is used, so every array slot is filled.
						String path = ImagePathResolver.getInstance()
								.resolveImagePath(bean.picList.get(i),
										CachePaths.threadDir,
										screenWidth / 3)[0];
						if (!TextUtils.isEmpty(path))
							paths[i] = path;
						else
							paths[i] = bean.picList.get(i);
					}
					intent.putExtra("pic_paths", paths);
					intent.putExtra("small_width", v.getWidth());
					intent.putExtra("small_height", v.getHeight());
					int[] xy = new int[2];
					v.getLocationOnScreen(xy);
					intent.putExtra("locationX", xy[0]);
					intent.putExtra("locationY", xy[1]);

					intent.setClass(context,
							ThreadMediaImageDetailActivity.class);
					context.startActivityForResult(intent, 39168);
					// Passing 0 for both animations switches off the default activity transition.
					context.overridePendingTransition(0, 0);
				} else {
					intent.setClass(context, ThreadMediaDetailActivity.class);
					context.startActivityForResult(intent, 39168);
				}
			}
		}
	}

	void showDeleteDialog(final ItemBean bean, final int pos,
			final boolean deleteOnServer) {
		TwoButtonDialog confirmDelete = new TwoButtonDialog(context);
		confirmDelete.setTitle(R.string.clear_search_history);
		confirmDelete.setMessage(R.string.confirm_delete);
		confirmDelete.setPositiveButton(R.string.str_ok,
				new ConfirmDeleteClickListener(this, deleteOnServer, bean, pos));
		confirmDelete.setNegativeButton(R.string.str_cancel,
				new NoOpClickListener(this));
		confirmDelete.show();
	}

	final void startLikeThread(ItemBean bean) {
		new LikeThread(this, bean).start();
	}

	final void shareItem(ItemBean bean) {
		JSONObject params = new JSONObject();
		try {
			String content = "";
			// The pattern removes each angle-bracket tag (shortest match) and each newline, so
			// "<b>Hi</b>\nthere" becomes "Hithere"; null or empty content gives an empty title.
			if (TextUtils.isEmpty(bean.content))
				content = "";
			else
				// 去掉tag标记
				content = bean.content.replaceAll("(<.*?>)|\n", "");

			params.put("share_title", content);
			// The first picture is preferred as the share image, with cover used for posts without
			// pictures.
			if (bean.picList != null && bean.picList.size() > 0) {
				params.put("share_pic", bean.picList.get(0));
			} else {
				params.put("share_pic", bean.cover);
			}
			params.put("type", bean.type);
			params.put("tid", bean.tid);
			params.put("share_link", bean.share_link);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Message msg = handler.obtainMessage();
		msg.what = 1006;
		msg.obj = params;
		handler.sendMessage(msg);
	}

	@Override
	public View getView(final Activity context,
			final ArrayList<HotThreadTypeBean> threadList,
			final BaseAdapter adapter, View view, final int pos) {

		// Stored on every bind because the action methods read these fields rather than taking
		// them as parameters.
		this.context = context;
		this.threadList = threadList;
		this.adapter = adapter;
		// Fetched once and kept; it supplies the uid used to recognise the viewer's own posts.
		if (syncManager == null) {
			syncManager = UserSettings.getInstance(context);
		}

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_meili_post_item2, null);
			viewHolder = new ItemViewHolder();

			viewHolder.chestItemLayout = (RelativeLayout) view
					.findViewById(R.id.chest_item_layout);
			viewHolder.coverLayout = (RelativeLayout) view
					.findViewById(R.id.item_layout_o);
			viewHolder.bannerImage = (ETNetworkImageView) view
					.findViewById(R.id.post_banner_image);
			viewHolder.playIcon = (ImageView) view
					.findViewById(R.id.meili_post_icon_f);
			viewHolder.descText = (TopicUrlTextView) view
					.findViewById(R.id.desc_text);
			viewHolder.descText.setClickable(true);
			viewHolder.userInfoLayout = (LinearLayout) view
					.findViewById(R.id.layout_w);
			viewHolder.authorityIcon = (ImageView) view
					.findViewById(R.id.meili_authority);
			viewHolder.avatarImage = (ETNetworkImageView) view
					.findViewById(R.id.user_avatar_image);
			viewHolder.avatarImage.setDisplayMode(ImageShape.ROUNDED);
			viewHolder.titleText2 = (BaseTextView) view
					.findViewById(R.id.user_nick_text);
			viewHolder.levelIcon = (ImageView) view
					.findViewById(R.id.meili_author_level);
			viewHolder.timeText = (BaseTextView) view
					.findViewById(R.id.user_info_text);

			viewHolder.panelIcon = (ImageView) view
					.findViewById(R.id.meili_panel_icon);
			// 扩展层-----------------------------------
			viewHolder.statePanel = (LinearLayout) view
					.findViewById(R.id.meili_post_item_state_panel);
			viewHolder.deleteText = (BaseTextView) view
					.findViewById(R.id.delete_text);
			viewHolder.closeText = (BaseTextView) view
					.findViewById(R.id.close_text);
			viewHolder.followText = (BaseTextView) view
					.findViewById(R.id.follow_text);
			viewHolder.countText = (BaseTextView) view
					.findViewById(R.id.meili_post_comments_text);
			viewHolder.likeLayout = (LinearLayout) view
					.findViewById(R.id.layout_t);
			viewHolder.commentLayout = (LinearLayout) view
					.findViewById(R.id.layout_u);
			viewHolder.likeIcon = (ImageView) view.findViewById(R.id.image_l);
			viewHolder.shareLayout = (LinearLayout) view
					.findViewById(R.id.layout_v);

			viewHolder.subtitleText = (BaseTextView) view
					.findViewById(R.id.subtitle_text);
			viewHolder.titleText = (BaseTextView) view
					.findViewById(R.id.title_text);
			viewHolder.shareCountText = (BaseTextView) view
					.findViewById(R.id.extra_text_d);

			viewHolder.imageGridLayout = (LinearLayout) view
					.findViewById(R.id.featured_text_link_container);

			// 添加九宫格样式
			viewHolder.itemState = new NineImageLayout(context);
			viewHolder.itemStyle = new FourImageLayout(context);

			// Both grids are added once per inflation, and each bind changes only their
			// visibility; the four-image grid starts hidden.
			viewHolder.itemStyle.setVisibility(View.GONE);
			viewHolder.imageGridLayout.addView(viewHolder.itemState);
			viewHolder.imageGridLayout.addView(viewHolder.itemStyle);

			view.setTag(viewHolder);

		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}

		final ItemBean bean = threadList.get(pos).item;

		// 区分匿名
		if (bean.is_anonymous == 1) {
			// Anonymous posts keep the nick but show the stock avatar and hide both badges, so a
			// recycled row does not keep the previous author's icons.
			viewHolder.titleText2.setText(bean.nick);
			viewHolder.avatarImage.setImageResource(R.drawable.person_pic);
			viewHolder.titleText2.setTextColor(context.getResources().getColor(
					R.color.text_text_color));
			viewHolder.authorityIcon.setVisibility(View.GONE);
			viewHolder.levelIcon.setVisibility(View.GONE);
		} else {
			viewHolder.titleText2.setText(bean.nick);
			viewHolder.avatarImage.setImageUrl(bean.avatar,
					R.drawable.place_header);
			viewHolder.titleText2.setTextColor(context.getResources().getColor(
					R.color.title_text_color));
			// user_group 1 shows the authority badge instead of the level icon; any other group
			// shows the icon for user_level.
			if (bean.user_group == 1) {
				viewHolder.authorityIcon.setVisibility(View.VISIBLE);
				viewHolder.levelIcon.setVisibility(View.GONE);
			} else {
				viewHolder.authorityIcon.setVisibility(View.GONE);
				// 用户等级
				viewHolder.levelIcon.setVisibility(View.VISIBLE);
				viewHolder.levelIcon.setImageResource(AppUtils
						.getLevelIcon(bean.user_level));
			}
		}
		// last_info_type 1, 2 or 3 picks the suffix after the time string; any other value leaves
		// timeText as it was.
		if (bean.last_info_type == 1) {
			viewHolder.timeText.setText(bean.last_info_time_str
					+ context.getString(R.string.meili_create_time2));
		} else if (bean.last_info_type == 2) {
			viewHolder.timeText.setText(bean.last_info_time_str
					+ context.getString(R.string.meili_like_times));
		} else if (bean.last_info_type == 3) {
			viewHolder.timeText.setText(bean.last_info_time_str
					+ context.getString(R.string.meili_latest_reply_time));
		}

		// Listeners are recreated on every bind so that each captures this row's current bean and
		// position, not those of an entry the view showed before.
		viewHolder.avatarImage.setOnClickListener(new AuthorProfileClickListener(this, bean, context));

		viewHolder.userInfoLayout.setOnClickListener(new AvatarClickListener(this, bean, context));

		if (!TextUtils.isEmpty(bean.type)) {
			// RTEXT, SYMPTOMS and url posts show title_str, and other types show content_str;
			// either one is hidden when it is empty.
			if (bean.type.equals("RTEXT")
					|| bean.type.equalsIgnoreCase("SYMPTOMS")
					|| bean.type.equalsIgnoreCase("url")) {
				if (bean.title_str.size() > 0) {
					viewHolder.descText.setText(bean.title_str);
					viewHolder.descText.setVisibility(View.VISIBLE);
				} else
					viewHolder.descText.setVisibility(View.GONE);
			} else {
				if (bean.content_str.size() <= 0) {
					viewHolder.descText.setVisibility(View.GONE);
				} else {
					viewHolder.descText.setText(bean.content_str);
					viewHolder.descText.setVisibility(View.VISIBLE);
				}
			}
		}
		// 文本点击事件
		viewHolder.descText.setOnClickListener(new HotTypeClickListener(this, bean, threadList, pos));

		// Each counter shows its number when positive and a label otherwise, so a post with 0
		// likes shows the like label instead of "0".
		if (bean.like > 0) {
			viewHolder.subtitleText.setText("" + bean.like);
		} else {
			viewHolder.subtitleText.setText(context.getString(R.string.str_like));
		}
		if (bean.is_like == 1) {
			viewHolder.likeIcon.setImageResource(R.drawable.ic_like_sel);
			viewHolder.subtitleText.setTextColor(context.getResources().getColor(R.color.text_comment_in_list_selected));
		} else {
			viewHolder.likeIcon.setImageResource(R.drawable.ic_like);
			viewHolder.subtitleText.setTextColor(context.getResources().getColor(R.color.text_comment_in_list));
		}
		if (bean.comment > 0) {
			viewHolder.titleText.setText("" + bean.comment);
		} else {
			viewHolder.titleText.setText(context.getString(R.string.meili_reply));
		}
		if (bean.share_num > 0) {
			viewHolder.shareCountText.setText("" + bean.share_num);
		} else {
			viewHolder.shareCountText.setText(context.getString(R.string.share));
		}

		// The panel shows only when the bean is marked clicked and this is the recorded position.
		// A bean marked clicked at any other position is unmarked here, so at most one panel stays
		// open.
		if (bean.isClick && clickedPosition == pos) {
			viewHolder.statePanel.setVisibility(View.VISIBLE);
		} else {
			if (bean.isClick) {
				bean.isClick = !bean.isClick;
			}
			viewHolder.statePanel.setVisibility(View.GONE);
		}

		// The viewer owns the post when the stored uid is non-null and equals bean.uid. Owners get
		// no panel icon; other viewers get the panel icon, with the follow entry shown and the
		// close entry hidden.
		boolean isHost = (syncManager.getUid() != null && syncManager.getUid().equals(bean.uid));
		if (isHost) {
			viewHolder.panelIcon.setVisibility(View.GONE);
		} else {
			viewHolder.panelIcon.setVisibility(View.VISIBLE);
			viewHolder.closeText.setVisibility(View.GONE);
			viewHolder.followText.setVisibility(View.VISIBLE);
		}

		viewHolder.panelIcon.setOnClickListener(new ExpandClickListener(this, bean, pos, adapter));

		viewHolder.followText.setOnClickListener(new ReportThreadClickListener(this, bean, adapter, context, pos));

		// 关闭
		viewHolder.closeText.setOnClickListener(new DeleteThreadClickListener(this, bean, adapter, pos));

		// 删除
		viewHolder.deleteText.setOnClickListener(new NotInterestedClickListener(this, bean, adapter, threadList, pos));

		// Reset to three lines on every bind because the no-picture case below raises it to six,
		// and a recycled row would otherwise keep six.
		viewHolder.descText.setMaxLines(3);
		if (!bean.type.equals("VIDEO")) {
			// Once picList is non-empty, pic_num chooses the layout: 1 gives a single sized cover,
			// 2 or 4 the four-image grid, and any other count the nine-image grid.
			if (bean.picList.size() > 0) {
				if (bean.pic_num == 1) {
					viewHolder.imageGridLayout.setVisibility(View.GONE);
					viewHolder.coverLayout.setVisibility(View.VISIBLE);
					viewHolder.playIcon.setVisibility(View.GONE);
					// Edits the banner's existing layout params in place, then sets them back so
					// the new size takes effect.
					ViewGroup.LayoutParams params = viewHolder.bannerImage.getLayoutParams();
					// Width is the cover width in pixels, capped at the screen width minus 67 dp;
					// height is the cover height, capped at maxCoverHeight.
					params.width = (AppUtils.dipToPx(context, bean.cover_width) > screenWidth - AppUtils.dipToPx(context, 67) ? screenWidth - AppUtils.dipToPx(context, 67) : AppUtils.dipToPx(context, bean.cover_width));
					params.height = AppUtils.dipToPx(context, bean.cover_height) > maxCoverHeight ? maxCoverHeight : AppUtils.dipToPx(context, bean.cover_height);
					// When both sizes are known, the side that was capped less is shrunk to
					// restore the cover's aspect ratio. For example, a cover that converts to 1200
					// x 900 px, with a width cap of 879 and a maxCoverHeight of 600, gives 879 x
					// 900 > 600 x 1200. The width then becomes 600 x 1200 / 900 = 800, so the
					// cover is 800 x 600.
					if (bean.cover_width > 0 && bean.cover_height > 0) {
						if (params.width * AppUtils.dipToPx(context, bean.cover_height) > params.height * AppUtils.dipToPx(context, bean.cover_width)) {
							params.width = params.height * AppUtils.dipToPx(context, bean.cover_width) / AppUtils.dipToPx(context, bean.cover_height);
						} else {
							params.height = params.width * AppUtils.dipToPx(context, bean.cover_height) / AppUtils.dipToPx(context, bean.cover_width);
						}
					}
					viewHolder.bannerImage.setLayoutParams(params);
					// 图片缩略图
					viewHolder.bannerImage.setImageUrl(bean.cover, -1);
					viewHolder.bannerImage.setOnClickListener(new ItemOpenClickListener(this, bean, pos));
				} else if (bean.pic_num == 2 || bean.pic_num == 4) {
					viewHolder.imageGridLayout.setVisibility(View.VISIBLE);
					viewHolder.coverLayout.setVisibility(View.GONE);
					viewHolder.itemStyle.setVisibility(View.VISIBLE);
					viewHolder.itemState.setVisibility(View.GONE);
					viewHolder.itemStyle.setOnImageItemClickListener(new ImageViewClickHandler(this, bean, pos));
					viewHolder.itemStyle.setData(bean.picList);
				} else {
					viewHolder.imageGridLayout.setVisibility(View.VISIBLE);
					viewHolder.coverLayout.setVisibility(View.GONE);
					viewHolder.itemState.setVisibility(View.VISIBLE);
					viewHolder.itemStyle.setVisibility(View.GONE);
					viewHolder.itemState.setOnImageItemClickListener(new ImageThumbClickHandler(this, bean, pos));
					viewHolder.itemState.setData(bean.picList);
				}
			} else {
				viewHolder.coverLayout.setVisibility(View.GONE);
				viewHolder.imageGridLayout.setVisibility(View.GONE);
				// With no pictures, the text may use six lines instead of three.
				viewHolder.descText.setMaxLines(6);
			}
		} else {
			viewHolder.imageGridLayout.setVisibility(View.GONE);
			// Video covers take the full screen width and exactly maxCoverHeight, without the
			// aspect fitting used for single images; the play icon shows even when there is no
			// cover.
			if (!TextUtils.isEmpty(bean.cover)) {
				viewHolder.coverLayout.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = viewHolder.bannerImage.getLayoutParams();
				params.width = screenWidth;
				params.height = maxCoverHeight;
				viewHolder.bannerImage.setLayoutParams(params);

				// 视频封面图
				viewHolder.bannerImage.setImageUrl(bean.cover, -1);

			} else {
				viewHolder.coverLayout.setVisibility(View.GONE);
			}
			viewHolder.playIcon.setVisibility(View.VISIBLE); // 播放标志
			viewHolder.bannerImage.setOnClickListener(new OpenDetailClickListener(this, bean, pos));
		}

		viewHolder.likeLayout.setOnClickListener(new LikeClickListener(this, bean, context));

		viewHolder.commentLayout.setOnClickListener(new OpenCommentsClickListener(this, bean, pos));

		viewHolder.shareLayout.setOnClickListener(new ShareThreadClickListener(this, bean));

		viewHolder.chestItemLayout.setOnClickListener(new CommentClickListener(this, bean, pos));

		return view;
	}

	// 九宫格屏幕宽度
	public void setColumnSize(int screenWidth, int paddingWidth,
			int maxCoverHeight, MyListView listView) {
		// Call this before binding rows, because the cover sizing in getView reads screenWidth and
		// maxCoverHeight, which stay 0 until it runs.
		this.screenWidth = screenWidth;
		this.maxCoverHeight = maxCoverHeight;
		this.paddingWidth = paddingWidth;
		this.listView = listView;
	}

}
