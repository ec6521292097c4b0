/*
 * Fixed two-by-two grid of network image views that shows up to four image URLs and reports taps
 * on them. The constructor inflates a row layout, builds four square views once and places them in
 * two rows; setData then fills and shows the first views and hides the rest. Each view carries its
 * index as tag, which the click listener passes on with the stored URL list and width.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.ArrayList;

public class FourImageLayout extends LinearLayout {

    private Context context;
    private View rootView;
    private DisplayMetrics displayMetrics;
    private LinearLayout firstRow, secondRow, thirdRow;
    private ArrayList<ETNetworkImageView> imageViews = new ArrayList<>();
    ArrayList<String> imageUrls = new ArrayList<>();
    int imageWidth;
    MultiImageItemClickListener itemClickListener;

    public FourImageLayout(Context context) {
        super(context);
        this.context = context;
        // 获取屏幕宽度
        displayMetrics = new DisplayMetrics();
        displayMetrics = this.context.getResources().getDisplayMetrics();
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_four_image, null);
        initViews();
    }

    private void initViews() {
        firstRow = rootView.findViewById(R.id.first_row);
        secondRow = rootView.findViewById(R.id.second_row);
        thirdRow = rootView.findViewById(R.id.third_row);
        // Two columns share the screen width minus 68dp; for example a 1080 px screen where 68dp
        // is 204 px gives (1080 - 204) / 2 = 438 px per square cell.
        imageWidth = (displayMetrics.widthPixels - AppUtils.dipToPx(context, 68f)) / 2;
        for (int i = 0; i < 4; i++) {
            ETNetworkImageView imageView = new ETNetworkImageView(context);
            imageView.setTag(i);
            imageView.setOnClickListener(new FourImageClickListener(this));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tags 0 and 1 go in the first row, 2 and 3 in the second; the third row is looked up
            // but left empty.
            if (i < 2) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                params.setMargins(AppUtils.dipToPx(context, 2f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 2f), 0);
                imageView.setLayoutParams(params);
                firstRow.addView(imageView);
            } else if (i < 4) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                params.setMargins(AppUtils.dipToPx(context, 2f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 2f), 0);
                imageView.setLayoutParams(params);
                secondRow.addView(imageView);
            }
            imageViews.add(imageView);
        }
        this.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getImageViewWidth() {
        return imageWidth;
    }

    /**
     * The list is stored by reference and later read by the click listener, so the index reported
     * on a click refers to this list.
     */
    public void setData(ArrayList<String> urls) {
        imageUrls = urls;
        for (int i = 0; i < imageUrls.size() && i < 4; i++) {
            imageViews.get(i).setVisibility(View.VISIBLE);
            imageViews.get(i).setImageUrl(imageUrls.get(i), -1);
        }

        // Hides views from the list size up to index 3; with three URLs only view 3 is hidden, and
        // with four or more this loop does not run.
        for (int i = imageUrls.size(); i < 4; i++) {
            imageViews.get(i).setVisibility(View.GONE);
        }
    }

    public void setOnImageItemClickListener(MultiImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
