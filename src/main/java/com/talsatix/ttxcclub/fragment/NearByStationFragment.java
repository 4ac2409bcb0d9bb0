/*
 * Lists school bus stations near a location and offers help pages and a contact call. init copies
 * the global coordinates into mLongitude and mLatitude, requests GET_SCHOOLBUS_NEARESTLINE and
 * GET_ARTICLE, and logs a stats event. initParams adds each API's parameters, and disposeResult
 * shows either the station list or the no-data layout, plus the note text. Tapping a station opens
 * BusGuideActivity with that station's details and the whole nearestLine response. Picking an
 * address through AddressSearchListActivity replaces the coordinates and reloads the stations, and
 * the contact button fetches an article whose content is offered as a phone number to call.
 */
package com.talsatix.ttxcclub.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.AddressSearchListActivity;
import com.talsatix.ttxcclub.activity.BusGuideActivity;
import com.talsatix.ttxcclub.activity.NewsWebViewActivity;
import com.talsatix.ttxcclub.activity.TrafficTransferActivity;
import com.talsatix.ttxcclub.adapter.NearbyBusLineAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusNearestLine;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultArticleDetail;
import com.talsatix.ttxcclub.util.Utils;
import com.vallazo.common.dialog.OnNewClickListener;

import java.util.ArrayList;
import java.util.List;

public class NearByStationFragment extends DataLoadFragment implements View.OnClickListener {

	/**
	 * Last parsed nearest-line response, kept even when it failed; a station tap passes it whole
	 * to BusGuideActivity.
	 */
	private ResultGetSchoolBusNearestLine nearestLine;
	private ListView listView;
	private TextView noteInfo;
	private LinearLayout layout_no_data;
	private NearbyBusLineAdapter nearbyBusLineAdapter;
	/**
	 * Starts as an empty list for the adapter and is replaced by the response's station list. The
	 * click handler reads this field, so it indexes the list most recently given to the adapter.
	 */
	private List<ResultGetSchoolBusNearestLine.Data.Station> station;
	/**
	 * Coordinates sent with GET_SCHOOLBUS_NEARESTLINE; init sets them from F, and a manually
	 * picked address overwrites them.
	 */
	private Double mLongitude;
	private Double mLatitude;
	private View layout_traffic_transfer;
	private TextView tvAddress;
	private TextView tv_no_detail;
	private TextView allBus;
	private String content;
	private GeoCoder geoCoder;

	@Override
	public void onClick(View v) {
		// The three article buttons build the same bundle for NewsWebViewActivity and differ only
		// in title and articleType (71, 72, 73). drivingSchoolId is narrowed to int, and the page
		// is the bundled webApp news-detail route.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.nearby_station_btn_reminder:// 温馨提示
			bundle.putInt("drivingSchoolId",
					(int) F.drivingSchoolId);
			bundle.putString("title", "温馨提示");
			bundle.putInt("articleType", 71);
			bundle.putString("stepUrl",
					"file:///android_asset/webApp/index.html#/newsDetail");
			switchActivity(NewsWebViewActivity.class, bundle);
			break;
		case R.id.nearby_station_btn_passenger_notice:// 乘车须知
			bundle.putInt("drivingSchoolId",
					(int) F.drivingSchoolId);
			bundle.putString("title", "乘车须知");
			bundle.putInt("articleType", 72);
			bundle.putString("stepUrl",
					"file:///android_asset/webApp/index.html#/newsDetail");
			switchActivity(NewsWebViewActivity.class, bundle);
			break;
		case R.id.nearby_station_btn_bus_late:// 班车晚点
			bundle.putInt("drivingSchoolId",
					(int) F.drivingSchoolId);
			bundle.putString("title", "班车晚点？");
			bundle.putInt("articleType", 73);
			bundle.putString("stepUrl",
					"file:///android_asset/webApp/index.html#/newsDetail");
			switchActivity(NewsWebViewActivity.class, bundle);
			break;
		case R.id.nearby_station_btn_traffic_transfer:// 交通换乘
			switchActivity(TrafficTransferActivity.class, null);
			break;
			case R.id.tv_selected_address://手动选择地址
			// The picked address comes back through onActivityResult under
			// RequestCode.NEAR_BY_STATION.
			switchActivityForResult(AddressSearchListActivity.class,RequestCode.NEAR_BY_STATION,null);
			break;
			case R.id.layout_contact_bus_operation_office:
				// Opens nothing directly: the phone dialog appears only when the ARTICLE_DETAIL
				// reply reaches disposeResult.
				loadData(API.ARTICLE_DETAIL,false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		initView();
		setListener();
		// The coordinates must be copied before loadData, because initParams reads mLongitude and
		// mLatitude when it builds the station request.
		mLongitude = F.longitude;
		mLatitude = F.latitude;
		loadData(API.GET_SCHOOLBUS_NEARESTLINE, false);
		loadData(API.GET_ARTICLE, false);
		StatService.onEvent(getActivity(), "click_schoolbus_near", "班车附近站点", 1);
	}

	private void initView() {
		layout_no_data=(LinearLayout) findViewById(R.id.layout_no_data);
		// The no-data layout stays hidden until a station reply turns out empty.
		Utils.hideViewIfNeed(layout_no_data);
		tvAddress=(TextView) findViewById(R.id.tv_address);
		tvAddress.setVisibility(View.GONE);
		tv_no_detail=(TextView) findViewById(R.id.tv_no_detail);

		layout_traffic_transfer=findViewById(R.id.nearby_station_btn_traffic_transfer);
		layout_traffic_transfer.setVisibility(View.GONE);
		// The transfer button and tv_no_detail are shown only when drivingSchoolId, as an int,
		// equals 2, and are hidden for any other school.
		if((int) F.drivingSchoolId==2){
			tv_no_detail.setVisibility(View.VISIBLE);
			layout_traffic_transfer.setVisibility(View.VISIBLE);
		}else {
			tv_no_detail.setVisibility(View.GONE);
			layout_traffic_transfer.setVisibility(View.GONE);
		}
		station = new ArrayList<>();
		allBus = (TextView) findViewById(R.id.all_bus);
		listView = (ListView) findViewById(R.id.bus_line_list);
		noteInfo = (TextView) findViewById(R.id.note_info);

		// The adapter starts on the empty station list, so the list shows nothing until the first
		// reply.
		nearbyBusLineAdapter = new NearbyBusLineAdapter(getActivity(), station);
		listView.setAdapter(nearbyBusLineAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads the tapped station from the current list. Its first four stationTimes
				// entries, indexes 0 to 3, become mStart1 to mStart4 (school time) and mEnd1 to
				// mEnd4 (arrival time), so each station must carry at least four entries.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title", station.get(position).getStation());
				bundle.putDouble("mLatitude", station.get(position).getLatitude());
				bundle.putDouble("mLongitude", station.get(position).getLongitude());
				bundle.putString("mStationnName", station.get(position).getStation());
				bundle.putString("mIntroduction", station.get(position).getIntroduction());
				bundle.putString("mStart1", station.get(position).getStationTimes().get(0).getSchooltime());
				bundle.putString("mStart2", station.get(position).getStationTimes().get(1).getSchooltime());
				bundle.putString("mStart3", station.get(position).getStationTimes().get(2).getSchooltime());
				bundle.putString("mStart4", station.get(position).getStationTimes().get(3).getSchooltime());
				bundle.putString("mEnd1", station.get(position).getStationTimes().get(0).getArrivalTime());
				bundle.putString("mEnd2", station.get(position).getStationTimes().get(1).getArrivalTime());
				bundle.putString("mEnd3", station.get(position).getStationTimes().get(2).getArrivalTime());
				bundle.putString("mEnd4", station.get(position).getStationTimes().get(3).getArrivalTime());
				bundle.putSerializable("nearestLine", nearestLine);
				// checkposition tells BusGuideActivity which station of nearestLine was tapped.
				bundle.putInt("checkposition", position);
				intent.putExtras(bundle);
				switchActivity(BusGuideActivity.class, bundle);
			}
		});
		geoCoder = GeoCoder.newInstance();
		LatLng latLng=new LatLng(F.latitude,F.longitude);
		// Starts out showing the global F.location; onActivityResult replaces it with a picked
		// address.
		tvAddress.setVisibility(View.VISIBLE);
		tvAddress.setText(F.location);
	}

	private void setListener() {
		int[] ids = { R.id.layout_contact_bus_operation_office,R.id.tv_selected_address,R.id.nearby_station_btn_reminder, R.id.nearby_station_btn_passenger_notice,
				R.id.nearby_station_btn_bus_late,
				R.id.nearby_station_btn_traffic_transfer };
		for (int id : ids) {
			// Every id listed must exist in the layout, because the found view is used without a
			// null check.
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initParams(MParam param) {
		// The station request sends apiVersion 2, the school id and the current coordinates.
		// GET_ARTICLE asks for type 37, the note text, and ARTICLE_DETAIL asks for type 74, the
		// contact content. The param is then sent by loadData(param).
		switch (param.getApi()) {
			case GET_SCHOOLBUS_NEARESTLINE:// 获取经纬度搜索班车站点

				param.addParam("apiVersion", 2);
				param.addParam("drivingSchoolId",
						F.drivingSchoolId);
				param.addParam("lbsLongitude", mLongitude);
				param.addParam("lbsLatitude", mLatitude);
				break;
			case GET_ARTICLE://获取提示
				param.addParam("drivingSchoolId",
						F.drivingSchoolId);
				param.addParam("articleType", 37);
				break;
			case ARTICLE_DETAIL://获取联系我们
				param.addParam("drivingSchoolId",
						F.drivingSchoolId);
				param.addParam("articleType",74);
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String jsonstr) {
		if (jsonstr == null) {
			return;
		}
		switch (api) {
			case GET_SCHOOLBUS_NEARESTLINE:
				nearestLine = fromJson(jsonstr, ResultGetSchoolBusNearestLine.class);
				// A failed reply shows the server's friendly message and keeps the previous list.
				// Null data, null stations and an empty station list are handled alike: the
				// no-data layout replaces the list view, and the adapter keeps its old contents.
				if (nearestLine.isSuccess() == false) {
					showToast(nearestLine.getFriendlyMessage());
					return;
				} else {
					if (nearestLine.getData()==null) {
						Utils.showViewIfNeed(layout_no_data);
						Utils.hideViewIfNeed(listView);
						return;
					}else{
						if (nearestLine.getData().getStations()==null) {
							Utils.showViewIfNeed(layout_no_data);
							Utils.hideViewIfNeed(listView);
							return;
						}else{
							if (nearestLine.getData().getStations().size()==0) {
								Utils.showViewIfNeed(layout_no_data);
								Utils.hideViewIfNeed(listView);
								return;
							}else{
								Utils.showViewIfNeed(listView);
								Utils.hideViewIfNeed(layout_no_data);
								// Only a non-empty station list reaches here; the field and the
								// adapter both switch to it before the redraw.
								station =nearestLine.getData().getStations();
								nearbyBusLineAdapter.setNearbyBusLineAdapter(station);
								nearbyBusLineAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				break;
			case GET_ARTICLE:
				ResultArticle articleInfo = fromJson(jsonstr, ResultArticle.class);
				// A failed reply shows its message and then still continues: if data is present,
				// its content is used. Empty content hides the note view.
				if (articleInfo.isSuccess() == false) {
					showToast(articleInfo.getFriendlyMessage());
				}
				if (articleInfo.getData() == null) {
					return;
				}
				content = articleInfo.getData().getContent();
				if (!TextUtils.isEmpty(content)){
					noteInfo.setText(content);
					noteInfo.setVisibility(View.VISIBLE);
				}else{
					noteInfo.setVisibility(View.GONE);
				}
				break;
			case ARTICLE_DETAIL://获取联系我们
				ResultArticleDetail detail = fromJson(jsonstr, ResultArticleDetail.class);
				// A failed reply is dropped without a message. Missing data and empty content both
				// show the same fixed toast, and any other content is treated as a phone number.
				if(!detail.isSuccess()) {
					return;
				}
				if(detail.getData() == null) {
					showToast("您所处的校区暂未开通该服务或功能!");
					return;
				}
				String content = detail.getData().getContent();
				if(!TextUtils.isEmpty(content)){
					showPhoneDialog(content);
				}else{
					showToast("您所处的校区暂未开通该服务或功能!");
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Address picked manually: reload the nearest line for that location
		if(resultCode==getActivity().RESULT_OK&&requestCode==RequestCode.NEAR_BY_STATION) {
			// Bundle.getDouble returns 0 for a missing key, so the reload below is skipped when
			// either coordinate is 0. For example, long 116.3 with wei 0 updates the address text
			// but keeps the old station list.
			mLongitude=data.getExtras().getDouble("long");
			mLatitude=data.getExtras().getDouble("wei");
			String address=data.getExtras().getString("address");
			tvAddress.setText(address==null?"":address);
			if (mLatitude !=0 && mLongitude!=0){
				loadData(API.GET_SCHOOLBUS_NEARESTLINE,true);
			}
		}
	}


	private void showPhoneDialog(final String phone){
		// Asks for confirmation before calling; the left button's handler does nothing.
		CustomAlertDialog dialog = new CustomAlertDialog(mContext);
		dialog.setLeftButton(R.string.cancel);
		dialog.setRightButton(R.string.ok);
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(16);
		tv.setText("确认拨打" + phone + "？");
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.addContentView(tv);
		dialog.setOnNewClickListener(new OnNewClickListener() {
			@Override
			public void onLeftClick() {

			}

			@Override
			public void onRightClick() {
				// ACTION_CALL places the call at once but needs the call permission. On a
				// SecurityException the code falls back to ACTION_DIAL, which opens the dialer
				// with the number filled in.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				try {
					startActivity(intent);
				} catch (SecurityException e) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
				}
			}
		});
		dialog.show();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_nearby_station;
	}

}
