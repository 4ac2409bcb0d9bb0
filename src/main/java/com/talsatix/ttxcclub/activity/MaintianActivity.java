/*
 * Repair screen with two tabs in one frame, the repair form and the repair-point description, plus
 * a full-screen photo viewer opened through browsePhotos. initView creates both fragments, but
 * adds only the repair one, which starts as currentFragment and highlighted. switchContent adds
 * the other fragment on first use and afterwards only hides and shows. The viewer shares
 * currentPos, infoTo, infoMap and viewContainer between browsePhotos, onPageSelected and
 * onBackPressed. Back closes an open viewer with a return animation before falling back to the
 * base behaviour.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.MaintainFragment;
import com.talsatix.ttxcclub.fragment.MaintainServiceFragment;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.talsatix.ttxcclub.util.IBrowseImages;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 报修
 */
public class MaintianActivity extends DataLoadActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, IBrowseImages  {

    /**
     * The fragment now shown in frame_maintain; switchContent hides it before showing another.
     */
    private Fragment currentFragment;
    private MaintainFragment maintainFragment;//报修
    private MaintainServiceFragment maintainServiceFragment;//报修点说明
    private TextView tv_maintain,service_explain;

	private CirclePageIndicator mIndicator;
	private ViewPager mPhotoPager;
	AlphaAnimation in = new AlphaAnimation(0, 1);
	AlphaAnimation out = new AlphaAnimation(1, 0);
	private int currentPos;
	private View mParent;
	private View mBg;
	/**
	 * Read without null checks in browsePhotos and onPageSelected, so callers must pass a non-null
	 * map.
	 */
	private Map<Integer, Info> infoMap;
	private Info infoTo;
	private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_maintain;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        tv_maintain = (TextView) findViewById(R.id.tv_maintain);//报修
        service_explain = (TextView) findViewById(R.id.service_explain);//报修点说明
        // #85D0F4 marks the selected tab and white the other; repair starts selected, matching the
        // fragment added below.
        tv_maintain.setTextColor(Color.parseColor("#85D0F4"));//默认选中报修
        maintainFragment = new MaintainFragment();
        maintainServiceFragment = new MaintainServiceFragment();
        // Only the repair fragment is added now; the description fragment is added the first time
        // switchContent shows it.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_maintain, maintainFragment).commit();
        currentFragment = maintainFragment;
        
        mPhotoPager = (ViewPager)findViewById(R.id.pager);
		mPhotoPager.setPageMargin((int)(getResources().getDisplayMetrics().density * 15));
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		// Page changes arrive via the indicator so onPageSelected can track the current photo.
		mIndicator.setOnPageChangeListener(this);
		in.setDuration(500);
		out.setDuration(500);
		mParent = findViewById(R.id.parent);
		mBg = findViewById(R.id.bg);
    }

    private void setListener() {
        int[] ids = {R.id.tv_maintain, R.id.service_explain, R.id.btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab click swaps the two colours and the fragment; the back button goes through
        // onBackPressed so an open viewer is closed first.
        switch (v.getId()) {
        case R.id.tv_maintain:
            tv_maintain.setTextColor(Color.parseColor("#85D0F4"));
            service_explain.setTextColor(Color.parseColor("#ffffff"));
            switchContent(maintainFragment);
            break;
        case R.id.service_explain:
            service_explain.setTextColor(Color.parseColor("#85D0F4"));
            tv_maintain.setTextColor(Color.parseColor("#ffffff"));
            switchContent(maintainServiceFragment);
            break;
        case R.id.btn_back:
            onBackPressed();
            break;
        }
    }

    private void switchContent(Fragment to) {
        // Nothing happens when either fragment is missing or the target is already shown, so
        // repeated taps make no empty transactions.
        if (currentFragment == null || to == null || currentFragment == to) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding instead of replacing keeps both fragments and their views alive across switches;
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        if (!to.isAdded()) {
            transaction.hide(currentFragment).add(R.id.frame_maintain, to).commitAllowingStateLoss();
        } else {
            transaction.hide(currentFragment).show(to).commitAllowingStateLoss();
        }
        currentFragment = to;
    }

    @Override
    public void onBackPressed() {
    	//大图返回
    	if (mParent.isShown()) {
			// Fades the background and animates the current photo back to its thumbnail; the
			// viewer is hidden only when that animation finishes.
			mBg.startAnimation(out);
			viewContainer.get(currentPos).animaTo(infoTo, new Runnable() {
				@Override
				public void run() {
					mParent.setVisibility(View.GONE);
				}
			});
		} else {
			super.onBackPressed();
		}
    }

    /**
	 * 浏览大图
	 */
	@Override
	public void browsePhotos(List<ResultTenancyEvaluationList.Data.Comments.Imgs> photos, int currentPos, final Map<Integer, Info> infoMap) {
		this.infoMap = infoMap;
		this.currentPos = currentPos;
		// infoTo becomes the thumbnail info of the starting photo, used for both the opening and
		// the closing animation.
		infoTo = infoMap.get(currentPos);
		
		// Cleared so view positions line up with the new photos list.
		viewContainer.clear();
		for (final ResultTenancyEvaluationList.Data.Comments.Imgs photo : photos) {
			PhotoView view = new PhotoView(this);
			view.enable();

			ImageLoaderUtil.display(this, photo.getUrl(), view);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			final  PhotoView view2 = view;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mBg.startAnimation(out);
					view2.animaTo(infoTo, new Runnable() {
						@Override
						public void run() {
							mParent.setVisibility(View.GONE);
						}
					});
				}
			});
			viewContainer.add(view);
		}
		// Plays the opening animation of the chosen photo from its thumbnail; currentPos must be
		// within photos.
		viewContainer.get(currentPos).animaFrom(infoTo);
		// A fresh adapter each time that hands out the prebuilt views; the view itself is the page
		// key, hence the identity check in isViewFromObject.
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
		// Tracks the visible page so back and photo clicks return to the right thumbnail.
		currentPos = arg0;
		infoTo = infoMap.get(arg0);
	}
	
}
