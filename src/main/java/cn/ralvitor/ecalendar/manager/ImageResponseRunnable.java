/*
 * Defers a Volley ImageContainer response to a NetworkImageListener, passing false as the second
 * onResponse argument. The listener is called on whichever thread runs this.
 */
package cn.ralvitor.ecalendar.manager;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

class ImageResponseRunnable implements Runnable {
    
    private final NetworkImageListener listener;
    private final ImageContainer container;
    
    ImageResponseRunnable(NetworkImageListener listener, ImageContainer container) {
        this.listener = listener;
        this.container = container;
    }
    
    @Override
    public void run() {
        listener.onResponse(container, false);
    }
    
}
