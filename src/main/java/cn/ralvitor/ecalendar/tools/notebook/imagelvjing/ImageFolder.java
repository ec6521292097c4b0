package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

class ImageFolder {
    final SelectPicturesFromDeviceActivity this$0;
    int count;
    String coverPath;
    long dateAdded;
    String name;
    int position;

    /**
     * name and coverPath start empty, not null, so isEmpty checks and setText never receive null.
     */
    ImageFolder(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.this$0 = selectPicturesFromDeviceActivity;
        this.name = "";
        this.coverPath = "";
    }
}
