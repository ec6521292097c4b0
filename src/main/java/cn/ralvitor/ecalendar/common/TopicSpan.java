/*
 * Clickable span for a topic tag that opens one of two activities when tapped. The tag is compared
 * with its '#' characters removed. A match with the current tag, or an empty tag, opens the thread
 * detail screen for the thread id; any other tag opens the topic detail screen with the bare tag
 * and its id from the map. Drawing uses the ml_text_pink1 color without underline, on a trans_gray
 * background while highlighted and trans otherwise.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.meili.ThreadMediaDetailActivity;
import cn.ralvitor.ecalendar.tools.meili.TopicDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class TopicSpan extends ClickableSpan implements View.OnClickListener {

	private boolean highlighted = false;
    /**
     * Maps bare tag text to its topic id; the constructor replaces this default with the map it is
     * given.
     */
    private Map<String, Integer> tagIds = new HashMap<>();
    private String currentTag = "";
    private String threadId = "";

	String tag;
    Context context;

	public TopicSpan(Context context, String tag, Map<String, Integer> tagIds, String threadId) {
		this.tag = tag;
        this.context = context;
        this.tagIds = tagIds;
        this.threadId = threadId;
	}

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public void onClick(View widget) {
        if (!TextUtils.isEmpty(tag)) {
            // Removes every '#', e.g. '#Travel#' becomes 'Travel', which is the form compared and
            // looked up below.
            String tg = tag.replaceAll("#", "");
            // A null current tag never matches, so the topic screen opens instead.
            if (currentTag != null && currentTag.equals(tg)) {
                Intent intent = new Intent(context, ThreadMediaDetailActivity.class);
                // NEW_TASK lets the activity start from a Context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", threadId);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, TopicDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tag", tg);
                // A tag missing from the map puts a null id extra.
                intent.putExtra("tag_id", tagIds.get(tg));
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, ThreadMediaDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", threadId);
            context.startActivity(intent);
        }
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (highlighted) {
			// Background color switches with the highlight flag; the text color and no-underline
			// style apply in both states.
			ds.bgColor = this.context.getResources().getColor(R.color.trans_gray);
		} else {
			ds.bgColor = this.context.getResources().getColor(R.color.trans);
		}
		ds.setColor(this.context.getResources().getColor(R.color.ml_text_pink1));
		ds.setUnderlineText(false);
	}
}
