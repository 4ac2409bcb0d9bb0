/*
 * Binds the quotation screen's 18 view fields to views in its layout, and clears them again. bind
 * looks up each view by its resource id through the supplied Finder and casts it to the field's
 * declared type. unbind sets the same 18 fields back to null. Both methods must list the same
 * fields, so a field added to one belongs in the other.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;

/**
 * Typed on the activity class, so both methods assign that activity's package-visible fields
 * directly rather than through reflection.
 */
public class RepairAccidentDetailForDeptPendingQuotationActivity$$ViewBinder<T extends RepairAccidentDetailForDeptPendingQuotationActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Finder abstracts where views are searched: source is the object whose view tree is scanned,
   * for example an activity or a view.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails with an exception naming the quoted field when the id is absent from
    // the layout, and castView fails the same way when the view has another type. A layout change
    // therefore surfaces here at binding time, not later as a null field.
    target.accidentTvTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'"), R.id.accident_tv_title, "field 'accidentTvTitle'"));
    target.etAccidentNum = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_accident_num, "field 'etAccidentNum'"), R.id.et_accident_num, "field 'etAccidentNum'"));
    target.tvAccidentTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_accident_time, "field 'tvAccidentTime'"), R.id.tv_accident_time, "field 'tvAccidentTime'"));
    target.layoutAccidentTime = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_accident_time, "field 'layoutAccidentTime'"), R.id.layout_accident_time, "field 'layoutAccidentTime'"));
    target.tvAddress = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'"));
    target.layoutAddress = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'"), R.id.layout_address, "field 'layoutAddress'"));
    target.tvSettleInPrivate = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_settle_in_private, "field 'tvSettleInPrivate'"), R.id.tv_settle_in_private, "field 'tvSettleInPrivate'"));
    target.layoutSelect = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_select, "field 'layoutSelect'"), R.id.layout_select, "field 'layoutSelect'"));
    // tvPrice is the single field cast to EditText; the other text fields are bound as TextView.
    target.tvPrice = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'"));
    target.layoutPrice = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_price, "field 'layoutPrice'"), R.id.layout_price, "field 'layoutPrice'"));
    target.layoutChangwai = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_changwai, "field 'layoutChangwai'"), R.id.layout_changwai, "field 'layoutChangwai'"));
    // Both side lists are cast to the project's MyExpandListView; a plain ListView under this id
    // would fail the cast.
    target.lvWeSideInfo = ((MyExpandListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_we_side_info, "field 'lvWeSideInfo'"), R.id.lv_we_side_info, "field 'lvWeSideInfo'"));
    target.lvOtherSideInfo = ((MyExpandListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_other_side_info, "field 'lvOtherSideInfo'"), R.id.lv_other_side_info, "field 'lvOtherSideInfo'"));
    target.layoutOtherSide = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_other_side, "field 'layoutOtherSide'"), R.id.layout_other_side, "field 'layoutOtherSide'"));
    target.svScrollview = ((MyScrollView)finder.castView((View)finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'"), R.id.sv_scrollview, "field 'svScrollview'"));
    target.tvLastResult = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_last_result, "field 'tvLastResult'"), R.id.tv_last_result, "field 'tvLastResult'"));
    target.layoutNoReconsideration = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'"), R.id.layout_no_reconsideration, "field 'layoutNoReconsideration'"));
    target.tvAccidentCreateTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'"), R.id.tv_accident_create_time, "field 'tvAccidentCreateTime'"));
  }

  /**
   * Dropping every reference lets the views be released when the screen goes away, even if the
   * target object itself lives on.
   */
  @Override
  public void unbind(T target)
  {
    target.accidentTvTitle = null;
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
    target.svScrollview = null;
    target.tvLastResult = null;
    target.layoutNoReconsideration = null;
    target.tvAccidentCreateTime = null;
  }
}
