/*
 * Connects each view field of RepairQuotationForLookActivity to the view with the matching id in a
 * given source, and later clears those same fields. bind must run after the activity's layout is
 * in place and before any of these fields is read. Each field goes through the same two steps: the
 * view is looked up by id, then it is cast to the field's declared type. unbind reverses bind
 * field for field, so the two methods must list the same fields.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.talsatix.ttxcclub.view.IconFontTextView2;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.photoview.PhotoView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * T is bounded by the activity type so that bind can write the activity's package-private fields
 * directly. Those fields carry no access modifier, which only works because this binder is
 * declared in the same package.
 */
public class RepairQuotationForLookActivity$$ViewBinder<T extends RepairQuotationForLookActivity>
    implements ButterKnife.ViewBinder<T>
{

    /**
     * There is no state. One instance can bind any number of targets, because every call receives
     * its finder, target and source as arguments.
     */
    public RepairQuotationForLookActivity$$ViewBinder()
    {
    }

    /**
     * findRequiredView looks the id up in source and fails if it is absent, using the quoted field
     * description in the error. castView then checks the view against the field's declared type
     * and fails the same way on a mismatch. All 39 lookups are required, so the layout must
     * contain every one of these ids, or bind stops at the first missing one.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        // These are the header views: the back button and the title text.
        target.accidentBtnBack = (IconFontTextView)finder.castView((View)finder.findRequiredView(source, R.id.accident_btn_back, "field 'accidentBtnBack'"), R.id.accident_btn_back, "field 'accidentBtnBack'");
        target.accidentTvTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'"), R.id.accident_tv_title, "field 'accidentTvTitle'");
        // Four groups follow, change, repair, paint and other. Each has a count text, a price
        // text, an add button, open and close buttons, and an expandable list. layoutAccidentTime
        // sits among the repair group's fields.
        target.tvChangeNum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_change_num, "field 'tvChangeNum'"), R.id.tv_change_num, "field 'tvChangeNum'");
        target.tvChangePrice = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_change_price, "field 'tvChangePrice'"), R.id.tv_change_price, "field 'tvChangePrice'");
        target.btChangeAdd = (IconFontTextView2)finder.castView((View)finder.findRequiredView(source, R.id.bt_change_add, "field 'btChangeAdd'"), R.id.bt_change_add, "field 'btChangeAdd'");
        target.btChangeOpen = (IconFontTextView)finder.castView((View)finder.findRequiredView(source, R.id.bt_change_open, "field 'btChangeOpen'"), R.id.bt_change_open, "field 'btChangeOpen'");
        target.btChangeClose = (IconFontTextView)finder.castView((View)finder.findRequiredView(source, R.id.bt_change_close, "field 'btChangeClose'"), R.id.bt_change_close, "field 'btChangeClose'");
        target.listChange = (MyExpandListView)finder.castView((View)finder.findRequiredView(source, R.id.list_change, "field 'listChange'"), R.id.list_change, "field 'listChange'");
        target.tvRepairNum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_repair_num, "field 'tvRepairNum'"), R.id.tv_repair_num, "field 'tvRepairNum'");
        target.tvRepairPrice = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_repair_price, "field 'tvRepairPrice'"), R.id.tv_repair_price, "field 'tvRepairPrice'");
        target.btRepairAdd = (IconFontTextView2)finder.castView((View)finder.findRequiredView(source, R.id.bt_repair_add, "field 'btRepairAdd'"), R.id.bt_repair_add, "field 'btRepairAdd'");
        target.btRepairOpen = (IconFontTextView)finder.castView((View)finder.findRequiredView(source, R.id.bt_repair_open, "field 'btRepairOpen'"), R.id.bt_repair_open, "field 'btRepairOpen'");
        target.btRepairClose = (IconFontTextView)finder.castView((View)finder.findRequiredView(source, R.id.bt_repair_close, "field 'btRepairClose'"), R.id.bt_repair_close, "field 'btRepairClose'");
        target.layoutAccidentTime = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_accident_time, "field 'layoutAccidentTime'"), R.id.layout_accident_time, "field 'layoutAccidentTime'");
        target.listRepair = (MyExpandListView)finder.castView((View)finder.findRequiredView(source, R.id.list_repair, "field 'listRepair'"), R.id.list_repair, "field 'listRepair'");
        target.tvPaintNum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_paint_num, "field 'tvPaintNum'"), R.id.tv_paint_num, "field 'tvPaintNum'");
        target.tvPaintPrice = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_paint_price, "field 'tvPaintPrice'"), R.id.tv_paint_price, "field 'tvPaintPrice'");
        target.btPaintAdd = (IconFontTextView2)finder.castView((View)finder.findRequiredView(source, R.id.bt_paint_add, "field 'btPaintAdd'"), R.id.bt_paint_add, "field 'btPaintAdd'");
        target.btPaintOpen = (IconFontTextView)finder.castView((View)finder.findRequiredView(source, R.id.bt_paint_open, "field 'btPaintOpen'"), R.id.bt_paint_open, "field 'btPaintOpen'");
        target.btPaintClose = (IconFontTextView)finder.castView((View)finder.findRequiredView(source, R.id.bt_paint_close, "field 'btPaintClose'"), R.id.bt_paint_close, "field 'btPaintClose'");
        target.listPaint = (MyExpandListView)finder.castView((View)finder.findRequiredView(source, R.id.list_paint, "field 'listPaint'"), R.id.list_paint, "field 'listPaint'");
        target.tvOtherNum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_other_num, "field 'tvOtherNum'"), R.id.tv_other_num, "field 'tvOtherNum'");
        target.tvOtherPrice = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_other_price, "field 'tvOtherPrice'"), R.id.tv_other_price, "field 'tvOtherPrice'");
        target.btOtherAdd = (IconFontTextView2)finder.castView((View)finder.findRequiredView(source, R.id.bt_other_add, "field 'btOtherAdd'"), R.id.bt_other_add, "field 'btOtherAdd'");
        target.btOtherOpen = (IconFontTextView)finder.castView((View)finder.findRequiredView(source, R.id.bt_other_open, "field 'btOtherOpen'"), R.id.bt_other_open, "field 'btOtherOpen'");
        target.btOtherClose = (IconFontTextView)finder.castView((View)finder.findRequiredView(source, R.id.bt_other_close, "field 'btOtherClose'"), R.id.bt_other_close, "field 'btOtherClose'");
        target.listOther = (MyExpandListView)finder.castView((View)finder.findRequiredView(source, R.id.list_other, "field 'listOther'"), R.id.list_other, "field 'listOther'");
        // These are the photo strip's add button and its grid. The field named
        // horizontalScrollView is typed and cast as NoScrollGridView, so a layout view of any
        // other class fails castView.
        target.ivBtnPhotoUp = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_btn_photo_up, "field 'ivBtnPhotoUp'"), R.id.iv_btn_photo_up, "field 'ivBtnPhotoUp'");
        target.horizontalScrollView = (NoScrollGridView)finder.castView((View)finder.findRequiredView(source, R.id.horizontal_scrollView, "field 'horizontalScrollView'"), R.id.horizontal_scrollView, "field 'horizontalScrollView'");
        // These are the totals row and its container, followed by the add button and the outer
        // scroll view.
        target.tvAllNum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_all_num, "field 'tvAllNum'"), R.id.tv_all_num, "field 'tvAllNum'");
        target.tvAllPrice = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_all_price, "field 'tvAllPrice'"), R.id.tv_all_price, "field 'tvAllPrice'");
        target.layoutAll = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_all_, "field 'layoutAll'"), R.id.layout_all_, "field 'layoutAll'");
        target.addBtnRepair = (Button)finder.castView((View)finder.findRequiredView(source, R.id.add_btn_repair, "field 'addBtnRepair'"), R.id.add_btn_repair, "field 'addBtnRepair'");
        target.svScrollview = (MyScrollView)finder.castView((View)finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'"), R.id.sv_scrollview, "field 'svScrollview'");
        // These are the full-screen photo viewer's views. The activity also looks up these same
        // ids with findViewById into its own private fields. Because both lookups run against the
        // same layout, the private fields and these bound fields hold the same views.
        target.ivZoomInBg = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_zoom_in_bg, "field 'ivZoomInBg'"), R.id.iv_zoom_in_bg, "field 'ivZoomInBg'");
        target.vpZoomInImgs = (ViewPager)finder.castView((View)finder.findRequiredView(source, R.id.vp_zoom_in_imgs, "field 'vpZoomInImgs'"), R.id.vp_zoom_in_imgs, "field 'vpZoomInImgs'");
        target.indicatorZoomInImgs = (CirclePageIndicator)finder.castView((View)finder.findRequiredView(source, R.id.indicator_zoom_in_imgs, "field 'indicatorZoomInImgs'"), R.id.indicator_zoom_in_imgs, "field 'indicatorZoomInImgs'");
        target.rlZoomInImgs = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_zoom_in_imgs, "field 'rlZoomInImgs'"), R.id.rl_zoom_in_imgs, "field 'rlZoomInImgs'");
        target.pvBg = (PhotoView)finder.castView((View)finder.findRequiredView(source, R.id.pv_bg, "field 'pvBg'"), R.id.pv_bg, "field 'pvBg'");
    }

    /**
     * Sets to null exactly the 39 fields that bind assigned, so the activity stops holding its
     * views. Any read of these fields after this call gives null until bind runs again.
     */
    @Override
    public void unbind(T target)
    {
        target.accidentBtnBack = null;
        target.accidentTvTitle = null;
        target.tvChangeNum = null;
        target.tvChangePrice = null;
        target.btChangeAdd = null;
        target.btChangeOpen = null;
        target.btChangeClose = null;
        target.listChange = null;
        target.tvRepairNum = null;
        target.tvRepairPrice = null;
        target.btRepairAdd = null;
        target.btRepairOpen = null;
        target.btRepairClose = null;
        target.layoutAccidentTime = null;
        target.listRepair = null;
        target.tvPaintNum = null;
        target.tvPaintPrice = null;
        target.btPaintAdd = null;
        target.btPaintOpen = null;
        target.btPaintClose = null;
        target.listPaint = null;
        target.tvOtherNum = null;
        target.tvOtherPrice = null;
        target.btOtherAdd = null;
        target.btOtherOpen = null;
        target.btOtherClose = null;
        target.listOther = null;
        target.ivBtnPhotoUp = null;
        target.horizontalScrollView = null;
        target.tvAllNum = null;
        target.tvAllPrice = null;
        target.layoutAll = null;
        target.addBtnRepair = null;
        target.svScrollview = null;
        target.ivZoomInBg = null;
        target.vpZoomInImgs = null;
        target.indicatorZoomInImgs = null;
        target.rlZoomInImgs = null;
        target.pvBg = null;
    }
}
