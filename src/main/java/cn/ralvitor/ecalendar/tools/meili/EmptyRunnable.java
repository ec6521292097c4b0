/*
 * Runnable holding a TopicDetailFragment whose run method performs no action.
 */
package cn.ralvitor.ecalendar.tools.meili;

class EmptyRunnable implements Runnable {
    private final TopicDetailFragment fragment;

    EmptyRunnable(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
    }
}
