/*
 * Supplies one page of emoticon images to a GridView. It copies that page's slice out of the full
 * drawable array held by EmoticonManager and reuses item views through a GridViewHolder stored as
 * the view tag.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;

class EmoticonGridAdapter extends BaseAdapter {
  GridViewHolder holder;
  Context context;
  private Drawable[] drawables;
  final EmoticonGridView gridView;
  
  public int getCount() {
    return drawables.length;
  }

  public Object getItem(int item) {
    return null;
  }

  public long getItemId(int item) {
    return 0L;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.emoticon_grid_item_layout, null);
      holder = new GridViewHolder(gridView);
      holder.image = ((ImageView)convertView.findViewById(R.id.iv_exp));
      convertView.setTag(holder);
    } else {
      holder = ((GridViewHolder)convertView.getTag());
    }
    // Each position shows its slot; a slot the constructor left null shows no image.
    holder.image.setImageDrawable(drawables[position]);
    return convertView;
  }
  
  public EmoticonGridAdapter(EmoticonGridView gridView, Context context, int page) {
  	super();
    this.gridView = gridView;
    this.context = context;
    drawables = new Drawable[EmoticonPagerView.NUMBER_OF_GRID];
    try
    {
      // Slice bounds for a 1-based page number: page 1 copies indices 0 to 16, and page 2 copies
      // 17 to 33, each into slots 0 to 16.
      int first = (page - 1) * EmoticonPagerView.NUMBER_OF_GRID;
      int last = page * EmoticonPagerView.NUMBER_OF_GRID;
      Drawable[] allDrawables = EmoticonManager.getInstance(context).getDrawables();
      for (int i = first; i < last; i++)
      {
        drawables[(i - first)] = allDrawables[i];
      }
    }
    catch (Exception e)
    {
      // If the shared array is null or shorter than the slice, the exception is printed and the
      // uncopied slots stay null. getCount still reports 17.
      e.printStackTrace();
    }
  }
}
