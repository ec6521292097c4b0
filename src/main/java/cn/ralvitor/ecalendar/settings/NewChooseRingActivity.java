/*
 * Lets the user pick a ringtone from one of two lists: sounds from the internal media store and
 * sounds from external storage. The pick is handed back through setResult. Both lists start with
 * one shared placeholder entry, so index 0 in either means none and is returned as an empty
 * ringPath. readSelectedPath runs before initViews and decides which list is shown first and which
 * file name gets preselected. initViews then shows a progress dialog and starts a thread with the
 * runnable for that list. scanInternalRings and scanExternalRings append matching media rows, and
 * markSelected records where the passed-in file lands.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewChooseRingActivity extends EActivity implements View.OnClickListener {
    RingAdapter innerRingAdapter;
    RingAdapter outerRingAdapter;
    MediaPlayer mediaPlayer;
    BaseButton switchButton;
    ListView innerListView;
    ListView outerListView;
    /**
     * Each list holds the placeholder at index 0, followed by scanned rings in title_key order.
     */
    List<MediaRingItem> innerRings = new ArrayList<MediaRingItem>();
    List<MediaRingItem> outerRings = new ArrayList<MediaRingItem>();
    ProgressDialog progressDialog;
    Handler handler = new RingHandler(this);
    private BaseButton confirmButton;
    private LinearLayout bottomBar;
    /**
     * Starts as the placeholder added to both lists. The scan methods reuse it for each new row
     * and set it to null for a file that does not match.
     */
    private MediaRingItem selectedRing = null;
    /**
     * True while the internal list is the active one. Confirm, switch and markSelected all branch
     * on it.
     */
    boolean isInner = true;
    /**
     * Positions in innerRings and outerRings of the current choice; 0 is the placeholder.
     */
    int innerIndex = 0;
    int outerIndex = 0;
    boolean isPlaying = false;
    private String selectedName = "";
    /**
     * Cleared once the passed-in name has been matched, or at start when no usable path was
     * passed, so only the first file with that name is preselected.
     */
    private boolean needSelection = true;

    /**
     * reset returns the player to its idle state, so a new source can be set even while a ring is
     * playing. Only an IOException clears isPlaying. prepare runs synchronously on the calling
     * thread.
     */
    final void playRing(String path) {
        this.isPlaying = true;
        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(path);
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
        } catch (IOException e) {
            this.isPlaying = false;
        }
    }

    // Remembers the list position of the ring that was passed in as selected
    private void markSelected(String ringName, int index) {
        // The list is chosen by isInner at scan time. The index passed is the position the ring is
        // about to take: with the placeholder and two rings already in the list, a match gets
        // index 3.
        if (this.needSelection && ringName.equals(this.selectedName)) {
            if (this.isInner) {
                this.innerIndex = index;
            } else {
                this.outerIndex = index;
            }
            this.needSelection = false;
        }
    }

    /**
     * Case-sensitive suffix test; an empty array gives false.
     */
    private boolean endsWithAny(String source, String[] array) {
        boolean matched = false;
        for (String suffix : array) {
            if (source.endsWith(suffix)) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    /**
     * An absent or empty extra, or a path to a file that no longer exists, disables preselection
     * and leaves isInner true. Otherwise a path containing /sdcard selects the external list, and
     * the name is the text after the last slash. For example, /sdcard/ring/a.mp3 gives a.mp3 with
     * isInner false, and a path with no slash gives the whole string.
     */
    private void readSelectedPath() {
        String str;
        if (getIntent().getStringExtra("selectedPath") == null) {
            str = "";
        } else {
            str = getIntent().getStringExtra("selectedPath");
        }
        if (str.equals("")) {
            this.needSelection = false;
        } else if (!new File(str).exists()) {
            this.needSelection = false;
        } else {
            this.isInner = !str.contains("/sdcard");
            this.selectedName = str.substring(str.lastIndexOf("/") + 1, str.length());
        }
    }

    private void initViews() {
        this.progressDialog = new ProgressDialog(this);
        this.bottomBar = (LinearLayout) findViewById(R.id.layout_bottom);
        this.innerListView = (ListView) findViewById(R.id.newList1);
        this.outerListView = (ListView) findViewById(R.id.newList2);
        this.switchButton = (BaseButton) findViewById(R.id.btn_switch);
        this.confirmButton = (BaseButton) findViewById(R.id.btn_confirm);
        this.switchButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.innerListView.setOnItemClickListener(new SystemRingClickListener(this));
        this.outerListView.setOnItemClickListener(new CustomRingClickListener(this));
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(new RingCompletionListener(this));
        // One placeholder object, labelled with R.string.adddayoffUncheck for both name and
        // summary, is shared as index 0 of both lists.
        this.selectedRing = new MediaRingItem(this, getResources().getString(R.string.adddayoffUncheck), getResources().getString(R.string.adddayoffUncheck), "", "");
        this.innerRings.add(this.selectedRing);
        this.outerRings.add(this.selectedRing);
        // Only the list chosen by readSelectedPath is loaded now; the other waits for the switch
        // button. The dialog cannot be dismissed by touching outside it.
        if (this.isInner) {
            this.innerListView.setVisibility(View.VISIBLE);
            this.outerListView.setVisibility(View.GONE);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage(getResources().getString(R.string.loadRing));
            this.progressDialog.show();
            new Thread(new ShowSystemRingsRunnable(this)).start();
            return;
        }
        this.outerListView.setVisibility(View.VISIBLE);
        this.innerListView.setVisibility(View.GONE);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage(getResources().getString(R.string.loadSDRing));
        this.progressDialog.show();
        new Thread(new ShowCustomRingsRunnable(this)).start();
    }

    public void scanExternalRings() {
        // Rows come sorted by title_key. On an empty cursor, moveToFirst fails and isAfterLast is
        // already true, so the loop does not run.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                this.selectedRing = new MediaRingItem(this);
                this.selectedRing.path = path;
                String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                // Only files whose names end with an entry of R.array.ringArray are added; other
                // rows are skipped.
                if (endsWithAny(name, getResources().getStringArray(R.array.ringArray))) {
                    this.selectedRing.name = title;
                    // Under 1000 bytes the size is shown in bytes, under 1024000 in kilobytes,
                    // otherwise in megabytes, with the fraction as hundredths by integer division.
                    // For example, 500 gives 500B, 1000 gives 0.97K, 1536 gives 1.50K and 1500000
                    // gives 1.43M.
                    this.selectedRing.summary = size < 1000 ? size + "B" : size < 1024000 ? (size / 1024) + "." + ((size % 1024) * 100) / 1024 + "K" : (size / 1048576) + "." + ((size % 1048576) * 100) / 1048576 + "M";
                    // Called before the add, so the size passed is the new item's index.
                    markSelected(name, this.outerRings.size());
                    this.outerRings.add(this.selectedRing);
                } else {
                    this.selectedRing = null;
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    public void scanInternalRings() {
        // Same walk as scanExternalRings over the internal store, with the selection excluding
        // paths under /system/media/audio/ui.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, "_data not like '/system/media/audio/ui%'", null, "title_key");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                this.selectedRing = new MediaRingItem(this);
                this.selectedRing.path = path;
                String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                if (endsWithAny(name, getResources().getStringArray(R.array.ringArray))) {
                    this.selectedRing.name = title;
                    this.selectedRing.summary = size < 1000 ? size + "B" : size < 1024000 ? (size / 1024) + "." + ((size % 1024) * 100) / 1024 + "K" : (size / 1048576) + "." + ((size % 1048576) * 100) / 1048576 + "M";
                    markSelected(name, this.innerRings.size());
                    this.innerRings.add(this.selectedRing);
                } else {
                    this.selectedRing = null;
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    public boolean isSdCardMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Index 0 returns RESULT_OK with an empty ringPath and no title extra. For a real ring
            // whose file is gone, a toast is shown and both ringPath and title come back empty.
            // Otherwise the absolute path and the ring's name are returned.
            case R.id.btn_confirm:
                String ringPath = "";
                String ringName = "";
                if (this.isInner) {
                    if (this.innerIndex == 0) {
                        Intent data = new Intent();
                        data.putExtra("ringPath", ringPath);
                        setResult(RESULT_OK, data);
                        finish();
                        return;
                    }
                    MediaRingItem ring = this.innerRings.get(this.innerIndex);
                    File file = new File(ring.path);
                    if (file.exists()) {
                        ringPath = file.getAbsolutePath();
                        ringName = ring.name;
                    } else {
                        AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.addevent_hasdel));
                    }
                    Intent data2 = new Intent();
                    data2.putExtra("ringPath", ringPath);
                    data2.putExtra("title", ringName);
                    setResult(RESULT_OK, data2);
                    finish();
                    return;
                } else if (this.outerIndex == 0) {
                    Intent data3 = new Intent();
                    data3.putExtra("ringPath", ringPath);
                    setResult(RESULT_OK, data3);
                    finish();
                    return;
                } else {
                    MediaRingItem ring2 = outerRings.get(outerIndex);
                    File file2 = new File(ring2.path);
                    if (file2.exists()) {
                        ringPath = file2.getAbsolutePath();
                        ringName = ring2.name;
                    } else {
                        AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.addevent_hasdel));
                    }
                    Intent data4 = new Intent();
                    data4.putExtra("ringPath", ringPath);
                    data4.putExtra("title", ringName);
                    setResult(RESULT_OK, data4);
                    finish();
                    return;
                }

            case R.id.btn_switch:
                // Both directions need mounted external storage. Without it the toast is shown and
                // nothing changes.
                if (!isSdCardMounted()) {
                    AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.suggest_1));
                    return;
                } else if (!isInner) {
                    this.switchButton.setText(getResources().getString(R.string.systemRing));
                    this.isInner = true;
                    this.innerListView.setVisibility(View.VISIBLE);
                    this.outerListView.setVisibility(View.GONE);
                    // A size of 1 means only the placeholder is present, so the list has not been
                    // scanned yet and is loaded on a thread. Otherwise the existing adapter is
                    // refreshed.
                    if (this.innerRings.size() == 1) {
                        this.progressDialog.setCanceledOnTouchOutside(false);
                        this.progressDialog.setMessage(getResources().getString(R.string.loadRing));
                        this.progressDialog.show();
                        new Thread(new ReloadSystemRingsRunnable(this)).start();
                        return;
                    }
                    this.innerRingAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // Switching to the external list sets the button text to R.string.myRing,
                    // while switching back sets R.string.systemRing.
                    this.switchButton.setText(getResources().getString(R.string.myRing));
                    this.isInner = false;
                    if (this.outerRings.size() == 1) {
                        this.progressDialog.setCanceledOnTouchOutside(false);
                        this.progressDialog.setMessage(getResources().getString(R.string.loadSDRing));
                        this.progressDialog.show();
                        new Thread(new ReloadCustomRingsRunnable(this)).start();
                    } else {
                        this.outerRingAdapter.notifyDataSetChanged();
                    }
                    this.innerListView.setVisibility(View.GONE);
                    this.outerListView.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                return;

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_choose_ring);
        // readSelectedPath must run first, because initViews uses isInner to pick the list to load
        // and the scans compare against selectedName.
        readSelectedPath();
        initViews();
    }

    /**
     * The player is released here, after onPause has already stopped any playback.
     */
    protected void onDestroy() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        super.onDestroy();
    }

    protected void onPause() {
        // Playback stops when the screen leaves the foreground, and the player stays allocated for
        // reuse until onDestroy.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        super.onPause();
    }
}
