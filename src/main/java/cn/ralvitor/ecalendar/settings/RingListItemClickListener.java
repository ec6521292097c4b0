/*
 * Handles taps in the ring chooser. The first three rows are fixed actions, and later rows either
 * open a folder or pick a ring file. Each folder change updates activity.rootDir and then calls
 * loadDirectory with its absolute path. A picked ring, or a cleared one, is returned as the
 * "ringPath" extra with RESULT_OK.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

import java.io.File;

class RingListItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseRingActivity activity;
    
    RingListItemClickListener(ChooseRingActivity activity) {
        this.activity = activity;
    }

    // Row 0 goes to /sdcard, row 1 goes up one folder, row 2 clears the ring.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.rootDir = new File("/sdcard");
            activity.loadDirectory(activity.rootDir.getAbsolutePath());
        } else if (position == 1) {
            // Going up is refused when the parent is "/". For example, /sdcard stays put, while
            // /sdcard/Music moves up to /sdcard.
            if (!activity.rootDir.getParent().equals("/")) {
                activity.rootDir = activity.rootDir.getParentFile();
                activity.loadDirectory(activity.rootDir.getAbsolutePath());
            }
        } else if (position == 2) {
            Intent intent = new Intent();
            // An empty ringPath tells the caller that no ring is chosen.
            intent.putExtra("ringPath", "");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            RingItem ringItem = activity.fileItems.get(position);
            if (ringItem.type == RingItem.TYPE_FOLDER) {
                activity.rootDir = new File(ringItem.path);
                activity.loadDirectory(activity.rootDir.getAbsolutePath());
            } else if (ringItem.type == RingItem.TYPE_RING) {
                File file = new File(ringItem.path);
                // only files under 3 MB are accepted as rings
                if (file.length() < 3145728L) {
                    Intent intent = new Intent();
                    intent.putExtra("ringPath", file.getAbsolutePath());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.ring_bigger),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
