/*
 * Item count and lookup by position, which WheelView draws from.
 */
package com.vallazo.common.view.pickerview.adapter;

/**
 * 滚轮的数据
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
