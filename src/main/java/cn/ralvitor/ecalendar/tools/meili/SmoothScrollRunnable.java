/*
 * Scrolls a RulerScrollView so that a target value sits at the middle of its step, reversing the
 * value formula used in onScrollChanged.
 */
package cn.ralvitor.ecalendar.tools.meili;

class SmoothScrollRunnable implements Runnable {
	final RulerScrollView scrollView;
	final float target;

	SmoothScrollRunnable(RulerScrollView scrollView, float target) {
		this.scrollView = scrollView;
		this.target = target;
	}

	@Override
	public void run() {
		// 将目标值换算为刻度位置并滚动到该刻度的中间
		if (scrollView.mode == 1) {
			// For example, mode 1 with target 35.5 gives (0.5 * 10 / 1 + 0.5) = 5.5 steps, and
			// with itemWidth 28 it scrolls to x = 154. Mode 3 with target 95 gives the same x.
			scrollView.smoothScrollTo((int) (scrollView.itemWidth * ((target - scrollView.offsetMode1) * 10f / scrollView.stepValue + 0.5)), 0);
		} else if (scrollView.mode == 2) {
			scrollView.smoothScrollTo((int) (scrollView.itemWidth * ((target - scrollView.offsetMode2) * 10f / scrollView.stepValue + 0.5)), 0);
		} else if (scrollView.mode == 3){
			scrollView.smoothScrollTo((int) (scrollView.itemWidth * ((target - scrollView.offsetMode3) * 10f / scrollView.stepValue + 0.5)), 0);
		}
	}
}
