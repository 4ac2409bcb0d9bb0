/*
 * Shows a list of image paths, passed in the launching intent under "listPathImg", as swipeable
 * pages in a ViewPager with a circle indicator. browsePhotos builds one PhotoView per path up
 * front, loads each image through ImageLoaderUtil, and hands the prebuilt views to a PagerAdapter
 * by position. Tapping any photo goes back. The network hooks take no action for any API, so
 * everything shown comes from the intent extras.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ContractAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultContractList;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContractListActivity extends DataLoadActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tvTitle;
    private String takenId = "";

    /**
     * Replaced by the intent's list in loadExtraData; the initial empty list only remains when
     * there are no extras.
     */
    private List<String> listPathImg = new ArrayList<>();
    private DisplayImageOptions photoOptions;
    private int currentPos;
    /**
     * Fade-in and fade-out animations, each given a 500 ms duration in initView.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    // 存放图片视图的容器
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private View mParent;
    private PhotoView mPvBg;
    private View mBg;
    /**
     * Taken from the pv_bg view during setup and passed into browsePhotos, which keeps it as
     * infoTo.
     */
    private Info info;
    private Info infoTo;
    private Map<Integer, Info> infoMap;

    private ListView contract_listview;
    private String title;

    private ContractAdapter contractAdapter;
    private List<ResultContractList.Data.Items> list;
    private List<String> contractUrl;
    private Boolean isPdfContract;

    @Override
    protected void init() {
        initView();
        loadExtraData();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is shown and the pager keeps no adapter.
        if (bundle == null) return;
        listPathImg = bundle.getStringArrayList("listPathImg");
        // Always opens at the first page.
        browsePhotos(listPathImg, 0, info);
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.school_shop_tv_title);
        // The default image is shown while loading, for an empty URI and on failure; RGB_565
        // stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory.
        photoOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // A 15 dp gap converted to pixels: density 2.0 gives 30 px, and 1.5 gives 22.5, truncated
        // to 22.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        in.setDuration(500);
        out.setDuration(500);

        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        info = mPvBg.getInfo();
    }

    private void setListener() {
        int[] IDs = new int[]{R.id.btn_back};
        for (int id : IDs) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {

        }
        // No API adds parameters here; the param goes to loadData unchanged, and disposeResult
        // likewise handles no API.
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {

        }
    }

    /**
     * 展示多张图片，可左右滑动
     *
     * @param paths     图片路径集合
     * @param currentPos 需要展示的页码
     */
    public void browsePhotos(final List<String> paths, final int currentPos, Info info) {
        this.infoTo = info;
        this.currentPos = currentPos;
        // Clearing first keeps view indices aligned with the new paths when this is called again.
        viewContainer.clear();
        for (String path : paths) {
            PhotoView pv = new PhotoView(this);
            pv.setTag(path.toString());
            ImageLoaderUtil.display(this, path, pv, photoOptions);
            pv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pv.enable();
            // Every photo shares the same action: a tap leaves through onBackPressed.
            pv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            viewContainer.add(pv);
        }
        mPhotoPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // The count comes from paths while views come from viewContainer; both match
                // because the container was filled from the same list just above, e.g. 3 paths
                // give positions 0 to 2.
                return paths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Views are built once and kept, so destroyItem only detaches them and a later
                // instantiate re-adds the same instance.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page's key object is its view, so an identity check is enough.
                return arg0 == arg1;
            }
        });
        // 设置ViewPager显示第几项
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        // The container is made visible only after the pager and indicator are wired.
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_contract_list;
    }
}
