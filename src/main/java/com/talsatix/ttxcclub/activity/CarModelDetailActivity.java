/*
 * Car model detail screen filled with fixed sample data instead of server data. It shows a
 * horizontal row of model-year labels, a vertical list of three identical variants, and a
 * three-column grid of twenty products. init builds the three lists first, then initView creates
 * the adapters over them, then setListener attaches this activity to the adapters. No request has
 * parameters or result handling here. Clicks either mark a year as selected, open the calculation
 * or brand screens, or show a toast.
 */
package com.talsatix.ttxcclub.activity;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MotorcycleTypeAdapter;
import com.talsatix.ttxcclub.adapter.RecyclerHorizontalAdapter;
import com.talsatix.ttxcclub.adapter.RecyclerViewGridAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CarModelType;
import com.talsatix.ttxcclub.model.CarProductModel;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Motorcycle;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CarModelDetailActivity extends DataLoadActivity implements View.OnClickListener
        , RecyclerHorizontalAdapter.OnItemClickListener
        , MotorcycleTypeAdapter.OnItemClickListener, RecyclerViewGridAdapter.GridItemListener
{

    //tabLayout
    private TabLayout tabLayout;

    /**
     * Model-year labels shown in the horizontal row; one per entry of the label array.
     */
    private List<CarModelType> items;
    private RecyclerView recyclerHorizontal,recyclerClassify,recyclerRecommendProduct;
    private RecyclerHorizontalAdapter recyclerHorizontalAdapter;
    private MotorcycleTypeAdapter motorcycleTypeAdapter;
    private List<Motorcycle> motorcycles;
    private List<CarProductModel> carProductModels;
    private RecyclerViewGridAdapter recyclerViewGridAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_model_detail;
    }

    @Override
    protected void init() {
        // This order matters: initView builds its adapters over the lists created by the three
        // init calls, and setListener needs those adapters to exist.
        initData();
        initDataList();
        initGridDataList();
        initView();
        setListener();
    }

    @SuppressLint("WrongConstant")
    private void initView() {
        recyclerHorizontal = findViewById(R.id.recycler_horizontal);
        recyclerClassify = findViewById(R.id.recycler_classify);
        recyclerRecommendProduct = findViewById(R.id.recommend_product);
        LinearLayoutManager layoutManager
        = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerHorizontal.setLayoutManager(layoutManager);
        recyclerHorizontalAdapter = new RecyclerHorizontalAdapter(this, items);
        recyclerHorizontal.setAdapter(recyclerHorizontalAdapter);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerClassify.setLayoutManager(linearLayoutManager);
        motorcycleTypeAdapter = new MotorcycleTypeAdapter(this, motorcycles);
        recyclerClassify.setAdapter(motorcycleTypeAdapter);
        // Three columns hold the twenty sample products in ceil(20 / 3) = 7 rows.
        GridLayoutManager gridLayoutManager =new GridLayoutManager(this,3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerRecommendProduct.setLayoutManager(gridLayoutManager);
        recyclerViewGridAdapter =new RecyclerViewGridAdapter(this,carProductModels);
        recyclerRecommendProduct.setAdapter(recyclerViewGridAdapter);

    }

    private void initData() {
        items = new ArrayList<>();
        String[] horizontals = {"2012款","2013款","2014款","2015款","2016款","2017款","2018款"};
        for (String str : horizontals) {
            CarModelType bean = new CarModelType();
            bean.setName(str);
            items.add(bean);
        }
    }

    private void initDataList() {
        motorcycles = new ArrayList<>();
        // 获取分类数据
        for(int i=0;i<3;i++){
            // Builds three copies of one fixed variant, each with the same name, gearbox and
            // prices.
            Motorcycle motorcycle =new Motorcycle();
            motorcycle.setName("2017款 Sportback 35TFSI 进取型");
            motorcycle.setGear("7档双离合");
            motorcycle.setGuidePrice("17.20万");
            motorcycle.setPrice("14.44万");
            motorcycles.add(motorcycle);
        }

    }

    private void initGridDataList() {
        carProductModels =new ArrayList<>();
        // 获取分类数据
        for(int i=0;i<20;i++){
            CarProductModel carProductModel = new CarProductModel();
            // Names and both prices follow the index. For example, i = 5 gives footer price "15"
            // and height price "22".
            carProductModel.setName("奥迪A"+i);
            carProductModel.setFooterPrice(""+(10+i));
            carProductModel.setHeightPrice(""+(17+i));
            carProductModels.add(carProductModel);
        }

    }

    private void setListener() {
        int ids[] = {
                R.id.btn_back,
                R.id.banner
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        recyclerHorizontalAdapter.setOnItemClickListener(this);
        motorcycleTypeAdapter.setOnItemClickListener(this);
        recyclerViewGridAdapter.setGridItemListener(this);
    }

    @Override
    protected void initParams(MParam mParam) {
        // No API has parameters to add, so the MParam is passed on as received.
        switch (mParam.getApi()) {

        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String httpResult) {
        if(httpResult==null){
            return;
        }
        switch (api) {

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();

        } else if (id == R.id.banner) {
            switchActivity(CarModelIntroducedActivity.class, null);

        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Marks the tapped year as checked and redraws the whole row so the previous choice is
        // cleared.
        recyclerHorizontalAdapter.setCheckPosition(position);
        recyclerHorizontalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCalculateClick(int position, View view) {
        // Shows a toast, then opens FullCalculationActivity without extras.
        showToast("计算");
        switchActivity(FullCalculationActivity.class, null);
    }

    @Override
    public void onFloorPriceClick(int position, View view) {
        showToast("询底价");

    }

    @Override
    public void onGridItemListener(int position) {
        // Shows the position exactly as the grid adapter reports it.
        showToast("点击的是第"+position+"item");
    }
}
