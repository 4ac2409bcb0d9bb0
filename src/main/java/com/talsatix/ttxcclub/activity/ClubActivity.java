/*
 * Runs the club home screen: a radio group switches among three tab fragments (topics, clubs,
 * mine), an overlay pager browses photos, and each received location is copied into static fields
 * of F. Tab fragments are added the first time they are shown and are then hidden or shown, never
 * replaced, so each keeps its state. browsePhotos builds one PhotoView per photo, animates the
 * chosen one in from its Info and makes the overlay visible. Tapping a photo or pressing back
 * animates the current view out to infoTo and then hides the overlay. currentPos and infoTo are
 * shared by browsePhotos, onPageSelected, onBackPressed and the photo click handlers.
 */
package com.talsatix.ttxcclub.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.ClubsFragment;
import com.talsatix.ttxcclub.fragment.MineFragment;
import com.talsatix.ttxcclub.fragment.TopicFragment;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.util.IBrowsePhotos;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.L;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClubActivity extends GetLocationActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, IBrowsePhotos {

	private RadioGroup rgTab;
	private RadioButton rbTopics;
	private RadioButton rbMine;
	private RadioButton rbClubs;
	/**
	 * The fragment now on screen; switchContent compares against it to skip a no-op switch, and
	 * hides it before showing the next one.
	 */
	private Fragment currentFragment;
	private TopicFragment topicFragment;
	private ClubsFragment clubFragment;
	private MineFragment mineFragment;
	private View mParent;
	private View mBg;
	private ViewPager mPhotoPager;
	private CirclePageIndicator mIndicator;
	/**
	 * Holds the PhotoViews of the current browse, in the same order as the list passed to
	 * browsePhotos; the pager adapter and onBackPressed index into it.
	 */
	private ArrayList<PhotoView> viewContainer = new ArrayList<>();

	@Override
	protected void init() {
		initView();
		setListener();
		initLocation();
	}

	private void initView() {
		rgTab = (RadioGroup) findViewById(R.id.club_rg_tab);
		rbTopics = (RadioButton) findViewById(R.id.club_rb_topics);
		rbClubs = (RadioButton) findViewById(R.id.club_rb_clubs);
		rbMine = (RadioButton) findViewById(R.id.club_rb_mine);
		topicFragment = new TopicFragment();
		clubFragment = new ClubsFragment();
		mineFragment = new MineFragment();
		// Only the topics fragment is added at start and recorded as current; the other two are
		// added by switchContent the first time their tab is chosen.
		getSupportFragmentManager().beginTransaction().add(R.id.club_content_frame, topicFragment).commit();
		currentFragment = topicFragment;
		this.mPhotoPager = (ViewPager) findViewById(R.id.pager);// 图片浏览ViewPager
        // Converts a 15dp gap between pages to pixels; for example, a density of 2.0 gives 30 px.
        this.mPhotoPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        this.mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Both fades last 500 ms; out is played on mBg whenever the browser closes.
        this.in.setDuration(500);
        this.out.setDuration(500);
        this.mParent = findViewById(R.id.parent);
        this.mBg = findViewById(R.id.bg);
	}

	private void setListener() {
		int[] ids = new int[] { R.id.club_btn_add };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		rgTab.setOnCheckedChangeListener(this);
                // The listener is registered on the indicator, which relays the pager's page
                // changes once browsePhotos links it with setViewPager.
                this.mIndicator.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_btn_add:
			switchActivity(PublishTopicActivity.class, null);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.club_rb_topics: {
			switchContent(topicFragment);
		}
			break;
		case R.id.club_rb_clubs:
			switchContent(clubFragment);
			break;
		case R.id.club_rb_mine:
			switchContent(mineFragment);
			break;
		}
		// The selected tab's text is 18sp and the others are 15sp; an unmatched checkedId sets all
		// three to 15.
		rbTopics.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.club_rb_topics ? 18 : 15);
		rbClubs.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.club_rb_clubs ? 18 : 15);
		rbMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.club_rb_mine ? 18 : 15);
	}

	/**
	 * Hides the old fragment instead of replacing it, so each fragment keeps its views and state,
	 * and add is used only on its first display.
	 */
	private void switchContent(Fragment fragment) {
		// Choosing the tab that is already showing does nothing.
		if (currentFragment == fragment)
			return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (!fragment.isAdded()) {
			transaction.hide(currentFragment).add(R.id.club_content_frame, fragment).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}
		// Recorded after the commit so the next switch hides this fragment.
		currentFragment = fragment;
	}
        
        AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    /**
     * Info for each photo index, kept so onPageSelected can look up the Info of the newly selected
     * page.
     */
    private Map<Integer, Info> infoMap;
    private int currentPos;
    private Info infoTo;
    
    @Override
    public void onBackPressed() {
        // While the overlay is visible, back closes the photo browser instead of leaving the
        // activity.
        if (this.mParent.isShown()) {
            this.mBg.startAnimation(this.out);
            // currentPos is set in browsePhotos and updated in onPageSelected.
            viewContainer.get(this.currentPos).animaTo(this.infoTo, new Runnable() {

                @Override
                public void run() {
                    // The overlay is hidden only after the animation ends, so the closing motion
                    // stays visible.
                    ClubActivity.this.mParent.setVisibility(View.GONE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void browsePhotos(final List<Photo> list, int i, Map<Integer,Info> infoMap) {
        this.infoMap = infoMap;
        // i must be a valid index into list, or viewContainer.get(i) below throws
        // IndexOutOfBoundsException; infoTo starts as the Info of the chosen photo.
        this.infoTo = infoMap.get(i);
        this.currentPos = i;
        // 每次浏览只保留本组图片对应的视图
        this.viewContainer.clear();
        for (final Photo photo : list) {
            final PhotoView view = new PhotoView(this);
            view.enable();
            ImageLoaderUtil.display(this, photo.getUrl(), view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap closes the browser the same way onBackPressed does, fading the background and
            // animating to infoTo, which onPageSelected keeps matched to the visible page.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClubActivity.this.mBg.startAnimation(ClubActivity.this.out);
                    view.animaTo(ClubActivity.this.infoTo, new Runnable() {

                        @Override
                        public void run() {
                            ClubActivity.this.mParent.setVisibility(View.GONE);
                        }
                    });
                }
            });
            this.viewContainer.add(view);
        }
        // The opening animation starts from the chosen photo's Info.
        this.viewContainer.get(i).animaFrom(this.infoTo);
        this.mPhotoPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the PhotoView itself, so identity is the match test.
                return view == object;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages reuse the prebuilt views; destroyItem detaches a view so it can be added
                // again when the user swipes back to it.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }
        });
        // The pager is moved to the chosen photo before the indicator is linked, so the indicator
        // starts at position i.
        this.mPhotoPager.setCurrentItem(i);
        this.mIndicator.setViewPager(this.mPhotoPager);
        // The overlay is shown last, after the adapter and the position are set.
        this.mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        currentPos = i;
        // Keeps infoTo in step with the visible page; for example, swiping from page 0 to page 2
        // sets currentPos to 2 and infoTo to infoMap.get(2), so closing animates toward that
        // entry.
        this.infoTo = infoMap.get(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    protected void onReceiveLoc(BDLocation location) {
        super.onReceiveLoc(location);
        // Every location update overwrites these static fields in F, so they hold the most recent
        // fix.
        F.latitude = location.getLatitude();
        F.longitude = location.getLongitude();
        F.lbsProvince = location.getProvince();
        F.lbsCity = location.getCity();
        F.location = location.getAddrStr();
        // Debug log of the same values.
        L.d("Location", "纬度："+location.getLatitude()+"\n经度："+location.getLongitude()+"\n省份："+location.getProvince()+"\n城市："+location.getCity()+"\n位置："+location.getAddrStr());
    }
    
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_club;
	}

}
