// Stand-in for the WeChat SDK response base. The codes are this stand-in's own values.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_USER_CANCEL = 1;
		public static final int ERR_AUTH_DENIED = 2;
	}

	public int errCode;
	public String transaction;
}
