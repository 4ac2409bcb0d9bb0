package com.vallazo.common.view.cptr;

import android.view.View;

/**
 * 下拉刷新的判断和回调
 */
public interface PtrHandler {

    /**
     * 现在能否下拉刷新（内容已在顶部）
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
