/*
 * Assigns PointExchangeDetailActivity's view fields from views found by id in the given source,
 * and nulls them again in unbind. Each lookup goes through the ButterKnife finder's
 * findRequiredView with a text naming the field. castView then converts the view to the field's
 * declared type using the same id and text.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;

/**
 * Bounded by the activity type, so the same binder serves that activity and any subclass.
 */
public class PointExchangeDetailActivity$$ViewBinder<T extends PointExchangeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup is paired with a cast; the id and the field text must match the
        // field's @Bind annotation.
        target.itemTvOrderNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_tv_order_number, "field 'itemTvOrderNumber'"), R.id.item_tv_order_number, "field 'itemTvOrderNumber'");
        target.orderTvToPay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_tv_to_pay, "field 'orderTvToPay'"), R.id.order_tv_to_pay, "field 'orderTvToPay'");
        target.idImgGoodsimg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.id_img_goodsimg, "field 'idImgGoodsimg'"), R.id.id_img_goodsimg, "field 'idImgGoodsimg'");
        target.idTvGoodsName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_tv_goods_name, "field 'idTvGoodsName'"), R.id.id_tv_goods_name, "field 'idTvGoodsName'");
        target.idTvAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_tv_amount, "field 'idTvAmount'"), R.id.id_tv_amount, "field 'idTvAmount'");
        target.idTvSomeinfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.id_tv_someinfo, "field 'idTvSomeinfo'"), R.id.id_tv_someinfo, "field 'idTvSomeinfo'");
        target.idLvGoodsinfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_lv_goodsinfo, "field 'idLvGoodsinfo'"), R.id.id_lv_goodsinfo, "field 'idLvGoodsinfo'");
        target.idLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_layout, "field 'idLayout'"), R.id.id_layout, "field 'idLayout'");
        // This field is typed as plain View, so no cast step is needed.
        target.viewFristHint = (View) finder.findRequiredView(source, R.id.view_frist_hint, "field 'viewFristHint'");
        target.etOrderId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_order_id, "field 'etOrderId'"), R.id.et_order_id, "field 'etOrderId'");
        target.etName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
        target.etPhoneNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'"), R.id.et_phone_num, "field 'etPhoneNum'");
        target.tvCity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'"), R.id.tv_city, "field 'tvCity'");
        target.editAddressJi = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.edit_address_ji, "field 'editAddressJi'"), R.id.edit_address_ji, "field 'editAddressJi'");
        target.layoutKuaiDi = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_kuai_di, "field 'layoutKuaiDi'"), R.id.layout_kuai_di, "field 'layoutKuaiDi'");
        target.tvByUser = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_by_user, "field 'tvByUser'"), R.id.tv_by_user, "field 'tvByUser'");
        target.tvContactNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_contact_num, "field 'tvContactNum'"), R.id.tv_contact_num, "field 'tvContactNum'");
        target.layoutNoExpress = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_no_express, "field 'layoutNoExpress'"), R.id.layout_no_express, "field 'layoutNoExpress'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind assigns, so the activity holds no view references after
        // unbinding.
        target.itemTvOrderNumber = null;
        target.orderTvToPay = null;
        target.idImgGoodsimg = null;
        target.idTvGoodsName = null;
        target.idTvAmount = null;
        target.idTvSomeinfo = null;
        target.idLvGoodsinfo = null;
        target.idLayout = null;
        target.viewFristHint = null;
        target.etOrderId = null;
        target.etName = null;
        target.etPhoneNum = null;
        target.tvCity = null;
        target.editAddressJi = null;
        target.layoutKuaiDi = null;
        target.tvByUser = null;
        target.tvContactNum = null;
        target.layoutNoExpress = null;
    }
}
