/*
 * Handles status codes from the recorder for the voice recording fragment. Codes 2 to 8 show a
 * long toast, when an activity is attached, and call resetUi, which also stops the recorder and
 * timer. Code 9 means the size limit was reached. The handler pauses, merges the segments when
 * there is not exactly one, reports the resulting file, resets the size and time counters, and
 * starts a fresh recording.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordMessageHandler extends Handler {
    final VoiceRecordFragment fragment;

    RecordMessageHandler(VoiceRecordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                // getActivity() is null once the fragment is detached. The toast is skipped then,
                // but resetUi still runs.
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity().getApplicationContext(),
                            "\u83b7\u53d6\u5f55\u97f3\u6570\u636e\u5931\u8d25", Toast.LENGTH_LONG).show();
                fragment.resetUi();
                break;
            case 3:
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity().getApplicationContext(),
                            "\u751f\u6210\u5f55\u97f3\u6587\u4ef6\u9519\u8bef", Toast.LENGTH_LONG).show();
                fragment.resetUi();
                break;
            case 4:
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity().getApplicationContext(), "\u65e0\u6cd5\u5f00\u59cb\u5f55\u97f3", Toast.LENGTH_LONG)
                            .show();
                fragment.resetUi();
                break;
            case 5:
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity().getApplicationContext(), "\u89e3\u7801\u5931\u8d25", Toast.LENGTH_LONG).show();
                fragment.resetUi();
                break;
            case 6:
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity().getApplicationContext(), "\u89e3\u7801\u5931\u8d25", Toast.LENGTH_LONG).show();
                fragment.resetUi();
                break;
            case 7:
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity().getApplicationContext(), "\u4e0d\u80fd\u5199\u6587\u4ef6", Toast.LENGTH_LONG).show();
                fragment.resetUi();
                break;
            case 8:
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity().getApplicationContext(), "\u4e0d\u80fd\u5173\u95ed\u6587\u4ef6", Toast.LENGTH_LONG)
                            .show();
                fragment.resetUi();
                break;
            case 9:
                if (fragment.getActivity() != null)
                    Toast.makeText(fragment.getActivity().getApplicationContext(), "\u5f55\u97f3\u6587\u4ef6\u8fbe\u5230\u4e0a\u9650", Toast.LENGTH_LONG).show();
                // Pausing adds the current file to segmentPaths and its length to totalSize.
                fragment.toggleRecording();
                // With exactly one segment no merge runs, so currentPath is still that segment's
                // file when it is reported.
                if (fragment.segmentPaths != null && fragment.segmentPaths.size() != 1)
                    fragment.mergeSegments();
                // Cleared on this thread right after mergeSegments starts its background deletion
                // over the same list.
                fragment.segmentPaths.clear();
                // Reset because totalSize is handed to the next RecMicToMp3, so the new recording
                // starts counting from zero.
                fragment.totalSize = 0L;
                if (fragment.listener != null)
                    fragment.listener.onRecordLimitReached(fragment.currentPath);
                fragment.seconds = 0;
                fragment.minutes = 0;
                // An empty message has arg1 and arg2 of 0, so the time label shows 00:00.
                fragment.timeHandler.sendEmptyMessage(1);
                // The first toggle left recording false, so this one starts a new segment.
                fragment.toggleRecording();
                break;
        }
    }
}
