/*
 * Binds the activity's annotated view fields to the views in its layout and releases them again.
 * bind looks up each id in source through the ButterKnife Finder, casts the view to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null. bind has to
 * run before the activity touches any of these fields, and the set of ids here has to match the
 * activity's @Bind fields.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.vallazo.common.view.photoview.PhotoView;

/**
 * The bound type T is the exchange activity or a subclass, so every field assignment below
 * resolves against that activity's package-visible fields.
 */
public class MyIntegralCommodityExchangeActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.MyIntegralCommodityExchangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Uses findRequiredView rather than an optional lookup, so a layout that lacks any of these ids
   * fails at bind time and the error names the field. The cast is done by castView to the field's
   * type, so a layout view of the wrong class also fails here instead of at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The first of 18 lookups, one for each @Bind field in the activity.
    target.imageMagnify = finder.castView((View) finder.findRequiredView(source, R.id.image_magnify, "field 'imageMagnify'"), R.id.image_magnify, "field 'imageMagnify'");
    target.tvGoodsName = finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'"), R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvIntroduce = finder.castView((View) finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'"), R.id.tv_introduce, "field 'tvIntroduce'");
    target.tvPoint = finder.castView((View) finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'"), R.id.tv_point, "field 'tvPoint'");
    target.rbAgree = finder.castView((View) finder.findRequiredView(source, R.id.rb_agree, "field 'rbAgree'"), R.id.rb_agree, "field 'rbAgree'");
    target.rbNoAgree = finder.castView((View) finder.findRequiredView(source, R.id.rb_no_agree, "field 'rbNoAgree'"), R.id.rb_no_agree, "field 'rbNoAgree'");
    target.rgAgreeOrNo = finder.castView((View) finder.findRequiredView(source, R.id.rg_agree_or_no, "field 'rgAgreeOrNo'"), R.id.rg_agree_or_no, "field 'rgAgreeOrNo'");
    target.etName = finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
    target.etPhoneNum = finder.castView((View) finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'"), R.id.et_phone_num, "field 'etPhoneNum'");
    target.getCode = finder.castView((View) finder.findRequiredView(source, R.id.get_code, "field 'getCode'"), R.id.get_code, "field 'getCode'");
    target.etAuthCode = finder.castView((View) finder.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode'"), R.id.et_auth_code, "field 'etAuthCode'");
    target.textDepartment = finder.castView((View) finder.findRequiredView(source, R.id.text_department, "field 'textDepartment'"), R.id.text_department, "field 'textDepartment'");
    target.editAddressJi = finder.castView((View) finder.findRequiredView(source, R.id.edit_address_ji, "field 'editAddressJi'"), R.id.edit_address_ji, "field 'editAddressJi'");
    target.layoutKuaiDi = finder.castView((View) finder.findRequiredView(source, R.id.layout_kuai_di, "field 'layoutKuaiDi'"), R.id.layout_kuai_di, "field 'layoutKuaiDi'");
    target.btnSubmitDetail = finder.castView((View) finder.findRequiredView(source, R.id.btn_submit_detail, "field 'btnSubmitDetail'"), R.id.btn_submit_detail, "field 'btnSubmitDetail'");
    target.lyLayout = finder.castView((View) finder.findRequiredView(source, R.id.ly_layout, "field 'lyLayout'"), R.id.ly_layout, "field 'lyLayout'");
    target.pointLogNoDetail = finder.castView((View) finder.findRequiredView(source, R.id.point_log_no_detail, "field 'pointLogNoDetail'"), R.id.point_log_no_detail, "field 'pointLogNoDetail'");
    target.layoutCanChoose = finder.castView((View) finder.findRequiredView(source, R.id.layout_can_choose, "field 'layoutCanChoose'"), R.id.layout_can_choose, "field 'layoutCanChoose'");
  }

  /**
   * Clears all 18 references so that the target no longer holds the inflated views after
   * unbinding. Any use of these fields after this point sees null.
   */
  @Override public void unbind(T target) {
    target.imageMagnify = null;
    target.tvGoodsName = null;
    target.tvIntroduce = null;
    target.tvPoint = null;
    target.rbAgree = null;
    target.rbNoAgree = null;
    target.rgAgreeOrNo = null;
    target.etName = null;
    target.etPhoneNum = null;
    target.getCode = null;
    target.etAuthCode = null;
    target.textDepartment = null;
    target.editAddressJi = null;
    target.layoutKuaiDi = null;
    target.btnSubmitDetail = null;
    target.lyLayout = null;
    target.pointLogNoDetail = null;
    target.layoutCanChoose = null;
  }
}
