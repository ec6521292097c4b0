/*
 * Callbacks for a three-button confirmation: one per button and one for dismissal.
 */
package cn.ralvitor.ecalendar.common;

public interface ConfirmCallback {
    void onPositive();
    void onNegative();
    void onNeutral();
    void onDismiss();
}
