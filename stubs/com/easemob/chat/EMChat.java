// Stand-in for the EaseMob IM SDK entry point: keeps the application context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setAppInited() {
	}
}
