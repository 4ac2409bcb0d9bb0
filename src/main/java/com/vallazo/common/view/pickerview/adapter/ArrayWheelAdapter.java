/*
 * Adapts a List to WheelAdapter for WheelView, treating a null list as empty.
 */
package com.vallazo.common.view.pickerview.adapter;

import java.util.List;

/**
 * 列表数据的滚轮 adapter，每项显示其 toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        // Out-of-range indexes give null, which WheelView draws as empty text.
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return null;
    }
}
