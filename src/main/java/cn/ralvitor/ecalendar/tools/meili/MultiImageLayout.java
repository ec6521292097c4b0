/*
 * Grid of network image views whose shape depends on how many URLs setData receives. Up to four
 * URLs get one full-width image or two-per-row squares; more than four get a three-by-three grid
 * with surplus views hidden. No image views exist until setData runs, and every click goes to one
 * LargeMultiImageItemClickListener with the stored list, the tag and the current width.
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

public class MultiImageLayout extends LinearLayout {

    private Context context;
    private View rootView;
    private DisplayMetrics displayMetrics;
    private LinearLayout firstRow, secondRow, thirdRow;
    private ArrayList<ETNetworkImageView> imageViews = new ArrayList<>();
    ArrayList<String> imageUrls = new ArrayList<>();
    int imageWidth;
    LargeMultiImageItemClickListener itemClickListener;

    public MultiImageLayout(Context context) {
        super(context);
        this.context = context;
        // 获取屏幕宽度
        displayMetrics = new DisplayMetrics();
        displayMetrics = this.context.getResources().getDisplayMetrics();
        // Three-column width used only by the grid for more than four URLs; with 1080 px and 36dp
        // = 108 px, (1080 - 108) / 3 = 324 px. setData overwrites it for four or fewer.
        imageWidth = (displayMetrics.widthPixels - AppUtils.dipToPx(context, 36f)) / 3;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_four_image, null);
        initViews();
    }

    private void initViews() {
        firstRow = rootView.findViewById(R.id.first_row);
        secondRow = rootView.findViewById(R.id.second_row);
        thirdRow = rootView.findViewById(R.id.third_row);
        this.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getImageViewWidth() {
        return imageWidth;
    }

    public void setData(ArrayList<String> urls) {
        imageUrls = urls;
        // A null or empty list is still stored, then the method returns with no views added.
        if (imageUrls == null || imageUrls.size() <= 0) {
            return;
        }
        if (imageUrls.size() <= 4) {
            // 4张及以内：每行2张，最多2行；单张时宽度占满
            if (imageUrls.size() == 1) {
                // One image spans the screen minus 20dp, e.g. 1080 - 60 = 1020 px when 20dp is 60
                // px.
                imageWidth = displayMetrics.widthPixels - AppUtils.dipToPx(context, 20f);
            } else {
                // Two to four images use two columns; with 28dp = 84 px, (1080 - 84) / 2 = 498 px
                // each.
                imageWidth = (displayMetrics.widthPixels - AppUtils.dipToPx(context, 28f)) / 2;
            }
            for (int i = 0; i < imageUrls.size(); i++) {
                // Each call creates new views and adds them to the rows and to imageViews without
                // removing earlier ones.
                ETNetworkImageView imageView = new ETNetworkImageView(context);
                imageView.setTag(i);
                imageView.setOnClickListener(new MultiImageClickListener(this));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                params.setMargins(AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f));
                imageView.setLayoutParams(params);
                // Indices 0 and 1 fill the first row and the rest the second, so three images
                // leave one square alone in the second row.
                if (i < 2) {
                    firstRow.addView(imageView);
                } else {
                    secondRow.addView(imageView);
                }
                imageViews.add(imageView);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageUrl(imageUrls.get(i), -1);
            }
        } else {
            // 大于4张图采用默认排列，三行三列
            for (int i = 0; i < 9; i++) {
                ETNetworkImageView imageView = new ETNetworkImageView(context);
                imageView.setTag(i);
                imageView.setOnClickListener(new LargeMultiImageClickListener(this));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (i < 3) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    params.setMargins(AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f));
                    imageView.setLayoutParams(params);
                    firstRow.addView(imageView);
                } else if (i < 6) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    params.setMargins(AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f));
                    imageView.setLayoutParams(params);
                    secondRow.addView(imageView);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    params.setMargins(AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 4f));
                    imageView.setLayoutParams(params);
                    thirdRow.addView(imageView);
                }
                imageViews.add(imageView);
            }
            // Shows at most nine; with 12 URLs only the first nine appear while the click listener
            // still receives the full list.
            for (int i = 0; i < imageUrls.size() && i < 9; i++) {
                imageViews.get(i).setVisibility(View.VISIBLE);
                imageViews.get(i).setImageUrl(imageUrls.get(i), -1);
            }

            // With 6 URLs views 6 to 8 are hidden; with nine or more this loop does nothing.
            for (int i = imageUrls.size(); i < 9; i++) {
                imageViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void setOnImageItemClickListener(LargeMultiImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
