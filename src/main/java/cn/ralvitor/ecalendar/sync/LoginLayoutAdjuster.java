/*
 * Moves thirdPartyLayout up when the soft keyboard would cover the focused account or password
 * field. When the keyboard hides, it puts the layout back at its first recorded top and bottom.
 */
package cn.ralvitor.ecalendar.sync;

/**
 * 用来首先正面内容控件的位置，让软件盘弹起时内容控件
 */
class LoginLayoutAdjuster implements IntResultListener {
	final RegistAndLoginActivity activity;
	LoginLayoutAdjuster(RegistAndLoginActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onResult(int keyBoardHeight) {
		// keyBoardHeight==0为隐藏软键盘，keyBoardHeight>0为弹出软键盘
		if (keyBoardHeight > 0) {
			int editBottom = 0;
			int loacationScreenH = activity.screenHeight - keyBoardHeight;
			int wuhcl = 6;
			int[] location = new int[2];

			// loginAttempts and retryCount hold the layout's original top and bottom. They are
			// captured on the first keyboard show and reused later to restore the layout.
			if (activity.retryCount == 0 || activity.loginAttempts == 0) {
				activity.loginAttempts = activity.thirdPartyLayout.getTop();
				activity.retryCount = activity.thirdPartyLayout.getBottom();
			}
			if (activity.accountInput.hasFocus()) {
				activity.accountInput.getLocationInWindow(location);
				editBottom = location[1] + activity.accountInput.getHeight();
			} else if (activity.passwordInput.hasFocus()) {
				activity.passwordInput.getLocationInWindow(location);
				editBottom = location[1] + activity.passwordInput.getHeight();
			}

			// Shifts the layout up by the overlap plus 6. For example, with screenHeight 1920,
			// keyboard 800 and field bottom 1200, the visible limit is 1120, so the layout moves
			// up by 1200-1120+6 = 86.
			if (editBottom > loacationScreenH) {
				activity.thirdPartyLayout.layout(
						activity.thirdPartyLayout.getLeft(),
						
						activity.thirdPartyLayout.getTop()
								- (editBottom - loacationScreenH + wuhcl),
						activity.thirdPartyLayout.getRight(),
						activity.thirdPartyLayout.getTop()
								+ activity.thirdPartyLayout.getHeight()
								- (editBottom - loacationScreenH + wuhcl));

			}
		} else {
			// If no original bounds were recorded yet, there is nothing to restore.
			if (activity.retryCount == 0 || activity.loginAttempts == 0)
				return;
			activity.thirdPartyLayout.layout(activity.thirdPartyLayout.getLeft(),
					activity.loginAttempts, activity.thirdPartyLayout
							.getRight(), activity.retryCount);
		}
	}

}
