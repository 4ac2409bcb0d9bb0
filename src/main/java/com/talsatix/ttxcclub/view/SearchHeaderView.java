/*
 * Shows a vertical header with a title and a flow of tappable function names.
 * setSearchFunctionData rebuilds the buttons from the names, clearKeyword removes them and hides
 * the title, and onClick passes the tapped button's tag to the listener. The constructor calls
 * clearKeyword, so the header starts empty and untitled.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;

import java.util.ArrayList;

/**
 * Header of the search list: one button per app function whose name matched the keyword. A tap
 * reports the button's name; clearKeyword empties the header.
 */
public class SearchHeaderView extends LinearLayout implements View.OnClickListener {

    public interface OnSearchResultActionListener {
        void onSearchResultClick(String item);
    }

    private final TextView tvTitle;
    private final FlowViewGroup functionGroup;
    private OnSearchResultActionListener listener;

    public SearchHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.search_header_view, this, true);
        tvTitle = (TextView) findViewById(R.id.search_header_tv_title);
        functionGroup = (FlowViewGroup) findViewById(R.id.search_header_fg_function);
        clearKeyword();
    }

    public void setOnSearchResultActionListener(OnSearchResultActionListener listener) {
        this.listener = listener;
    }

    /** Empties the matched functions (the keyword they were found for is gone). */
    public void clearKeyword() {
        functionGroup.removeAllViews();
        tvTitle.setVisibility(GONE);
    }

    public void setSearchFunctionData(ArrayList<String> names) {
        // Old buttons are removed first, so each call replaces the buttons rather than adding to
        // them. Duplicate names give duplicate buttons.
        functionGroup.removeAllViews();
        for (String name : names) {
            TextView button = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_search_function, functionGroup, false);
            button.setText(name);
            // The name is kept as the tag, so onClick can report it without reading the button's
            // text.
            button.setTag(name);
            button.setOnClickListener(this);
            functionGroup.addView(button);
        }
        // The title shows only when at least one name is present. An empty list leaves an empty
        // header with no title.
        tvTitle.setVisibility(names.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (listener != null) {
            listener.onSearchResultClick((String) v.getTag());
        }
    }
}
