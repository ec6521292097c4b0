package cn.ralvitor.ecalendar.tools.astro;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;

/**
 * Saves the tapped sign as the boot horoscope, then reports the pick with type 1.
 */
class Astro12ItemClickListener implements AdapterView.OnItemClickListener {
    final Astro12View view;
    
    Astro12ItemClickListener(final Astro12View astro12view) {
        this.view = astro12view;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        // The grid runs in the order of the horoscope keys; signNames runs aries to pisces.
        String sign = this.view.getResources().getStringArray(R.array.horoscope)[position];
        this.view.settings.setBootHoroscope(sign);
        this.view.listener.onPicked(1, java.util.Arrays.asList(this.view.signNames).indexOf(sign));
    }
}
