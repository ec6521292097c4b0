/*
 * Caches a grid cell's ImageView so reused cells skip findViewById.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

import android.widget.ImageView;

class GridViewHolder {
  ImageView image;
  final EmoticonGridView gridView;
  
  GridViewHolder(EmoticonGridView gridView) {
    this.gridView = gridView;
  }
}
