// Stand-in for the WeChat SDK "content requested by WeChat" request and its reply.
// Type 3 is the value WXEntryActivity.onReq tests for.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class GetMessageFromWX {
	public static class Req extends BaseReq {
		/** WeChat never calls in, so no bundle carries a request. */
		public Req(Bundle bundle) {
		}

		@Override
		public int getType() {
			return 3;
		}
	}

	public static class Resp extends BaseResp {
		public WXMediaMessage message;
	}
}
