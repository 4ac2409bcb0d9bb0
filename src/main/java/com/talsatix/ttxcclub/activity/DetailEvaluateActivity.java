/*
 * Screen with two tabs, detail and evaluation, that swap fragments in one container, plus a
 * full-screen photo viewer layered over them. Clicks on the two titles call switchContent, which
 * hides the current fragment and adds or shows the target. An evaluation fragment calls
 * browsePhotos through the IBrowseImages interface. That call builds one zoomable PhotoView per
 * image and animates from the tapped thumbnail's Info. It then swaps the content layout for the
 * viewer. onPageSelected keeps infoTo on the visible page, so tapping a photo animates back to the
 * matching thumbnail before the viewer is hidden.
 */
package com.talsatix.ttxcclub.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.CarDetailFragment;
import com.talsatix.ttxcclub.fragment.CommonEvaluatrFragment;
import com.talsatix.ttxcclub.model.CommodityItem;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.talsatix.ttxcclub.util.IBrowseImages;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailEvaluateActivity extends DataLoadActivity implements View.OnClickListener,ViewPager.OnPageChangeListener,IBrowseImages {
	private TextView tv_detail;
	private CarDetailFragment carDetailFragment;
	private CommonEvaluatrFragment carEvaluateFragment;
	private Fragment currentFragment;
	private TextView tv_evaluate;
	private CommodityItem item;
	private int merchantCategoryType;//商圈类型
	
    /**
     * Fade animations for the viewer background. Only out is started in this class, when a photo
     * is tapped to close the viewer.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    private View mParent;
    /**
     * Index of the page currently shown in the photo pager, updated by onPageSelected.
     */
    private int currentPos;//当前浏览的图片位置
    private ViewPager mPhotoPager;
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
    /**
     * Thumbnail position and size keyed by page index. browsePhotos supplies it, and
     * onPageSelected reads from it to pick the close animation's target.
     */
    private Map<Integer, Info> infoMap;
    private Info infoTo;
    private CirclePageIndicator mIndicator;
    private View mBg;
    private LinearLayout lv;

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		tv_detail = (TextView) findViewById(R.id.webView_title);
		tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
		lv = (LinearLayout) findViewById(R.id.maintain_layout);
		// The launching intent must carry extras with a serializable "item" CommodityItem and an
		// int "merchantCategoryType". The category only goes to the detail fragment.
		Bundle extras = getIntent().getExtras();
		item = (CommodityItem) extras.getSerializable("item");
		merchantCategoryType = extras.getInt("merchantCategoryType");
		carDetailFragment = new CarDetailFragment();
		carDetailFragment.setItem(item);
		carDetailFragment.setMerchantCategoryType(merchantCategoryType);
		carEvaluateFragment = new CommonEvaluatrFragment();
		carEvaluateFragment.setItem(item);
		
	    // The detail tab is committed as the first visible fragment. switchContent relies on
	    // currentFragment being non-null, so it must be set right after.
	    getSupportFragmentManager().beginTransaction().add(R.id.detail_content_frame,carDetailFragment).commit();
	    currentFragment = carDetailFragment;
	    
	    mPhotoPager = (ViewPager) findViewById(R.id.pager);
	    // Converts a 15dp gap between pages into pixels. At a density of 2.0 that is 30 px.
	    int pageMargin = (int) (15 * getResources().getDisplayMetrics().density);
	    mPhotoPager.setPageMargin(pageMargin);
	    mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
	}
	
	private void setListener() {
		int[] ids = new int[]{
				R.id.webView_title,
				R.id.tv_evaluate,
				R.id.back_up
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webView_title://详情
			switchContent(carDetailFragment);
			break;
		case R.id.tv_evaluate://评价
			switchContent(carEvaluateFragment);
			break;
		case R.id.back_up:
			onBackPressed();
			break;

		default:
			break;
		}
		
	}
	/**
	 * 切换Fragment
	 * 
	 * @param to 要显示的Fragment
	 */
	private void switchContent(Fragment to) {
		// Ignores clicks on the tab that is already shown. After the first switch both fragments
		// stay attached and are only hidden or shown, so their state is kept.
		if (currentFragment == null || to == null
				|| currentFragment == to) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// 先判断是否被add过
		if (!to.isAdded()) {
			// commitAllowingStateLoss lets a tab click after onSaveInstanceState go through
			// instead of throwing IllegalStateException.
			transaction.hide(currentFragment).add(R.id.detail_content_frame, to)
					.commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
		} else {
			transaction.hide(currentFragment).show(to)
					.commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
		}
		currentFragment = to;
		return;
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_detail_evaluate;
	}

	
	@Override
	public void browsePhotos(List<ResultTenancyEvaluationList.Data.Comments.Imgs> photos, int position, Map<Integer, Info> infoMap) {
        this.infoMap = infoMap;
        infoTo = infoMap.get(position);
        viewContainer.clear();
        for (ResultTenancyEvaluationList.Data.Comments.Imgs imgs : photos) {
            PhotoView view = new PhotoView(DetailEvaluateActivity.this);
            view.enable();
            ImageLoaderUtil.display(this, imgs.getUrl(), view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    // Animates to infoTo, not to this view's own starting Info. After swiping, the
                    // close animation returns to the thumbnail of the page in view. For example,
                    // open 3 photos at index 1 and swipe to 2, and infoTo becomes infoMap.get(2).
                    view.animaTo(infoTo, new Runnable() {

                        @Override
                        public void run() {
                        	mParent.setVisibility(View.GONE);
                    		lv.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            viewContainer.add(view);
        }

        // The opening page zooms out from the tapped thumbnail's bounds.
        viewContainer.get(position).animaFrom(infoTo);
        mPhotoPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt PhotoView itself serves as the page key, which is why
                // isViewFromObject compares by identity.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View v, Object obj) {
                return v == obj;
            }
        });
        mPhotoPager.setCurrentItem(position);
        mIndicator.setViewPager(mPhotoPager);
        // The indicator becomes the pager's page-change listener once setViewPager runs. The
        // activity therefore registers through the indicator, which forwards page selections here.
        mIndicator.setOnPageChangeListener(this);

        // Hides the normal content layout and shows the viewer overlay. The close animation's
        // callback reverses this.
        lv.setVisibility(View.GONE);
		mParent.setVisibility(View.VISIBLE);
	}
	
	 @Override
	    public void onPageScrolled(int i, float v, int i2) {

	    }

	    @Override
	    public void onPageSelected(int i) {
	        // Keeps the close-animation target on the page in view.
	        currentPos = i;
	        infoTo = infoMap.get(i);
	    }

	    @Override
	    public void onPageScrollStateChanged(int i) {

	    }
}
