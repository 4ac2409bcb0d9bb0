package com.talsatix.ttxcclub.view;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * The pull-down header and load-more footer of the app's BGARefreshLayout lists.
 * The second flag says whether the header is shown (pull to refresh) at all.
 */
public class DefineBAGRefreshView extends BGARefreshViewHolder {
    private final boolean isRefreshEnabled;

    public DefineBAGRefreshView(Context context, boolean isLoadingMoreEnabled, boolean isRefreshEnabled) {
        super(context, isLoadingMoreEnabled);
        this.isRefreshEnabled = isRefreshEnabled;
    }

    public boolean isRefreshEnabled() {
        return isRefreshEnabled;
    }
}
