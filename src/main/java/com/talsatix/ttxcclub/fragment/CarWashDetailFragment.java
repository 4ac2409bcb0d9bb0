/*
 * Shows one goods item's SKUs, lets the user choose among them, view the chosen SKU's images full
 * screen and book one unit. init loads the goods detail by the item's goodsId. The response builds
 * one radio button per SKU with its index as view ID, and each check calls setUi, which fills the
 * texts and the thumbnail and records skuId and imgs. Submitting sends an order for that skuId. On
 * success the orderId is kept and a confirmation dialog offers to open OnlinePayAllActivity with
 * it. Tapping the thumbnail builds a ViewPager of PhotoViews that zooms out of the thumbnail, and
 * tapping a page zooms back into it.
 */
package com.talsatix.ttxcclub.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.OnlinePayAllActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.CommodityItem;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.Skus;
import com.talsatix.ttxcclub.result.ResultGetGoodsDetail;
import com.talsatix.ttxcclub.result.ResultOrderInfo;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarWashDetailFragment extends DataLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ScrollView ly_layout;
    private DisplayImageOptions options;//imageLoader缓存处理
    private CommodityItem item;
    private RatingBar ratingBar;
    private List<Skus> skus;
    private LinearLayout tenancy_no_detail;
    private TextView device_name, commodity_describe, commodity_price;
    private PhotoView image_magnify;
    private FlowRadioGroup flowRadioGroup;
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private View mBg;
    private View mParent;
    /**
     * Average goods score shown on the rating bar.
     */
    private float avgScore;
    /**
     * Thumbnail geometry taken from image_magnify, used as start and end point of the zoom
     * animations.
     */
    private Info infoTo;
    /**
     * Order ID from a successful order request, passed to the payment screen.
     */
    private String orderId;
    /**
     * Fade animations of 500 ms each (durations set in initView); the out fade dims the background
     * when the image viewer closes.
     */
    AlphaAnimation in = new AlphaAnimation(0f, 1f);

    AlphaAnimation out = new AlphaAnimation(1f, 0f);

    /**
     * One PhotoView per image of the selected SKU, rebuilt each time the viewer opens; the pager
     * adapter serves these views directly as pages.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();

    public void setItem(CommodityItem item) {
        this.item = item;
    }

    public CommodityItem getItem() {
        return item;
    }

    /**
     * Images of the currently selected SKU, set by setUi and read when the viewer opens.
     */
    private List<Skus.Imgs> imgs;
    private String skuId;
    /**
     * Reused order entry and list: the entry is refilled and the list cleared before each order so
     * exactly one SKU line is sent.
     */
    private Map<String,Object>skuInfo = new HashMap<>();
    private List<Map<String,Object>>skuData = new ArrayList<>();
    private String iconUrl;
    private Double price;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_car_wash_detail;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);
    }

    private void initView() {
        ly_layout = (ScrollView) findViewById(R.id.ly_layout);
        // Hidden until a detail response with at least one SKU arrives.
        ly_layout.setVisibility(View.GONE);
        flowRadioGroup = (FlowRadioGroup) findViewById(R.id.flow_radiogroup);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_goods).showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        device_name = (TextView) findViewById(R.id.device_name);
        commodity_describe = (TextView) findViewById(R.id.commodity_describe);
        commodity_price = (TextView) findViewById(R.id.commodity_price);
        ratingBar = (RatingBar) findViewById(R.id.app_ratingbar);
        tenancy_no_detail = (LinearLayout) findViewById(R.id.tenancy_no_detail);
        image_magnify = (PhotoView) findViewById(R.id.image_magnify);
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // A 15 dp gap between pages converted to pixels, e.g. 30 px at density 2.0.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                // Needs item set through setItem before init runs.
                param.addParam("goodsId", item.getGoodsId());
                break;
            case GET_ECO_ORDER:
                param.addParam("mobileNum", "");
                param.addParam("shortMsgCode", "");
                param.addParam("isFromShoppingCart", false);
                // One unit of the SKU last chosen in setUi, with an empty extraInfo.
                skuInfo.put("skuId", skuId);
                skuInfo.put("purchaseCount", 1);
                skuInfo.put("extraInfo", "");
                skuData.clear();
                skuData.add(skuInfo);
                param.addParam("skus", skuData);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String data) {
        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:
                ResultGetGoodsDetail resultGetGoodsDetail = fromJson(data, ResultGetGoodsDetail.class);
                if (!resultGetGoodsDetail.isSuccess()) {
                    showToast(resultGetGoodsDetail.getFriendlyMessage());
                    return;
                }
                skus = resultGetGoodsDetail.getData().getSkus();
                // No SKUs: only the empty notice is shown and the detail layout stays hidden.
                if (skus.size() == 0) {
                    tenancy_no_detail.setVisibility(View.VISIBLE);
                } else {
                    ly_layout.setVisibility(View.VISIBLE);
                    avgScore = resultGetGoodsDetail.getData().getGoodsInfo().getAvgScore();
                    ratingBar.setRating(avgScore);
                    createRadioButton();
                }
                break;
            case GET_ECO_ORDER:
                ResultOrderInfo resultOrderInfo = fromJson(data, ResultOrderInfo.class);
                if (!resultOrderInfo.isSuccess()) {
                    showToast(resultOrderInfo.getFriendlyMessage());
                    return;
                }
                orderId = resultOrderInfo.getData().getOrderId();
                showDialog();
                break;

        }
    }

    private void createRadioButton() {
        int i = 0;
        for (Skus skus1 : skus) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_radiobutton, null);
            radioButton.setText(skus1.getSkuName());
            // The button ID is the SKU's index, so onCheckedChanged can index skus directly; the
            // third SKU gets ID 2.
            radioButton.setId(i);
            flowRadioGroup.addView(radioButton);
            // The first SKU is checked by default.
            if (i == 0) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            ++i;
        }
    }

    private void setListener() {
        int[] ids = new int[]{R.id.btn_submit, R.id.image_magnify
        };
        for (int tempId : ids) {
            findViewById(tempId).setOnClickListener(this);
        }
        flowRadioGroup.setOnCheckedChangeListener(this);
    }

    private void submitOrder() {
        // Sends the skuId recorded by setUi; initParams builds the order body for this API.
        loadData(API.GET_ECO_ORDER, true);
    }

    private void configImage() {
        // The thumbnail geometry is captured before the pages are built so opening and closing
        // animate between the same bounds.
        infoTo = image_magnify.getInfo();
        viewContainer.clear();
        List<Photo> list = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            Photo photoNew = new Photo();
            photoNew.setUrl(imgs.get(i).getUrl());
            list.add(photoNew);
        }
        for (Photo photo : list) {
            final PhotoView view = new PhotoView(getActivity());
            view.enable();
            ImageLoaderUtil.display(photo.getUrl(), view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    // Closing fades the background, shrinks the page back to the thumbnail, then
                    // swaps the viewer for the detail layout.
                    view.animaTo(infoTo,
                            new Runnable() {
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
        // Only the first page animates out of the thumbnail; this needs imgs to be non-empty,
        // which onClick checks before calling here.
        viewContainer.get(0).animaFrom(infoTo);
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Counts imgs, which matches viewContainer because both are built from the same
                // list.
                return imgs.size();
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
                // Each page object is its view, so identity decides the match.
                return arg0 == arg1;
            }
        });

        mPhotoPager.setCurrentItem(0);
        mIndicator.setViewPager(mPhotoPager);
        // Swaps the detail layout for the full-screen viewer.
        ly_layout.setVisibility(View.GONE);
        mParent.setVisibility(View.VISIBLE);
    }

    private void setUi(int position) {
        device_name.setText(skus.get(position).getGoodsName());
        commodity_describe.setText(skus.get(position).getIntroduce());
        commodity_price.setText(skus.get(position).getPriceDescription());
        skuId = skus.get(position).getSkuId();
        // The first image becomes the thumbnail; with no images a null URI makes the loader show
        // the default image configured in options.
        if (skus.get(position).getImgs().size() != 0) {
            ImageLoaderUtil.display(skus.get(position).getImgs().get(0).getUrl(), image_magnify, options);
        } else {
            ImageLoaderUtil.display(null, image_magnify, options);
        }
        // Images, price and icon are kept for the viewer and later use.
        imgs = skus.get(position).getImgs();
        price = skus.get(position).getPrice();
        iconUrl = skus.get(position).getIcon();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_submit:
                submitOrder();
                break;
            case R.id.image_magnify:
                // A SKU without images does not open the viewer.
                if (imgs.size() == 0) {
                    return;
                }
                configImage();
                break;
        }
    }

    private void showDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确定提交信息并立即预约");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                // Hiding the dialog leaves the created order and its ID in place.
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                Bundle bundle = new Bundle();
                // The payment screen gets the flag pay = 1 and the new orderId.
                bundle.putInt("pay", 1);
                bundle.putString("orderId", orderId);
                switchActivity(OnlinePayAllActivity.class, bundle);
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the SKU index assigned in createRadioButton.
        setUi(checkedId);
    }
}
