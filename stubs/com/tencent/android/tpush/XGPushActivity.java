// Stand-in for the Tencent XG push SDK's own activity (enabled by PushManager); nothing starts it.
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushActivity extends Activity {
}
