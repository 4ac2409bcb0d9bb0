/*
 * Loads the comments for one goods item page by page and lists them, or shows a no-comments layout
 * when the first page comes back empty. The goods id comes from setItem or from the fragment's
 * goods_id argument; init fetches the first page, and pull refresh or load more fetch again.
 * takenId is the paging cursor that initParams and disposeResult share: when it is empty the reply
 * replaces the list, otherwise the reply is appended.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.CommonEvaluateAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CommodityItem;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class CommonEvaluatrFragment extends DataLoadFragment  implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener{
	private WaterDropListView mEvaluatrListView;
	private CommonEvaluateAdapter commonEvaluateAdapter;
	private List<ResultTenancyEvaluationList.Data.Comments> commentList;

	private CircleProgressBar mCircleProgressBar;

	/** 商品      */
	private CommodityItem  item;

	/** goodsId   */
	private int  goodsId;
	
	/** 没有评价时显示的布局  */
	private LinearLayout  tenancy_no_detail;
	
	/** 评价列表布局      */
	private FrameLayout   fragment_evaluat;
	
	/** 分页        */
	private String takenId   = "";
	
	/** 数据大小    */
	private int  DATASIZE    = 10;
	
	@Override
	protected void init() {
		// The argument is read first so that initParams has the goods id when the first request is
		// built below.
		loadExtraData();
		initView();
		setListener();
		loadData(API.POST_GOODS_COMMENT_FETCH,false);
	}

	 /** 提供公共方法        */
	public void  setItem(CommodityItem item){
		// Also sets goodsId; if the fragment has arguments, loadExtraData in init sets goodsId
		// again from goods_id.
		this.item = item;
		goodsId = item.getGoodsId();
	}
	public CommodityItem getItem(){
		return this.item;
	}
	private void initView() {
		commentList = new ArrayList<>();
		mEvaluatrListView	  = (WaterDropListView)findViewById(R.id.topic_listview);
		tenancy_no_detail     = (LinearLayout) findViewById(R.id.tenancy_no_detail);
		fragment_evaluat      = (FrameLayout)findViewById(R.id.fragment_evaluat);
		mCircleProgressBar    = (CircleProgressBar)findViewById(R.id.topic_progressbar);
		commonEvaluateAdapter = new CommonEvaluateAdapter(mContext,commentList);
		
		mEvaluatrListView.setAdapter(commonEvaluateAdapter);
		mEvaluatrListView.setPullRefreshEnable(false);
		mEvaluatrListView.setPullLoadEnable(false);
		mCircleProgressBar    = (CircleProgressBar)findViewById(R.id.topic_progressbar);
	}

	/** 接收商品的ID */
	private void loadExtraData() {
		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		// Bundle.getInt yields 0 when goods_id is missing.
		goodsId = bundle.getInt("goods_id");
	}

	/** 设置监听      */
	private void setListener() {
		int ids[] = {
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		
		mEvaluatrListView.setWaterDropListViewListener(this);
		mEvaluatrListView.setPullLoadEnable(false);
		mEvaluatrListView.setPullRefreshEnable(false);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_common_evaluatr;
	}

	/** 设置网络请求参数       */
	@Override
	protected void initParams(MParam param) {
		// Sends the goods id, the current cursor and the page size of DATASIZE comments.
		switch (param.getApi()) {
		case POST_GOODS_COMMENT_FETCH:
			param.addParam("goodsId", goodsId);
			param.addParam("takenId", takenId);
			param.addParam("takeCount", DATASIZE);
			break;
		default:
			break;
		}
		loadData(param);
	}
	
	/**  处理返回结果     */
	@Override
	protected void disposeResult(API api, String result) {
		// An empty cursor marks a first-page reply, so the refresh indicator is stopped; otherwise
		// the load-more indicator is stopped.
		if (takenId.equals("")) {
			mEvaluatrListView.stopRefresh();
		} else {
			mEvaluatrListView.stopLoadMore();
		}
		mCircleProgressBar.setVisibility(View.INVISIBLE);
		switch (api) {
		case POST_GOODS_COMMENT_FETCH:
			ResultTenancyEvaluationList re=fromJson(result, ResultTenancyEvaluationList.class);
			if (!re.isSuccess()) {
				showToast(re.getFriendlyMessage());
				return;
			}
			List<ResultTenancyEvaluationList.Data.Comments> comments = re.data.comments;
			// A first page replaces the old comments; later pages are appended.
			if (takenId.equals("")) {
				commentList.clear();
			}
			
			if ( comments.size() > 0) {
				commentList.addAll(comments);
			}else{
				// An empty first page swaps the list frame for the no-comments layout, and an
				// empty later page only shows a no-more-data toast.
				if (comments.size() == 0 && takenId.equals("")) {
					fragment_evaluat.setVisibility(View.GONE);
					tenancy_no_detail.setVisibility(View.VISIBLE);
				} else if(!takenId.equals("")){
					showToast(R.string.no_more_data);
				} 
			}
			mEvaluatrListView.setPullRefreshEnable(true);
			// With DATASIZE at 10, a page of 10 comments keeps load more enabled, while a page of
			// 7 turns it off because the list is complete.
			mEvaluatrListView.setPullLoadEnable(comments.size() == DATASIZE);

			commonEvaluateAdapter.notifyDataSetChanged();
			// The cursor is updated last, so the checks above still see the cursor of the request
			// that produced this reply.
			takenId = re.data.takenId;
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor makes the reply replace the list from the first page.
		takenId = "";
		loadData(API.POST_GOODS_COMMENT_FETCH, true);
	}

	@Override
	public void onLoadMore() {
		// The cursor is kept, so the next page after the last one received is fetched.
		loadData(API.POST_GOODS_COMMENT_FETCH, false);
	}
}
