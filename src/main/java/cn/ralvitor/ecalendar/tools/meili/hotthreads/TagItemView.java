/*
 * Builds the row that lists the user's topics as a grid of up to six tag cells, in up to three
 * rows of two. A newly inflated row caches its title, row layouts, dividers, and the six cells'
 * texts, images and containers in an ItemViewHolder kept as the view's tag; recycled rows reuse
 * that holder. Binding fills the grid only for entries of type 1. The tag count decides how many
 * rows and dividers show, and each shown cell gets the tag's cover, its name, its index as tag and
 * a TagClickListener over the same list. Any other type, or a missing or empty tag list, hides all
 * three rows and both row dividers.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.ArrayList;

public class TagItemView extends BaseItemBuilder {

	@Override
	public View getView(final Activity context,
			final ArrayList<HotThreadTypeBean> threadList,
			final BaseAdapter adapter, View view, final int pos) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.meili_layout_my_thread_recommend_item, null);
			viewHolder = new ItemViewHolder();

			viewHolder.friendTitleText = (BaseTextView) view
					.findViewById(R.id.friend_title_text);
			viewHolder.firstRowLayout = (LinearLayout) view
					.findViewById(R.id.recomment_row_layout_m);
			viewHolder.secondRowLayout = (LinearLayout) view
					.findViewById(R.id.recomment_row_layout_n);
			viewHolder.thirdRowLayout = (LinearLayout) view
					.findViewById(R.id.recomment_row_layout_o);
			// The three lookup arrays share indices 0 to 5, so cell i's text, image and container
			// must stay in the same order.
			viewHolder.extraTexts[0] = (BaseTextView) view
					.findViewById(R.id.meili_recomment_tag_l_text);
			viewHolder.extraTexts[1] = (BaseTextView) view
					.findViewById(R.id.meili_recomment_tag_m_text);
			viewHolder.extraTexts[2] = (BaseTextView) view
					.findViewById(R.id.meili_recomment_tag_r_text);
			viewHolder.extraTexts[3] = (BaseTextView) view
					.findViewById(R.id.meili_recomment_tag_s_text);
			viewHolder.extraTexts[4] = (BaseTextView) view
					.findViewById(R.id.meili_recomment_tag_t_text);
			viewHolder.extraTexts[5] = (BaseTextView) view
					.findViewById(R.id.meili_recomment_tag_u_text);
			viewHolder.extraImages[0] = (ETNetworkImageView) view
					.findViewById(R.id.recomment_tag_l_image);
			viewHolder.extraImages[1] = (ETNetworkImageView) view
					.findViewById(R.id.recomment_tag_m_image);
			viewHolder.extraImages[2] = (ETNetworkImageView) view
					.findViewById(R.id.recomment_tag_n_image);
			viewHolder.extraImages[3] = (ETNetworkImageView) view
					.findViewById(R.id.recomment_tag_o_image);
			viewHolder.extraImages[4] = (ETNetworkImageView) view
					.findViewById(R.id.recomment_tag_s_image);
			viewHolder.extraImages[5] = (ETNetworkImageView) view
					.findViewById(R.id.recomment_tag_t_image);
			viewHolder.tagRows[0] = (LinearLayout) view
					.findViewById(R.id.recommend_row_layout_l);
			viewHolder.tagRows[1] = (LinearLayout) view
					.findViewById(R.id.recommend_row_layout_m);
			viewHolder.tagRows[2] = (LinearLayout) view
					.findViewById(R.id.recommend_row_layout_n);
			viewHolder.tagRows[3] = (LinearLayout) view
					.findViewById(R.id.recommend_row_layout_o);
			viewHolder.tagRows[4] = (LinearLayout) view
					.findViewById(R.id.recommend_row_layout_s);
			viewHolder.tagRows[5] = (LinearLayout) view
					.findViewById(R.id.recommend_row_layout_t);
			viewHolder.firstRowDivider = (ImageView) view
					.findViewById(R.id.meili_recommend_row_icon_s);
			viewHolder.secondRowDivider = (ImageView) view
					.findViewById(R.id.meili_recommend_row_icon_t);
			viewHolder.firstColumnDivider = (ImageView) view
					.findViewById(R.id.meili_recommend_row_icon_u);
			viewHolder.secondColumnDivider = (ImageView) view
					.findViewById(R.id.meili_recommend_row_icon_v);
			viewHolder.thirdColumnDivider = (ImageView) view
					.findViewById(R.id.meili_recommend_row_icon_w);

			view.setTag(viewHolder);

		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}

		// Only entries of type 1 get a title and tags; other types just have their rows hidden.
		if (threadList.get(pos).hotThreadType == 1) {

			viewHolder.friendTitleText.setText(context
					.getString(R.string.meili_my_topic));
			ArrayList<TagBean> list = threadList.get(pos).tags;
			if (list != null && list.size() > 0) {

				// Rows hold two tags each. One or two tags need one row; three or four need two
				// rows plus the first divider; five or more need all three rows and both dividers.
				// For example, five tags show three rows, and the loop below hides the sixth cell.
				if (list.size() <= 2) {
					viewHolder.firstRowLayout.setVisibility(View.VISIBLE);
					viewHolder.secondRowLayout.setVisibility(View.GONE);
					viewHolder.thirdRowLayout.setVisibility(View.GONE);
					viewHolder.firstRowDivider.setVisibility(View.GONE);
					viewHolder.secondRowDivider.setVisibility(View.GONE);

				} else if (list.size() <= 4) {
					viewHolder.firstRowLayout.setVisibility(View.VISIBLE);
					viewHolder.secondRowLayout.setVisibility(View.VISIBLE);
					viewHolder.thirdRowLayout.setVisibility(View.GONE);
					viewHolder.firstRowDivider.setVisibility(View.VISIBLE);
					viewHolder.secondRowDivider.setVisibility(View.GONE);
				} else {
					viewHolder.firstRowLayout.setVisibility(View.VISIBLE);
					viewHolder.secondRowLayout.setVisibility(View.VISIBLE);
					viewHolder.thirdRowLayout.setVisibility(View.VISIBLE);
					viewHolder.firstRowDivider.setVisibility(View.VISIBLE);
					viewHolder.secondRowDivider.setVisibility(View.VISIBLE);
				}

				// Stops at six because the holder arrays have six slots; a list of 8 tags shows
				// only the first six.
				for (int i = 0; i < list.size() && i < 6; i++) {

					viewHolder.tagRows[i].setVisibility(View.VISIBLE);
					viewHolder.extraImages[i].setImageUrl(list.get(i).cover,
							R.drawable.bg_default);
					// TagClickListener reads this Integer index back to pick the TagBean from
					// list.
					viewHolder.tagRows[i]
							.setTag(Integer.valueOf(i));
					viewHolder.tagRows[i]
							.setOnClickListener(new TagClickListener(
									this, context, list));
					viewHolder.extraTexts[i]
							.setText(list.get(i).name);
				}
				
				// Hides the cells past the last tag, which a recycled row may still show from an
				// earlier bind; with 3 tags, cells 3 to 5 become GONE.
				for (int i = list.size(); i < 6; i++) {
						viewHolder.tagRows[i].setVisibility(View.GONE);
				}

			} else {
				viewHolder.firstRowLayout.setVisibility(View.GONE);
				viewHolder.secondRowLayout.setVisibility(View.GONE);
				viewHolder.thirdRowLayout.setVisibility(View.GONE);
				viewHolder.firstRowDivider.setVisibility(View.GONE);
				viewHolder.secondRowDivider.setVisibility(View.GONE);
			}
		} else {
			viewHolder.firstRowLayout.setVisibility(View.GONE);
			viewHolder.secondRowLayout.setVisibility(View.GONE);
			viewHolder.thirdRowLayout.setVisibility(View.GONE);
			viewHolder.firstRowDivider.setVisibility(View.GONE);
			viewHolder.secondRowDivider.setVisibility(View.GONE);
		}
		return view;
	}
}
