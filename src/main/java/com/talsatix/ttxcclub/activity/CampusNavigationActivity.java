/*
 * Shows the driving school's navigation entries for one area type as a searchable list, and opens
 * the appointment screen for a tapped entry. initView reads the area type and title from the
 * intent and requests the map data; initParams adds the school id, the area type and the current
 * coordinates from F. disposeResult puts the returned items into a list adapter and copies them
 * into mData. The search box refilters mData on each edit, and the item click passes mData on.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.fragment.ClubSearchFragment;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.NavMap;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CampusNavigationActivity extends DataLoadActivity
		implements View.OnClickListener, TextWatcher {
	private ListView listview_campus;
	private TextView tv_title_name;
	private NavMap navMap;
	private CampusAdapter campusAdapter;
	private EditText editText;
	private Button club_search_btn_cancel;
	private ClubSearchFragment.OnCancelClickListener listener;

	/**
	 * Holds what the click handler sends on: a copy of all items after loading, and only the
	 * matching items once the user types.
	 */
	private List<NavMap.Data.Item> mData = new ArrayList<>();
	private int areaType;
	private DisplayImageOptions options;
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_campus_navigation;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		// Uses the same placeholder image while loading, for an empty URI and on failure, and
		// caches images in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.east_fashion) //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.east_fashion)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.east_fashion)  //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();//构建完成
		listview_campus = (ListView) findViewById(R.id.listview_campus);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		club_search_btn_cancel = (Button) findViewById(R.id.club_search_btn_cancel);
		club_search_btn_cancel.setVisibility(View.INVISIBLE);
		editText = (EditText) findViewById(R.id.club_search_et_input);

		Bundle bundle = getIntent().getExtras();
		// Falls back to the field's current value, 0 before any assignment, if the intent carries
		// no areaType.
		areaType = bundle.getInt("areaType",areaType);
		tv_title_name.setText(bundle.getString("name"));
		loadData(API.GET_DRIVINGSCHOOL_NAVMAP, true);

	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_DRIVINGSCHOOL_NAVMAP:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("areaType", areaType);
			param.addParam("lbsLongitude", F.longitude);
			param.addParam("lbsLatitude", F.latitude);
			break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String json) {
		// A null reply is ignored, leaving the list empty.
		if (json == null){
			return;
		}
		switch (api) {
		case GET_DRIVINGSCHOOL_NAVMAP:
			navMap = fromJson(json, NavMap.class);
			// The adapter first shows the response's own item list, while mData gets a separate
			// copy in the same order. A tapped position therefore indexes mData the same way both
			// before and after filtering.
			campusAdapter = new CampusAdapter(CampusNavigationActivity.this, navMap.getData().getItems());
			for (NavMap.Data.Item item : navMap.getData().getItems()) {
				mData.add(item);
			}
			listview_campus.setAdapter(campusAdapter);
			listview_campus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Bundle bundle = new Bundle();
					// Both puts use the key mData, and a Bundle keeps only the last value for a
					// key, so the parcelable list is what travels with the position.
					bundle.putSerializable("mData", (Serializable) mData);
					bundle.putParcelableArrayList("mData", (ArrayList) mData);
					bundle.putInt("position",i);
					switchActivity(AppointmentActivity.class,bundle);
				}
			});
			break;

		}
	}

	private void setListener() {
		int[] listenerArray = { R.id.company_profile_back,R.id.club_search_btn_cancel };
		for (int id : listenerArray) {
			findViewById(id).setOnClickListener(this);
		}
		editText.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.club_search_btn_cancel:
				if (listener != null) {
					listener.onCancelSearch();
				}
				// Clearing the text fires afterTextChanged, which restores the full list and shows
				// the cancel button again, so hiding the button has to come after this line.
				editText.setText("");
				closeInputMethod();
				campusAdapter.notifyDataSetChanged();
                club_search_btn_cancel.setVisibility(View.INVISIBLE);
				break;
			case R.id.company_profile_back:
				onBackPressed();
				break;
			default:
				break;
		}

	}

	private void closeInputMethod() {
		// Toggles the soft keyboard with HIDE_NOT_ALWAYS, and only when the input method reports
		// itself active.
		InputMethodManager immManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (immManager.isActive()) {
			// 如果开启
			immManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public class CampusAdapter extends BaseAdapter {
		/**
		 * Keeps a reference to the list, not a copy. After filtering, this reference is mData
		 * itself, so clearing mData empties the adapter's data at once.
		 */
		private List<NavMap.Data.Item> items;
		private Context mContext;

		public CampusAdapter(Context context, List<NavMap.Data.Item> items) {
			this.items = items;
			this.mContext = context;
		}

		public void setItems(List<NavMap.Data.Item> items) {
			this.items = items;
		}

		public List<NavMap.Data.Item> getItems() {
			return items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public NavMap.Data.Item getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		class ViewHolder {
			ImageView image_mapimg;
			TextView text_distace;
			TextView text_mapname;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its views in a ViewHolder tag the first time; recycled
			// rows reuse the cached views.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_navmap, null);
				holder = new ViewHolder();
				holder.image_mapimg = (ImageView) convertView.findViewById(R.id.image_mapimg);
				holder.text_mapname = (TextView) convertView.findViewById(R.id.text_mapname);
				holder.text_distace = (TextView) convertView.findViewById(R.id.text_distace);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_mapname.setText(items.get(position).getName());
			holder.text_distace.setText(items.get(position).getDistance());
			// Images load with the activity's options.
			ImageLoaderUtil.display(mContext, items.get(position).getCoverImgUrl(), holder.image_mapimg,options);


			return convertView;
		}
	}


	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}


	private void getmDataSub(String s) {
		// Does nothing until the first reply has built navMap and the adapter.
		if (navMap == null || campusAdapter == null) {
			return;
		}
		int size = navMap.getData().getItems().size();
		for (int i = 0; i < size; i++) {
			// String.contains is case-sensitive and matches every name for an empty query, so
			// clearing the box restores the full list. For names North Gate and South Gate, the
			// query North keeps only North Gate.
			if (navMap.getData().getItems().get(i).getName().contains(s)) {
				mData.add(navMap.getData().getItems().get(i));
			}
		}
		campusAdapter.setItems(mData);
		// Setting the adapter again, now pointing at mData, refreshes the list on screen.
		listview_campus.setAdapter(campusAdapter);
		campusAdapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable editable) {
		club_search_btn_cancel.setVisibility(View.VISIBLE);
		String s = editable.toString();
		// mData is emptied before each filter so that matches from the previous query do not pile
		// up.
		mData.clear();
		getmDataSub(s);
    }
}
