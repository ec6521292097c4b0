/*
 * Clickable span for a user's nickname: a tap opens PersonalInformationActivity for that user, and
 * the span draws with a dark gray text color, no underline and a background chosen by the
 * highlighted flag.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;

public class UserNameSpan extends ClickableSpan implements View.OnClickListener {
	private boolean highlighted = false;
	private String nick = "";
	private String uid = "";
	Context context;

	public UserNameSpan(Context context, String nick, String uid) {
		this.nick = nick;
		this.uid = uid;
		this.context = context;
	}

	/**
	 * Only stores the flag; the background changes the next time the span's draw state is updated.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, PersonalInformationActivity.class);
		// NEW_TASK lets the activity start from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("targetUid", uid);
		intent.putExtra("target_nick", nick);
		context.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (highlighted) {
			ds.bgColor = context.getResources().getColor(R.color.divider_line_white);
		} else {
			ds.bgColor = context.getResources().getColor(R.color.divider_line);
		}
		ds.setColor(context.getResources().getColor(R.color.dark_gray));
		ds.setUnderlineText(false);
	}
}
