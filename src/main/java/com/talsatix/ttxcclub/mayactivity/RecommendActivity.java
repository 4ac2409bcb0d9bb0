/*
 * Shows three full-screen pages of fixed background images that the user swipes through, plus a
 * back button that closes the screen. The activity is registered on the EventBus from onCreate to
 * onDestroy. Each OrderCountRefreshEvent posted in that time triggers a GET_ORDER_COUNT request,
 * whose reply is parsed and checked for success.
 */
package com.talsatix.ttxcclub.mayactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.DataLoadActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.OrderCountRefreshEvent;
import com.talsatix.ttxcclub.result.ResultGetOrderCount;

import de.greenrobot.event.EventBus;

public class RecommendActivity extends DataLoadActivity implements View.OnClickListener {

    private ViewPager viewpager;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_recommend_maya;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
    }

    private void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // getCount fixes three pages. Position 0 shows bg_1, position 1 shows bg_2 and any other
        // position shows bg_3. Each page's view is its own key, so isViewFromObject compares
        // identity and destroyItem removes that same view.
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page is inflated without a parent and then added to the container by hand,
                // which instantiateItem must do before returning it.
                View view = LayoutInflater.from(RecommendActivity.this).inflate(R.layout.custom_pager_item,null);
                ImageView mImageView = (ImageView) view.findViewById(R.id.iv_pager);
                view.findViewById(R.id.ll_pager);
                if (position == 0){
                    mImageView.setImageDrawable(getResources().getDrawable(R.drawable.recommend_bg_1));
                } else if (position == 1){
                    mImageView.setImageDrawable(getResources().getDrawable(R.drawable.recommend_bg_2));
                } else {
                    mImageView.setImageDrawable(getResources().getDrawable(R.drawable.recommend_bg_3));
                }

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    private void setListener() {
        // The back button is the only control wired here.
        int[] btnIDs = {R.id.btn_back};
        for (int btnID : btnIDs) {
            findViewById(btnID).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        // No API adds fields, so every request is passed on unchanged.
        switch (param.getApi()) {
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ORDER_COUNT:
                ResultGetOrderCount resultGetOrderCount = fromJson(result, ResultGetOrderCount.class);
                if (!resultGetOrderCount.isSuccess()) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Under greenrobot EventBus's naming convention, a method called onEventMainThread is
     * delivered on the main thread.
     */
    public void onEventMainThread(OrderCountRefreshEvent refreshEvent) {
        loadData(API.GET_ORDER_COUNT, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering after super.onCreate means events can arrive only once the screen is set up.
        super.onCreate(savedInstanceState);
        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering drops the bus's reference to the destroyed activity, so no more refreshes
        // reach it.
        super.onDestroy();
        // 取消事件总线
        EventBus.getDefault().unregister(this);
    }
}
