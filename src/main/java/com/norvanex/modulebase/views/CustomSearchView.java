/*
 * Inflates a layout holding an EditText and watches it. After each edit the whole current text
 * goes to every registered callback, in the order they were added.
 */
package com.norvanex.modulebase.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvanex.modulebase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box: every change of its text is handed to the callbacks as the keyword.
 */
public class CustomSearchView extends LinearLayout {
    public interface SearchCallBack {
        void onSearch(String keyword);
    }

    /**
     * Callbacks are never removed, and one added twice is called twice.
     */
    private final List<SearchCallBack> callBacks = new ArrayList<>();

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_custom_search, this, true);
        EditText input = findViewById(R.id.et_search);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The text is read here because it is final after the edit; clearing the box passes an
            // empty keyword.
            @Override
            public void afterTextChanged(Editable s) {
                for (SearchCallBack callBack : callBacks) {
                    callBack.onSearch(s.toString());
                }
            }
        });
    }

    /**
     * Text typed before a callback is added is not replayed to it.
     */
    public void addCallBack(SearchCallBack callBack) {
        callBacks.add(callBack);
    }
}
