package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

/**
 * Account input that offers common mail domains for the name typed so far ("abc" offers
 * "abc@qq.com"...).
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {
    private static final String[] DOMAINS = {"@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com",
            "@gmail.com", "@hotmail.com"};
    private ArrayAdapter<String> adapter;

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initAdapter() {
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line);
        setAdapter(adapter);
        setThreshold(1);
    }

    public void initListeners() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                if (name.indexOf('@') >= 0) {
                    name = name.substring(0, name.indexOf('@'));
                }
                adapter.clear();
                if (name.length() > 0) {
                    for (String domain : DOMAINS) {
                        adapter.add(name + domain);
                    }
                }
            }
        });
    }

    public void hideSuggestions() {
        dismissDropDown();
    }
}
