/*
 * Handles image-grid events for the publish screen. A deletion removes the same index from
 * selectedPaths. A click on an empty-path cell opens the picture picker. A click on an image opens
 * Paster for that single picture with request code 2000.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

class PublishImageListener implements ImageOpeListener {
    PublishImageListener(final PublishMediaActivity activity) {
        this.activity = activity;
    }

    final PublishMediaActivity activity;

    @Override
    public void onImageDeleted(final String path, final int pos, final ImageItemView item) {
        if (activity.selectedPaths != null) {
            // ArrayList.remove(int) removes by index. The grid calls this before its own removal,
            // and pos must be a valid index into selectedPaths.
            activity.selectedPaths.remove(pos);
        }
    }

    @Override
    public void onImageClicked(final String path, final int pos, final ImageItemView item) {
        if (TextUtils.isEmpty(path)) {
            activity.openPicturePicker();
        } else {
            if (activity.selectedPaths != null) {
                int sz = activity.selectedPaths.size();
                String[] paths = new String[sz];
                for (int i = 0; i < sz; i++) {
                    paths[i] = (String) activity.selectedPaths.get(i);
                }
                // pos -1 means no picture is opened.
                if (pos != -1) {
                    Intent pasterIntent = new Intent(activity, Paster.class);
                    ArrayList<String> list = new ArrayList<String>();
                    ArrayList<Integer> orientation = new ArrayList<Integer>();
                    list.add(paths[pos]);
                    // One orientation of 0 is sent alongside the one picture, so the two extras
                    // have equal length.
                    orientation.add(0);
                    pasterIntent.putStringArrayListExtra("pictures", list);
                    pasterIntent.putIntegerArrayListExtra("orientation", orientation);
                    // The index travels with the request as the "pos" extra.
                    pasterIntent.putExtra("pos", pos);
                    activity.startActivityForResult(pasterIntent, 2000);
                }
            }
        }
    }
};
