/*
 * Lays out picked images as square cells in three horizontal rows of an inflated layout. Cells 1
 * to 3 go in the first row, 4 to 6 in the second, and every later cell in the third. Two lists
 * shadow the cells in reading order. A click on a cell goes through ImageItemListenerAdapter: the
 * external ImageOpeListener is told first, then removeImage repacks the rows so that each earlier
 * row stays full by pulling up the first cell of the next row.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class ImageGridView extends LinearLayout{
	
	private View rootView;
	private LinearLayout rowOne;
	private LinearLayout rowTwo;
	private LinearLayout rowThree;
	/**
	 * imageItems and imagePaths stay index-aligned: entry i of each is the i-th cell in reading
	 * order, and each add or remove changes both lists together.
	 */
	private ArrayList<ImageItemView> imageItems = new ArrayList<ImageItemView>();
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private Context context;
	public ImageGridView(Context context) {
		super(context);
		this.context = context;
		// The layout is inflated without a parent and attached in initRows with match_parent in
		// both directions.
		rootView = LayoutInflater.from(context).inflate(R.layout.image_griv_layout, null);
		initRows();
	}
	
	private void initRows(){
		rowOne = (LinearLayout) rootView.findViewById(R.id.row_1);
		rowTwo = (LinearLayout) rootView.findViewById(R.id.row_2);
		rowThree = (LinearLayout) rootView.findViewById(R.id.row_3);
		
		this.addView(rootView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Uses ArrayList.get, so an index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public ImageItemView getImageItem(int index){
		return imageItems.get(index);
	}
	/**
	 * The row is chosen from the count before removal. With 5 images, size 5 falls in rowTwo and
	 * child 5 - 4 = 1 is removed, which is the last cell of that row. An empty grid is a no-op.
	 */
	public void removeLastImage(){
		if (imagePaths.size() > 0) {
			if (imagePaths.size() <= 3) {
				rowOne.removeViewAt(imagePaths.size() - 1);
			}else if (imagePaths.size() <= 6) {
				rowTwo.removeViewAt(imagePaths.size() - 4);
			}else{
				rowThree.removeViewAt(imagePaths.size() - 7);
			}
			imagePaths.remove(imagePaths.size()-1);
			imageItems.remove(imageItems.size()-1);
		}
	}
	/**
	 * The path is appended first, so the list size gives the 1-based number of the new cell. For
	 * the 4th image, size 4 selects rowTwo and the cell gets pos 3. The cell side is the screen
	 * width minus 20 dp, divided by 3. On a 1080 px screen where 20 dp is 60 px, that gives 340 px
	 * squares.
	 */
	public void addImage(String imagePath){
		imagePaths.add(imagePath);
		LinearLayout.LayoutParams itemParams;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		int width = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPx(context, 20.0f)) / 3;
		
		if (imagePaths != null  && imagePaths.size() > 0) {
			ImageItemView item = new ImageItemView((Activity)context, imagePath);
			// pos and tag both start as the zero-based index in reading order.
			item.setPos(imagePaths.size()-1);
			item.setTag(imagePaths.size() - 1);
			item.setImageOpeListener(new ImageItemListenerAdapter(this));
			// An item with an empty path gets no image set. PublishImageListener treats a click on
			// such an item as a request to open the picture picker.
			if (!TextUtils.isEmpty(imagePath)) {
				item.setImagePath(imagePath);
			}
			
			if (imagePaths.size() <= 3) {
				itemParams = new LinearLayout.LayoutParams(width, width);
				itemParams.setMargins(5, 5, 0, 0);
				item.setLayoutParams(itemParams);
				rowOne.addView(item);
			}else if (imagePaths.size() <= 6) {
				itemParams = new LinearLayout.LayoutParams(width, width);
				itemParams.setMargins(5, 5, 0, 0);
				item.setLayoutParams(itemParams);
				rowTwo.addView(item);
			}else {
				itemParams = new LinearLayout.LayoutParams(width, width);
				itemParams.setMargins(5, 5, 0, 0);
				item.setLayoutParams(itemParams);
				rowThree.addView(item);
			}
			imageItems.add(item);
		}
	}
	/**
	 * The branch is chosen from the count before removal. Removing from an earlier row moves the
	 * first child of each following row to the end of the row before it. Example with 5 cells,
	 * removing pos 1: rowOne drops the item, and rowTwo's first child (cell 3) moves to rowOne.
	 * That leaves three cells in rowOne and one in rowTwo.
	 */
	public void removeImage(String path,int pos,ImageItemView item){
		View temp1,temp2;
		if (imagePaths.size() <= 3) {
			rowOne.removeView(item);
		}else if (imagePaths.size() <= 6) {
			if (pos >= 3) {
				rowTwo.removeView(item);
			}else {
				rowOne.removeView(item);
				temp1 = rowTwo.getChildAt(0);
				rowTwo.removeView(temp1);
				rowOne.addView(temp1);
			}
		}else if (imagePaths.size() > 6) {
			if (pos >= 6) {
				rowThree.removeView(item);
			}else if (pos >= 3 && pos < 6) {
				rowTwo.removeView(item);
				temp2 = rowThree.getChildAt(0);
				rowThree.removeView(temp2);
				rowTwo.addView(temp2);
			}else if (pos < 3) {
				rowOne.removeView(item);
				temp1 = rowTwo.getChildAt(0);
				rowTwo.removeView(temp1);
				rowOne.addView(temp1);
				temp2 = rowThree.getChildAt(0);
				rowThree.removeView(temp2);
				rowTwo.addView(temp2);
			}
		}
		imagePaths.remove(pos);
		// The loop starts at pos, so the removed item is also decremented just before it is
		// dropped below. Each later item's pos then matches its new index, e.g. the item at 3
		// becomes 2.
		for (int i = pos; i < imageItems.size(); i++) {
			 ImageItemView temp = imageItems.get(i);
			 temp.setPos(temp.getPos() - 1);
		}
		imageItems.remove(pos);
	}
	
	/**
	 * This field is package-visible so that ImageItemListenerAdapter can read it. It may be null,
	 * and the adapter checks for that.
	 */
	ImageOpeListener listener;
	
	public void setImageOpeListener(ImageOpeListener imageListener){
		listener = imageListener;
	}
}
