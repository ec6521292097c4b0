/*
 * Watches the post editor for '#' topic marks. When the text ends with '#' and the count of '#' is
 * odd, the mark's offset is saved in insertOffset and SelectTopicActivity is started with request
 * 103. When the count is even, the text between that offset and the closing '#' is passed to
 * replaceWithTopic if topicPending is set; otherwise topicPending is only turned on.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TopicTextWatcher implements TextWatcher {

    /**
     * Count the number of '#'
     */
    public int countTopicMarks(String content) {
        // Null or empty text counts 0; for example, "a#b#" counts 2.
        int count = 0;
        if (!TextUtils.isEmpty(content)) {
            for (int i = 0; i < content.length(); i++) {
                if (content.charAt(i) == '#') {
                    count++;
                }
            }
        }
        return count;
    }

    TopicTextWatcher(final PublishMediaActivity activity) {
        this.activity = activity;
    }

    final PublishMediaActivity activity;

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Only the last character of the whole text is checked, so a '#' typed in the middle does
        // nothing here.
        if (s.length() > 0) {
            char c = s.charAt(s.length() - 1);
            if (c == '#') {
                int topicMarkCount = countTopicMarks(s.toString());
                // For example, "hi #" has one mark, so insertOffset becomes 3.
                if (topicMarkCount % 2 == 1) {
                    activity.insertOffset = s.length() - 1;
                    Intent intent = new Intent(activity, SelectTopicActivity.class);
                    activity.startActivityForResult(intent, 103);
                } else if (activity.topicPending) {
                    // With "hi #fun#", insertOffset 3 and length 8, content is substring(4, 7) =
                    // "fun", and replaceWithTopic("fun", 3, 8) is called. "##" gives an empty
                    // content, so nothing is replaced.
                    if (activity.insertOffset + 1 < s.toString().length()) {
                        final String content = s.toString().substring(activity.insertOffset + 1, s.length() - 1);
                        if (!TextUtils.isEmpty(content)) {
                            activity.replaceWithTopic(content, activity.insertOffset, s.length());
                        }
                    }
                } else {
                    // The first even-count '#' only sets the flag, so a later closing '#' goes
                    // through the branch above.
                    activity.topicPending = true;
                }
            }
        }
    }
};
