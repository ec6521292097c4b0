package cn.ralvitor.ecalendar.tools.astro;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 shows the progress bar; message 2 hides it and binds view.astroBean to the card;
 * message 3 (nothing loaded) only hides it.
 */
class AstroViewHandler extends Handler {
    final AstroView view;
    
    AstroViewHandler(final AstroView _view) {
        super();
        this.view = _view;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            this.view.progressBar.setVisibility(View.VISIBLE);
            break;
        case 2:
            this.view.progressBar.setVisibility(View.GONE);
            this.view.setDataToView(this.view.astroBean);
            break;
        case 3:
            this.view.progressBar.setVisibility(View.GONE);
            break;
        }
    }
}
