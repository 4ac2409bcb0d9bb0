/*
 * Shows one bookable item's details and turns the form into an order that opens the payment
 * screen. init reads the goods id and order type from the arguments, builds the views and requests
 * the item detail; disposeResult then adds one radio button per SKU, and checking a button runs
 * setUi to fill in name, price, pictures and SKU id. Check-in and check-out come from a shared
 * time picker through onTimeSelect and refreshDate, which keep the display text and the request
 * strings. On submit, checkBeforeCommit and a confirm dialog lead to the order request, whose
 * parameters initParams builds from the fields, count, SKU id and dates.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.OnlinePayAllActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.AuthTokenInvalidEvent;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.SkuSubmitInto;
import com.talsatix.ttxcclub.model.Skus;
import com.talsatix.ttxcclub.model.Tag;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetGoodsDetail;
import com.talsatix.ttxcclub.result.ResultOrderInfo;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.talsatix.ttxcclub.view.IconFontTextView;
import com.talsatix.ttxcclub.view.MyTimePickerView;
import com.talsatix.ttxcclub.view.NoUnderLineSpan;
import com.talsatix.ttxcclub.view.TagListView;
import com.google.gson.Gson;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.TimeUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Serves as click listener for its buttons, check listener for the SKU group and select listener
 * for the time picker, so the three callbacks share the fields below.
 */
public class RoomDetailsFragment extends DataLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MyTimePickerView.OnTimeSelectListener {


    private List<SkuSubmitInto> skuSubmitInto = new ArrayList<SkuSubmitInto>();
    /**
     * Rebuilt on each order request and sent as a JSON string nested inside skuInfo, not as a
     * nested object.
     */
    private Map<String, Object> extraInfo = new HashMap<String, Object>();
    /**
     * Reused across submissions; it is the only element put into skuData.
     */
    private Map<String, Object> skuInfo = new HashMap<String, Object>();
    private List<Map<String, Object>> skuData = new ArrayList<Map<String, Object>>();
    /**
     * Purchase quantity kept between 1 and 1000 by the plus and minus buttons and sent as
     * purchaseCount.
     */
    private int count = 1;
    private int taste = 1;
    private TextView buyCount, goodsName, tvIntroduce, tvPriceDescription;
    private EditText etName, etPhoneNum, etStudentNum, etIdNum;
    private TextView tvPhone;
    private RadioButton rbDateFrom, rbDateTo;
    private List<Skus.Imgs> imgsList;
    private List<Skus> skusList;
    private FlowRadioGroup rg2;
    private RatingBar rbavgScore;
    private PhotoView ivGoodsImg;
    private String goodsId, imgUrl, description;
    private double price;
    private String priceDes;
    private PhotoView image_magnify;
    private ScrollView ly_layout;
    private LinearLayout tenancy_no_detail, layout_phone;
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private TagListView mTagListView;
    private DisplayImageOptions options;
    private IconFontTextView count_reduce;
    /**
     * Created once and then changed in place with setTime by refreshDate, so the picker preset and
     * the range checks in onTimeSelect always see the latest choice; minDate keeps the moment the
     * view was built.
     */
    private Date fromDate, toDate, minDate, maxDate;
    /**
     * 2 gives day-based booking with both ends picked by hand, 3 gives hour-based booking where
     * the end is derived from the start.
     */
    private int merchantOrderType;

    private String orderId, skuId;

    private MyTimePickerView pvTime;

    /**
     * Half-second fades; out is started on the background when a full-screen picture is closed.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    private View mBg;
    private View mParent;

    private String name;
    private String phone;
    private String studentNum;
    private String id_num;

    /**
     * The order matters: arguments must be read before initView, which picks the picker type from
     * merchantOrderType, and setListener needs the picker and SKU group that initView creates.
     */
    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);
    }

    /**
     * With no arguments, goodsId stays null and merchantOrderType stays 0.
     */
    private void loadExtraData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        goodsId = bundle.getString("goods_id");
        merchantOrderType = bundle.getInt("merchant_order_type");
    }

    private void initView() {
        count_reduce = (IconFontTextView) findViewById(R.id.count_reduce);
        // One placeholder image covers loading, empty URL and failure; RGB_565 stores two bytes
        // per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();
        tenancy_no_detail = (LinearLayout) findViewById(R.id.tenancy_no_detail);
        rbDateFrom = (RadioButton) findViewById(R.id.room_plan_rb_date_from);
        rbDateTo = (RadioButton) findViewById(R.id.room_plan_rb_date_to);
        etName = (EditText) findViewById(R.id.et_name);
        etPhoneNum = (EditText) findViewById(R.id.et_phone);
        etIdNum = (EditText) findViewById(R.id.et_id_number);
        etStudentNum = (EditText) findViewById(R.id.et_student_number);
        layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
        // Type 2 picks month and day only; type 3 adds the hour and greys out the end button and
        // makes it unclickable, since refreshDate computes the end.
        if (merchantOrderType == 2) {
            pvTime = new MyTimePickerView(mContext, MyTimePickerView.Type.MONTH_DAY);
        } else if (merchantOrderType == 3) {
            rbDateTo.setBackgroundColor(getResources().getColor(R.color.backC));
            rbDateTo.setClickable(false);
            pvTime = new MyTimePickerView(mContext, MyTimePickerView.Type.MONTH_DAY_HOUR);
        }
        Calendar c = Calendar.getInstance();
        // Selectable years are the current one and the next.
        pvTime.setRange(c.get(Calendar.YEAR), c.get(Calendar.YEAR) + 1);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        tvPhone = (TextView) findViewById(R.id.tv_phonenum);
        buyCount = (TextView) findViewById(R.id.buy_count);
        tvPriceDescription = (TextView) findViewById(R.id.tv_price_description);
        goodsName = (TextView) findViewById(R.id.tv_goods_name);
        rbavgScore = (RatingBar) findViewById(R.id.app_ratingbar);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        // Same view id as image_magnify, so the shown goods picture is also the view whose
        // position the gallery animates from and back to.
        ivGoodsImg = (PhotoView) findViewById(R.id.image_magnify);
        ly_layout = (ScrollView) findViewById(R.id.ly_layout);
        // Hidden until the detail response arrives and disposeResult decides between it and the
        // empty panel.
        ly_layout.setVisibility(View.GONE);
        rg2 = (FlowRadioGroup) findViewById(R.id.flow_radiogroup);
        image_magnify = (PhotoView) findViewById(R.id.image_magnify);
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // 15 dp converted to pixels, e.g. density 2.0 gives a 30 px gap between gallery pages.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        in.setDuration(500);
        out.setDuration(500);

        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);

        // Toggles the soft keyboard as the screen opens.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void setListener() {
        // Each of these views is routed to onClick, which switches on the id.
        int[] ids = {R.id.btn_submit_detail, R.id.count_reduce, R.id.count_add,
                R.id.room_plan_rb_date_from, R.id.room_plan_rb_date_to, R.id.image_magnify};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        rg2.setOnCheckedChangeListener(this);
        pvTime.setOnTimeSelectListener(this);
    }

    /**
     * Cancel posts AuthTokenInvalidEvent on the default EventBus for any subscriber; re-login
     * starts LoginActivity for a result under AUTH_TOKEN_VALID_LOGIN.
     */
    private void showAuthTokenInvalidDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.re_login);
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(R.string.auth_token_invalid);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                EventBus.getDefault().post(new AuthTokenInvalidEvent());
            }

            @Override
            public void onRightClick() {
                switchActivityForResult(LoginActivity.class, RequestCode.AUTH_TOKEN_VALID_LOGIN, null);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_detail:
                // Without a login the form is not checked at all; the dialog is shown instead.
                if (!F.isLogin()) {
                    showAuthTokenInvalidDialog();
                } else {
                    checkBeforeCommit();
                }
                break;

            case R.id.count_reduce:
                // Count never goes below 1; the minus sign turns grey when it reaches 1, e.g. 2
                // becomes 1 and greys out, and black otherwise.
                if (count > 1) {
                    count--;
                    if (count == 1) {
                        count_reduce.setTextColor(Color.GRAY);
                    } else {
                        count_reduce.setTextColor(Color.BLACK);
                    }
                }
                showCount(count);
                break;
            case R.id.count_add:
                // Count stops at 1000; at 1000 further taps leave it unchanged but still redraw
                // it.
                if (count < 1000) {
                    count++;
                    if (count == 1) {
                        count_reduce.setTextColor(Color.GRAY);
                    } else {
                        count_reduce.setTextColor(Color.BLACK);
                    }
                }
                showCount(count);
                break;
            case R.id.room_plan_rb_date_from:
                // The picker opens on the current start, and isSelectFrom tells onTimeSelect which
                // end the chosen date belongs to.
                pvTime.setTime(fromDate);
                isSelectFrom = true;
                pvTime.show();
                break;
            case R.id.room_plan_rb_date_to:
                // In hour mode the end cannot be picked, because refreshDate sets it from the
                // start.
                if (merchantOrderType == 3) {
                    return;
                }
                if (merchantOrderType == 2) {
                    pvTime.setTime(toDate);
                    isSelectFrom = false;
                    pvTime.show();
                }
                break;
            case R.id.image_magnify:
                // Opens the full-screen gallery only when the selected SKU has pictures.
                if (imgsList.size() == 0) {
                    return;
                } else {
                    ly_layout.setVisibility(View.GONE);
                    configImage();
                }
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast; the confirm
     * dialog appears only when all pass.
     */
    private void checkBeforeCommit() {
        name = etName.getText().toString();
        phone = etPhoneNum.getText().toString();
        studentNum = etStudentNum.getText().toString();
        id_num = etIdNum.getText().toString();
        // Spaces are removed before the length check, so an 18-digit number typed with spaces
        // counts as 18; the empty check uses the raw text.
        String id_num2 = id_num.replace(" ", "");
        // Dates are read from the radio button text, which setUi clears on every SKU change, so
        // switching SKU forces the dates to be picked again.
        String from = rbDateFrom.getText().toString();
        String to = rbDateTo.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!isChinaPhoneLegal(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(studentNum)) {
            showToast("请输入学员编号");
            return;
        }
        if (TextUtils.isEmpty(id_num)) {
            showToast("请输入身份证号");
            return;
        }
        if (id_num2.length() != 15 && id_num2.length() != 18) {
            showToast("请输入正确的身份证号");
            return;
        }
        if (TextUtils.isEmpty(from)) {
            showToast("入住时间未选择");
            return;
        }
        if (TextUtils.isEmpty(to)) {
            showToast("离店时间未选择");
            return;
        }
        showConfirmSubmitDialog();
    }

    /**
     * The whole string must be one of the listed three-character prefixes, or 147, followed by
     * exactly eight digits, 11 characters in all; e.g. 13812345678 matches as 138 plus 12345678,
     * while a 10-digit number fails.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }


    /**
     * The left button only closes the dialog; the right one sends the order request.
     */
    private void showConfirmSubmitDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确定提交信息并立即去支付");
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                submitOrder();
            }
        });
        dialog.show();

    }

    private void showCount(int count) {
        buyCount.setText(count + "");
    }

    @Override
    protected void initParams(MParam p) {
        switch (p.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                p.addParam("goodsId", goodsId);
                break;
            // The dates sent are the request strings kept by refreshDate, not the radio button
            // texts.
            case GET_ECO_ORDER: // 商品下单
                p.addParam("mobileNum", etPhoneNum.getText().toString());
                // The SMS code is sent as null and the order is marked as not coming from the
                // cart.
                p.addParam("shortMsgCode", null);
                p.addParam("isFromShoppingCart", false);
                extraInfo.clear();
                extraInfo.put("checkIn", apiFromDate);
                extraInfo.put("checkOut", apiToDate);
                extraInfo.put("name", etName.getText().toString());
                extraInfo.put("mobileNum", etPhoneNum.getText().toString());
                extraInfo.put("idNum", etIdNum.getText().toString());
                extraInfo.put("studentNum", etStudentNum.getText().toString());
                skuInfo.put("skuId", skuId); // 商品skuid
                skuInfo.put("purchaseCount", count);
                Gson gsonObj = new Gson();
                String extraInfoStr = gsonObj.toJson(extraInfo);
                skuInfo.put("extraInfo", extraInfoStr);
                // Cleared first so repeated submissions still send exactly one SKU entry.
                skuData.clear();
                skuData.add(skuInfo);
                p.addParam("skus", skuData);
                break;
        }
        loadData(p);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_room_detail;
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        Result result = null;
        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:
                ResultGetGoodsDetail res = fromJson(json, ResultGetGoodsDetail.class);
                // A failed detail load shows nothing and leaves the main layout hidden.
                if (!res.isSuccess()) {
                    return;
                }
                // 商品联系电话
                if (res.getData().getGoodsInfo().getMerchantInfo().getContactPhone() != null) {
                    tvPhone.setText(res.getData().getGoodsInfo().getMerchantInfo().getContactPhone());
                    NoUnderLineSpan notUnderlineClickableSpan = new NoUnderLineSpan();
                    if (tvPhone.getText() instanceof Spannable) {
                        Spannable s = (Spannable) tvPhone.getText();
                        s.setSpan(notUnderlineClickableSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                skusList = res.getData().getSkus();
                // With no SKUs the empty panel is shown instead of the scroll view.
                if (skusList.size() == 0) {
                    tenancy_no_detail.setVisibility(View.VISIBLE);
                } else {
                    ly_layout.setVisibility(View.VISIBLE);
                }
                if (res.getData().getGoodsInfo().getMerchantInfo().getContactPhone() == null) {
                    layout_phone.setVisibility(View.GONE);
                } else {
                    layout_phone.setVisibility(View.VISIBLE);
                }
                rbavgScore.setRating(res.getData().getGoodsInfo().getAvgScore());
                // Builds the SKU buttons; checking the first one fills the screen through setUi.
                createRadioButton();
                break;
            case GET_ECO_ORDER:
                ResultOrderInfo re = fromJson(json, ResultOrderInfo.class);
                if (!re.isSuccess()) {
                    showToast(re.getFriendlyMessage());
                    return;
                }
                // The new order id goes to the payment screen together with pay set to 1.
                orderId = re.getData().getOrderId();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putInt("pay", 1);
                switchActivity(OnlinePayAllActivity.class, bundle);
                break;
            case POST_SHOPPINGCART_ADDSKU: // 添加商品到购物车
                // Both a failed and a successful add-to-cart show the server's message.
                result = fromJson(json, Result.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                showToast(result.getFriendlyMessage());
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setUi(checkedId);
    }

    /**
     * Copies the chosen SKU's price, texts, pictures, id and unit value into the fields used by
     * the gallery, the hour calculation and the order request.
     */
    private void setUi(final int i) {
        price = skusList.get(i).getPrice();
        priceDes = skusList.get(i).getPriceDescription();
        description = skusList.get(i).getIntroduce();
        if (skusList.get(i).getImgs().size() != 0) {
            imgUrl = skusList.get(i).getImgs().get(0).getUrl();
        }
        goodsName.setText(skusList.get(i).getGoodsName());
        tvIntroduce.setText(skusList.get(i).getIntroduce());
        tvPriceDescription.setText(skusList.get(i).getPriceDescription());
        // With no pictures the loader gets a null URL and shows the placeholder, and imgsList
        // becomes empty so the gallery stays closed.
        if (skusList.get(i).getImgs().size() != 0) {
            imgsList = skusList.get(i).getImgs();
            ImageLoaderUtil.display(skusList.get(i).getImgs().get(0).getUrl(), ivGoodsImg, options);
        } else {
            ImageLoaderUtil.display(null, ivGoodsImg, options);
            imgsList = new ArrayList<Skus.Imgs>();
        }
        skuId = skusList.get(i).getSkuId();
        unitValue = skusList.get(i).getUnitValue();
        // Clearing the date texts makes checkBeforeCommit reject the form until dates are picked
        // for the new SKU.
        rbDateFrom.setText("");
        rbDateTo.setText("");
    }

    /**
     * Position of the small picture, captured when the gallery opens, used to animate into and out
     * of full screen.
     */
    private Info infoTo;
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
    private ArrayList<String> titles = new ArrayList<String>();
    private final List<Tag> mTags = new ArrayList<Tag>();
    /**
     * Booking length used in hour mode; refreshDate adds it, cut to whole hours, to the start.
     */
    private double unitValue;

    /**
     * Builds one zoomable view per picture of the selected SKU, animates the first from the small
     * picture, and shows the gallery over a hidden scroll view.
     */
    private void configImage() {
        if (imgsList.size() == 0) {
            return;
        }
        infoTo = image_magnify.getInfo();
        List<Photo> photos = new ArrayList<Photo>();
        for (int i = 0; i < imgsList.size(); i++) {
            Photo photo = new Photo();
            photo.setUrl(imgsList.get(i).getUrl());
            photos.add(photo);
        }
        viewContainer.clear();
        for (final Photo p : photos) {
            final PhotoView view = new PhotoView(getActivity());
            view.enable();
            ImageLoaderUtil.display(p.getUrl(), view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping a full-screen picture fades the background, shrinks the picture back to the
            // small picture's position and then swaps the gallery for the scroll view.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mBg.startAnimation(out);
                    view.animaTo(infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                            ly_layout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            viewContainer.add(view);
        }
        // Only the first page animates in, since the pager always opens on page 0.
        viewContainer.get(0).animaFrom(infoTo);
        mPhotoPager.setAdapter(new PagerAdapter() {


            @Override
            public int getCount() {
                // Matches viewContainer's size, as both are built from the same imgsList.
                return imgsList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view is added and returned as the page key, so isViewFromObject can
                // compare by identity.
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

        mPhotoPager.setCurrentItem(0);
        mIndicator.setViewPager(mPhotoPager);
        ly_layout.setVisibility(View.GONE);
        mParent.setVisibility(View.VISIBLE);
    }

    private String apiFromDate;
    private String apiToDate;
    private boolean isSelectFrom;

    @Override
    public void onTimeSelect(Date date) {
        if (isSelectFrom) {
            if (date.before(minDate)) {
                refreshDate(minDate, true);
            } else if (date.after(toDate)) {
                refreshDate(date, true);
                if (merchantOrderType == 2 && !TextUtils.isEmpty(rbDateTo.getText())) {
                    refreshDate(date, false);
                }
            } else {
                refreshDate(date, true);
            }
        } else {
            // An end earlier than the start is clamped to the start.
            if (date.before(fromDate)) {
                refreshDate(fromDate, false);
            } else if (date.after(date)) {
                refreshDate(maxDate, false);
            } else {
                refreshDate(date, false);
            }
        }
    }

    /**
     * 日期刷新
     */
    private void refreshDate(Date data, boolean isFrom) {
        if (isFrom) {
            fromDate.setTime(data.getTime());
            if (merchantOrderType == 2) {
                rbDateFrom.setText(TimeUtil.getTimeByFormat(fromDate, "MM-dd"));
                apiFromDate = TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_);
            } else if (merchantOrderType == 3) {

                // In hour mode only the leading characters are kept and ":00" is appended, so both
                // the shown and the sent times end in zero minutes.
                rbDateFrom.setText(TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_MD_HM).substring(0, 8) + ":00");
                apiFromDate = TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_HM).substring(0, 13) + ":00";

                // 结束时间 = 开始时间 + unitValue 小时
                SimpleDateFormat sdf = new SimpleDateFormat(TimeUtil.DATE_FORMAT_MD_HM);
                // These use the same patterns as the start's TimeUtil formats, so the derived end
                // is cut and padded the same way.
                SimpleDateFormat sdf2 = new SimpleDateFormat(TimeUtil.DATE_FORMAT_YMD_HM);
                GregorianCalendar df = new GregorianCalendar();
                df.setTime(fromDate);
                // The unit value is cast to int, so 2.5 becomes 2; e.g. a 14:00 start with 3 gives
                // a 17:00 end.
                df.add(Calendar.HOUR, (int) unitValue);
                rbDateTo.setText(sdf.format(df.getTime()).substring(0, 8) + ":00");
                apiToDate = sdf2.format(df.getTime()).substring(0, 13) + ":00";
            }
        } else {
            toDate.setTime(data.getTime());
            if (merchantOrderType == 2) {
                rbDateTo.setText(TimeUtil.getTimeByFormat(toDate, "MM-dd"));
                apiToDate = TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_);
            } else if (merchantOrderType == 3) {
                rbDateTo.setText(TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_MD_HM).substring(0, 8) + ":00");
                apiToDate = TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_HM).substring(0, 13) + ":00";
            }
        }
    }

    /**
     * Sends the order request; its parameters come from the GET_ECO_ORDER branch of initParams.
     */
    private void submitOrder() {
        loadData(API.GET_ECO_ORDER, true);
    }

    private void createRadioButton() {
        int i = 0;
        for (Skus data : skusList) {
            // Each button is inflated without a parent and takes its list index as id, which
            // onCheckedChanged uses as the SKU index.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_radiobutton, null);
            radioButton.setText(data.getSkuName());
            radioButton.setId(i);
            rg2.addView(radioButton);
            if (i == 0) {
                // The check listener is already attached by setListener, so checking the first
                // button runs setUi(0).
                radioButton.setChecked(true);
            }
            i++;
        }

    }
}
