package com.talsatix.ttxcclub.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** An empty list adapter, for a list whose content is all in its header view. */
public class DummyAdapter extends BaseAdapter {

    public DummyAdapter() {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
