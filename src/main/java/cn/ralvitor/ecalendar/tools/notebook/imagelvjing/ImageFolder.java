/*
 * One folder-list entry holding a bucket name, an image count and cover data; name and cover path
 * start empty rather than null.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

class ImageFolder {
    final SelectPicturesFromDeviceActivity activity;
    int count;
    String coverPath;
    long coverImageId;
    String name;
    int coverOrientation;

    ImageFolder(SelectPicturesFromDeviceActivity activity) {
        this.activity = activity;
        this.name = "";
        this.coverPath = "";
    }
}
