/*
 * Lets the user type a place name, shows matching places from a city POI search, and returns the
 * tapped place's coordinates and name to the calling screen. Each text change sends a suggestion
 * request and a city POI search. The city is F.drivingSchoolCityName, or a fixed default when that
 * is empty. The asynchronous POI callback rebuilds the shared list behind the adapter, and
 * onItemClick reads that list by position. The PoiSearch and SuggestionSearch instances are
 * created in initView and destroyed in onDestroy.
 */
package com.talsatix.ttxcclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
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

public class AddressSearchListCommonActivity extends DataLoadActivity implements
        View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    //查询
    private String searchKey = "";
    private EditText etInput;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private PoiCitySearchOption poiCitySearchOption = null;
    private RelativeLayout searchBtn, searchEdit;
    private LinearLayout layout_no_data;
    /**
     * Backing data for the adapter: onTextChanged and afterTextChanged empty it, onGetPoiResult
     * refills it, and onItemClick reads it by row position.
     */
    private List<PoiSearchResults> list = new ArrayList<>();
    private MyAdapter_StartAddr adapter = null;
    private LinearLayout layout_show;
    private EditText start_adress;
    private ListView poi_lv;
    private View view;
    private WaterDropListView video_list;
    private CircleProgressBar mCircleProgressBar;

    @Override
    protected void init() {
        // initView must run first, because setListener uses start_adress and poi_lv, which are
        // only assigned there.
        initView();
        setListener();
    }

    private void setListener() {
        for (int id : new int[]{R.id.club_search_btn_cancel}) {
            findViewById(id).setOnClickListener(this);
        }
        start_adress.addTextChangedListener(this);
        poi_lv.setOnItemClickListener(this);
    }

    private void initView() {
        // The adapter wraps this same list instance, so clearing or filling list and then calling
        // notifyDataSetChanged updates the rows; it is attached to poi_lv only once a POI result
        // arrives.
        adapter = new MyAdapter_StartAddr(this, list);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.GONE);
        searchEdit = (RelativeLayout) findViewById(R.id.layout_search_edit);
        mPoiSearch = PoiSearch.newInstance();
        // poiListener is a field initializer, so it already exists when init runs after
        // construction.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mSuggestionSearch = SuggestionSearch.newInstance();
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // An empty field sends no request; the list is emptied in afterTextChanged instead.
        if (s.length() <= 0)
            return;
        String keyword = s.toString();
        String city = F.drivingSchoolCityName;
        // With a null or "" city name the search falls back to the fixed default city.
        if (city == null || city.equals("")) {
            city = "北京";
        }
        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                .keyword(keyword).city(city));
        // A fresh option object is built on every keystroke, so the field always holds the most
        // recent query.
        poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.city(city).keyword(
                start_adress.getText().toString());
        mPoiSearch.searchInCity(poiCitySearchOption);
        // Old rows are dropped right away while the new search is still pending; the results come
        // back later through poiListener.
        list.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the text becomes empty, onTextChanged has already returned early, so this is where
        // the rows are cleared.
        if (start_adress.getText().toString().equals("")) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

        @Override
        public void onGetPoiResult(PoiResult result) {
            // Results that arrive after the text was cleared are not shown.
            if (start_adress.getText().length() == 0) {
                return;
            }
            // A null result or RESULT_NOT_FOUND empties the list; other error codes still go on to
            // getAllPoi.
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                list.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            List<PoiInfo> allPoi = result.getAllPoi();
            if (allPoi == null) {
                list.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            layout_no_data.setVisibility(View.GONE);
            list.clear();
            // A POI with no location is skipped, so the list can end up with fewer rows than the
            // result has POIs; for example, 5 POIs with 1 missing a location give 4 rows.
            for (int i = 0; i < result.getAllPoi().size(); i++) {
                poiname = result.getAllPoi().get(i).name;
                poiadd = result.getAllPoi().get(i).address;
                LatLng latLng = result.getAllPoi().get(i).location;
                if (latLng == null) {
                    adapter.notifyDataSetChanged();
                    continue;
                }
                Double latitude = latLng.latitude;
                Double longitude = latLng.longitude;
                // Each POI with a location gets its own GeoCoder. Its callback releases it, writes
                // poiadd and logs the result.
                final GeoCoder mSearch = GeoCoder.newInstance();
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(latLng);
                mSearch.reverseGeoCode(option);
                mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
                        mSearch.destroy();
                        poiadd = reverseResult.getAddress();
                        System.out.println(reverseResult.toString());
                    }

                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        System.out.println(geoCodeResult.toString());
                    }
                });
                // Each row stores name, address, latitude and longitude, and onItemClick later
                // reads these fields back.
                list.add(new PoiSearchResults(poiname, poiadd,
                        latitude, longitude));
            }
            adapter.notifyDataSetChanged();
            // Setting the adapter here is what first connects the list view to the rows; before
            // the first result, poi_lv has no adapter.
            poi_lv.setAdapter(adapter);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult detailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {

        }
    };

    @Override
    public void onDestroy() {
        // Releases the PoiSearch and SuggestionSearch instances created in initView.
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    private String poiname;
    private String poiadd;

    public boolean onMapPoiClick(MapPoi poi) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent data = new Intent();
        // The caller receives longitude under "long", latitude under "wei", and the place name
        // under "address".
        data.putExtra("long", list.get(position).getMlongitude());
        data.putExtra("wei", list.get(position).getMlatitude());
        data.putExtra("address", list.get(position).getMname());
        // RESULT_OK together with these extras reaches the activity that started this screen for a
        // result.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_address_search_common_list;
    }
}
