/*
 * Central list of server endpoint strings, each made by appending a fixed path to one of two base
 * strings fetched from EcalendarLib's shared instance. Every field is an implicit public static
 * final constant, set in declaration order when the interface is first initialized. Because the
 * bases come from method calls, none is a compile-time constant, so the first read of any field
 * runs both base lookups.
 */
package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

public interface UrlConstants {

    /**
     * Must stay above every field that uses it: static fields initialize top to bottom, so a
     * derived field placed earlier would see null and become the text 'null/forum'.
     */
    public static final String baseUrl = EcalendarLib.getInstance().ad();
    /**
     * A path without a trailing '?' is used whole; with base B this gives B/forum.
     */
    public static final String forumUrl = baseUrl + "/forum";
    /**
     * Ends with '?', so appended text such as 'page=1' lands as the query string: B/thread?page=1.
     */
    public static final String threadUrl = baseUrl + "/thread?";
    public static final String threadDetailsUrl = baseUrl + "/thread_details?";
    public static final String commentsUrl = baseUrl + "/comments?";
    public static final String postingUrl = baseUrl + "/posting?";
    public static final String replyUrl = baseUrl + "/reply?";
    public static final String editThreadUrl = baseUrl + "/edit_thread?";
    public static final String favoriteUrl = baseUrl + "/favorite?";
    public static final String deleteFavoriteUrl = baseUrl + "/delete_favorite?";
    public static final String checkFavoriteUrl = baseUrl + "/check_favorite?";
    public static final String myThreadsUrl = baseUrl + "/my_threads?";
    public static final String myFavoriteUrl = baseUrl + "/my_favorite?";
    public static final String replyMeUrl = baseUrl + "/reply_me?";
    public static final String deleteThreadUrl = baseUrl + "/delete_thread?";
    /**
     * Here too the '?' is part of the constant, so appended text must not start with another '?'
     * or the query would begin '??'.
     */
    public static final String indexUrl = baseUrl + "/index?";
    public static final String checkForumUpdatesUrl = baseUrl + "/check_forum_updates?";
    public static final String checkinUrl = baseUrl + "/checkin?";
    public static final String starUsersUrl = baseUrl + "/starusers?";
    /**
     * First path under '/v3'; from here on root-level and '/v3' paths are mixed, so the version
     * must be read from each string rather than from neighbouring fields.
     */
    public static final String squareHotUrl = baseUrl + "/v3/square_hot?";
    public static final String squareLatestUrl = baseUrl + "/square_latest?";
    public static final String followUrl = baseUrl + "/follow?";
    public static final String followDeleteUrl = baseUrl + "/follow_delete?";
    /**
     * Three different paths share this kind of name: userInfoUrl is B/userinfo, v3UserInfoUrl is
     * B/v3/userinfo, and authUserInfoUrl is S/auth/userinfo? on the secondary base.
     */
    public static final String userInfoUrl = baseUrl + "/userinfo";
    public static final String userFavoriteUrl = baseUrl + "/user_favorite";
    public static final String userThreadsUrl = baseUrl + "/user_threads";
    public static final String followersUrl = baseUrl + "/followers?";
    /**
     * Paths under '/v3/auth/' form their own group, separate from plain '/v3/' paths such as
     * taFriendsUrl next to it.
     */
    public static final String friendsUrl = baseUrl + "/v3/auth/friends?";
    public static final String taFriendsUrl = baseUrl + "/v3/TAfriends?";
    public static final String batchUserInfoUrl = baseUrl + "/v3/auth/batchuserInfo?";
    public static final String createChatGroupUrl = baseUrl + "/v3/auth/createchatgroup";
    public static final String delChatGroupUrl = baseUrl + "/v3/auth/delchatgroup";
    public static final String chatGroupQuitUrl = baseUrl + "/v3/auth/chatgroupquit";
    public static final String getChatGroupUrl = baseUrl + "/v3/getchatgroup?";
    public static final String chatGroupListUrl = baseUrl + "/v3/auth/chatgroup_list?";
    public static final String updateChatGroupUrl = baseUrl + "/v3/auth/updatechatgroup";
    /**
     * chatGroupMemberListUrl and chatGroupMembersUrl share the path '/v3/auth/chatgroupmember' and
     * differ only in the trailing '?'.
     */
    public static final String chatGroupMemberListUrl = baseUrl + "/v3/auth/chatgroupmember?";
    public static final String chatGroupMembersUrl = baseUrl + "/v3/auth/chatgroupmember";
    public static final String stickerListUrl = baseUrl + "/v3/sticker_list";
    public static final String fansUrl = baseUrl + "/fans?";
    /**
     * tagsUrl and v3TagsUrl end in the same segment but differ by the '/v3' prefix; smartUrl and
     * v3SmartUrl follow the same pattern.
     */
    public static final String tagsUrl = baseUrl + "/tags";
    public static final String v3TagsUrl = baseUrl + "/v3/tags";
    public static final String topicHotUrl = baseUrl + "/v3/topic/hot";
    public static final String smartUrl = baseUrl + "/smart";
    public static final String meiliDailyUrl = baseUrl + "/v3/meili_daily";
    public static final String dislikeUrl = baseUrl + "/dislike";
    public static final String dislikeThreadUrl = baseUrl + "/dislike_thread";
    public static final String reportIllegalThreadUrl = baseUrl + "/report_illegal_thread";
    public static final String userMsgUrl = baseUrl + "/user_msg";
    public static final String userNotesUrl = baseUrl + "/user_notes";
    public static final String plistenUrl = baseUrl + "/plisten";
    public static final String shareUrl = baseUrl + "/share";
    public static final String checkUpdatesUrl = baseUrl + "/check_updates";
    public static final String deleteMsgUrl = baseUrl + "/delete_msg";
    public static final String updateMsgUrl = baseUrl + "/update_msg";
    public static final String queryLogsUrl = baseUrl + "/query_logs";
    public static final String queryCreditsUrl = baseUrl + "/query_credits";
    public static final String feedbackUrl = baseUrl + "/feedback";
    public static final String userMenstruationUrl = baseUrl + "/user_menstruation";
    public static final String commentsDeleteUrl = baseUrl + "/comments_delete";
    public static final String reportIllegalCommentsUrl = baseUrl + "/report_illegal_comments";
    public static final String meiniuReplyUrl = baseUrl + "/meiniu_reply";
    public static final String campaignUrl = baseUrl + "/campaign";
    public static final String flowersUrl = baseUrl + "/flowers";
    public static final String deleteFlowersUrl = baseUrl + "/delete_flowers";
    public static final String eggsUrl = baseUrl + "/eggs";
    public static final String deleteEggsUrl = baseUrl + "/delete_eggs";
    public static final String threadSummaryUrl = baseUrl + "/thread_summary";
    public static final String checkLoginUrl = baseUrl + "/check_login";
    public static final String logoutUrl = baseUrl + "/logout";
    public static final String userSearchUrl = baseUrl + "/user_search";
    public static final String userStatusUrl = baseUrl + "/user_status";
    /**
     * Multi-segment paths are joined in one literal, so the result is B/v3/threads/nearly with no
     * extra separators.
     */
    public static final String nearlyThreadsUrl = baseUrl + "/v3/threads/nearly";
    public static final String squareFollowUrl = baseUrl + "/v3/square_follow";
    public static final String squareUrl = baseUrl + "/square";
    public static final String topicsUrl = baseUrl + "/v3/topics";
    public static final String myInfoUrl = baseUrl + "/v3/auth/myinfo";
    public static final String v3UserInfoUrl = baseUrl + "/v3/userinfo";
    public static final String reportIllegalUserUrl = baseUrl + "/v3/auth/report_illegal_user";
    public static final String blacklistUrl = baseUrl + "/v3/auth/blacklist";
    public static final String blacklistDeleteUrl = baseUrl + "/v3/auth/blacklist_delete";
    public static final String myBlacklistUrl = baseUrl + "/v3/auth/my_blacklist";
    public static final String voteDescriptionUrl = baseUrl + "/v3/vote_description";
    public static final String userVoteUrl = baseUrl + "/v3/user_vote";
    public static final String statsShareUrl = baseUrl + "/v3/stats_share";
    public static final String topicInfoUrl = baseUrl + "/v3/topic/info";
    public static final String topicFollowUrl = baseUrl + "/v3/auth/topic/follow";
    public static final String topicUnfollowUrl = baseUrl + "/v3/auth/topic/unfollow";
    public static final String topicSearchUrl = baseUrl + "/v3/topic/search";
    public static final String userFollowTopicUrl = baseUrl + "/v3/topic/user_follow";
    public static final String v3SmartUrl = baseUrl + "/v3/smart";
    public static final String threadVisitUrl = baseUrl + "/v3/thread_visit";
    public static final String userVisitUrl = baseUrl + "/v3/user_visit";
    public static final String userUsageTimeUrl = baseUrl + "/v3/user_usage_time";
    public static final String statsUsageTimeUrl = baseUrl + "/v3/auth/stats_usage_time";
    public static final String topicSquareUrl = baseUrl + "/v3/topic/square";
    public static final String queryLevelUrl = baseUrl + "/v3/auth/query_level";
    public static final String creditsOperateUrl = baseUrl + "/v3/auth/credits_operate";
    public static final String recommendUrl = baseUrl + "/v3/recommend";
    /**
     * The '/v3/topic_new/' group continues after the comments entries with recommend and
     * total_unread_num.
     */
    public static final String topicThreadListUrl = baseUrl + "/v3/topic_new/thread_list";
    /**
     * Path segments here use mixed case and are kept exactly as written in the literal.
     */
    public static final String commentsListUrl = baseUrl+"/v3/getCommentsList";
    public static final String subCommentsListUrl = baseUrl+"/v3/getSubCommentsList";

    public static final String topicRecommendUrl = baseUrl + "/v3/topic_new/recommend";
    public static final String totalUnreadNumUrl = baseUrl + "/v3/topic_new/total_unread_num";


    /**
     * Second base, also fetched once at initialization; every field from here down is built on it
     * instead of baseUrl, and it must likewise precede its users.
     */
    public static final String secondaryBaseUrl = EcalendarLib.getInstance().ab();
    /**
     * The only path ending in '/', so appended text becomes a further segment: S/v2/auth/sync/
     * plus 'x' gives S/v2/auth/sync/x.
     */
    public static final String syncUrl = secondaryBaseUrl+"/v2/auth/sync/";
    public static final String authUserInfoUrl = secondaryBaseUrl+"/auth/userinfo?";
    public static final String shareRequestUrl = secondaryBaseUrl+"/auth/share_request?";
    public static final String registerUrl = secondaryBaseUrl+"/register?";
    public static final String loginUrl = secondaryBaseUrl+"/login?";
    public static final String authLogoutUrl = secondaryBaseUrl+"/auth/logout?";
    public static final String oauthLoginUrl = secondaryBaseUrl+"/oauth_login?";
    public static final String ugcStatsUrl = secondaryBaseUrl+"/auth/ugc_stats?";
    public static final String resetPwdRequestUrl= secondaryBaseUrl+"/resetpwd_request?";
    /**
     * bindAliasUrl, mobileValidateUrl and uploadPreparingUrl carry no '?', unlike the entries
     * above them.
     */
    public static final String bindAliasUrl = secondaryBaseUrl+"/auth/bind/alias";
    public static final String mobileValidateUrl = secondaryBaseUrl+"/mobile_validate";
    public static final String uploadPreparingUrl = secondaryBaseUrl+"/auth/upload_preparing";

    /**
     * Sits beside registerUrl and differs from it by the '/v2' prefix: S/v2/register? against
     * S/register?.
     */
    public static final String registerV2Url = secondaryBaseUrl+"/v2/register?";
    public static final String verifyCodeUrl = secondaryBaseUrl+"/verify_code?";
    public static final String bindPhoneUrl = secondaryBaseUrl+"/auth/bind/phone?";
    public static final String resetPwdUrl = secondaryBaseUrl+"/resetpwd?";

    /**
     * Ends without '?' and holds no version prefix: S/common/fileUpload.
     */
    public static final String fileUploadUrl = secondaryBaseUrl+"/common/fileUpload";

}
