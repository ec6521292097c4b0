package cn.ralvitor.ecalendar.tools.chat.activity;

public interface ChatActivity$MessageCallbackListener {
	   void reSendMessage();
}
