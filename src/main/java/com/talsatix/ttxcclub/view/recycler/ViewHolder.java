package com.talsatix.ttxcclub.view.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The row holder of HeaderAndFooterAdapter lists. */
public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
