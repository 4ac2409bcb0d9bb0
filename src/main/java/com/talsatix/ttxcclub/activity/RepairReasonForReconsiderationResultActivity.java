/*
 * Shows the outcome of a repair reconsideration (the result text, its remark and one horizontal
 * row of result photos) from a serialized ResultGetAccidentDetail.Data passed in the Intent. init
 * loads that object, fills the views and then wires listeners; initView must run before
 * setListener because it is where mIndicator and the zoom views are looked up. Tapping a thumbnail
 * calls browsePhotos, which builds one zoomable PhotoView per path in a ViewPager overlay. Tapping
 * a page there fades the backdrop and animates the photo back before the overlay is hidden.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.RepairDetailPhotoAdapter;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修复议结果
 *
 */
public class RepairReasonForReconsiderationResultActivity extends DataLoadActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private String title = "复议结果";
    private TextView tv_title;

    @Bind(R.id.horizontal_scrollView)
    NoScrollGridView horizontalScrollView;
    /**
     * The thumbnail adapter and the full-screen viewer share these paths; only changeUiForPhoto
     * adds to the list, so it stays empty when the data carries no result images.
     */
    private List<String> listPathImg = new ArrayList<>();
    private RepairDetailPhotoAdapter photoAdapter;

    @Bind(R.id.tv_recorded)
    TextView tvRecorded;
    @Bind(R.id.et_repair_accident_detail)
    TextView etRepairAccidentDetail;
    private DisplayImageOptions photoOptions;

    private ResultGetAccidentDetail.Data data;//从Intent中序列化过来的介个


    @Override
    protected void init() {
        ButterKnife.bind(this);
        // initView reads data without a null check. Without a ResultGetAccidentDetail.Data under
        // the "Data" extra (the detail reply has not arrived yet) the screen closes at once.
        loadExtraData();
        if (data == null) {
            finish();
            return;
        }
        initView();
        setListener();
    }

    /**
     * 实体类对象取到
     */
    private void loadExtraData() {
        Bundle b = getIntent().getExtras();
        if (b == null) return;
        data = (ResultGetAccidentDetail.Data) b.getSerializable("Data");
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        int[] ids = {R.id.accident_btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mIndicator.setOnPageChangeListener(this);
        horizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same list and the tapped position go to the viewer, so the pager opens on
                // the photo that was tapped; info is the position data read from pv_bg in
                // initView, used as the place each photo animates back to.
                browsePhotos(listPathImg, position, info);
            }
        });
    }


    /**
     * 视图初始化，数据填入
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("" + title);
        tvRecorded.setText(""+data.getReconsiderationResult());
        etRepairAccidentDetail.setText(""+data.getReconsiderationResultRemark());
        // The adapter is created over listPathImg while it is still empty; changeUiForPhoto adds
        // the paths afterwards and then notifies the adapter.
        photoAdapter = new RepairDetailPhotoAdapter(RepairReasonForReconsiderationResultActivity.this, listPathImg);
        horizontalScrollView.setAdapter(photoAdapter);

        // The grid is resized only when there is at least one image; with a null or empty list it
        // keeps its layout size and shows nothing.
        if(data.getReconsiderationResultImgs() != null && data.getReconsiderationResultImgs().size() != 0){
            changeUiForPhoto();
        }

        // Loading, empty path and failure all show the same default image; RGB_565 stores two
        // bytes per pixel instead of four.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // Converts 15 dp to pixels for the gap between pages, for example 45 px at density 3.0.
        mPhotoPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        // info records pv_bg's position and is the target that every full-screen photo animates
        // back to when closed.
        info = mPvBg.getInfo();
    }


    /**
     * 给图片布局匹配Linearlayout,dimisson自适应
     */
    private void changeUiForPhoto() {
        // This appends rather than replaces; it runs at most once per init, so the list holds just
        // the result images.
        listPathImg.addAll(data.getReconsiderationResultImgs());
        int size = listPathImg.size();//设置图片个数
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int slotWidth = 84;
        int gridWidth = 80;
        // Each photo gets an 84 dp slot while the column is 80 dp wide, and the grid width covers
        // every slot so the single row never wraps; for 3 photos at density 2.0 the grid is 3*84*2
        // = 504 px wide with 160 px columns.
        int totalWidth = (int) (size * slotWidth * density);
        int itemWidth = (int) (gridWidth * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        horizontalScrollView.setLayoutParams(params);
        horizontalScrollView.setColumnWidth(itemWidth);
        horizontalScrollView.setHorizontalSpacing(1);
        horizontalScrollView.setStretchMode(GridView.NO_STRETCH);
        horizontalScrollView.setNumColumns(size);
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * 各个控件点击监听
     * @param v 点击的视图控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();

                break;
        }
    }


    /**
     * 加载小图片布局
     */
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private View mBg;
    private Info info;
    private Info infoTo;
    private PhotoView mPvBg;
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    private View mParent;
    private int currentPos;

    /**
     * 显示大图
     * @param photos  图片的路径列表
     * @param currentPos 位置
     * @param infoTo 关闭大图时动画返回的位置信息
     */
    public void browsePhotos(final List<String> photos, int currentPos, final Info infoTo) {
        // These are kept in fields because the per-page click listeners read infoTo when they
        // fire, not when they are created.
        this.infoTo = infoTo;
        this.currentPos = currentPos;
        // The container is rebuilt on every call, so the pager reflects the list passed now and
        // earlier PhotoViews are dropped.
        viewContainer.clear();
        for (String s : photos) {
            final PhotoView view = new PhotoView(this);
            view.setTag(s.toString());
            ImageLoaderUtil.display(this, s, view, photoOptions);

            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.enable();
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Fades the backdrop while the photo shrinks to infoTo; the overlay is hidden
                    // only in the animation's completion callback, so it stays visible until the
                    // photo reaches its target.
                    mBg.startAnimation(out);
                    view.animaTo(RepairReasonForReconsiderationResultActivity.this.infoTo, new Runnable() {

                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                        }
                    });
                }
            });
            viewContainer.add(view);
        }
        mPhotoPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return photos.size();
            }

            // Pages are taken by position from the prebuilt viewContainer rather than created
            // here, and destroyItem only detaches them, so a page revisited after scrolling is the
            // same view with its image already loaded.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The adapter is set before the item is selected and the indicator is bound afterwards, so
        // both see the new page count.
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPos following swipes after browsePhotos has set the starting page.
        currentPos = position;
    }


    /**
     * 获得布局资源文件
     *
     * @return 布局资源文件
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_reason_reconsideration_result;
    }
}
