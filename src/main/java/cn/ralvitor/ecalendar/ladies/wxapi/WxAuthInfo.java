/*
 * Holds the access-token response fields, all as strings, filled by AccessTokenThread.
 */
package cn.ralvitor.ecalendar.ladies.wxapi;

class WxAuthInfo {
	String accessToken;
	String expiresIn;
	String refreshToken;
	String openId;
	String scope;
}
