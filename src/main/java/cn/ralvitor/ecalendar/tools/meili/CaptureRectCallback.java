package cn.ralvitor.ecalendar.tools.meili;

// Referenced classes of package cn.ralvitor.ecalendar.tools.meili:
//            CaptureActivity

class CaptureRectCallback implements ActionCallback {
    final CaptureActivity activity;

    CaptureRectCallback(CaptureActivity captureactivity)
    {
        activity = captureactivity;
    }

    @Override
    public void onAction()
    {
        // Copies captureView's current rectangle into imageView so both use the same capture area.
        activity.imageView.setCaptureRect(activity.captureView.getCaptureRect());
    }
}
