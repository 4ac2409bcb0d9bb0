/*
 * Allows a pull only when the content cannot scroll further up, or when there is no content;
 * subclasses still supply onRefreshBegin.
 */
package com.vallazo.common.view.cptr;

import android.view.View;

/**
 * 默认判断：内容不能再向上滚动（已在顶部）时可以下拉刷新
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
