package cn.ralvitor.ecalendar.tools.meili;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Searches the typed text in a topic panel on every change. Clearing the text shows again the
 * topics the panel loaded when it was created.
 */
class SearchTextWatcher implements TextWatcher {
    private final EditText searchEdit;
    private final TagSearchPanel panel;

    SearchTextWatcher(EditText searchEdit, TagSearchPanel panel) {
        this.searchEdit = searchEdit;
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = searchEdit.getText().toString();
        // The panel pages on with this keyword when scrolled to the end.
        panel.keyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            panel.searchTags(keyword, "");
            panel.showPanel();
        } else if (panel.adapter != null) {
            // refreshList needs the adapter, which exists once the first list arrived.
            panel.refreshList();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
