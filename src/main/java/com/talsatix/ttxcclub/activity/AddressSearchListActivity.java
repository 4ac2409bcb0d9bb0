/*
 * Searches places in a city as the user types and returns the chosen one to the caller. Each text
 * change sends a suggestion request and a city-scoped POI search, using F.drivingSchoolCityName or
 * a default city name. poiListener rebuilds the shared list of name, address and coordinates
 * behind the adapter, and the text watcher clears that list when the input becomes empty. Tapping
 * a row puts its longitude, latitude and name into the result intent and finishes the screen. The
 * search objects are created in initView and released in onDestroy.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MyAdapter_StartAddr;
import com.talsatix.ttxcclub.result.PoiSearchResults;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索列表，选中后返回经纬度和名称
 */
public class AddressSearchListActivity extends DataLoadActivity implements View.OnClickListener,
        TextWatcher, AdapterView.OnItemClickListener {
    private WaterDropListView video_list;
    private EditText start_adress;
    private LinearLayout layout_no_data;
    private RelativeLayout searchEdit;
    private String searchKey = "";
    private ListView poi_lv;
    private View view;
    // POI搜索
    private PoiSearch mPoiSearch = null;
    // 搜索关键字输入窗口
    private EditText etInput;
    private CircleProgressBar mCircleProgressBar;
    private RelativeLayout searchBtn;
    private LinearLayout layout_show;
    // 实例化SuggestionSearch
    private SuggestionSearch mSuggestionSearch = null;
    // 实例化检索参数
    private PoiCitySearchOption poiCitySearchOption = null;
    /**
     * Receives the POI search results and refills the shared list; indoor and detail results are
     * ignored.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        private String poiadd;
        private String poiname;

        @Override
        public void onGetPoiResult(PoiResult result) {
            // Results that arrive after the text was cleared are not shown.
            if (start_adress.getText().length() == 0) {
                return;
            }
            // A missing result or a not-found error empties the list and leaves the no-data layout
            // as it was.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                list.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            if (result.getAllPoi() == null) {
                list.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            // Results exist, so the no-data layout is hidden before refilling.
            layout_no_data.setVisibility(View.GONE);
            list.clear();
            // Only POIs with a location become rows; a POI without one adds nothing and only
            // triggers a refresh.
            for (int i = 0; i < result.getAllPoi().size(); i++) {
                poiname = result.getAllPoi().get(i).name;
                poiadd = result.getAllPoi().get(i).address;
                LatLng loc = result.getAllPoi().get(i).location;
                if (loc != null) {
                    final Double latitude = loc.latitude;
                    final Double longitude = loc.longitude;
                    // A new GeoCoder is started for each POI; its reverse-geocode callback writes
                    // the shared poiadd field and then destroys that GeoCoder.
                    final GeoCoder mSearch = GeoCoder.newInstance();
                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                    reverseGeoCodeOption.location(loc);
                    mSearch.reverseGeoCode(reverseGeoCodeOption);
                    mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
                            poiadd = arg0.getAddress();
                            mSearch.destroy();
                        }

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult arg0) {

                        }
                    });
                    list.add(new PoiSearchResults(poiname, poiadd, latitude, longitude));
                    System.out.println(list.toString());
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            adapter.notifyDataSetChanged();
            // The adapter is attached again after every result set.
            poi_lv.setAdapter(adapter);
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult res) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult arg0) {

        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_address_search_list;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener() {
        int ids[] = new int[]{R.id.club_search_btn_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        start_adress.addTextChangedListener(this);
        poi_lv.setOnItemClickListener(this);

    }

    private void initView() {
        // The adapter wraps the shared list, so clearing the list and notifying the adapter
        // updates the view.
        adapter = new MyAdapter_StartAddr(AddressSearchListActivity.this, list);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.GONE);
        searchEdit = (RelativeLayout) findViewById(R.id.layout_search_edit);
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        // Registered here, before any typing, so the first search result is delivered.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // 初始化建议搜索模块
        mSuggestionSearch = SuggestionSearch.newInstance();

        // Must be found before setListener attaches the text watcher, which is why init calls
        // initView first.
        start_adress = (EditText) findViewById(R.id.start_et);

        poi_lv = (ListView) findViewById(R.id.addre_poi);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.club_search_btn_cancel:
                hideSoftInput();
                onBackPressed();
                break;
            default:

                break;
        }
    }

    private List<PoiSearchResults> list = new ArrayList<PoiSearchResults>();
    private MyAdapter_StartAddr adapter = null;

    @Override
    public void afterTextChanged(Editable arg0) {
        // Clears old results when the input is emptied; the search itself skips empty text.
        if (start_adress.getText().toString().equals("")) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence searchkey, int start, int before, int count) {
        // Empty text sends no search.
        if (searchkey.length() <= 0) {
            return;
        }
        // Falls back to a fixed city name when no city is known.
        String city = F.drivingSchoolCityName;
        if (TextUtils.isEmpty(city)) {
            city = "北京";
        }
        // 使用建议搜索服务获取建议列表
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                .keyword(searchkey.toString()).city(city));

        // The keyword is read from the input field, which holds the same text as searchkey.
        poiCitySearchOption = new PoiCitySearchOption().city(city).keyword(start_adress.getText().toString());
        mPoiSearch.searchInCity(poiCitySearchOption);
        // Old rows vanish at once, so the list stays empty until the new search result arrives.
        list.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Both search objects are released before the base class tears down the activity.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent();
        // The row index reads the shared list directly; the extras are "long" for longitude, "wei"
        // for latitude and "address", which carries the POI name.
        intent.putExtra("long", list.get(position).getMlongitude());
        intent.putExtra("wei", list.get(position).getMlatitude());
        intent.putExtra("address", list.get(position).getMname());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Always returns false and is not called anywhere in this class.
     */
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

}
