/*
 * Puts the Java fields of the pending-quotation accident detail screen in touch with the views of
 * its inflated layout. bind looks up each view by resource id in the source, casts it to the
 * field's declared type and stores it on the target; unbind clears the same fields again. Both
 * methods handle the same 22 fields, so a field added to one method must also be added to the
 * other. The target class declares matching fields with @Bind annotations, and the ids, types and
 * field names here must agree with those declarations.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

/**
 * Typed to the activity so it can assign that class's package-visible view fields directly, with
 * no reflection.
 */
public class RepairAccidentDetailForSecurityDeptPendingQuotationActivity$$ViewBinder<T extends com.talsatix.ttxcclub.activity.RepairAccidentDetailForSecurityDeptPendingQuotationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per binding and assigns fields in declaration order. findRequiredView is the
   * ButterKnife lookup that fails with an exception naming the field when the id is absent from
   * the source, so a layout lacking any of these ids stops binding at that field.
   */
  @Override
  @SuppressWarnings("all")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView checks the view against the field type, and the description string lets a failed
    // cast name the field. Here the id spelled with an "et" prefix is cast to TextView, which any
    // EditText also satisfies.
    target.etAccidentNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.et_accident_num, "field 'etAccidentNum'"), R.id.et_accident_num, "field 'etAccidentNum'");
    target.tvAccidentTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_accident_time, "field 'tvAccidentTime'"), R.id.tv_accident_time, "field 'tvAccidentTime'");
    target.layoutAccidentTime = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_accident_time, "field 'layoutAccidentTime'"), R.id.layout_accident_time, "field 'layoutAccidentTime'");
    target.tvAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    target.layoutAddress = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'"), R.id.layout_address, "field 'layoutAddress'");
    target.tvSettleInPrivate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'"), R.id.tv_settle_in_private, "field 'tvSettleInPrivate'");
    target.layoutSelect = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_select, "field 'layoutSelect'"), R.id.layout_select, "field 'layoutSelect'");
    // The price field is an EditText even though its id and name use a "tv" prefix, so the layout
    // must declare an EditText or a subclass under tv_price.
    target.tvPrice = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.layoutPrice = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'"), R.id.layout_price, "field 'layoutPrice'");
    target.layoutChangwai = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_changwai, "field 'layoutChangwai'"), R.id.layout_changwai, "field 'layoutChangwai'");
    // Both party lists use the app's MyExpandListView, so the views under these ids must be that
    // class or a subclass, or the cast fails.
    target.lvWeSideInfo = (MyExpandListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'"), R.id.lv_we_side_info, "field 'lvWeSideInfo'");
    target.lvOtherSideInfo = (MyExpandListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'"), R.id.lv_other_side_info, "field 'lvOtherSideInfo'");
    target.layoutOtherSide = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'"), R.id.layout_other_side, "field 'layoutOtherSide'");
    target.layoutAccidentDetail = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_accident_detail, "field 'layoutAccidentDetail'"), R.id.layout_accident_detail, "field 'layoutAccidentDetail'");
    target.layoutAccidentReason = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_accident_reason, "field 'layoutAccidentReason'"), R.id.layout_accident_reason, "field 'layoutAccidentReason'");
    target.tvLastResult = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_last_result, "field 'tvLastResult'"), R.id.tv_last_result, "field 'tvLastResult'");
    target.layoutLastResult = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_last_result, "field 'layoutLastResult'"), R.id.layout_last_result, "field 'layoutLastResult'");
    target.layoutNoReconsideration = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'"), R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'");
    target.btnCommit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'"), R.id.btn_commit, "field 'btnCommit'");
    // The scroll container is the app's own MyScrollView; a plain ScrollView under sv_scrollview
    // would fail the cast.
    target.svScrollview = (MyScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'"), R.id.sv_scrollview, "field 'svScrollview'");
    target.linearShow = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_show, "field 'linearShow'"), R.id.linear_show, "field 'linearShow'");
    target.tvAccidentCreateTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'"), R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'");
  }

  /**
   * Nulls every bound field so the target keeps no references to its views once they are
   * discarded. Fields set outside bind, such as adapters, are left untouched.
   */
  @Override
  @SuppressWarnings("all")
  public void unbind(T target) {
    // After unbind, any target code that touches these fields without a null check gets a
    // NullPointerException, so callbacks arriving late must not use them.
    target.etAccidentNum = null;
    target.tvAccidentTime = null;
    target.layoutAccidentTime = null;
    target.tvAddress = null;
    target.layoutAddress = null;
    target.tvSettleInPrivate = null;
    target.layoutSelect = null;
    target.tvPrice = null;
    target.layoutPrice = null;
    target.layoutChangwai = null;
    target.lvWeSideInfo = null;
    target.lvOtherSideInfo = null;
    target.layoutOtherSide = null;
    target.layoutAccidentDetail = null;
    target.layoutAccidentReason = null;
    target.tvLastResult = null;
    target.layoutLastResult = null;
    target.layoutNoReconsideration = null;
    target.btnCommit = null;
    target.svScrollview = null;
    target.linearShow = null;
    target.tvAccidentCreateTime = null;
  }
}
