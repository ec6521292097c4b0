package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

class ImageFolder {
    final SelectPicturesFromDeviceActivity activity;
    int count;
    String coverPath;
    long dateAdded;
    String name;
    int position;

    /**
     * name and coverPath start empty, not null, so isEmpty checks and setText never receive null.
     */
    ImageFolder(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.activity = selectPicturesFromDeviceActivity;
        this.name = "";
        this.coverPath = "";
    }
}
