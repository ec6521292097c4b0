/*
 * Keeps the topic list in step with the search box on every text change.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class TopicViewSearchWatcher implements TextWatcher {
    private final TopicViewFragment fragment;

    TopicViewSearchWatcher(TopicViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only onTextChanged reacts; this method and afterTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text starts a search from the first page with reload false. Clearing the box
        // hides both bars, restores tagList from cachedTags and rebinds the adapter, creating it
        // on first use.
        if (!TextUtils.isEmpty(fragment.searchEdit.getText().toString())) {
            fragment.switchTags(false, fragment.searchEdit.getText().toString(), "");
        } else {
            fragment.toolbarLayout.setVisibility(View.GONE);
            fragment.headerBar.setVisibility(View.GONE);
            fragment.tagList.clear();
            fragment.tagList.addAll(fragment.cachedTags);
            if (fragment.adapter == null) {
                fragment.adapter = new TagListAdapter(fragment);
                fragment.adapter.setTags(fragment.tagList);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.setTags(fragment.tagList);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
