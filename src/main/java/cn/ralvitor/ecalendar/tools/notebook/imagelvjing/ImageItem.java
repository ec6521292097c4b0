/*
 * Holds one device image for the grid: its file path, media id, orientation and whether the user
 * selected it.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

class ImageItem 
{
	final SelectPicturesFromDeviceActivity activity;
  String path;
  long imageId;
  int orientation;
  boolean selected;

  ImageItem(SelectPicturesFromDeviceActivity activity)
  {
  	this.activity=activity;
    this.path = "";
    this.orientation = 0;
    this.selected = false;
  }
}
