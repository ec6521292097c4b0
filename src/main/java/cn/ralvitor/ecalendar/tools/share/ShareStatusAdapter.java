package cn.ralvitor.ecalendar.tools.share;

/**
 * Relays share callbacks as handler messages: 6 on success, 7 on failure. ShareToSnsHandler then
 * handles them on its looper.
 */
class ShareStatusAdapter implements ShareListener {
    final ShareToSnsActivity activity;

    ShareStatusAdapter(ShareToSnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareSuccess() {
        this.activity.handler.sendEmptyMessage(6);
    }

    @Override
    public void onShareFailure() {
        this.activity.handler.sendEmptyMessage(7);
    }
}
