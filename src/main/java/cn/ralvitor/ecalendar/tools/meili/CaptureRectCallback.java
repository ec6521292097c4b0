/*
 * When the action fires, copies the capture view's current rectangle into the image view, so both
 * show the same crop area.
 */
package cn.ralvitor.ecalendar.tools.meili;

// Referenced classes of package cn.ralvitor.ecalendar.tools.meili:
//            CaptureActivity

class CaptureRectCallback implements ActionCallback {
    final CaptureActivity activity;

    CaptureRectCallback(CaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAction()
    {
        activity.imageView.setCaptureRect(activity.captureView.getCaptureRect());
    }
}
