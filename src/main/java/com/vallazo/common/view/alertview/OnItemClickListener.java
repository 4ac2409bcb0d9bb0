package com.vallazo.common.view.alertview;

/**
 * 选项点击监听
 */
public interface OnItemClickListener {

    /**
     * @param o        被点击的 AlertView
     * @param position 选项序号：先是红色选项，再是普通选项，从 0 起；取消为 -1
     */
    void onItemClick(Object o, int position);
}
