/*
 * Goods detail screen with a details tab and an evaluation tab in one frame, plus a full-screen
 * photo viewer opened through browsePhotos. loadExtraData reads the goods id, merchant id and
 * merchant order type from the intent. initView then picks the details fragment by order type and
 * hands the same extras to both fragments. Tabs switch through switchContent, which hides the
 * current fragment and adds or shows the target. While the viewer is open the main layout lv is
 * hidden, and tapping any photo hides the viewer and shows lv again.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.MerchandiseDetailsFragment;
import com.talsatix.ttxcclub.fragment.MerchandiseEvaluateFragment;
import com.talsatix.ttxcclub.fragment.RoomDetailsFragment;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.talsatix.ttxcclub.util.IBrowseImages;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MerchandiseDetailsActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, IBrowseImages {

	private RadioGroup rgTab;
	private RadioButton rbDetails;
	private RadioButton rbAssessments;

	private LinearLayout lv;//主界面布局
	private TextView merchandise_btn_to_shopping_cart;
	private Fragment currentFragment;
	private Fragment detailsFragment;
	private MerchandiseEvaluateFragment evaluateFragment;
	/**
	 * Null until loadExtraData finds extras; exposed through getGoodsId.
	 */
	private String goodsId;
	private int merchantId;
	/**
	 * A value of 2 or 3 selects the room details fragment and hides the cart button. Any other
	 * value, including 0 when the extra is missing, selects the goods details fragment.
	 */
	private int merchantOrderType;//商户订单类型

	private CirclePageIndicator mIndicator;
	private ViewPager mPhotoPager;
	AlphaAnimation in = new AlphaAnimation(0, 1);
	AlphaAnimation out = new AlphaAnimation(1, 0);
	private int currentPos;
	private View mParent;
	private View mBg;
	private Map<Integer, Info> infoMap;
	private Info infoTo;
	private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();

	public String getGoodsId() {
		return goodsId;
	}
	
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_merchandise_details;
    }

    @Override
    protected void init() {
    	loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras all three fields keep their defaults: goodsId null and both ints 0.
        if (bundle == null) {
            return;
        }

        goodsId = bundle.getString("goods_id");//商品code
        // Bundle.getInt returns 0 when the key is absent.
        merchantId = bundle.getInt("merchantId");//商户ID
        merchantOrderType = bundle.getInt("merchant_order_type");//商户订单类型

    }
    
    private void initView() {
        lv = (LinearLayout) findViewById(R.id.maintain_layout);
        merchandise_btn_to_shopping_cart = (TextView) findViewById(R.id.merchandise_btn_to_shopping_cart);
        rgTab = (RadioGroup) findViewById(R.id.merchandise_details_rg_tab);
        rbDetails = (RadioButton) findViewById(R.id.merchandise_rb_details);
        rbAssessments = (RadioButton) findViewById(R.id.merchandise_rb_assessment);

        // E.g. order type 3 gives RoomDetailsFragment with an invisible cart button, while 1 gives
        // MerchandiseDetailsFragment; INVISIBLE keeps the button's space in the layout.
        if (merchantOrderType == 3 || merchantOrderType == 2) {//订单类型为2或3时显示房间详情
        	detailsFragment = new RoomDetailsFragment();
        	merchandise_btn_to_shopping_cart.setVisibility(View.INVISIBLE);//不显示加入购物车按钮
        } else {
        	detailsFragment = new MerchandiseDetailsFragment();
		}
        // Both fragments receive the same extras as arguments, so they see goods_id, merchantId
        // and merchant_order_type as well.
        Bundle data = getIntent().getExtras();
        detailsFragment.setArguments(data);
        evaluateFragment = new MerchandiseEvaluateFragment();
        evaluateFragment.setArguments(data);
        // Only the details fragment is added now; the evaluate fragment is added on its first
        // selection.
        getSupportFragmentManager().beginTransaction().add(R.id.merchandise_content_frame, detailsFragment).commit();
        currentFragment = detailsFragment;
        
        mPhotoPager = (ViewPager)findViewById(R.id.pager);
		mPhotoPager.setPageMargin((int)(getResources().getDisplayMetrics().density * 15));
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		in.setDuration(500);
		out.setDuration(500);
		mParent = findViewById(R.id.parent);
		mBg = findViewById(R.id.bg);
    }

    private void setListener() {
        // Tab changes arrive through onCheckedChanged, and the back and cart buttons through
        // onClick.
        rgTab.setOnCheckedChangeListener(this);
        int[] ids = {R.id.setting_btn_back, R.id.merchandise_btn_to_shopping_cart};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
            case R.id.merchandise_btn_to_shopping_cart:
            	switchActivity(MyShoppingCartActivity.class, null);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.merchandise_rb_details:
        	switchContent(detailsFragment);
            break;
        case R.id.merchandise_rb_assessment:
        	switchContent(evaluateFragment);
            break;
        }
    }

    private void switchContent(Fragment to) {
        // Ignores null fragments and a reselection of the fragment already shown.
        if (currentFragment == null || to == null || currentFragment == to) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hide and show keep both fragments and their state alive across tab switches instead of
        // recreating them.
        if (!to.isAdded()) {
            transaction.hide(currentFragment).add(R.id.merchandise_content_frame, to).commit();
        } else {
            transaction.hide(currentFragment).show(to).commit();
        }
        currentFragment = to;
    }

    /**
	 * 浏览大图
	 */
	@Override
	public void browsePhotos(List<ResultTenancyEvaluationList.Data.Comments.Imgs> photos, int currentPos, final Map<Integer, Info> infoMap) {
		this.infoMap = infoMap;
		// Requires a non-null map; infoTo becomes the thumbnail info of the starting photo, used
		// for the opening animation below.
		infoTo = infoMap.get(currentPos);
		
		viewContainer.clear();
		for (final ResultTenancyEvaluationList.Data.Comments.Imgs photo : photos) {
			PhotoView view = new PhotoView(this);
			view.enable();

			ImageLoaderUtil.display(this, photo.getUrl(), view);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Closing here hides the viewer immediately and restores lv; the out fade starts on
			// mBg, but no return animation to the thumbnail is played.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBg.startAnimation(out);
					mParent.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
				}
			});
			viewContainer.add(view);
		}
		// Opening animation from the thumbnail of the starting photo; currentPos must be a valid
		// index into photos.
		viewContainer.get(currentPos).animaFrom(infoTo);
		// A fresh adapter over the prebuilt views; each view is its own page key, so
		// isViewFromObject compares identity.
		mPhotoPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return photos.size();
			}

			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewContainer.get(position));
				return viewContainer.get(position);
			};

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
		});
		mPhotoPager.setCurrentItem(currentPos);
		mIndicator.setViewPager(mPhotoPager);
		// lv is hidden before the viewer shows, so only the viewer is visible until a photo is
		// tapped.
		lv.setVisibility(View.GONE);
		mParent.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Records the page and its thumbnail info.
		currentPos = arg0;
		infoTo = infoMap.get(arg0);		
	}

}
