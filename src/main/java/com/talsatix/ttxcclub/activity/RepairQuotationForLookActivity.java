/*
 * Shows and edits one side's accident repair quotation, fetched by mySideId. The items are split
 * by part type 0 to 3 into four collapsible groups, each with its count and price total, plus a
 * grand total. Every request runs through loadData(API) to initParams to disposeResult. Both the
 * list fetch and every post return the full quotation, and the screen is rebuilt from that
 * response. Adding an item posts that single Quotation. Photos are picked or captured, compressed,
 * registered through UPLOAD_NOTIFY and uploaded by the base class; onFinishUpload then puts them
 * in front and posts again, and a delete posts the image flagged as deleted. Tapping a thumbnail
 * opens a full-screen pager over the same URL list.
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
import com.talsatix.ttxcclub.adapter.FaultAdapter;
import com.talsatix.ttxcclub.adapter.RepairLookPhotoAdapter;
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
 * 事故单报价
 */

public class RepairQuotationForLookActivity extends UploadPhotoRepairBaseActivity implements View.OnClickListener, OnItemClickListener, RepairLookPhotoAdapter.OnSelectPhotoActionListener, ViewPager.OnPageChangeListener {

    /**
     * These fields are filled by the binder. The four groups map to part types in the same way
     * onClick assigns them: change is 0, repair is 1, paint is 2 and other is 3.
     */
    @Bind(R.id.accident_btn_back)
    IconFontTextView accidentBtnBack;
    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;
    @Bind(R.id.tv_change_num)
    TextView tvChangeNum;
    @Bind(R.id.tv_change_price)
    TextView tvChangePrice;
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
    @Bind(R.id.tv_all_num)
    TextView tvAllNum;
    @Bind(R.id.tv_all_price)
    TextView tvAllPrice;
    @Bind(R.id.layout_all_)
    LinearLayout layoutAll;
    @Bind(R.id.horizontal_scrollView)
    NoScrollGridView horizontalScrollView;
    @Bind(R.id.add_btn_repair)
    Button addBtnRepair;
    /**
     * initView fills this field by findViewById on the same id as horizontalScrollView, so both
     * name the same grid. All resizing code in this class goes through this field.
     */
    private NoScrollGridView picNoScrollGridView;
    @Bind(R.id.sv_scrollview)
    MyScrollView svScrollview;

    /**
     * Shows listPathImg as thumbnails and reports delete and zoom taps back through
     * onSelectPhotoDelete and onSelectPhotoZoomIn.
     */
    private RepairLookPhotoAdapter photoAdapter;
    /**
     * Holds local photo paths that are waiting to be compressed and uploaded. The add methods
     * remove the entry "image_add_url" before appending, and onFinishUpload empties the list once
     * the upload completes.
     */
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Holds the image URLs shown in the strip and the pager. It is filled in step with
     * quotationImgs, so index i in each list refers to the same photo.
     */
    private List<String> listPathImg = new ArrayList<>();
    private List<Image> images = new ArrayList<>();
    /**
     * Each adapter is paired one-to-one with list0 to list3 and with one group's expandable list
     * in initView.
     */
    private FaultAdapter adapter0;
    private FaultAdapter adapter1;
    private FaultAdapter adapter2;
    private FaultAdapter adapter3;
    /**
     * These lists are the partitions of listAll by partType, 0 to 3. initListData rebuilds them
     * after every list or post response.
     */
    private List<ResultGetQuotationList.Data.Quotations> list0;
    private List<ResultGetQuotationList.Data.Quotations> list1;
    private List<ResultGetQuotationList.Data.Quotations> list2;
    private List<ResultGetQuotationList.Data.Quotations> list3;
    /**
     * Holds all quotation items from the most recent successful list or post response.
     */
    private List<ResultGetQuotationList.Data.Quotations> listAll;
    private List<ResultGetQuotationList.Data.QuotationImgs> listQuotationImgs;
    /**
     * Both ids come from the starting intent's extras. If there are no extras they stay 0.
     * mySideId keys the list fetch, and both ids are sent with every post.
     */
    private int mySideId;
    private int accidentId;
    private AlertView mAlertView;
    /**
     * A single add dialog is reused for all four groups. Its fields are reset on each add tap, and
     * the option picker's result (request 100) writes into its name.
     */
    private RepairAddDialog dialog;
    private RepairAddDialog changeDialog;
    /**
     * The add-button cases in onClick set these fields just before showRepairDialog reads them
     * into the dialog.
     */
    private int dialogPartType;
    private String dialogTitle;
    private String dialogName;
    private String dialogPrice;
    private String dialogCount;
    /**
     * This value is sent with GET_OPTION_LIST and checked again when its response arrives, so it
     * must not change between the two.
     */
    private int optionType;
    private int mySideQuotationId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_quotation;
    }

    /**
     * Returns one less than the list size when the list is non-empty. For example, 3 entries give
     * 2 and an empty list gives 0.
     */
    @Override
    protected int getSelPhotoNum() {
        return imagePathList.size() > 0 ? imagePathList.size() - 1 : imagePathList.size();
    }

    /**
     * The order matters. The extras must be read before the first request, which sends mySideId.
     * initView must run before setListener, because it creates mIndicator and photoAdapter, which
     * setListener uses.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID, true);
    }

    ResultGetAccidentDetail.Data data;

    /**
     * With no extras bundle the method returns early, so both ids keep their default of 0.
     */
    private void loadExtraData() {
        Bundle b = getIntent().getExtras();
        if (b == null) {
            return;
        }
        mySideId = b.getInt("mySideId");
        accidentId = b.getInt("accidentId");
    }

    /**
     * Copies the dialog fields prepared by onClick into the reused dialog and installs a fresh
     * listener each time. That listener reads dialogPartType when the user confirms.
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
                // The price string must parse as a double, because Double.parseDouble requires it.
                // The part type comes from the group whose add button opened the dialog.
                Quotation quotation = new Quotation();
                quotation.setPartName(name);
                quotation.setPartCount(count);
                quotation.setPartPrice(Double.parseDouble(price));
                quotation.setPartType(dialogPartType);
                quotation.setDeleted(false);
                // The new item is posted alone. What appears on screen comes from the post's
                // response, not from this local list.
                quotations.clear();
                quotations.add(quotation);
                loadData(API.POST_ACCIDENT_QUOTATION_POST, true);
                dialog.dismiss();
            }

            @Override
            public void onChooseClick() {
                // Asks for the option list. disposeResult opens the picker with request code 100,
                // and onActivityResult puts the chosen text into this dialog's name.
                optionType = RepairOptionType.RepairQuotationType;
                loadData(API.GET_OPTION_LIST, true);
            }
        });
        dialog.show();
    }

    /**
     * This must run after initView: mIndicator and photoAdapter are created there and would still
     * be null before it.
     */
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
        // The page-change listener is set on the indicator so that onPageSelected can keep
        // currentPos in step with the pager.
        mIndicator.setOnPageChangeListener(this);
        photoAdapter.setOnSelectPhotoActionListener(this);
    }

    /**
     * Creates the four lists and their adapters and attaches them. Every group list starts hidden,
     * and only the open buttons expand it.
     */
    private void initView() {
        dialog = new RepairAddDialog(this);
        changeDialog = new RepairAddDialog(this);
        listQuotationImgs = new ArrayList<>();
        listAll = new ArrayList<>();
        list0 = new ArrayList<>();
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        adapter0 = new FaultAdapter(this, list0);
        adapter1 = new FaultAdapter(this, list1);
        adapter2 = new FaultAdapter(this, list2);
        adapter3 = new FaultAdapter(this, list3);
        listChange.setAdapter(adapter0);
        listRepair.setAdapter(adapter1);
        listPaint.setAdapter(adapter2);
        listOther.setAdapter(adapter3);
        listChange.setVisibility(View.GONE);
        listRepair.setVisibility(View.GONE);
        listPaint.setVisibility(View.GONE);
        listOther.setVisibility(View.GONE);

        // The two action items arrive in onItemClick as positions 0 and 1, and cancel arrives as
        // AlertView.CANCELPOSITION.
        mAlertView = new AlertView(null, null,
                "取消", null,
                new String[]{"拍照", "从手机选择"},
                this,
                AlertView.Style.ActionSheet, this);

        picNoScrollGridView = (NoScrollGridView) findViewById(R.id.horizontal_scrollView);
        photoAdapter = new RepairLookPhotoAdapter(this, listPathImg);
        picNoScrollGridView.setAdapter(photoAdapter);

        //设置父类ScrollView滑动事件拦截此子项控件不拦截，允许子项控件滑动，解决ScrollView嵌套

        svScrollview.requestDisallowInterceptTouchEvent(true);
        // These options are used by browsePhotos for the full-size images. RGB_565 stores 2 bytes
        // per pixel instead of the 4 of ARGB_8888, so each decoded bitmap needs half the memory.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image) // 加载中图片
                .showImageForEmptyUri(R.mipmap.bg_default_image) // 地址为空时图片
                .showImageOnFail(R.mipmap.bg_default_image) // 加载失败时图片
                .cacheInMemory(true) // 缓存到内存
                .cacheOnDisc(true) // 缓存到SDCard
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // The 15 dp margin is converted to pixels. For example, at density 2.0 it becomes 30 px
        // between pages.
        mPhotoPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);

        // Both fades last 500 ms. out is started on the backdrop when a full-screen photo is
        // tapped to close it.
        in.setDuration(500);
        out.setDuration(500);

        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        // This position info of the background PhotoView is what a full-screen photo animates back
        // to when it closes.
        info = mPvBg.getInfo();
    }

    /**
     * Adds the parameters each API needs and then sends the request. A post always carries the
     * current contents of quotations and quotationImgs, so whatever those lists hold at call time
     * is what the server receives.
     */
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
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result is dropped without any message.
        if (result == null)
            return;
        switch (api) {
            // The list fetch and the post return the same structure, so both share this handling
            // and the screen always reflects the server's copy.
            case GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID://报价
            case POST_ACCIDENT_QUOTATION_POST:
                ResultGetQuotationList rgql = fromJson(result, ResultGetQuotationList.class);
                if (!rgql.isSuccess()) {
                    showToast(rgql.getFriendlyMessage());
                    return;
                } else {
                    // listAll is cleared first, and initListData runs in both branches, so an
                    // empty response resets every count and price to zero. The totals row is
                    // hidden when there are no items.
                    listAll.clear();
                    if (rgql.getData().getQuotations().size() > 0) {
                        listAll.addAll(rgql.getData().getQuotations());
                        initListData();
                        layoutAll.setVisibility(View.VISIBLE);
                    } else {
                        initListData();
                        layoutAll.setVisibility(View.GONE);
                    }
                    // All three image lists are rebuilt from the response. Any deleted flag set
                    // earlier in quotationImgs is dropped here. The loop fills listPathImg and
                    // quotationImgs in the same order, so a thumbnail position indexes the
                    // matching QuotationImg.
                    listQuotationImgs.clear();
                    listPathImg.clear();
                    quotationImgs.clear();
                    if (rgql.getData().getQuotationImgs().size() > 0) {
                        listQuotationImgs.addAll(rgql.getData().getQuotationImgs());
                        for (int i = 0; listQuotationImgs.size() > i; i++) {
                            listPathImg.add(listQuotationImgs.get(i).getImgUrl());
                            QuotationImg quotationImg = new QuotationImg();
                            quotationImg.setObjectKey(rgql.getData().getQuotationImgs().get(i).getObjectKey());
                            quotationImg.setMySideQuotationImgId(listQuotationImgs.get(i).getMySideQuotationImgId());
                            quotationImg.setDeleted(false);
                            quotationImgs.add(quotationImg);
                        }
                        int size = listPathImg.size();
                        //获得设备分辨率对应的比例
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        float density = dm.density;
                        //根据图片数量动态设置NoScrollGridView的宽高
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (84 * size * density), LinearLayout.LayoutParams.MATCH_PARENT);
                        picNoScrollGridView.setLayoutParams(params);
                        picNoScrollGridView.setColumnWidth((int) (80 * density));
                        picNoScrollGridView.setHorizontalSpacing(1);
                        picNoScrollGridView.setStretchMode(GridView.NO_STRETCH);
                        picNoScrollGridView.setNumColumns(size);
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        // With no images the grid gets zero width, so the strip takes up no space.
                        picNoScrollGridView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
                        photoAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Keeps the files returned by the notify request and hands the first upload to
            // uploadNextPhoto. onFinishUpload below then adds the results to the strip.
            case UPLOAD_NOTIFY: {
                ResultGetUploadNotify result_uploadNotify = fromJson(result, ResultGetUploadNotify.class);
                if (!result_uploadNotify.isSuccess()) {
                    showToast(result_uploadNotify.getFriendlyMessage());
                    return;
                } else {
                    uploadNotifies = result_uploadNotify.getData().getFiles();
                    uploadNextPhoto(false);
                }
            }
            break;
            // A failed option response returns without a toast. The picker opens only for the
            // repair-quotation option type and only when at least one option came back, with
            // request code 100.
            case GET_OPTION_LIST:
                ResultOptionList rol = fromJson(result, ResultOptionList.class);
                if (!rol.isSuccess()) {
                    return;
                } else {
                    List<ResultOptionList.Data.Option> options = rol.getData().getItems();
                    if (optionType == RepairOptionType.RepairQuotationType) {
                        if (options.size() > 0) {
                            ArrayList<String> strings = new ArrayList<>();
                            for (int i = 0; options.size() > i; i++) {
                                strings.add(options.get(i).getOptionText());
                            }
                            Bundle b = new Bundle();
                            b.putString("TITLE", "");
                            b.putStringArrayList("STRINGS", strings);
                            switchActivityForResult(RepairSelectListActivity.class, 100, b);
                        }
                    }
                }

                break;
            default:
                break;

        }
    }

    /**
     * Sorts listAll into four lists with one pass per part type, keeping the response order. An
     * item with any other partType is counted only in the totals. The counts and prices are then
     * redrawn.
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

        // An open button is shown only when its group has items. INVISIBLE keeps the button's
        // space in the layout. A group's list and close button are left as they are.
        if (list0.size() > 0) {
            btChangeOpen.setVisibility(View.VISIBLE);
        } else {
            btChangeOpen.setVisibility(View.INVISIBLE);
        }
        if (list1.size() > 0) {
            btRepairOpen.setVisibility(View.VISIBLE);
        } else {
            btRepairOpen.setVisibility(View.INVISIBLE);
        }
        if (list2.size() > 0) {
            btPaintOpen.setVisibility(View.VISIBLE);
        } else {
            btPaintOpen.setVisibility(View.INVISIBLE);
        }
        if (list3.size() > 0) {
            btOtherOpen.setVisibility(View.VISIBLE);
        } else {
            btOtherOpen.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sums price times count over the list, in decimal as the rows' totals are. Two parts at 150.0
     * each plus one at 80.0 give 380.0, and an empty list gives 0.0.
     */
    private double listPrice(List<ResultGetQuotationList.Data.Quotations> list) {
        BigDecimal price = BigDecimal.ZERO;
        for (int i = 0; list.size() > i; i++) {
            // BigDecimal.valueOf(double) goes through Double.toString. A price such as 0.1
            // therefore enters the sum as exactly 0.1 and not as its binary approximation.
            price = price.add(BigDecimal.valueOf(list.get(i).getPartPrice())
                    .multiply(BigDecimal.valueOf(list.get(i).getPartCount())));
        }
        return price.doubleValue();
    }

    /**
     * The back and bottom buttons both call onBackPressed. Each add button sets its group's part
     * type and title, clears the name and price, sets the count to "1" and opens the dialog. Each
     * open and close pair shows or hides its list and swaps which of the two buttons is visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.add_btn_repair:
                onBackPressed();
                break;
            case R.id.bt_change_add:
                dialogPartType = 0;
                dialogTitle = "更换";
                dialogName = "";
                dialogPrice = "";
                dialogCount = "1";
                showRepairDialog();
                break;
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
            case R.id.iv_btn_photo_up://添加照片
                mAlertView.show();
                break;
            default:
                break;
        }
    }

    private void checkInfo() {

        if (images.size() == 0) {
            showToast("请上传照片");
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 添加拍照照片
     */
    private void addCapturePhoto() {
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        imagePathList.add(capturePhotoPath);
        if (imagePathList.size() < getMaxPhotoNum()) {

            if (!imagePathList.contains("image_add_url")) {
                processPhotosAndUpload();
            }
        }
    }

    /**
     * 添加选择图库照片
     *
     * @param data
     */
    private void addSelectPhoto(Intent data) {
        // Runs only when the result's "code" extra is 100. Paths already in the list are skipped.
        // Adding stops with a toast once the list holds getMaxPhotoNum() paths. An upload starts
        // only if at least one path was added and the list is still below the maximum.
        if (data.getIntExtra("code", -1) == 100) {
            if (imagePathList.contains("image_add_url")) {
                imagePathList.remove("image_add_url");
            }
            List<String> paths = data.getStringArrayListExtra("path");
            boolean added = false;
            for (String path : paths) {
                if (!imagePathList.contains(path)) {
                    if (imagePathList.size() == getMaxPhotoNum()) {
                        showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                        break;
                    }
                    imagePathList.add(path);
                    added = true;
                }
            }
            if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
                if (added) {
                    processPhotosAndUpload();
                }
            }
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 takes a photo and position 1 selects from the gallery. Cancel and any other
        // position do nothing.
        if (position == AlertView.CANCELPOSITION) return;
        switch (position) {
            case 0:
                takePhoto();
                break;
            case 1:
                selectPhoto();
                break;

        }
    }

    /**
     * 压缩照片并上传
     */
    private void processPhotosAndUpload() {
        // Compresses every pending path off the main thread while a progress HUD is shown. Back on
        // the main thread it hides the HUD and sends UPLOAD_NOTIFY, whose parameters come from
        // fileUploads in initParams.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (String path : imagePathList) {
                    compressPhoto(path);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                loadData(API.UPLOAD_NOTIFY, true);
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Request 100 is the option picker, whose "SEL"
        // string becomes the add dialog's name.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCode.CAPTURE_PHOTO:
                    addCapturePhoto();
                    break;
                case RequestCode.SELECT_PHOTO:
                    addSelectPhoto(data);
                    break;
                case 100:
                    Bundle b = data.getExtras();
                    dialog.setName(b.getString("SEL"));
                    break;
            }
        }
    }

    @Override
    protected int getMaxPhotoNum() {
        return 100;
    }

    /**
     * Each uploaded file is inserted at index 0 in both lists, which keeps them aligned but
     * reverses their order. For example, uploads A then B over an existing X give B, A, X. The
     * grid is then resized in the same way as in disposeResult.
     */
    @Override
    protected void onFinishUpload() {
        for (int i = 0; i < uploadNotifies.size(); i++) {
            listPathImg.add(0, uploadNotifies.get(i).getUrl());
            QuotationImg quotationImg = new QuotationImg();
            quotationImg.setDeleted(false);
            quotationImg.setObjectKey(uploadNotifies.get(i).getObjectKey());
            quotationImgs.add(0, quotationImg);
        }
        int size = listPathImg.size();
        //获得设备分辨率对应的比例
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        //根据图片数量动态设置NoScrollGridView的宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (84 * size * density), LinearLayout.LayoutParams.MATCH_PARENT);
        picNoScrollGridView.setLayoutParams(params);
        picNoScrollGridView.setColumnWidth((int) (80 * density));
        picNoScrollGridView.setHorizontalSpacing(1);
        picNoScrollGridView.setStretchMode(GridView.NO_STRETCH);
        picNoScrollGridView.setNumColumns(size);
        photoAdapter.notifyDataSetChanged();
        // The pending paths are cleared before the post, so the next pick or capture starts from
        // an empty list.
        imagePathList.clear();
        clearTemp();
        loadData(API.POST_ACCIDENT_QUOTATION_POST, false);
    }

    @Override
    public void onSelectPhotoDelete(int position) {
        showDeleteDialog(position);
    }

    /**
     * When confirmed, the photo is flagged as deleted and the whole image list is posted. The
     * response then rebuilds the strip without that photo.
     */
    private void showDeleteDialog(final int position) {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确定删除照片");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                // position comes from the thumbnail adapter over listPathImg. This lookup relies
                // on quotationImgs being in the same order.
                quotationImgs.get(position).setDeleted(true);
                loadData(API.POST_ACCIDENT_QUOTATION_POST, true);
            }
        });
        dialog.show();

    }

    @Bind(R.id.vp_zoom_in_imgs)
    ViewPager vpZoomInImgs;
    @Bind(R.id.iv_zoom_in_bg)
    ImageView ivZoomInBg;
    @Bind(R.id.indicator_zoom_in_imgs)
    CirclePageIndicator indicatorZoomInImgs;
    @Bind(R.id.rl_zoom_in_imgs)
    RelativeLayout rlZoomInImgs;
    @Bind(R.id.pv_bg)
    PhotoView pvBg;

    /**
     * Opens the viewer on the tapped photo. Closing it animates back to the info taken from the
     * background PhotoView.
     */
    @Override
    public void onSelectPhotoZoomIn(int position) {
        browsePhotos(listPathImg, position, info);
    }

    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    private CirclePageIndicator mIndicator;
    private ViewPager mPhotoPager;
    private Info info;
    /**
     * Holds one PhotoView per URL. It is rebuilt on every browsePhotos call and served to the
     * pager by index.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
    private View mParent, mBg;
    private PhotoView mPvBg;
    private DisplayImageOptions photoOptions;
    private Info infoTo;
    private int currentPos;

    /**
     * Builds a zoomable PhotoView for each path and loads its image with photoOptions. Tapping any
     * page fades the backdrop and animates that view to infoTo. The overlay is hidden only when
     * that animation finishes. The pager is set to the tapped page before the overlay is shown.
     */
    public void browsePhotos(final List<String> photos, int currentPos, Info infoTo) {
        this.infoTo = infoTo;
        this.currentPos = currentPos;

        viewContainer.clear();

        for (String path : photos) {
            final PhotoView view = new PhotoView(this);

            view.setTag(path.toString());
            ImageLoaderUtil.display(this, path, view, photoOptions);

            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.enable();
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    view.animaTo(RepairQuotationForLookActivity.this.infoTo, new Runnable() {
                        public void run() {
                            mParent.setVisibility(View.GONE);
                        }
                    });
                }
            });

            viewContainer.add(view);
        }

        // The adapter serves the prebuilt views, and each view is also its own page key. That is
        // why isViewFromObject compares by identity and destroyItem only detaches the view.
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
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Records the page now shown. The same field is first set by browsePhotos.
     */
    @Override
    public void onPageSelected(int currentPos) {
        this.currentPos = currentPos;
    }

    /**
     * These are the outgoing payloads for POST_ACCIDENT_QUOTATION_POST. quotations holds only the
     * item being added. quotationImgs holds every known image with its deleted flag.
     */
    private List<QuotationImg> quotationImgs = new ArrayList<>();
    private List<Quotation> quotations = new ArrayList<>();
}
