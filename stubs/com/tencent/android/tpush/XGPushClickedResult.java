// Stand-in for the Tencent XG push SDK clicked-notification result; never created here.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
