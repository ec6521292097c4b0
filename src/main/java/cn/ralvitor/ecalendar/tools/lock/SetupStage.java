package cn.ralvitor.ecalendar.tools.lock;

import cn.ralvitor.ecalendar.R;

/**
 * The stages of CreateGesturePasswordActivity: header text, left footer button and whether the
 * grid takes input.
 */
enum SetupStage {
    Introduction(R.string.lockpattern_recording_intro_header, FooterButton.Cancel, true),
    HelpScreen(R.string.lockpattern_settings_help_how_to_record, FooterButton.Gone, false),
    ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, FooterButton.Retry, true),
    FirstChoiceValid(R.string.lockpattern_pattern_entered_header, FooterButton.Retry, false),
    NeedToConfirm(R.string.lockpattern_need_to_confirm, FooterButton.Cancel, true),
    ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, FooterButton.Cancel, true),
    ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, FooterButton.Cancel, false);

    final int headerResId;
    final FooterButton footerButton;
    final boolean inputEnabled;

    private SetupStage(int headerResId, FooterButton footerButton, boolean inputEnabled) {
        this.headerResId = headerResId;
        this.footerButton = footerButton;
        this.inputEnabled = inputEnabled;
    }
}
