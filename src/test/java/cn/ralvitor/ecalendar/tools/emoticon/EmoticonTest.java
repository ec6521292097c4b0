package cn.ralvitor.ecalendar.tools.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppHost;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.TestAccount;
import cn.ralvitor.ecalendar.tools.chat.Chat;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/** The emoji keyboard of the chat screen and [tag] text drawn as pictures. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonTest {
	@Before
	public void setUp() {
		AppHost.startServer();
	}

	@Test
	public void keyboardInsertsAndDeletesEmoticonsAndTheSentTextShowsThem() throws Exception {
		Chat b = Chat.user();
		Chat.user();
		ChatActivity chat = b.open("B");
		AppHost.tap(chat.findViewById(R.id.btn_exp));
		AppHost.idle(400);
		assertTrue(chat.findViewById(R.id.fl_exp).isShown());
		GridView grid = (GridView) chat.findViewById(R.id.gv_exp);
		assertEquals(17, grid.getCount());
		EditText edit = (EditText) chat.findViewById(R.id.et_sendmessage);
		edit.setText("好");
		edit.setSelection(1);
		AppHost.tapItem(grid, 0);
		AppHost.tapItem(grid, 1);
		assertEquals("好[微笑][大笑]", edit.getText().toString());
		assertEquals(2, edit.getText().getSpans(0, edit.length(), EmoticonSpan.class).length);
		// the last key deletes the emoticon before the cursor
		AppHost.tapItem(grid, 16);
		assertEquals("好[微笑]", edit.getText().toString());

		AppHost.tap(chat.findViewById(R.id.btn_send));
		EMMessage sent = EMChatManager.getInstance().getConversation(b.hx).getLastMessage();
		assertEquals("好[微笑]", ((TextMessageBody) sent.getBody()).getMessage());
		TestAccount.until(() -> sent.status == EMMessage.Status.SUCCESS);
		ListView list = (ListView) chat.findViewById(R.id.list);
		CharSequence shown = ((TextView) list.getChildAt(0).findViewById(R.id.tv_chatcontent)).getText();
		ImageSpan[] pictures = ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class);
		assertEquals(1, pictures.length);
		assertEquals(1, ((Spanned) shown).getSpanStart(pictures[0]));

		// unknown tags stay text
		assertEquals(0, ((Spanned) AppUtils.buildEmojiText(chat, "[不存在]", 1f)).getSpans(0, 5, ImageSpan.class).length);
	}
}
