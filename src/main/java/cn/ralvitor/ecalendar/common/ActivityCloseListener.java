package cn.ralvitor.ecalendar.common;

/**
 * Closes the activity once its content has been swiped away.
 */
class ActivityCloseListener implements VoidCallback {
    final EActivity activity;

    ActivityCloseListener(EActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTriggered() {
        activity.close();
    }
}
