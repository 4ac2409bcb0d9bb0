/*
 * Shows a commodity item, passed in the intent under "item", on two tabs that swap a detail
 * fragment and an evaluation fragment in one container. Both fragments get the same item. The
 * detail fragment is added first and its tab starts highlighted in #ffc300, while the other tab is
 * white. switchContent hides the current fragment and shows or adds the target, then updates
 * currentFragment so the next switch hides the right one.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.fragment.CarWashDetailFragment;
import com.talsatix.ttxcclub.fragment.CommonEvaluatrFragment;
import com.talsatix.ttxcclub.model.CommodityItem;

public class CarWashDetailEvaluateActivity extends DataLoadActivity implements View.OnClickListener {

    private TextView tv_detail, tv_evaluate;
    private CarWashDetailFragment carWashDetailFragment;
    private CommonEvaluatrFragment carWashEvaluateFragment;
    private CommodityItem item;
    /**
     * The fragment now visible in frame_car_wash. It is set in initView and changed only to a
     * non-null target, so it is never null after initView.
     */
    private Fragment currentFragment;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_car_wash;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        // The launching intent must carry the item as a Serializable extra named item.
        item = (CommodityItem) getIntent().getExtras().getSerializable("item");
        tv_detail = (TextView) findViewById(R.id.tv_car_wash_detail);
        tv_evaluate = (TextView) findViewById(R.id.tv_car_wash_evaluate);
        tv_detail.setTextColor(Color.parseColor("#ffc300"));
        carWashDetailFragment = new CarWashDetailFragment();
        carWashDetailFragment.setItem(item);
        carWashEvaluateFragment = new CommonEvaluatrFragment();
        carWashEvaluateFragment.setItem(item);
        // Only the detail fragment is added at start; the evaluation fragment is added on the
        // first switch to it.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_car_wash, carWashDetailFragment).commit();
        currentFragment = carWashDetailFragment;
    }

    private void setListener() {
        int[] ids = new int[]{R.id.btn_back, R.id.tv_car_wash_detail, R.id.tv_car_wash_evaluate};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_car_wash_detail:
                tv_detail.setTextColor(Color.parseColor("#ffc300"));
                tv_evaluate.setTextColor(Color.parseColor("#ffffff"));
                switchContent(carWashDetailFragment);
                break;
            case R.id.tv_car_wash_evaluate:
                tv_evaluate.setTextColor(Color.parseColor("#ffc300"));
                tv_detail.setTextColor(Color.parseColor("#ffffff"));
                switchContent(carWashEvaluateFragment);
                break;
            default:
                break;
        }
    }

    private void switchContent(Fragment to) {
        // Tapping the tab that is already showing leaves the fragments as they are, although the
        // tab colours are still reset.
        if (currentFragment == null || to == null || currentFragment == to) {
            return;
        }
        // Fragments are hidden and shown rather than replaced, so each keeps its views.
        // commitAllowingStateLoss lets the switch commit even after state is saved, at the risk of
        // the change being lost if the activity is restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            // 先判断是否被add过
            transaction.hide(currentFragment).add(R.id.frame_car_wash, to)
                    .commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(currentFragment).show(to)
                    .commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
        }
        currentFragment = to;
    }

}
