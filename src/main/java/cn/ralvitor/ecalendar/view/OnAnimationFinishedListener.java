/*
 * Callback that receives the index of a finished image animation, as reported by
 * AnimatorStateListener.
 */
package cn.ralvitor.ecalendar.view;

public interface OnAnimationFinishedListener {
    void onAnimationFinished(int i);
}
