/*
 * Fills the picture grid from a list of ImageItem, reusing cell views through a holder kept in
 * each view's tag. When the activity's folder index is 0, the first cell is a camera tile, and the
 * second is a text tile if the activity's showText is set. Every other cell asks the activity's
 * ThumbnailLoader for its thumbnail and shows a selected or unselected mark.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;

class PictureGridAdapter extends BaseAdapter 
{
	final SelectPicturesFromDeviceActivity activity;
  private PictureViewHolder holder = null;
  /**
   * setItems replaces this with the caller's list itself, so later changes to that list show up on
   * the next refresh.
   */
  private ArrayList<ImageItem> items = new ArrayList<ImageItem>();

  PictureGridAdapter(SelectPicturesFromDeviceActivity activity){
  	super();
  	this.activity=activity;
  }
  
  public void setItems(ArrayList<ImageItem> items)
  {
    this.items = items;
  }

  public int getCount() {
    return items.size();
  }

  /**
   * Returns the position boxed as an Integer, not the ImageItem at that position.
   */
  public Object getItem(int index) {
    return Integer.valueOf(index);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null)
    {
      convertView = activity.inflater.inflate(R.layout.personal_album_select_item, null);

      this.holder = new PictureViewHolder(activity);
      this.holder.thumbnail = ((TuKuImageView)convertView.findViewById(R.id.img_thumbnail));
      holder.thumbnail.setCustomBitmapWidth(activity.itemSize);
      holder.contentLayout = ((LinearLayout)convertView.findViewById(R.id.container_content));
      holder.checkImage = ((ImageView)convertView.findViewById(R.id.img_check));
      holder.checkLayout = ((LinearLayout)convertView.findViewById(R.id.container_img_check));
      // The check container takes the cell size itemSize computed in the activity's onCreate as
      // its height.
      RelativeLayout.LayoutParams checkParams = (RelativeLayout.LayoutParams)holder.checkLayout.getLayoutParams();
      checkParams.height = activity.itemSize;
      holder.checkLayout.setLayoutParams(checkParams);
      convertView.setTag(holder);
    } else {
      holder = (PictureViewHolder)convertView.getTag();
    }
    
    // The item is read before the branch, so the list must hold an entry even at the camera and
    // text tile positions.
    ImageItem currentImageItem = items.get(position);
    if ((activity.selectedFolderIndex == 0) && (position == 0))
    {
      holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
      holder.thumbnail.setImageResource(R.drawable.poster_camera);
      holder.contentLayout.setVisibility(View.GONE);
    }
    else if ((activity.selectedFolderIndex == 0) && (position == 1)  && (activity.showText))
    {
      holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
      holder.thumbnail.setImageResource(R.drawable.poster_text);
      holder.contentLayout.setVisibility(View.GONE);
    } else {
      holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // The default colour shows until the bitmap arrives; passing the holder's view lets the
      // loader cancel any earlier load still pending for this recycled cell.
      activity.imageLoader.display(this.holder.thumbnail, currentImageItem.path, R.drawable.bg_default_color, currentImageItem.imageId, !activity.loadImmediately);
      holder.checkImage.setImageResource(currentImageItem.selected==true?R.drawable.icon_choose_select:R.drawable.poster_nochoose);
      holder.contentLayout.setVisibility(View.VISIBLE);
    }

    return convertView;
  }
}
