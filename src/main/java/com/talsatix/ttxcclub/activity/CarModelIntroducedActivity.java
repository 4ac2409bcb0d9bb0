/*
 * Brand-selection screen: a name list with floating section headers, dividers and a side index
 * bar. initView wires the list, its two decorations and the index bar, then starts initData.
 * initData fills the shared mDatas list 500 ms later from a fixed list of province names and
 * refreshes all three views. There is no network loading, and item selection does nothing.
 */
package com.talsatix.ttxcclub.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.CarBrandAdapter;
import com.talsatix.ttxcclub.adapter.CarModelTypeAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CarBrandModel;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.view.DividerItemDecoration;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

public class CarModelIntroducedActivity extends DataLoadActivity implements View.OnClickListener
        , CarBrandAdapter.SelectItemListener
{

    //字母索引
    private IndexBar mIndexBar;
    private CarModelTypeAdapter carModelTypeAdapter;
    private SuspensionDecoration mDecoration;
    private RecyclerView carNameRecyclerView,carModelRecyclerView;
    private CarBrandAdapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * The adapter, the suspension decoration and the index bar all read this same list object, so
     * it is filled once in the delayed task and then handed to each of them.
     */
    protected List<CarBrandModel> mDatas;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_model_introduced;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        mDatas = new ArrayList<>();
        carNameRecyclerView = findViewById(R.id.car_name_list);
        carModelRecyclerView = findViewById(R.id.car_model_list);
        // The layout manager is kept so the index bar can use it to scroll the list.
        carNameRecyclerView.setLayoutManager(mManager = new LinearLayoutManager(this));
        mAdapter = new CarBrandAdapter(this,mDatas);
        carNameRecyclerView.setAdapter(mAdapter);
        carNameRecyclerView.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        // The two decorations are drawn in the order they are added: suspended headers first, then
        // dividers.
        carNameRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL_LIST));//如果add两个，那么按照先后顺序，依次渲染。
        mIndexBar =  findViewById(R.id.indexBar);
        mIndexBar.setNeedRealIndex(true)
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        // Called last because the delayed task uses the adapter, the decoration and the index bar,
        // which must already exist.
        initData();

    }

    private void setListener() {
        int ids[] = {
                R.id.btn_back
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mAdapter.setSelectItemListener(this);
    }

    private void initData() {
       final List<String> data = new ArrayList<>();
       data.add("广东");
       data.add("北京");
       data.add("福建");
       data.add("浙江");
       data.add("山东");
       data.add("江苏");
       data.add("河南");
       data.add("安徽");
        data.add("重庆");
        data.add("湖北");
        data.add("湖南");
        data.add("河北");
        data.add("四川");
        data.add("天津");
        data.add("吉林");
        data.add("黑龙江");
        data.add("江西");
        data.add("辽宁");
        data.add("内蒙古");
        data.add("宁夏");
        data.add("青海");
        data.add("山西");
        data.add("陕西");
        data.add("上海");
        data.add("新疆");
        data.add("西藏");
        data.add("云南");
        data.add("甘肃");
        data.add("贵州");
        data.add("广西");
        data.add("海南");
        // The task runs on the main thread about 500 ms after posting, so the list is empty at
        // first.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Creates one model per name, in the list's order.
                for (int i = 0; i <data.size(); i++) {
                    CarBrandModel mCityBean = new CarBrandModel();
                    mCityBean.setName(data.get(i));
                    mDatas.add(mCityBean);
                }

                //刷新数据
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();

                mIndexBar.setmSourceDatas(mDatas)//设置数据
                        .invalidate();
                mDecoration.setmDatas(mDatas);
            }
        }, 500);
    }

    @Override
    protected void initParams(MParam mParam) {
        // No API here takes parameters; the MParam is forwarded unchanged.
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

        }
    }


    @Override
    public void onSelectItem(int i) {

    }
}
