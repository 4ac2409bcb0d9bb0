/*
 * Hosts the main screen, asks for location and storage permissions, and runs a full-screen photo
 * viewer that other code opens through browsePhotos. Once both location permissions are granted, a
 * Baidu LocationClient starts. The first non-null fix stops it, is copied into F's fields and is
 * announced with a RefreshLocation event. A ReLocationEvent restarts that cycle. The viewer shares
 * infoMap, infoTo, currentPos and viewContainer between browsePhotos, onPageSelected and
 * onBackPressed, so the back key closes an open viewer before deferring to mainFragment and
 * finally to the two-press exit.
 */
package com.talsatix.ttxcclub.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.LeftMenuFragment;
import com.talsatix.ttxcclub.fragment.MainFragment;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.ReLocationEvent;
import com.talsatix.ttxcclub.model.RefreshLocation;
import com.talsatix.ttxcclub.util.ActivityUtils1;
import com.talsatix.ttxcclub.util.IBrowsePhotos;
import com.vallazo.common.activity.SlidingBaseActivity;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.L;
import com.vallazo.common.view.MyToast;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class MainActivity extends SlidingBaseActivity implements ViewPager.OnPageChangeListener, BDLocationListener, IBrowsePhotos {

    /**
     * Shared loading options for viewer images: the default image shows while loading, for an
     * empty URI and on failure, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions options;
    private LocationClient mLocClient;

    /**
     * Set by the first back press at the exit stage and cleared by a timer after 2000 ms; a press
     * while it is true quits.
     */
    private boolean isExit;

    private MainFragment mainFragment;
    private LeftMenuFragment leftMenuFragment;



	private CirclePageIndicator mIndicator;
	private ViewPager mPhotoPager;
	/**
	 * Both fades get a 500 ms duration in initView; out fades mBg whenever the viewer closes.
	 */
	AlphaAnimation in = new AlphaAnimation(0, 1);
	AlphaAnimation out = new AlphaAnimation(1, 0);
	/**
	 * Index of the page shown in the viewer, kept in step by onPageSelected; closing animates the
	 * PhotoView at this index.
	 */
	private int currentPos;
	private View mParent;
	private View mBg;
	/**
	 * Thumbnail position info per photo index, as passed to browsePhotos; when null the viewer
	 * closes at once, without a return animation.
	 */
	private Map<Integer, Info> infoMap;
	/**
	 * Info of the current page's thumbnail, the target the visible PhotoView animates back to on
	 * close.
	 */
	private Info infoTo;
	/**
	 * One PhotoView per photo, in the order of the list given to browsePhotos, so pager positions
	 * index it directly.
	 */
	private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();

    //Activity的入口函数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventBus,当前Activity实现了onEvent()方法时一定要先注册EventBus
        EventBus.getDefault().register(this);
        //初始化
        init();
    }

	private void launchActivity() {
		Intent intent = new Intent(this, StartActivity.class);
		startActivity(intent);
	}
    
    //初始化封装方法：界面布局+地图定位,在oncreat()里面被调用
    private void init() {
        //加入活动栈方便管理
        ActivityUtils1.getInstance().pushActivity(this);
        //界面布局
        initView();
        
        final String PERMISSION_LOCATION_COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
        final String PERMISSION_LOCATION_FINE = Manifest.permission.ACCESS_FINE_LOCATION;
        
        //定位权限等待
        RxPermissions rxPermissions = new RxPermissions(this);
        // request() asks for both permissions together and emits one Boolean, true only when every
        // requested permission is granted, so location starts only with both.
        rxPermissions.request(PERMISSION_LOCATION_COARSE, PERMISSION_LOCATION_FINE)
	      .subscribe(new Action1<Boolean>() {
	          @Override
	          public void call(Boolean granted) {
	            if (granted) { // 定位权限请求得到允许后的回调
	            	//定位初始化封装
	            	initLocation();
	            } else { // 未获取到定位权限时的提示
					showToast("定位权限授权失败，请到设置里开启权限");
	            }
	          }
	      });
        
    }
    
	/**
	 * 定位初始化
	 */
	protected void initLocation() {
		//使用百度提供的定位客户端LocationClient
		mLocClient = new LocationClient(this);
		//注册监听
		mLocClient.registerLocationListener(this);
		//实例化定位配置类
		LocationClientOption option = new LocationClientOption();
		//打开GPS
		option.setOpenGps(true);
		//设置定位模式为:高精度模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置坐标系为百度经纬度
		option.setCoorType("bd09ll");
		//设置发起定位请求的间隔，单位ms
		option.setScanSpan(5000);
		// 设置是否需要地址信息，默认为不需要 
		option.setIsNeedAddress(true);
		
		// The scan span asks for a fix every 5000 ms, but onReceiveLocation stops the client after
		// the first non-null fix, so each start yields one fix. Each call builds a new client with
		// this activity as listener.
		mLocClient.setLocOption(option);
		//启动定位
		mLocClient.start();
	}
	
    //界面布局封装
    private void initView() {
        // Built before any photo is browsed because browsePhotos passes these options to every
        // image it loads.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        
        //页面布局
        mainFragment = new MainFragment();
    	mPhotoPager = (ViewPager)findViewById(R.id.pager);
		// Gap between pages is 15 dp in pixels, e.g. density 2.0 gives 30 px.
		mPhotoPager.setPageMargin((int)(getResources().getDisplayMetrics().density * 15));
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		// Page changes reach this activity through the indicator's listener, so onPageSelected
		// keeps currentPos and infoTo current.
		setListener();
		in.setDuration(500);
		out.setDuration(500);
		mParent = findViewById(R.id.parent);
		mBg = findViewById(R.id.bg);
        // mainFragment stays in a field because onBackPressed queries and drives it.
        setContent(mainFragment);
    } 
    
    private void setListener() {
		mIndicator.setOnPageChangeListener(this);
	}

    /**
     * 返回键：<br/>
     * 一、大图浏览显示时，点返回键关闭大图；<br/>
     * 二、当回复布局显示时，点回退键执行隐藏回复布局动画；<br/>
     * 三、当前显示的界面不是首页时，执行切换回首页的动作；<br/>
     * 四、退出应用时，显示提示信息，点击两次退出应用程序。<br/>
     */
    @Override
    public void onBackPressed() {
    	// Fetches the viewer container again when the field is still null, so the isShown checks
    	// below have a view to test.
    	if (mParent == null) {
			mParent = findViewById(R.id.parent);
		}
    	// With infoMap null there is no thumbnail target, so the viewer is simply hidden.
    	if (mParent.isShown() && infoMap == null) {
			mParent.setVisibility(View.GONE);
		} else if (mParent.isShown()) {//看大图
			// Fades the background while the current photo shrinks back to its thumbnail; the
			// viewer is hidden only in the completion callback so the animation stays visible.
			mBg.startAnimation(out);
			viewContainer.get(currentPos).animaTo(infoTo, new Runnable() {
				@Override
				public void run() {
					mParent.setVisibility(View.GONE);
				}
			});
		} else if (mainFragment.isReplyLayoutShown()) {
            mainFragment.hideReplyLayout();
        } else if (mainFragment.isCurrentIsNotIndex()) {
            mainFragment.switch2Index();
        } else {
            exitBy2Click();
        }
    }

    /**
     * 双击退出函数 <br/>
     * 一、在 isExit=false 的情况下：<br/>
     * ①、isExit 的值被赋值为 true，并显示提示信息；<br/>
     * ②、启动由 Timer 和 TimerTask 所组件的定时器，在指定的时长后把 isExit 的值恢复为 false；<br/>
     * 二、在 isExit=true 的情况下，即当用户持续点击“退出”按钮的情况下，执行直接退出的逻辑。<br/>
     */
    private void exitBy2Click() {
        if (isExit) {
            exit();
        } else {
            isExit = true;
            showExitToast(R.mipmap.toast_icn_exclamation_mark, R.string.press_again_to_exit);

            // E.g. presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show
            // the toast twice.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
    }

    /**
     * 显示退出提示信息
     */
    private void showExitToast(int imgResId, int textResId) {
        MyToast.showImgAndTextToast(this, imgResId, textResId);
    }

    private void exit() {
        this.finish();
        // 杀掉系统进程
        System.exit(0);
    }

	/**
	 * Rebuilds viewContainer with one PhotoView per photo, each closing the viewer the way the
	 * back key does, installs a fresh adapter over those views, jumps to currentPos and shows
	 * mParent. currentPos must be a valid index into photos; infoMap may be null.
	 */
	@Override
	public void browsePhotos(List<Photo> photos, int currentPos, final Map<Integer, Info> infoMap) {
		this.infoMap = infoMap;
		//打开大图浏览
		if (infoMap != null) {
			infoTo = infoMap.get(currentPos);
		}
		
		this.currentPos = currentPos;
		// Cleared first so positions match the new list, e.g. browsing 3 photos after 5 leaves
		// exactly 3 views.
		viewContainer.clear();
		for (final Photo photo : photos) {
			PhotoView view = new PhotoView(this);
			view.enable();
			ImageLoaderUtil.display(this, photo.getUrl(), view, options);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			final PhotoView view2 = view;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same close behaviour as onBackPressed; infoTo is read at click time, so it
					// matches whichever page is showing.
					if (infoMap == null) {
						mParent.setVisibility(View.GONE);
					} else {
						mBg.startAnimation(out);
						view2.animaTo(infoTo, new Runnable() {
							@Override
							public void run() {
								mParent.setVisibility(View.GONE);
							}
						});
					}
				}
			});
			viewContainer.add(view);
		}
		// A new adapter on each call. instantiateItem returns the prebuilt view itself as the page
		// key, which is why isViewFromObject is an identity check and destroyItem only detaches
		// the view.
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
		// The viewer becomes visible last, after the pager already points at currentPos.
		mParent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageSelected(int arg0) {
		// Tracks the page the user swiped to, so a close animates the visible photo back to its
		// own thumbnail.
		currentPos = arg0;
		if (infoMap != null) {
			infoTo = infoMap.get(arg0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

    // 定位回调函数 百度地图
    @Override
    public void onReceiveLocation(BDLocation location) {
    	setListener();
        // A null fix is ignored and the client keeps running, so the next scan tries again; only a
        // real fix stops it.
        if (location == null) {
            return;
        }
        if (mLocClient != null) {
            mLocClient.stop();
        }
        onReceiveLoc(location);
    }

    protected void onReceiveLoc(BDLocation location) {
        // Writes the fix into F's static fields before posting RefreshLocation, so event handlers
        // read the new values.
        F.latitude = location.getLatitude();
        F.longitude = location.getLongitude();
        F.lbsProvince = location.getProvince();
        F.lbsCity = location.getCity();
        
        F.location = location.getAddrStr();

        L.d("Location", "纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude() + "\n省份：" + location.getProvince() + "\n城市：" + location.getCity() + "\n位置：" + location.getAddrStr());
        // 发送刷新位置事件
        EventBus.getDefault().post(new RefreshLocation());
    }
    
	@Override
	protected void onDestroy() {
		// Stops location updates before teardown so no further fixes reach this activity.
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
		//取消EventBus
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		RxPermissions rxPermissions = new RxPermissions(this);
		// Requested on every onStart. The folders are created only when all three permissions are
		// granted; mkdirs also creates missing parents, and existing folders are left as they are.
		rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE)
			      .subscribe(new Action1<Boolean>() {
			          @Override
			          public void call(Boolean granted) {
			            if (granted) {
							//创建图片文件夹
			            	File folder = new File(F.imagesFolder);
			            	if (!folder.exists()) {
			            		folder.mkdirs();
					        }
			            	//创建下载文件夹
			            	folder = new File(F.downloadFolder);
			            	if (!folder.exists()) {
			            		folder.mkdirs();
					        }
			            	//创建web app文件夹
			            	folder = new File(F.webappFolder);
			            	if (!folder.exists()) {
			            		folder.mkdirs();
					        }
			            }
			          }
			      });
		

		
	}

    /**
     * 重新定位
     * @param event
     */
    public void onEventMainThread(ReLocationEvent event) {
    	// Stops any running client before initLocation builds a new one, so the old client no
    	// longer delivers fixes.
    	if (mLocClient != null) {
    		mLocClient.stop();
    	}
    	initLocation();
    }
    
}
