/*
 * Shows and edits the repair quotation for one side of an accident: priced parts split into four
 * part-type sections (0 to 3), plus a row of photos. init binds the views, reads mySideId and
 * accidentId from the intent extras, builds the dialogs and adapters, wires the listeners, and
 * then requests the quotation list. Every add, edit, delete or photo change fills the quotations
 * and quotationImgs payloads and posts them. disposeResult treats the reply to that post the same
 * as the reply to the list request: it rebuilds listAll, the four section lists, the totals and
 * the photo grid from the server data. New photos are compressed in an AsyncTask, uploaded through
 * the base class's notify-and-upload steps, and then posted; a ViewPager overlay shows photos at
 * full size.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.QuotationAdapter;
import com.talsatix.ttxcclub.adapter.RepairSelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.OnRepairNewClickListener;
import com.talsatix.ttxcclub.dialog.RepairAddDialog;
import com.talsatix.ttxcclub.model.Image;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Quotation;
import com.talsatix.ttxcclub.model.QuotationImg;
import com.talsatix.ttxcclub.model.RepairOptionType;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.result.ResultGetQuotationList;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.result.ResultOptionList;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.talsatix.ttxcclub.view.IconFontTextView2;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyScrollView;
import com.talsatix.ttxcclub.view.RepairPickerView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.math.BigDecimal;
import java.util.List;

/**
 * The activity itself receives button clicks, action-sheet picks, photo adapter delete and zoom
 * actions, pager page changes and picker selections. The many callbacks in this class all share
 * the fields below.
 */
public class RepairNewQuotationActivity extends UploadPhotoRepairBaseActivity implements View.OnClickListener, OnItemClickListener, RepairSelectPhotoAdapter.OnSelectPhotoActionListener, ViewPager.OnPageChangeListener, RepairPickerView.OnRepairPickListener {

    @Bind(R.id.accident_btn_back)
    IconFontTextView accidentBtnBack;
    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;
    /**
     * Holds the row count of section 0 as "<n>项". initListData sets it after every server reply.
     */
    @Bind(R.id.tv_change_num)
    TextView tvChangeNum;
    /**
     * Holds "￥" followed by the listPrice sum of section 0.
     */
    @Bind(R.id.tv_change_price)
    TextView tvChangePrice;
    /**
     * Opens the add dialog for part type 0. The handler is registered in setListener through
     * findViewById on the same id.
     */
    @Bind(R.id.bt_change_add)
    IconFontTextView2 btChangeAdd;
    @Bind(R.id.bt_change_open)
    IconFontTextView btChangeOpen;
    @Bind(R.id.bt_change_close)
    IconFontTextView btChangeClose;
    @Bind(R.id.list_change)
    MyExpandListView listChange;
    @Bind(R.id.tv_repair_num)
    TextView tvRepairNum;
    @Bind(R.id.tv_repair_price)
    TextView tvRepairPrice;
    @Bind(R.id.bt_repair_add)
    IconFontTextView2 btRepairAdd;
    @Bind(R.id.bt_repair_open)
    IconFontTextView btRepairOpen;
    @Bind(R.id.bt_repair_close)
    IconFontTextView btRepairClose;
    @Bind(R.id.layout_accident_time)
    LinearLayout layoutAccidentTime;
    @Bind(R.id.list_repair)
    MyExpandListView listRepair;
    @Bind(R.id.tv_paint_num)
    TextView tvPaintNum;
    @Bind(R.id.tv_paint_price)
    TextView tvPaintPrice;
    @Bind(R.id.bt_paint_add)
    IconFontTextView2 btPaintAdd;
    @Bind(R.id.bt_paint_open)
    IconFontTextView btPaintOpen;
    @Bind(R.id.bt_paint_close)
    IconFontTextView btPaintClose;
    @Bind(R.id.list_paint)
    MyExpandListView listPaint;
    @Bind(R.id.tv_other_num)
    TextView tvOtherNum;
    @Bind(R.id.tv_other_price)
    TextView tvOtherPrice;
    @Bind(R.id.bt_other_add)
    IconFontTextView2 btOtherAdd;
    @Bind(R.id.bt_other_open)
    IconFontTextView btOtherOpen;
    @Bind(R.id.bt_other_close)
    IconFontTextView btOtherClose;
    @Bind(R.id.list_other)
    MyExpandListView listOther;
    @Bind(R.id.iv_btn_photo_up)
    ImageView ivBtnPhotoUp;
    //图片列表容器
    @Bind(R.id.horizontal_scrollView)
    NoScrollGridView horizontalScrollView;
    @Bind(R.id.tv_all_num)
    TextView tvAllNum;
    @Bind(R.id.tv_all_price)
    TextView tvAllPrice;
    @Bind(R.id.layout_all_)
    LinearLayout layoutAll;
    @Bind(R.id.add_btn_repair)
    Button addBtnRepair;
    @Bind(R.id.sv_scrollview)
    MyScrollView svScrollview;
    //图片放大查看功能
    @Bind(R.id.iv_zoom_in_bg)
    ImageView ivZoomInBg;
    @Bind(R.id.vp_zoom_in_imgs)
    ViewPager vpZoomInImgs;
    @Bind(R.id.indicator_zoom_in_imgs)
    CirclePageIndicator indicatorZoomInImgs;
    @Bind(R.id.rl_zoom_in_imgs)
    RelativeLayout rlZoomInImgs;

    @Bind(R.id.pv_bg)
    PhotoView pvBg;

    /**
     * Set INVISIBLE when section 0 has no rows, so it keeps its space, and GONE when the section
     * has rows.
     */
    @Bind(R.id.bt_change_0)
    IconFontTextView btChange0;
    @Bind(R.id.bt_repair_0)
    IconFontTextView btRepair0;
    @Bind(R.id.bt_paint_0)
    IconFontTextView btPaint0;
    @Bind(R.id.bt_other_0)
    IconFontTextView btOther0;

    /**
     * The add dialog, used when dialogType is 1. It is built once in initView and reused, and a
     * fresh click listener is installed each time it is shown.
     */
    private RepairAddDialog dialog;
    /**
     * The edit dialog, used when dialogType is 0. It is kept separate from the add dialog so that
     * the picker can reopen the right one.
     */
    private RepairAddDialog changeDialog;
    /**
     * Shows the option texts returned by GET_OPTION_LIST and reports the chosen text back through
     * onRepairPick.
     */
    private RepairPickerView repairPickerView;

    /**
     * Sent as the optionType parameter of GET_OPTION_LIST. It must be set before that request is
     * made, and disposeResult checks it again to decide whether to open the picker.
     */
    private int optionType;
    /**
     * Read from the extras by loadExtraData. When the extras bundle is null it keeps the default
     * 0, and that 0 is what the list and post requests then send.
     */
    private int mySideId;
    private int accidentId;

    /**
     * Local file paths of captured or selected photos waiting to be compressed and uploaded.
     * onFinishUpload empties it once they are uploaded.
     */
    private List<String> imagePathList = new ArrayList<>();
    /**
     * URLs shown in the photo grid. photoAdapter holds this same list instance, so code must
     * change it in place and then call notifyDataSetChanged rather than assign a new list.
     */
    private List<String> listPathImg = new ArrayList<>();
    private List<ResultGetQuotationList.Data.QuotationImgs> listQuotationImgs;
    /**
     * Every quotation row from the last server reply. Edits and deletes rebuild the whole post
     * payload from it, and the four section lists are filtered out of it.
     */
    private List<ResultGetQuotationList.Data.Quotations> listAll;
    /**
     * Rows of listAll with part type 0, 1, 2 and 3 respectively. Each list backs the adapter with
     * the same digit.
     */
    private List<ResultGetQuotationList.Data.Quotations> list0;
    private List<ResultGetQuotationList.Data.Quotations> list1;
    private List<ResultGetQuotationList.Data.Quotations> list2;
    private List<ResultGetQuotationList.Data.Quotations> list3;

    ResultGetAccidentDetail.Data data;


    private QuotationAdapter adapter0;
    private QuotationAdapter adapter1;
    private QuotationAdapter adapter2;
    private QuotationAdapter adapter3;

    /**
     * 0 means the edit dialog (changeDialog) is in use and 1 means the add dialog is in use.
     * disposeResult and onRepairPick read it to close and reopen the matching dialog around the
     * picker.
     */
    private int dialogType;
    /**
     * The part type (0 to 3) that a new row from the add dialog is posted with. The delete and
     * edit handlers also set it.
     */
    private int dialogPartType;
    /**
     * These four values are staged by the click and edit handlers and copied into a dialog just
     * before it is shown. Price and count are strings because the dialog takes text.
     */
    private String dialogTitle;
    private String dialogName;
    private String dialogPrice;
    private String dialogCount;

    private RepairSelectPhotoAdapter photoAdapter;


    private AlertView mAlertView;
    private NoScrollGridView picNoScrollGridView;
    private List<Image> images = new ArrayList<>();

    /**
     * The loading options for the full-size photo pages, built in initView.
     */
    private DisplayImageOptions photoOptions;

    /**
     * 用来显示大图的ViewPager
     */
    private ViewPager mPhotoPager;
    /**
     * 页标
     */
    private CirclePageIndicator mIndicator;
    /**
     * 父布局
     */
    private View mParent;
    /**
     * 背景
     */
    private View mBg;
    /**
     * 图片信息
     */
    private Info info, infoTo;
    /**
     * Fade animations whose durations initView sets to 500 ms. The out animation fades the overlay
     * background when a full-size photo is tapped closed.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    /**
     * The page index of the full-size viewer, set by browsePhotos and updated by onPageSelected.
     */
    private int currentPos;

    /**
     * ViewPagerAdapter用作数据源
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
    /**
     * The PhotoView whose getInfo result, stored in info, is the rectangle that a tapped full-size
     * photo animates back to.
     */
    private PhotoView mPvBg;

    /**
     * The photo list sent with every post. Entries are kept in the same order as listPathImg, and
     * deleted photos stay in it flagged as deleted until the next reply rebuilds it.
     */
    private List<QuotationImg> quotationImgs = new ArrayList<>();
    /**
     * The quotation rows sent with the next post. Every handler clears it before filling it, so it
     * only ever holds the current request's rows.
     */
    private List<Quotation> quotations = new ArrayList<>();

    /**
     * The order of these steps matters. Binding must come first because initView uses the bound
     * views. loadExtraData must run before the first request because that request sends mySideId.
     * initView must run before setListener, which uses the adapters, photoAdapter and mIndicator
     * that initView creates.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();

        loadData(API.GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID, true);
    }


    /**
     * Bundle.getInt returns 0 for a missing key, so an intent without these extras leaves both ids
     * at 0.
     */
    private void loadExtraData() {
        Bundle mibd = getIntent().getExtras();
        if (mibd == null) {
            return;
        }
        mySideId = mibd.getInt("mySideId");
        accidentId = mibd.getInt("accidentId");
    }

    /**
     * Copies the staged dialog fields into the add dialog and installs a new listener before
     * showing it. The listener reads dialogPartType when the right button is pressed, not when the
     * dialog is opened.
     */
    private void showRepairDialog() {
        dialog.setTitle(dialogTitle);
        dialog.setName(dialogName);
        dialog.setPrice(dialogPrice);
        dialog.setCount(dialogCount);
        dialog.setOnNewClickListener(new OnRepairNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick(String name, String price, int count) {
                // An empty name or price shows a toast and returns without dismissing, so the user
                // can correct the dialog.
                if (name == null || name.isEmpty()) {
                    showToast("请选择部件");
                    return;
                } else if (price == null || price.isEmpty()) {
                    showToast("请输入单价");
                    return;
                } else {
                    // For example, "12.5" parses to 12.5, while "abc" triggers the same toast as
                    // an empty price and the dialog stays open.
                    double partPrice;
                    try {
                        partPrice = Double.parseDouble(price);
                    } catch (NumberFormatException e) {
                        showToast("请输入单价");
                        return;
                    }
                    // An add sends only the new row, with no mySideQuotationId set. Existing rows
                    // are not included in this payload; quotationImgs is still sent alongside it
                    // by initParams.
                    quotations.clear();
                    Quotation quotation = new Quotation();
                    quotation.setPartName(name);
                    quotation.setPartCount(count);
                    quotation.setPartPrice(partPrice);
                    //更换为0 修复为1 喷漆为2 其它为3
                    quotation.setPartType(dialogPartType);
                    quotation.setDeleted(false);
                    quotations.add(quotation);
                    loadData(API.POST_ACCIDENT_QUOTATION_POST, true);
                    dialog.dismiss();
                }

            }

            // Asks for the part options. The picker itself opens only when the reply arrives in
            // disposeResult, which also dismisses this dialog.
            @Override
            public void onChooseClick() {
                optionType = RepairOptionType.RepairQuotationType;
                loadData(API.GET_OPTION_LIST, true);
            }

        });
        dialog.show();
    }

    private void setListener() {
        findViewById(R.id.accident_btn_back).setOnClickListener(this);
        findViewById(R.id.iv_btn_photo_up).setOnClickListener(this);
        findViewById(R.id.add_btn_repair).setOnClickListener(this);
        findViewById(R.id.bt_change_add).setOnClickListener(this);
        findViewById(R.id.bt_change_open).setOnClickListener(this);
        findViewById(R.id.bt_change_close).setOnClickListener(this);
        findViewById(R.id.bt_repair_add).setOnClickListener(this);
        findViewById(R.id.bt_repair_open).setOnClickListener(this);
        findViewById(R.id.bt_repair_close).setOnClickListener(this);
        findViewById(R.id.bt_paint_add).setOnClickListener(this);
        findViewById(R.id.bt_paint_open).setOnClickListener(this);
        findViewById(R.id.bt_paint_close).setOnClickListener(this);
        findViewById(R.id.bt_other_add).setOnClickListener(this);
        findViewById(R.id.bt_other_open).setOnClickListener(this);
        findViewById(R.id.bt_other_close).setOnClickListener(this);
        mIndicator.setOnPageChangeListener(this);
        photoAdapter.setOnSelectPhotoActionListener(this);
        // The row's price and count are staged as text through string joining. For example, a
        // price of 120.5 becomes "120.5" and a count of 2 becomes "2".
        adapter0.setDelectListener(new QuotationAdapter.delectListener() {
            @Override
            public void delectPosition(int mysidequotationid) {
                dialogPartType = 0;
                showDeleteQuotationDialog(mysidequotationid);
            }

            @Override
            public void changePosition(ResultGetQuotationList.Data.Quotations items) {
                dialogType = 0;
                dialogPartType = 0;
                dialogTitle = "更换";
                dialogName = items.getPartName();
                dialogPrice = items.getPartPrice() + "";
                dialogCount = items.getPartCount() + "";
                showRepairChangeDialog(items);

            }
        });

        adapter1.setDelectListener(new QuotationAdapter.delectListener() {
            @Override
            public void delectPosition(int mysidequotationid) {
                dialogPartType = 1;
                showDeleteQuotationDialog(mysidequotationid);
            }

            @Override
            public void changePosition(ResultGetQuotationList.Data.Quotations items) {
                dialogType = 0;
                dialogPartType = 1;
                dialogTitle = "修复";
                dialogName = items.getPartName();
                dialogPrice = items.getPartPrice() + "";
                dialogCount = items.getPartCount() + "";
                showRepairChangeDialog(items);
            }
        });

        adapter2.setDelectListener(new QuotationAdapter.delectListener() {
            @Override
            public void delectPosition(int mysidequotationid) {
                dialogPartType = 2;
                showDeleteQuotationDialog(mysidequotationid);
            }

            @Override
            public void changePosition(ResultGetQuotationList.Data.Quotations items) {
                dialogType = 0;
                dialogPartType = 2;
                dialogTitle = "喷漆";
                dialogName = items.getPartName();
                dialogPrice = items.getPartPrice() + "";
                dialogCount = items.getPartCount() + "";
                showRepairChangeDialog(items);
            }
        });
        adapter3.setDelectListener(new QuotationAdapter.delectListener() {
            @Override
            public void delectPosition(int mysidequotationid) {
                dialogPartType = 3;
                showDeleteQuotationDialog(mysidequotationid);
            }

            @Override
            public void changePosition(ResultGetQuotationList.Data.Quotations items) {
                dialogType = 0;
                dialogPartType = 3;
                dialogTitle = "其它";
                dialogName = items.getPartName();
                dialogPrice = items.getPartPrice() + "";
                dialogCount = items.getPartCount() + "";
                showRepairChangeDialog(items);
            }
        });
    }

    //dialog
    private void showRepairChangeDialog(final ResultGetQuotationList.Data.Quotations items) {
        changeDialog.setTitle(dialogTitle);
        changeDialog.setName(dialogName);
        changeDialog.setPrice(dialogPrice);
        changeDialog.setCount(dialogCount);
        changeDialog.setOnNewClickListener(new OnRepairNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick(String name, String price, int count) {
                double partPrice;
                try {
                    partPrice = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    showToast("请输入单价");
                    return;
                }
                // Sends every row of listAll again, with the edited row replaced by the dialog
                // values and keeping its id and type. For example, with ids 7 and 9 and row 9
                // edited, the payload is [7 copied, 9 with new values].
                quotations.clear();
                for (int i = 0; listAll.size() > i; i++) {
                    if (items.getMySideQuotationId() == listAll.get(i).getMySideQuotationId()) {

                        Quotation quotation = new Quotation();
                        quotation.setPartName(name);
                        quotation.setPartCount(count);
                        // The price was parsed as a double above.
                        quotation.setPartPrice(partPrice);
                        quotation.setPartType(items.getPartType());
                        quotation.setDeleted(false);
                        quotation.setMySideQuotationId(listAll.get(i).getMySideQuotationId());
                        quotations.add(quotation);

                    } else {
                        Quotation quotation = new Quotation();
                        quotation.setMySideQuotationId(listAll.get(i).getMySideQuotationId());
                        quotation.setPartType(listAll.get(i).getPartType());
                        quotation.setPartPrice(listAll.get(i).getPartPrice());
                        quotation.setPartCount(listAll.get(i).getPartCount());
                        quotation.setPartName(listAll.get(i).getPartName());
                        quotations.add(quotation);
                    }
                }
                loadData(API.POST_ACCIDENT_QUOTATION_POST, true);
                changeDialog.dismiss();
            }

            @Override
            public void onChooseClick() {
                optionType = RepairOptionType.RepairQuotationType;
                loadData(API.GET_OPTION_LIST, true);
            }

        });
        changeDialog.show();
    }

    /**
     * A new confirmation dialog is built on each call. Cancel hides it, and confirm posts the
     * delete for the given mySideQuotationId.
     */
    private void showDeleteQuotationDialog(final int mySideQuotationId) {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16f);
        tv.setText("是否确定删除此项报价？");
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                deletePosition(mySideQuotationId);
            }
        });
        dialog.show();
    }

    /**
     * Resends all rows and flags only the matching id as deleted. For example, with ids 7 and 9
     * and 9 deleted, the payload is [7 not deleted, 9 deleted]. The refreshed list then comes back
     * in the post reply.
     */
    private void deletePosition(int mysideQuotationId) {
        quotations.clear();
        for (int i = 0; listAll.size() > i; i++) {
            Quotation quotation = new Quotation();
            quotation.setMySideQuotationId(listAll.get(i).getMySideQuotationId());
            quotation.setPartType(listAll.get(i).getPartType());
            quotation.setPartPrice(listAll.get(i).getPartPrice());
            quotation.setPartCount(listAll.get(i).getPartCount());
            quotation.setPartName(listAll.get(i).getPartName());
            if (mysideQuotationId == listAll.get(i).getMySideQuotationId()) {
                quotation.setDeleted(true);
            } else {
                quotation.setDeleted(false);
            }
            quotations.add(quotation);
        }
        loadData(API.POST_ACCIDENT_QUOTATION_POST, true);
    }

    /**
     * The adapters keep references to these list instances, and later code clears and refills them
     * in place. Reassigning any of these lists would leave its adapter showing stale data. All
     * four sections start collapsed.
     */
    private void initView() {
        dialog = new RepairAddDialog(this);
        changeDialog = new RepairAddDialog(this);
        repairPickerView = new RepairPickerView(this, this);

        listQuotationImgs = new ArrayList<>();
        listAll = new ArrayList<>();
        list0 = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();

        adapter0 = new QuotationAdapter(this, list0);
        adapter1 = new QuotationAdapter(this, list1);
        adapter2 = new QuotationAdapter(this, list2);
        adapter3 = new QuotationAdapter(this, list3);

        listChange.setAdapter(adapter0);
        listRepair.setAdapter(adapter1);
        listPaint.setAdapter(adapter2);
        listOther.setAdapter(adapter3);

        listChange.setVisibility(View.GONE);
        listRepair.setVisibility(View.GONE);
        listPaint.setVisibility(View.GONE);
        listOther.setVisibility(View.GONE);

        // An action sheet with two items. Their positions 0 and 1 are handled in onItemClick as
        // take photo and choose photo.
        mAlertView = new AlertView(null, null, "取消", null, new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
        picNoScrollGridView = (NoScrollGridView) findViewById(R.id.horizontal_scrollView);

        //加载图片
        photoAdapter = new RepairSelectPhotoAdapter(this, listPathImg);
        picNoScrollGridView.setAdapter(photoAdapter);

        svScrollview.requestDisallowInterceptTouchEvent(true);
        // Every loading, empty-URI and failure state shows the same default image. Images are
        // cached in memory and on disk and decoded as RGB_565.
        photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // The 15 dp page margin is converted to pixels; on a screen with density 3 that gives 45
        // px.
        int pageMargin = (int) (15 * getResources().getDisplayMetrics().density);
        mPhotoPager.setPageMargin(pageMargin);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        // Captured once at setup and later passed to browsePhotos as the rectangle that a closing
        // full-size photo returns to.
        info = mPvBg.getInfo();
    }

    @Override
    protected void initParams(MParam param) {

        switch (param.getApi()) {
            case GET_OPTION_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("optionType", optionType);
                break;
            case UPLOAD_NOTIFY:
                param.addParam("fileUploads", fileUploads);
                break;
            case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID:
                param.addParam("mySideId", mySideId);
                break;
            case POST_ACCIDENT_QUOTATION_POST:
                param.addParam("mySideId", mySideId);
                param.addParam("accidentId", accidentId);
                param.addParam("quotations", quotations);
                param.addParam("quotationImgs", quotationImgs);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        if (response == null) {
            return;
        }
        switch (api) {
            // Both the list request and the post return the same result type. The reply to a post
            // is therefore taken as the fresh state and replaces everything shown.
            case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID:
            case POST_ACCIDENT_QUOTATION_POST:
                ResultGetQuotationList resultQuotationList = fromJson(response, ResultGetQuotationList.class);
                if (!resultQuotationList.isSuccess()) {
                    showToast(resultQuotationList.getFriendlyMessage());
                    return;
                } else {
                    // initListData runs whether or not the reply has rows, so an empty reply also
                    // clears the sections and zeroes the labels. The total row is hidden when
                    // there are no rows.
                    listAll.clear();
                    if (resultQuotationList.getData().getQuotations().size() > 0) {
                        listAll.addAll(resultQuotationList.getData().getQuotations());

                        initListData();
                        layoutAll.setVisibility(View.VISIBLE);
                    } else {
                        initListData();
                        layoutAll.setVisibility(View.GONE);
                    }

                    // Resetting the payloads here means the next post starts from the server's
                    // state. quotationImgs is rebuilt with server ids, and each entry starts out
                    // not deleted.
                    quotations.clear();
                    listQuotationImgs.clear();
                    listPathImg.clear();
                    quotationImgs.clear();
                    if (resultQuotationList.getData().getQuotationImgs().size() > 0) {
                        listQuotationImgs.addAll(resultQuotationList.getData().getQuotationImgs());
                        // listPathImg and quotationImgs are filled in the same loop, so index i
                        // names the same photo in both lists. The delete dialog depends on this.
                        for (int i = 0; listQuotationImgs.size() > i; i++) {
                            listPathImg.add(listQuotationImgs.get(i).getImgUrl());
                            QuotationImg quotationImgb = new QuotationImg();
                            quotationImgb.setObjectKey(resultQuotationList.getData().getQuotationImgs().get(i).getObjectKey());
                            quotationImgb.setMySideQuotationImgId(listQuotationImgs.get(i).getMySideQuotationImgId());
                            quotationImgb.setDeleted(false);
                            quotationImgs.add(quotationImgb);
                        }
                        // Each photo gets an 80 dp column inside an 84 dp slot, and the grid is as
                        // wide as all the slots. For example, 3 photos at density 2 give a width
                        // of 504 px and columns of 160 px, and the number of columns equals the
                        // number of photos, so they lie in one row.
                        int size = listPathImg.size();

                        //图片展现部分
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        float density = dm.density;
                        int allWidth = (int) (84 * size * density);
                        int itemWidth = (int) (80f * density);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                        picNoScrollGridView.setLayoutParams(params);
                        picNoScrollGridView.setColumnWidth(itemWidth); // 设置列表项宽
                        picNoScrollGridView.setHorizontalSpacing(1); // 设置列表项水平间距
                        picNoScrollGridView.setStretchMode(GridView.NO_STRETCH);
                        picNoScrollGridView.setNumColumns(size); // 设置列数量=列表集合数
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        // With no photos the grid's width is set to 0.
                        picNoScrollGridView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
                        photoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case GET_OPTION_LIST:
                ResultOptionList optionList = fromJson(response, ResultOptionList.class);
                if (!optionList.isSuccess()) {
                    return;
                }
                List<ResultOptionList.Data.Option> items = optionList.getData().getItems();
                // Only the repair-quotation option type is handled here. An empty option list
                // shows nothing and leaves the open dialog as it is.
                if (optionType == RepairOptionType.RepairQuotationType) {
                    if (items.size() > 0) {
                        ArrayList<String> schools = new ArrayList<>();
                        for (int i = 0; items.size() > i; i++) {
                            schools.add(items.get(i).getOptionText());
                        }
                        repairPickerView.setDrivingSchools(schools);
                        repairPickerView.setTitle("");
                        repairPickerView.show();
                        // Closes the dialog that requested the options so the picker is on top.
                        // onRepairPick reopens the same dialog with the chosen name.
                        if (dialogType == 0) {
                            changeDialog.dismiss();
                        } else if (dialogType == 1) {
                            dialog.dismiss();
                        }

                    }

                }
                break;
            case UPLOAD_NOTIFY:
                // Stores the upload targets returned by the server and hands control to
                // uploadNextPhoto. When the uploads are done, onFinishUpload posts the photos.
                ResultGetUploadNotify uploadResult = fromJson(response, ResultGetUploadNotify.class);
                if (!uploadResult.isSuccess()) {
                    showToast(uploadResult.getFriendlyMessage());
                    return;
                }
                uploadNotifies = uploadResult.getData().getFiles();
                uploadNextPhoto(false);
                break;
        }
    }

    /**
     * Sorts listAll into the four section lists, one pass per part type, so each section keeps the
     * server's order. A row whose type is outside 0 to 3 appears in no section but is still
     * counted in the overall count and price.
     */
    private void initListData() {
        list0.clear();
        list1.clear();
        list2.clear();
        list3.clear();
        for (int i = 0; listAll.size() > i; i++) {
            if (listAll.get(i).getPartType() == 0) {
                list0.add(listAll.get(i));
            }
        }
        for (int i = 0; listAll.size() > i; i++) {
            if (listAll.get(i).getPartType() == 1) {
                list1.add(listAll.get(i));
            }
        }
        for (int i = 0; listAll.size() > i; i++) {
            if (listAll.get(i).getPartType() == 2) {
                list2.add(listAll.get(i));
            }
        }
        for (int i = 0; listAll.size() > i; i++) {
            if (listAll.get(i).getPartType() == 3) {
                list3.add(listAll.get(i));
            }
        }
        adapter0.notifyDataSetChanged();
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
        // Counts are shown as "<n>项". The price labels join "￥" to the double from listPrice.
        tvChangeNum.setText(list0.size() + "项");
        tvRepairNum.setText(list1.size() + "项");
        tvPaintNum.setText(list2.size() + "项");
        tvOtherNum.setText(list3.size() + "项");
        tvAllNum.setText(listAll.size() + "项");
        tvChangePrice.setText("￥" + listPrice(list0));
        tvRepairPrice.setText("￥" + listPrice(list1));
        tvPaintPrice.setText("￥" + listPrice(list2));
        tvOtherPrice.setText("￥" + listPrice(list3));
        tvAllPrice.setText("￥" + listPrice(listAll));
        // The section's buttons follow its list state. With rows and the list collapsed, the open
        // button shows; with rows and the list expanded, the close button shows; with no rows, the
        // placeholder is INVISIBLE and both toggles are GONE.
        if (list0.size() > 0) {
            btChange0.setVisibility(View.GONE);
            if (listChange.getVisibility() == View.GONE) {
                btChangeOpen.setVisibility(View.VISIBLE);
            } else {
                btChangeOpen.setVisibility(View.GONE);
                btChangeClose.setVisibility(View.VISIBLE);
            }
        } else {
            btChange0.setVisibility(View.INVISIBLE);
            btChangeOpen.setVisibility(View.GONE);
            btChangeClose.setVisibility(View.GONE);
        }
        if (list1.size() > 0) {
            btRepair0.setVisibility(View.GONE);
            if (listRepair.getVisibility() == View.GONE) {
                btRepairOpen.setVisibility(View.VISIBLE);
            } else {
                btRepairOpen.setVisibility(View.GONE);
                btRepairClose.setVisibility(View.VISIBLE);
            }
        } else {
            btRepair0.setVisibility(View.INVISIBLE);
            btRepairOpen.setVisibility(View.GONE);
            btRepairClose.setVisibility(View.GONE);
        }

        if (list2.size() > 0) {
            btPaint0.setVisibility(View.GONE);
            if (listPaint.getVisibility() == View.GONE) {
                btPaintOpen.setVisibility(View.VISIBLE);
            } else {
                btPaintOpen.setVisibility(View.GONE);
                btPaintClose.setVisibility(View.VISIBLE);
            }
        } else {
            btPaint0.setVisibility(View.INVISIBLE);
            btPaintOpen.setVisibility(View.GONE);
            btPaintClose.setVisibility(View.GONE);
        }

        if (list3.size() > 0) {
            btOther0.setVisibility(View.GONE);
            if (listOther.getVisibility() == View.GONE) {
                btOtherOpen.setVisibility(View.VISIBLE);
            } else {
                btOtherOpen.setVisibility(View.GONE);
                btOtherClose.setVisibility(View.VISIBLE);
            }
        } else {
            btOther0.setVisibility(View.INVISIBLE);
            btOtherOpen.setVisibility(View.GONE);
            btOtherClose.setVisibility(View.GONE);
        }

    }

    /**
     * Sum of price times count, e.g. 120.5 × 2 + 30 × 1 = 271.0, computed in decimal as the rows'
     * totals are. Because it is joined to a string, the label reads "￥271.0".
     */
    private double listPrice(List<ResultGetQuotationList.Data.Quotations> list) {
        BigDecimal sumPrice = BigDecimal.ZERO;
        for (int i = 0; list.size() > i; i++) {
            sumPrice = sumPrice.add(BigDecimal.valueOf(list.get(i).getPartPrice())
                    .multiply(BigDecimal.valueOf(list.get(i).getPartCount())));
        }
        return sumPrice.doubleValue();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            //返回
            case R.id.add_btn_repair:
                onBackPressed();
                break;
            // 拍照
            case R.id.iv_btn_photo_up:
                mAlertView.show();
                break;
            // Each add button stages dialogType 1, its section's part type and title, an empty
            // name and price, and a count of "1" before opening the add dialog.
            case R.id.bt_change_add:
                dialogType = 1;
                dialogPartType = 0;
                dialogTitle = "更换";
                dialogName = "";
                dialogPrice = "";
                dialogCount = "1";
                showRepairDialog();
                break;
            // Open and close only change visibility. initListData reads the list's visibility
            // afterwards to keep the toggles consistent after a reload.
            case R.id.bt_change_open:
                listChange.setVisibility(View.VISIBLE);
                btChangeClose.setVisibility(View.VISIBLE);
                btChangeOpen.setVisibility(View.GONE);
                break;
            case R.id.bt_change_close:
                listChange.setVisibility(View.GONE);
                btChangeClose.setVisibility(View.GONE);
                btChangeOpen.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_repair_add:
                dialogType = 1;
                dialogPartType = 1;
                dialogTitle = "修复";
                dialogName = "";
                dialogPrice = "";
                dialogCount = "1";
                showRepairDialog();
                break;
            case R.id.bt_repair_open:
                listRepair.setVisibility(View.VISIBLE);
                btRepairClose.setVisibility(View.VISIBLE);
                btRepairOpen.setVisibility(View.GONE);
                break;
            case R.id.bt_repair_close:
                listRepair.setVisibility(View.GONE);
                btRepairClose.setVisibility(View.GONE);
                btRepairOpen.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_paint_add:
                dialogType = 1;
                dialogPartType = 2;
                dialogTitle = "喷漆";
                dialogName = "";
                dialogPrice = "";
                dialogCount = "1";
                showRepairDialog();
                break;
            case R.id.bt_paint_open:
                listPaint.setVisibility(View.VISIBLE);
                btPaintClose.setVisibility(View.VISIBLE);
                btPaintOpen.setVisibility(View.GONE);
                break;
            case R.id.bt_paint_close:
                listPaint.setVisibility(View.GONE);
                btPaintClose.setVisibility(View.GONE);
                btPaintOpen.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_other_add:
                dialogType = 1;
                dialogPartType = 3;
                dialogTitle = "其它";
                dialogName = "";
                dialogPrice = "";
                dialogCount = "1";
                showRepairDialog();
                break;
            case R.id.bt_other_open:
                listOther.setVisibility(View.VISIBLE);
                btOtherClose.setVisibility(View.VISIBLE);
                btOtherOpen.setVisibility(View.GONE);
                break;
            case R.id.bt_other_close:
                listOther.setVisibility(View.GONE);
                btOtherClose.setVisibility(View.GONE);
                btOtherOpen.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onRepairPick(String namePick) {
        dialog.setName(namePick);
        changeDialog.setName(namePick);
        if (dialogType == 0) {
            changeDialog.show();
        } else if (dialogType == 1) {
            dialog.show();
        }
    }

    private void checkInfo() {
        if (images.size() == 0) {
            showToast("请上传照片");
            return;
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new_quotation;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread. The progress indicator is shown, every path in imagePathList is compressed in the
     * background, and then the indicator is dismissed and UPLOAD_NOTIFY is requested.
     */
    private void processPhotosAndUpload() {//开启异步任务，压缩图片
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (String imagePath : imagePathList) {//压缩每张图片
                    compressPhoto(imagePath);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();

                loadData(API.UPLOAD_NOTIFY, true);//通知服务器开始上传图片
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CAPTURE_PHOTO://拍完照片
                    addCapturePhoto();
                    break;
                case RequestCode.SELECT_PHOTO://选完照片
                    addSelectPhoto(data);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Removes the "image_add_url" entry if present and appends the path of the photo just taken.
     * The upload starts only while the list is below getMaxPhotoNum.
     */
    private void addCapturePhoto() {
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        imagePathList.add(capturePhotoPath);
        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            processPhotosAndUpload();
        }

    }

    /**
     * The result is ignored unless its "code" extra is 100. Paths already in the list are skipped,
     * and adding stops with a toast once the list reaches getMaxPhotoNum. The upload starts only
     * if at least one new path was added and the list is still under the limit.
     */
    private void addSelectPhoto(Intent data) {
        int code = data.getIntExtra("code", -1);
        if (code != 100) {
            return;
        }
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        boolean isChanged = false;
        List<String> list = data.getStringArrayListExtra("path");
        for (String p : list) {
            if (imagePathList.contains(p)) {
                continue;
            }
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }
            isChanged = true;
            imagePathList.add(p);
        }
        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url") && isChanged) {
            processPhotosAndUpload();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        switch (position) {
            case AlertView.CANCELPOSITION:
                break;
            case 0:
                takePhoto();
                break;
            case 1:
                selectPhoto();
                break;
        }
    }

    @Override
    protected int getMaxPhotoNum() {
        return 100;
    }

    @Override
    protected int getSelPhotoNum() {
        return imagePathList.size() > 0 ? imagePathList.size() - 1 : imagePathList.size();
    }

    @Override
    protected void onFinishUpload() {

        for (int i = 0; i < uploadNotifies.size(); i++) {
            // Each uploaded URL is inserted at index 0, so a batch lands at the front in reverse:
            // uploads a, b give [b, a, ...]. quotationImgs gets them inserted at its front the same
            // way, with no mySideQuotationImgId set.
            listPathImg.add(0, uploadNotifies.get(i).getUrl());
            QuotationImg quotationImg = new QuotationImg();
            quotationImg.setDeleted(false);
            quotationImg.setObjectKey(uploadNotifies.get(i).getObjectKey());
            quotationImgs.add(0, quotationImg);
        }


        int size = listPathImg.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * 84 * density);
        int itemWidth = (int) (80 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        picNoScrollGridView.setLayoutParams(params);
        picNoScrollGridView.setColumnWidth(itemWidth); // 设置列表项宽
        picNoScrollGridView.setHorizontalSpacing(1); // 设置列表项水平间距
        picNoScrollGridView.setStretchMode(GridView.NO_STRETCH);
        picNoScrollGridView.setNumColumns(size); // 设置列数量=列表集合数
        photoAdapter.notifyDataSetChanged();
        imagePathList.clear();
        clearTemp();
        loadData(API.POST_ACCIDENT_QUOTATION_POST, false);
    }

    @Override
    public void onSelectPhotoDelete(final int position) {
        showDeleteDialog(position);
    }

    /**
     * On confirm, the URL is removed from the grid list at once. The matching quotationImgs entry
     * is kept but flagged as deleted and posted, and the reply then rebuilds both lists from the
     * server.
     */
    private void showDeleteDialog(final int position) {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16f);
        tv.setText("是否确定删除照片");
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                listPathImg.remove(position);
                if (imagePathList.size() == 1 && imagePathList.contains("image_add_url")) {
                    imagePathList.remove("image_add_url");
                } else if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
                    photoAdapter.notifyDataSetChanged();
                }
                quotationImgs.get(position).setDeleted(true);
                loadData(API.POST_ACCIDENT_QUOTATION_POST, true);
            }
        });
        dialog.show();

    }

    @Override
    public void onSelectPhotoZoomIn(int position) {
        //调用浏览方法 参数  集合 小图的list     position 现在选中项
        browsePhotos(listPathImg, position, info);
    }

    /**
     * 打开大图浏览器的方法
     */
    public void browsePhotos(final List<String> photos, int currentPos, Info infoto) {
        infoTo = infoto;
        this.currentPos = currentPos;
        //放数据前清一下。
        viewContainer.clear();
        for (String s : photos) {
            final PhotoView view = new PhotoView(this);
            view.setTag(s.toString());
            ImageLoaderUtil.display(this, s, view, photoOptions);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.enable();
            // Tapping a page fades out the background and animates the photo back to infoTo. The
            // overlay is hidden only when that animation finishes.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    view.animaTo(infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                        }
                    });
                }
            });
            viewContainer.add(view);
        }
        // The adapter adds and removes the prebuilt views rather than creating new ones.
        // isViewFromObject compares by identity because each page's key object is the view itself.
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        // The pager is moved to the start page before the indicator is attached, so the indicator
        // shows the right page as soon as the overlay appears.
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    /**
     * ViewPager 选中页改变的时候。
     *
     * @param position 当前选中页
     */
    @Override
    public void onPageSelected(int position) {
        // The indicator forwards page changes here, which keeps currentPos equal to the page on
        // screen.
        currentPos = position;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


}
