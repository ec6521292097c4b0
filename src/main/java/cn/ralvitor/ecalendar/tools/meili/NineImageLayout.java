/*
 * Fixed three-by-three grid of network image views for up to nine image URLs. The constructor
 * computes a square cell size from the screen width, builds all nine views with their index as tag
 * and puts three in each row; setData then loads URLs into the first views and hides the rest.
 * Clicks go through NineImageClickListener to the item listener set here.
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

public class NineImageLayout extends LinearLayout {

    private Context context;
    private View rootView;
    private DisplayMetrics displayMetrics;
    private LinearLayout firstRow, secondRow, thirdRow;
    private ArrayList<ETNetworkImageView> imageViews = new ArrayList<>();
    ArrayList<String> imageUrls = new ArrayList<>();
    int imageWidth;
    NineImageItemClickListener itemClickListener;

    public NineImageLayout(Context context) {
        super(context);
        this.context = context;
        // 获取屏幕宽度
        displayMetrics = new DisplayMetrics();
        displayMetrics = this.context.getResources().getDisplayMetrics();
        // Three columns share the screen width minus 80dp; on a 1080 px screen where 80dp is 240
        // px each cell is (1080 - 240) / 3 = 280 px. This runs before initViews, which reads it
        // for every view.
        imageWidth = (displayMetrics.widthPixels - AppUtils.dipToPx(context, 80f)) / 3;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_four_image, null);
        initViews();
    }

    private void initViews() {
        firstRow = rootView.findViewById(R.id.first_row);
        secondRow = rootView.findViewById(R.id.second_row);
        thirdRow = rootView.findViewById(R.id.third_row);
        for (int i = 0; i < 9; i++) {
            ETNetworkImageView imageView = new ETNetworkImageView(context);
            imageView.setTag(i);
            imageView.setOnClickListener(new NineImageClickListener(this));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Indices 0-2 go in the first row, 3-5 in the second and 6-8 in the third, each with
            // 2dp side and 4dp top margins.
            if (i < 3) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                params.setMargins(AppUtils.dipToPx(context, 2f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 2f), 0);
                imageView.setLayoutParams(params);
                firstRow.addView(imageView);
            } else if (i < 6) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                params.setMargins(AppUtils.dipToPx(context, 2f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 2f), 0);
                imageView.setLayoutParams(params);
                secondRow.addView(imageView);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                params.setMargins(AppUtils.dipToPx(context, 2f), AppUtils.dipToPx(context, 4f), AppUtils.dipToPx(context, 2f), 0);
                imageView.setLayoutParams(params);
                thirdRow.addView(imageView);
            }
            imageViews.add(imageView);
        }
        this.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getImageViewWidth() {
        return imageWidth;
    }

    public void setData(ArrayList<String> urls) {
        // Stored by reference for the click listener; the index it reports points into this list,
        // including URLs past the ninth that are never shown.
        imageUrls = urls;
        for (int i = 0; i < imageUrls.size() && i < 9; i++) {
            imageViews.get(i).setVisibility(View.VISIBLE);
            imageViews.get(i).setImageUrl(imageUrls.get(i), -1);
        }

        // With 4 URLs views 4 to 8 are hidden; with nine or more the loop does not run, so views
        // keep the visibility the first loop set.
        for (int i = imageUrls.size(); i < 9; i++) {
            imageViews.get(i).setVisibility(View.GONE);
        }
    }

    public void setOnImageItemClickListener(NineImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
