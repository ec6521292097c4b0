/*
 * Starts a full refresh fetch with an empty timestamp; loadCachedThreads posts it 300 ms after
 * showing the cache.
 */
package cn.ralvitor.ecalendar.tools.meili;

class LoadDataTask implements Runnable {
    final HotThreadFragment fragment;

    LoadDataTask(HotThreadFragment hotThreadFragment) {
        fragment = hotThreadFragment;
    }

    @Override
    public void run() {
        fragment.loadHotThreads("", true);
    }
}
