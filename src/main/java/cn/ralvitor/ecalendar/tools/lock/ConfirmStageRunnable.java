/*
 * Delayed step, posted 500 ms after FirstChoiceValid is entered, that moves the create screen from
 * a valid first pattern to the confirmation stage.
 */
package cn.ralvitor.ecalendar.tools.lock;

class ConfirmStageRunnable implements Runnable {
    final CreateGesturePasswordActivity activity;

    ConfirmStageRunnable(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If the stage moved away from FirstChoiceValid during the 500 ms wait, this throws rather
        // than advancing.
        if (this.activity.uiStage != SetupStage.FirstChoiceValid) {
            throw new IllegalStateException("expected ui stage " + SetupStage.FirstChoiceValid + " when BaseButton is " + ButtonStyle.Continue);
        }
        this.activity.updateStage(SetupStage.NeedToConfirm);
    }
}
