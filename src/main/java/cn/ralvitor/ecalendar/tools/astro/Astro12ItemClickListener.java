package cn.ralvitor.ecalendar.tools.astro;

import android.view.View;
import android.widget.AdapterView;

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
        // position must be a valid index into signNames.
        this.view.settings.setBootHoroscope(this.view.signNames[position]);
        this.view.listener.onPicked(1, position);
    }
}
