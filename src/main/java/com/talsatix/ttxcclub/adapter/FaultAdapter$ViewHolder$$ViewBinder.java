/*
 * Fills and clears the view fields of FaultAdapter.ViewHolder for ButterKnife. bind looks up each
 * field's view by resource id inside source and casts it to the field's type. unbind sets every
 * field back to null, so the holder no longer references its views.
 */
package com.talsatix.ttxcclub.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

public class FaultAdapter$ViewHolder$$ViewBinder<T extends FaultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error quoting the field description when the id is absent
        // from the inflated layout, so every id bound here must exist in item_fault. castView
        // reports a view of the wrong type in the same way.
        target.layoutFirstShow = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_first_show, "field 'layoutFirstShow'"), R.id.layout_first_show, "field 'layoutFirstShow'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
        target.tvPriceAll = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price_all, "field 'tvPriceAll'"), R.id.tv_price_all, "field 'tvPriceAll'");
        target.btnChange = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_change, "field 'btnChange'"), R.id.btn_change, "field 'btnChange'");
        target.btnDel = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.btn_del, "field 'btnDel'"), R.id.btn_del, "field 'btnDel'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the fields are null, so setContent must not run on this holder until bind
        // is called again.
        target.layoutFirstShow = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvPriceAll = null;
        target.btnChange = null;
        target.btnDel = null;
    }
}
