/*
 * Represents one comment with its author, reply target, timestamps and nested replies.
 * beanToString writes the raw fields to a JSON string. jsonToBean fills this instance from such a
 * string, formats both timestamps, and builds emoji display text from content. It then parses any
 * subComments array recursively, giving each child a reply line built by
 * AppUtils.buildReplyContent.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论相关实体类
 */
public class CommentBean extends BaseBean {
    public String uid = "";
    public String reply2comments_nick = "";
    public long reply2comments_createTime = 0;
    public String reply2comments_createTimeStr = "";
    public String avatar ="";
    public String content = "";
    public CharSequence content_cs = "";
    public ArrayList<CharSequence> content_str;
    public String reply2comments_summary = "";
    public String nick = "";
    public long create_time = 0;
    public String create_timeStr = "";
    public int is_anonymous = 0;
    public int reply2comments_id = 0;
    public int comments_id = 0;
    public String head = "";
    public boolean isClick = false;
    public int floor = 0;
    public int user_level = 0;
    public ArrayList<CommentBean> subCommentList = new ArrayList<CommentBean>();
    public int replyToCommentsCount = 0;
    public int status = 1;


    /**
     * The formatted time strings, subCommentList, content_str and isClick are not written, so they
     * are rebuilt only through jsonToBean.
     */
    public String beanToString() {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("uid", uid);
            mJSONObject.put("reply2comments_nick", reply2comments_nick);
            mJSONObject.put("reply2comments_createTime", reply2comments_createTime);
            mJSONObject.put("avatar", avatar);
            mJSONObject.put("content", content);
            mJSONObject.put("content_cs", content_cs);
            mJSONObject.put("reply2comments_summary", reply2comments_summary);
            mJSONObject.put("nick", nick);
            mJSONObject.put("create_time", create_time);
            mJSONObject.put("is_anonymous", is_anonymous);
            mJSONObject.put("reply2comments_id", reply2comments_id);
            mJSONObject.put("comments_id", comments_id);
            mJSONObject.put("head", head);
            mJSONObject.put("floor", floor);
            mJSONObject.put("user_level", user_level);
            mJSONObject.put("replyToCommentsCount", replyToCommentsCount);
            mJSONObject.put("status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJSONObject.toString();
    }
    
    /**
     * Returns this instance after parsing, or null for an empty or null string. After a JSON error
     * it still returns this, with whatever fields were set before the error.
     */
    public CommentBean jsonToBean(String commentBeanstr) {
    	CommentBean  commentBean = this;
        if (TextUtils.isEmpty(commentBeanstr)) {
        	return null;
        }
        try {
            JSONObject mJson = new JSONObject(commentBeanstr);
            this.uid = mJson.optString("uid");
            this.reply2comments_nick = mJson.optString("reply2comments_nick");
            this.reply2comments_createTime = mJson.optLong("reply2comments_createTime");
            // Formatting uses the raw timestamp read on the line above, so the order of these two
            // assignments matters.
            this.reply2comments_createTimeStr = AppUtils.formatTime(reply2comments_createTime);
            this.content = mJson.optString("content");
            // Emoji text is built from the plain content at a 0.82 scale, using the
            // application-wide context.
            this.content_cs = AppUtils.buildEmojiText(ApplicationManager.appContext, content, 0.82f);
            this.reply2comments_summary = mJson.optString("reply2comments_summary");
            this.nick = mJson.optString("nick");
            this.avatar = mJson.optString("avatar");
            this.create_time = mJson.optLong("create_time");
            this.create_timeStr = AppUtils.formatTime(create_time);
            this.is_anonymous = mJson.optInt("is_anonymous");
       
            this.reply2comments_id = mJson.optInt("reply2comments_id");
            this.comments_id = mJson.optInt("comments_id");
            this.head = mJson.optString("head");
            this.floor = mJson.optInt("floor");
            this.user_level = mJson.optInt("user_level");
            this.replyToCommentsCount = mJson.optInt("replyToCommentsCount");
            // optInt returns 0 for a missing key, so the declared default status of 1 is replaced
            // by 0 when the JSON omits it.
            this.status = mJson.optInt("status");
 
            // optJSONArray returns null unless the key holds an array, so sub-comments are parsed
            // only when an array is present.
            if (mJson.optJSONArray("subComments") != null) { 
            	JSONArray subCommentsJSONArray = mJson.optJSONArray("subComments");
				for (int i = 0; i < subCommentsJSONArray.length(); i++) {
					CommentBean  subCommentBean = new CommentBean();
					// The recursive call parses each child's own subComments as well, so nesting
					// of any depth is filled in.
					subCommentBean.jsonToBean(subCommentsJSONArray.getString(i));
					
					// The reply target's nick is dropped when the child replies to this comment
					// directly: with comments_id 42 and a child reply2comments_id of 42, an empty
					// string is passed; otherwise reply2comments_nick is passed.
					subCommentBean.content_str = AppUtils.buildReplyContent(ApplicationManager.appContext,
							subCommentBean.content_cs, subCommentBean.nick, subCommentBean.uid,
							comments_id == subCommentBean.reply2comments_id ? "" : subCommentBean.reply2comments_nick);
					
					// The list is appended to and never cleared, so parsing twice into the same
					// instance repeats the children.
					this.subCommentList.add(subCommentBean);
				}
			}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentBean;
    }

   
}
