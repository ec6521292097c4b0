/*
 * Turns each finished drawing on the create screen into the next setup stage. In Introduction or
 * ChoiceTooShort it checks the length and stores a copy as the first choice. In NeedToConfirm or
 * ConfirmWrong it compares the drawing with that choice. Starting or clearing a drawing cancels
 * any pending delayed clear, so it cannot wipe a new attempt.
 */
package cn.ralvitor.ecalendar.tools.lock;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;
import java.util.List;

class CreatePatternListener implements PatternListener {
    final CreateGesturePasswordActivity activity;

    CreatePatternListener(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        this.activity.patternView.removeCallbacks(this.activity.clearPatternRunnable);
    }

    /**
     * Restores the intro header and disables the footer button whenever the grid is cleared.
     */
    private void onReset() {
        this.activity.headerText.setText(R.string.lockpattern_recording_intro_header);
        this.activity.leftFooterButton.setEnabled(false);
    }

    @Override
    public void onPatternCleared() {
        this.activity.patternView.removeCallbacks(this.activity.clearPatternRunnable);
        onReset();
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> list) {
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        // A null drawing is ignored.
        if (pattern != null) {
            if (this.activity.uiStage == SetupStage.NeedToConfirm || this.activity.uiStage == SetupStage.ConfirmWrong) {
                if (this.activity.chosenPattern == null) {
                    throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
                } else if (this.activity.chosenPattern.equals(pattern)) {
                    this.activity.updateStage(SetupStage.ChoiceConfirmed);
                    return;
                } else {
                    this.activity.updateStage(SetupStage.ConfirmWrong);
                    return;
                }
            } else if (this.activity.uiStage == SetupStage.Introduction || this.activity.uiStage == SetupStage.ChoiceTooShort) {
                // Fewer than 4 cells, for example 3, gives ChoiceTooShort; 4 or more is accepted.
                if (pattern.size() < 4) {
                    this.activity.updateStage(SetupStage.ChoiceTooShort);
                    return;
                } else {
                    // Stored as a copy, so later changes to the passed list do not alter the first
                    // choice.
                    this.activity.chosenPattern = new ArrayList<PatternCell>(pattern);
                    this.activity.updateStage(SetupStage.FirstChoiceValid);
                    return;
                }
            } else {
                // Reaching here in FirstChoiceValid, HelpScreen or ChoiceConfirmed throws
                // IllegalStateException.
                throw new IllegalStateException("Unexpected stage " + this.activity.uiStage + " when " + "entering the pattern.");
            }
        }
    }
}
