// Stand-in for the Tencent XG push SDK registration result; never created here.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private String account;

	public String getAccount() {
		return account;
	}
}
