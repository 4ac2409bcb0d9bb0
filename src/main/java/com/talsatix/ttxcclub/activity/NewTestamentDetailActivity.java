/*
 * Shows an appointment's details and its evaluation as two switchable fragments, with a
 * full-screen photo browser layered over them. init reads the intent extras, gives both fragments
 * the same plan and order id, and adds only the detail fragment; the two header labels then swap
 * which fragment is visible. When browsePhotos is called it builds one PhotoView per image,
 * animates the chosen one out of its thumbnail position, and hides the content layout behind the
 * pager. infoTo is shared by browsePhotos, onPageSelected and each photo's click handler, so
 * closing animates back toward the current page's thumbnail.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.talsatix.ttxcclub.fragment.AppointmentDetailFragment;
import com.talsatix.ttxcclub.fragment.AppointmentEvaluateFragment;
import com.talsatix.ttxcclub.model.AppointmentEvaluateModel;
import com.talsatix.ttxcclub.model.IBroImages;
import com.talsatix.ttxcclub.model.LadderLesson;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewTestamentDetailActivity extends DataLoadActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, IBroImages {

	private View mParent, mBg;
	private int currentPos;
	private ViewPager mPhotoPager;
	private CirclePageIndicator mIndicator;
	/**
	 * Per-position Info handed in by browsePhotos; onPageSelected looks up the current page's
	 * entry here.
	 */
	private Map<Integer, Info> infoMap;
	/**
	 * Info of the page now shown, written by browsePhotos and onPageSelected and read when a photo
	 * is tapped to close the viewer.
	 */
	private Info infoTo;
	private String startTime, endTime;
	private int merchantOrderSkuId;
	private LinearLayout lv;
	/**
	 * Fade animations, each set to 500 ms in initView; only out is started, on the background when
	 * the viewer closes.
	 */
	AlphaAnimation in = new AlphaAnimation(0, 1);
	AlphaAnimation out = new AlphaAnimation(1, 0);
	private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
	private LadderLesson handledPlan;
	private AppointmentDetailFragment appointmentDetailFragment;
	private AppointmentEvaluateFragment appointmentEvaluateFragment;
	private Fragment currentFragment;
	private TextView tv_maintain;
	private TextView service_explain;

	@Override
	protected void init() {
		initView();
		setListener();
	}

	/**
	 * Must run before setListener because it caches tv_maintain and service_explain, which onClick
	 * recolors. The intent must carry extras with handledPlan, merchantOrderSkuId, startTime and
	 * endTime.
	 */
	private void initView() {
		tv_maintain = (TextView) findViewById(R.id.tv_maintain);
		service_explain = (TextView) findViewById(R.id.service_explain);
		// The detail label starts in the selected color #ffc300, matching the detail fragment
		// added below.
		tv_maintain.setTextColor(Color.parseColor("#ffc300"));
		lv = (LinearLayout) findViewById(R.id.maintain_layout);
		Bundle bundle = getIntent().getExtras();
		handledPlan = (LadderLesson) bundle.getSerializable("handledPlan");
		merchantOrderSkuId = bundle.getInt("merchantOrderSkuId");
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");

		appointmentDetailFragment = new AppointmentDetailFragment();
		appointmentEvaluateFragment = new AppointmentEvaluateFragment();
		appointmentEvaluateFragment.setAppointmentEvaluateFragment(handledPlan, merchantOrderSkuId);
		appointmentDetailFragment.setAppointmentDetailFragment(handledPlan, merchantOrderSkuId, startTime, endTime);
		// Only the detail fragment is added now; the evaluation fragment is added the first time
		// switchContent targets it.
		getSupportFragmentManager().beginTransaction().add(R.id.frame_maintain, appointmentDetailFragment).commit();

		currentFragment = appointmentDetailFragment;
		// ************ 图片浏览初始化 ************
		mPhotoPager = (ViewPager) findViewById(R.id.pager);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 15 dp converted to pixels; at density 2.0 the gap between pages is 30 px.
		mPhotoPager.setPageMargin((int) (15 * dm.density));

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		in.setDuration(500);
		out.setDuration(500);

		mParent = findViewById(R.id.parent);
		mBg = findViewById(R.id.bg);
	}

	private void setListener() {
		int[] ids = new int[] { R.id.btn_back, R.id.service_explain, R.id.tv_maintain };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Hides the current fragment instead of replacing it, so each fragment keeps its views and
	 * state between switches. Does nothing when either fragment is null or the target is already
	 * shown; the first visit to a fragment adds it to frame_maintain, later visits only show it.
	 */
	private void switchContent(Fragment fragment) {
		if (currentFragment == null || fragment == null || currentFragment == fragment)
			return;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (!fragment.isAdded()) {
			fragmentTransaction.hide(currentFragment).add(R.id.frame_maintain, fragment).commitAllowingStateLoss();
		} else {
			fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
		}
		currentFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_maintain:
			tv_maintain.setTextColor(Color.parseColor("#ffc300"));
			service_explain.setTextColor(Color.parseColor("#ffffff"));
			switchContent(appointmentDetailFragment);
			break;
		case R.id.service_explain:
			service_explain.setTextColor(Color.parseColor("#ffc300"));
			tv_maintain.setTextColor(Color.parseColor("#ffffff"));
			switchContent(appointmentEvaluateFragment);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps infoTo in step with the visible page so a tap closes toward the matching
		// thumbnail; relies on browsePhotos having set infoMap first.
		currentPos = position;
		infoTo = infoMap.get(position);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_maintain_detail;
	}

	@Override
	public void browsePhotos(final List<AppointmentEvaluateModel.Imgs> photos, int currentItem, Map<Integer, Info> infos) {
		infoMap = infos;
		infoTo = infoMap.get(currentItem);
		viewContainer.clear();
		for (AppointmentEvaluateModel.Imgs p : photos) {
			PhotoView view = new PhotoView(this);
			view.enable();
			ImageLoaderUtil.display(this, p.getUrl(), view);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fades the background while the photo shrinks back to infoTo; when that
					// animation ends the overlay is hidden and the content layout shown again.
					mBg.startAnimation(out);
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
		// Animates the opened photo out from its thumbnail's Info.
		viewContainer.get(currentItem).animaFrom(infoTo);
		mPhotoPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are the prebuilt PhotoViews, so destroyItem only detaches them and
				// returning to a page reuses the same view.
				container.addView(viewContainer.get(position));
				return viewContainer.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mPhotoPager.setCurrentItem(currentItem);
		mIndicator.setViewPager(mPhotoPager);
		// Set on the indicator after binding it to the pager, so swipes reach onPageSelected.
		mIndicator.setOnPageChangeListener(this);
		// Hides the content and shows the viewer overlay; the photo click handler reverses both.
		lv.setVisibility(View.GONE);
		mParent.setVisibility(View.VISIBLE);
	}
}
