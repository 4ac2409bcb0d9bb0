/*
 * Connects each view field of RepairNewQuotationActivity to the view in its layout with the same
 * id. bind looks up every id in source, casts the view to the field's declared type and stores it
 * on the target. unbind sets each of those fields back to null. With ButterKnife's
 * findRequiredView and castView, a missing id or a view of the wrong class throws during bind, and
 * the quoted field description appears in that error message. The ids, the casts and the field
 * types must therefore match the activity's layout and its @Bind declarations.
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
 * The type parameter is bounded by the activity, so the same binder also fills these fields on a
 * subclass of it.
 */
public class RepairNewQuotationActivity$$ViewBinder<T extends RepairNewQuotationActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each step does a lookup and then a cast. Because both are required lookups, one missing or
     * mistyped view stops the binding, and every field after it keeps its old value.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This single local is reused for every lookup. It only carries each found view to the
        // cast that follows it.
        View view;
        // These are the header's back button and title. The back button is cast to
        // IconFontTextView, so the layout element must be that class or a subclass of it.
        view = finder.findRequiredView(source, R.id.accident_btn_back, "field 'accidentBtnBack'");
        target.accidentBtnBack = (IconFontTextView) finder.castView(view, R.id.accident_btn_back, "field 'accidentBtnBack'");
        view = finder.findRequiredView(source, R.id.accident_tv_title, "field 'accidentTvTitle'");
        target.accidentTvTitle = (TextView) finder.castView(view, R.id.accident_tv_title, "field 'accidentTvTitle'");
        // The "change" section has a count label, a price label, an add button of type
        // IconFontTextView2, open and close toggles, and its expandable list.
        view = finder.findRequiredView(source, R.id.tv_change_num, "field 'tvChangeNum'");
        target.tvChangeNum = (TextView) finder.castView(view, R.id.tv_change_num, "field 'tvChangeNum'");
        view = finder.findRequiredView(source, R.id.tv_change_price, "field 'tvChangePrice'");
        target.tvChangePrice = (TextView) finder.castView(view, R.id.tv_change_price, "field 'tvChangePrice'");
        view = finder.findRequiredView(source, R.id.bt_change_add, "field 'btChangeAdd'");
        target.btChangeAdd = (IconFontTextView2) finder.castView(view, R.id.bt_change_add, "field 'btChangeAdd'");
        view = finder.findRequiredView(source, R.id.bt_change_open, "field 'btChangeOpen'");
        target.btChangeOpen = (IconFontTextView) finder.castView(view, R.id.bt_change_open, "field 'btChangeOpen'");
        view = finder.findRequiredView(source, R.id.bt_change_close, "field 'btChangeClose'");
        target.btChangeClose = (IconFontTextView) finder.castView(view, R.id.bt_change_close, "field 'btChangeClose'");
        view = finder.findRequiredView(source, R.id.list_change, "field 'listChange'");
        target.listChange = (MyExpandListView) finder.castView(view, R.id.list_change, "field 'listChange'");
        // The "repair" section has the same shape as the change section. It also binds
        // layout_accident_time to a LinearLayout in the middle of the group.
        view = finder.findRequiredView(source, R.id.tv_repair_num, "field 'tvRepairNum'");
        target.tvRepairNum = (TextView) finder.castView(view, R.id.tv_repair_num, "field 'tvRepairNum'");
        view = finder.findRequiredView(source, R.id.tv_repair_price, "field 'tvRepairPrice'");
        target.tvRepairPrice = (TextView) finder.castView(view, R.id.tv_repair_price, "field 'tvRepairPrice'");
        view = finder.findRequiredView(source, R.id.bt_repair_add, "field 'btRepairAdd'");
        target.btRepairAdd = (IconFontTextView2) finder.castView(view, R.id.bt_repair_add, "field 'btRepairAdd'");
        view = finder.findRequiredView(source, R.id.bt_repair_open, "field 'btRepairOpen'");
        target.btRepairOpen = (IconFontTextView) finder.castView(view, R.id.bt_repair_open, "field 'btRepairOpen'");
        view = finder.findRequiredView(source, R.id.bt_repair_close, "field 'btRepairClose'");
        target.btRepairClose = (IconFontTextView) finder.castView(view, R.id.bt_repair_close, "field 'btRepairClose'");
        view = finder.findRequiredView(source, R.id.layout_accident_time, "field 'layoutAccidentTime'");
        target.layoutAccidentTime = (LinearLayout) finder.castView(view, R.id.layout_accident_time, "field 'layoutAccidentTime'");
        view = finder.findRequiredView(source, R.id.list_repair, "field 'listRepair'");
        target.listRepair = (MyExpandListView) finder.castView(view, R.id.list_repair, "field 'listRepair'");
        // The "paint" section follows the same pattern of count, price, add, open, close and list.
        view = finder.findRequiredView(source, R.id.tv_paint_num, "field 'tvPaintNum'");
        target.tvPaintNum = (TextView) finder.castView(view, R.id.tv_paint_num, "field 'tvPaintNum'");
        view = finder.findRequiredView(source, R.id.tv_paint_price, "field 'tvPaintPrice'");
        target.tvPaintPrice = (TextView) finder.castView(view, R.id.tv_paint_price, "field 'tvPaintPrice'");
        view = finder.findRequiredView(source, R.id.bt_paint_add, "field 'btPaintAdd'");
        target.btPaintAdd = (IconFontTextView2) finder.castView(view, R.id.bt_paint_add, "field 'btPaintAdd'");
        view = finder.findRequiredView(source, R.id.bt_paint_open, "field 'btPaintOpen'");
        target.btPaintOpen = (IconFontTextView) finder.castView(view, R.id.bt_paint_open, "field 'btPaintOpen'");
        view = finder.findRequiredView(source, R.id.bt_paint_close, "field 'btPaintClose'");
        target.btPaintClose = (IconFontTextView) finder.castView(view, R.id.bt_paint_close, "field 'btPaintClose'");
        view = finder.findRequiredView(source, R.id.list_paint, "field 'listPaint'");
        target.listPaint = (MyExpandListView) finder.castView(view, R.id.list_paint, "field 'listPaint'");
        // The "other" section is the last of the four sections, with the same six views.
        view = finder.findRequiredView(source, R.id.tv_other_num, "field 'tvOtherNum'");
        target.tvOtherNum = (TextView) finder.castView(view, R.id.tv_other_num, "field 'tvOtherNum'");
        view = finder.findRequiredView(source, R.id.tv_other_price, "field 'tvOtherPrice'");
        target.tvOtherPrice = (TextView) finder.castView(view, R.id.tv_other_price, "field 'tvOtherPrice'");
        view = finder.findRequiredView(source, R.id.bt_other_add, "field 'btOtherAdd'");
        target.btOtherAdd = (IconFontTextView2) finder.castView(view, R.id.bt_other_add, "field 'btOtherAdd'");
        view = finder.findRequiredView(source, R.id.bt_other_open, "field 'btOtherOpen'");
        target.btOtherOpen = (IconFontTextView) finder.castView(view, R.id.bt_other_open, "field 'btOtherOpen'");
        view = finder.findRequiredView(source, R.id.bt_other_close, "field 'btOtherClose'");
        target.btOtherClose = (IconFontTextView) finder.castView(view, R.id.bt_other_close, "field 'btOtherClose'");
        view = finder.findRequiredView(source, R.id.list_other, "field 'listOther'");
        target.listOther = (MyExpandListView) finder.castView(view, R.id.list_other, "field 'listOther'");
        // These are the photo upload button and the photo grid. The id horizontal_scrollView must
        // resolve to a NoScrollGridView, despite its name, or the cast below fails.
        view = finder.findRequiredView(source, R.id.iv_btn_photo_up, "field 'ivBtnPhotoUp'");
        target.ivBtnPhotoUp = (ImageView) finder.castView(view, R.id.iv_btn_photo_up, "field 'ivBtnPhotoUp'");
        view = finder.findRequiredView(source, R.id.horizontal_scrollView, "field 'horizontalScrollView'");
        target.horizontalScrollView = (NoScrollGridView) finder.castView(view, R.id.horizontal_scrollView, "field 'horizontalScrollView'");
        // These are the overall count and price labels and their container. The id has a trailing
        // underscore (layout_all_) but fills the field layoutAll.
        view = finder.findRequiredView(source, R.id.tv_all_num, "field 'tvAllNum'");
        target.tvAllNum = (TextView) finder.castView(view, R.id.tv_all_num, "field 'tvAllNum'");
        view = finder.findRequiredView(source, R.id.tv_all_price, "field 'tvAllPrice'");
        target.tvAllPrice = (TextView) finder.castView(view, R.id.tv_all_price, "field 'tvAllPrice'");
        view = finder.findRequiredView(source, R.id.layout_all_, "field 'layoutAll'");
        target.layoutAll = (LinearLayout) finder.castView(view, R.id.layout_all_, "field 'layoutAll'");
        // This is the bottom button and the MyScrollView that wraps the page content.
        view = finder.findRequiredView(source, R.id.add_btn_repair, "field 'addBtnRepair'");
        target.addBtnRepair = (Button) finder.castView(view, R.id.add_btn_repair, "field 'addBtnRepair'");
        view = finder.findRequiredView(source, R.id.sv_scrollview, "field 'svScrollview'");
        target.svScrollview = (MyScrollView) finder.castView(view, R.id.sv_scrollview, "field 'svScrollview'");
        // The full-size photo overlay uses a background image, a ViewPager, its
        // CirclePageIndicator, the RelativeLayout that holds them, and a PhotoView.
        view = finder.findRequiredView(source, R.id.iv_zoom_in_bg, "field 'ivZoomInBg'");
        target.ivZoomInBg = (ImageView) finder.castView(view, R.id.iv_zoom_in_bg, "field 'ivZoomInBg'");
        view = finder.findRequiredView(source, R.id.vp_zoom_in_imgs, "field 'vpZoomInImgs'");
        target.vpZoomInImgs = (ViewPager) finder.castView(view, R.id.vp_zoom_in_imgs, "field 'vpZoomInImgs'");
        view = finder.findRequiredView(source, R.id.indicator_zoom_in_imgs, "field 'indicatorZoomInImgs'");
        target.indicatorZoomInImgs = (CirclePageIndicator) finder.castView(view, R.id.indicator_zoom_in_imgs, "field 'indicatorZoomInImgs'");
        view = finder.findRequiredView(source, R.id.rl_zoom_in_imgs, "field 'rlZoomInImgs'");
        target.rlZoomInImgs = (RelativeLayout) finder.castView(view, R.id.rl_zoom_in_imgs, "field 'rlZoomInImgs'");
        view = finder.findRequiredView(source, R.id.pv_bg, "field 'pvBg'");
        target.pvBg = (PhotoView) finder.castView(view, R.id.pv_bg, "field 'pvBg'");
        // These four views, one per section, are only hidden or made invisible by the activity,
        // depending on whether the section has rows.
        view = finder.findRequiredView(source, R.id.bt_change_0, "field 'btChange0'");
        target.btChange0 = (IconFontTextView) finder.castView(view, R.id.bt_change_0, "field 'btChange0'");
        view = finder.findRequiredView(source, R.id.bt_repair_0, "field 'btRepair0'");
        target.btRepair0 = (IconFontTextView) finder.castView(view, R.id.bt_repair_0, "field 'btRepair0'");
        view = finder.findRequiredView(source, R.id.bt_paint_0, "field 'btPaint0'");
        target.btPaint0 = (IconFontTextView) finder.castView(view, R.id.bt_paint_0, "field 'btPaint0'");
        view = finder.findRequiredView(source, R.id.bt_other_0, "field 'btOther0'");
        target.btOther0 = (IconFontTextView) finder.castView(view, R.id.bt_other_0, "field 'btOther0'");
    }

    /**
     * Nulls each field that bind sets, in the same order, so the target stops holding references
     * to the views. Any field added to bind must also be cleared here.
     */
    @Override public void unbind(T target) {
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
        target.btChange0 = null;
        target.btRepair0 = null;
        target.btPaint0 = null;
        target.btOther0 = null;
    }
}
