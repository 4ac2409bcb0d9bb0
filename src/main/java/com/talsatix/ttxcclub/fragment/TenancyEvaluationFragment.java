/*
 * Shows a goods item's comments in a paged list and opens a full-screen pager over one comment's
 * photos. init reads goods_id from the arguments, builds the list and the overlay views, and
 * requests POST_GOODS_COMMENT_FETCH. initParams adds goodsId and the takenId cursor, and
 * disposeResult replaces or appends rows depending on whether that cursor was empty. The adapter's
 * photo callback leads to browsePhotos, which builds one PhotoView per image, installs a new pager
 * adapter and shows the overlay. Tapping a photo fades the background and animates the photo
 * toward the stored info before hiding the overlay.
 */
package com.talsatix.ttxcclub.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.TenancyEvaluateAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:租车界面评价
 */
public class TenancyEvaluationFragment extends DataLoadFragment implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener,
        TenancyEvaluateAdapter.OnEvaluatePhotoListener {

	private WaterDropListView mTenancyEvaluateListView;
	private CircleProgressBar mCircleProgressBar;

	private List<ResultTenancyEvaluationList.Data.Comments> mTenancyEvaluateList;

	private TenancyEvaluateAdapter mTenancyEvaluateAdapter;

	private String takenId = "";

	private int goodsId;

	/**
	 * Half-second fades; out is played on the background when the photo overlay closes.
	 */
	AlphaAnimation in;

	AlphaAnimation out;

	private DisplayImageOptions photoOptions;

	/**
	 * One PhotoView per photo of the comment being browsed, rebuilt on each call; the pager
	 * adapter reads views from it by position.
	 */
	private ArrayList<PhotoView> viewContainer;

	/**
	 * Starts as the page passed to browsePhotos and is then updated by onPageSelected.
	 */
	private int currentPos;

	/**
	 * Geometry of the background PhotoView, captured once in initView and used as the target of
	 * the close animation.
	 */
	private Info info;

	private Info infoTo;

	private View mParent;

	private View mBg;

	private CirclePageIndicator mIndicator;

	private PhotoView mPvBg;

	private ViewPager mPhotoPager;

	private int gridIndex;
	{
		in = new AlphaAnimation(0f, 1f);
		out = new AlphaAnimation(1f, 0f);
		viewContainer = new ArrayList<PhotoView>();
	}

	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
		loadData(API.POST_GOODS_COMMENT_FETCH, false);
	}

	private void loadExtraData() {
		Bundle arguments = getArguments();
		// Without arguments goodsId keeps its default of 0, and the request is still sent.
		if (null == arguments) {
			return;
		}
		goodsId = arguments.getInt("goods_id");
	}

	private void initView() {
		mTenancyEvaluateListView = (WaterDropListView) findViewById(R.id.tenancy_evaluation_listview);

		mTenancyEvaluateList = new ArrayList<ResultTenancyEvaluationList.Data.Comments>();
		mTenancyEvaluateAdapter = new TenancyEvaluateAdapter(mContext, mTenancyEvaluateList);
		mTenancyEvaluateListView.setAdapter(mTenancyEvaluateAdapter);
		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.tenancy_evaluation_progressbar);

		photoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bg_default_image) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.bg_default_image)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.bg_default_image) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		mPhotoPager = (ViewPager) findViewById(R.id.vp_tenancy_evaluation_zoom_in_imgs);
		// Converts a 15dp page gap to pixels: at density 2.0 the gap is 30px.
		mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_tenancy_evaluation_zoom_in_imgs);

		in.setDuration(500);
		out.setDuration(500);

		mParent = findViewById(R.id.rl_tenancy_evaluation_zoom_in_imgs);
		mBg = findViewById(R.id.iv_tenancy_evaluation_zoom_in_bg);
		mPvBg = (PhotoView)findViewById(R.id.pv_tenancy_evaluation_bg);
		info = mPvBg.getInfo();
	}

	private void setListener() {
		int[] ids = new int[] {

		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		mTenancyEvaluateListView.setWaterDropListViewListener(this);
		mTenancyEvaluateListView.setOnItemClickListener(this);
		// Pull gestures stay off until the first reply arrives.
		mTenancyEvaluateListView.setPullLoadEnable(false);
		mTenancyEvaluateListView.setPullRefreshEnable(false);

		mTenancyEvaluateAdapter.setOnSelectPhotoActionListener(this);
	}


	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			case POST_GOODS_COMMENT_FETCH:
				param.addParam("goodsId", goodsId);
				param.addParam("takenId", takenId);
				param.addParam("takeCount", TAKE_COUNT);

				break;

			default:
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API msgId, String result) {
		if (takenId.equals("")) {
			mTenancyEvaluateListView.stopRefresh();
		} else {
			mTenancyEvaluateListView.stopLoadMore();
		}

		// The progress bar is hidden whatever the result, including null.
		mCircleProgressBar.setVisibility(View.INVISIBLE);

		if (result == null) {
			return;
		}
		ResultTenancyEvaluationList moneyLogListResult = null;

		switch (msgId) {

			case POST_GOODS_COMMENT_FETCH:
				moneyLogListResult = fromJson(result, ResultTenancyEvaluationList.class);

				if (!moneyLogListResult.isSuccess()) {
					showToast(moneyLogListResult.getFriendlyMessage());
					return;
				}

				// An empty cursor means this reply is a first page, so old comments are dropped.
				if (takenId.equals("")) {
					mTenancyEvaluateList.clear();
				}

				List<ResultTenancyEvaluationList.Data.Comments> moneyLogList = moneyLogListResult.data.comments;
				if (moneyLogList.size() > 0) {
					mTenancyEvaluateList.addAll(moneyLogList);
				} else {
					if (!takenId.equals("")) {
						showToast(R.string.no_more_data);
					}
				}

				mTenancyEvaluateListView.setPullRefreshEnable(true);
				// Load-more stays on only after a full page of TAKE_COUNT comments.
				mTenancyEvaluateListView.setPullLoadEnable(moneyLogList.size() == TAKE_COUNT);
				mTenancyEvaluateAdapter.notifyDataSetChanged();

				takenId = moneyLogListResult.data.takenId;// 这一页是从哪条评价之后加载的,只有在加载更多的时候才有用,下拉刷新的时候一定要清空(不清空的话,后续再加载更多的时候就有可能加载在已存在的列表项之间)
					break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		takenId = "";
		loadData(API.POST_GOODS_COMMENT_FETCH,
				false);
	}

	@Override
	public void onLoadMore() {
		loadData(API.POST_GOODS_COMMENT_FETCH,
				false);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Opens the photo browser for the pictures of one comment.
	 * @param position The comment's position in the list.
	 * @param photoIdx The index of the picture to show first.
	 */
	@Override
	public void onEvaluatePhotoZoomIn(int position, int photoIdx){
        // An empty list is skipped; otherwise the comment's image list is opened with info as the
        // return target.
        if (mTenancyEvaluateList.size() > 0) {
			browsePhotos(
					mTenancyEvaluateList.get(position).imgs,
					photoIdx,
					info);
        }
	}

	/**
	 * Browse photos in this method.
	 *
	 * @param currentPos Which position you want this browser click first
	 * @param infoTo     Pass info which is the one you click view if this param not be null
	 */
	public void browsePhotos(List photos, int currentPos, Info infoTo) {
		// Kept in a field because the click handlers built below read the latest target from the
		// fragment rather than a captured value.
		this.infoTo = infoTo;
		this.currentPos = currentPos;
		viewContainer.clear(); // Clear the container every time
		for (Object current : photos) {
			final PhotoView view=new PhotoView(mContext);
            // Only image entries get a URL loaded; any other entry still gets a blank page, so the
            // page count stays equal to photos.size().
            if (current instanceof ResultTenancyEvaluationList.Data.Comments.Imgs) {
				ImageLoaderUtil.display(mContext,
						((ResultTenancyEvaluationList.Data.Comments.Imgs) current).url,
						view,
						photoOptions);
            }

			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置加载出来的图片的格式
			view.enable();
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					mBg.startAnimation(out);
					// Animates the tapped photo toward the target geometry, and the Runnable hides
					// the whole overlay.
					view.animaTo(TenancyEvaluationFragment.this.infoTo, new Runnable()
					{
						@Override
						public void run()
						{
							mParent.setVisibility(View.GONE);
						}
					});
				}
			});
			viewContainer.add(view);
		}
		// A new adapter is installed on each call so the pager picks up the rebuilt viewContainer;
		// its count matches because every photo added one view.
		mPhotoPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same PhotoView instance is added each time, which works because destroyItem
				// removes it from the container first.
				container.addView(viewContainer.get(position));
				return viewContainer.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				return view == object;
			}
		});
		// Selects the starting page before the indicator is attached, and the overlay is made
		// visible last.
		mPhotoPager.setCurrentItem(currentPos);
		mIndicator.setViewPager(mPhotoPager);
		mParent.setVisibility(View.VISIBLE);
	}
	/**
	 * Remembers the page the user swiped to.
	 * @param position The view you swiped current
	 */
	@Override
	public void onPageSelected(int position) {
		// Keeps currentPos in step with the page the user swiped to.
		this.currentPos = position;
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {}
	@Override
	public void onPageScrollStateChanged(int i){}

	/**
	 * 初始化页面布局，必须在这里return页面的布局资源。
	 *
	 * @return 页面的布局资源
	 */
	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_tenancy_evaluation;
	}
}
