/*
 * Shows a read-only accident repair record taken from a serialized object in the launching intent,
 * with a thumbnail strip and a full-screen photo pager. init binds views, reads the extra and
 * closes the screen if it is absent. It then fills the texts, sizes the one-row thumbnail grid and
 * prepares the pager overlay before attaching listeners. Tapping a thumbnail calls browsePhotos,
 * which builds one zoomable page per image path and shows the overlay at that index. Tapping a
 * page fades the background and animates the photo back before hiding the overlay.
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
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetAccidentDetail;
import com.talsatix.ttxcclub.view.MyScrollView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修：事故详情
 */
public class RepairAccidentDetailCommonActivity extends DataLoadActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    @Bind(R.id.accident_tv_title)
    TextView accidentTvTitle;
    @Bind(R.id.tv_recorded)
    TextView tvRecorded;
    @Bind(R.id.et_repair_accident_detail)
    TextView etRepairAccidentDetail;
    @Bind(R.id.et_repair_loss)
    TextView etRepairLoss;

    @Bind(R.id.horizontal_scrollView)
    NoScrollGridView horizontalScrollView;
    @Bind(R.id.et_repair_remark)
    TextView etRepairRemark;
    @Bind(R.id.et_name)
    TextView etName;
    @Bind(R.id.sv_scrollview)
    MyScrollView svScrollview;
    @Bind(R.id.tv_accident_type)
    TextView tvAccidentType;

    /**
     * The same list instance is handed to the thumbnail adapter, so it is filled in place by
     * changeUiForPhoto and also passed to browsePhotos.
     */
    private List<String> listPathImg = new ArrayList<String>();

    private ResultGetAccidentDetail.Data data;
    private RepairDetailPhotoAdapter photoAdapter;


    /**
     * Fade animations for the overlay background, each given 500 ms in initView; out runs when a
     * page is tapped.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    /**
     * Geometry of pv_bg, read once in initView; browsePhotos stores it as infoTo, the target a
     * tapped page animates back to.
     */
    private Info info;
    private PhotoView mPvBg;
    private View mParent;
    private View mBg;
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private DisplayImageOptions photoOptions;
    /**
     * Index of the page in view, set when the pager opens and updated by onPageSelected.
     */
    private int currentPos;
    private Info infoTo;
    @Override
    protected void init() {
        // Binding has to come first, because initView reads the bound fields.
        ButterKnife.bind(this);
        loadExtraData();
        // Without the "Data" extra (the detail reply has not arrived yet) the screen closes at once.
        if (data == null) {
            finish();
            return;
        }
        // initView must run before setListener, which registers on mIndicator, a field that
        // initView assigns; reversing the calls dereferences a null indicator.
        initView();
        setListener();
    }
    /**
     * 获取传递的数据
     */
    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // A missing key gives null here, which init treats the same as missing extras.
        data = (ResultGetAccidentDetail.Data) extras.getSerializable("Data");
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // The array holds one id; a new button needs its id here and a matching case in onClick.
        for ( int viewId : new int[]{R.id.accident_btn_back, }) {
            findViewById(viewId).setOnClickListener(this);
        }

        // Page changes reported through the indicator reach onPageSelected, which keeps currentPos
        // in step.
        mIndicator.setOnPageChangeListener(this);
        horizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View img, int position, long id) {
                // The position of the tapped thumbnail becomes the first page shown, since
                // thumbnails and pages share listPathImg's order.
                browsePhotos(listPathImg, position, info);
            }
        });
    }

    /**
     * 初始化布局UI
     */
    private void initView() {
        // Shows yes or no for whether the accident was recorded.
        tvRecorded.setText(data.isIsRecorded()?"是":"否");
        String accidentType="";
        // Joins the types with "、", adding the separator after every item but the last, so
        // ["A","B","C"] becomes "A、B、C".
        for (int i=0;i<data.getAccidentTypes().size();i++){
            if(data.getAccidentTypes().size()!=(i+1)){
                accidentType+= data.getAccidentTypes().get(i)+"、";
            }else{
                accidentType+= data.getAccidentTypes().get(i);
            }
        }
        // The free-text other type is appended only when non-empty; with no types and remark "X"
        // the text is "X", with ["A"] it is "A、X".
        if(data.getOtherAccidentTypeRemark()!=null&&!data.getOtherAccidentTypeRemark().isEmpty()){
            if(accidentType.isEmpty()){
                accidentType= data.getOtherAccidentTypeRemark();
            }else{
                accidentType+="、"+data.getOtherAccidentTypeRemark();
            }
        }
        tvAccidentType.setText(accidentType);
        // Concatenating with "" turns each value into a string, so a null field displays as the
        // text null.
        etRepairAccidentDetail.setText(""+data.getAccidentDetail());
        etRepairLoss.setText(""+data.getAccidentLoss());
        etRepairRemark.setText(""+data.getRemark());
        etName.setText(""+data.getProcessor());
        // The adapter wraps listPathImg itself, so the images added in changeUiForPhoto appear
        // through notifyDataSetChanged.
        photoAdapter = new RepairDetailPhotoAdapter(this, listPathImg);
        horizontalScrollView.setAdapter(photoAdapter);

        svScrollview.requestDisallowInterceptTouchEvent(true);
        // Must follow the adapter's creation, since changeUiForPhoto calls
        // photoAdapter.notifyDataSetChanged.
        changeUiForPhoto();
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
        // The 15 dp gap between pages is converted to pixels, so at density 2 it is 30 px.
        mPhotoPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.rl_zoom_in_imgs);
        mBg = findViewById(R.id.iv_zoom_in_bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        info = mPvBg.getInfo();
    }

    private void changeUiForPhoto() {
        listPathImg.addAll(data.getImages());
        int itemWidth = 80;
        int itemSpeace = 1;
        int count = listPathImg.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // The grid's width is 84 dp per image; three images at density 2 give 3 * 84 * 2 = 504 px,
        // and no images give width 0.
        int width = (int) (count * 84 * density);// 计算gridview 的 宽度
        // 计算gridview 的 控件宽度的 大小参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT);
        horizontalScrollView.setLayoutParams(params);
        // Columns are 80 dp, 160 px at density 2, while the 1 spacing is passed as raw pixels.
        horizontalScrollView.setColumnWidth((int) (itemWidth * density));// 设置单个 gridview 元素的 宽度
        horizontalScrollView.setHorizontalSpacing(itemSpeace);// 设置两个 gridview 元素的间距
        horizontalScrollView.setStretchMode(GridView.NO_STRETCH); // 设置拉伸模式
        // One column per image keeps every thumbnail in a single row inside the width computed
        // above.
        horizontalScrollView.setNumColumns(count);// 设置总共有多少个 gridview 元素
        photoAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initParams(MParam param) {
        API api = param.getApi();
        // With only a default branch, every request goes straight to loadData.
        switch (api) {
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String jsonString) {
        // A null reply is ignored; for any other reply no API has specific handling.
        if (jsonString == null) {
            return;
        }
        switch (api) {
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void browsePhotos(final List<String> photos, int positions, final Info info) {
        infoTo = info;
        currentPos = positions;
        // Pages are rebuilt on every call, so views from a previous opening are dropped first.
        viewContainer.clear();
        PhotoView iv;
        for (String path : photos) {
            iv = new PhotoView(this);
            iv.setTag(path.toString());
            // Each page loads its image with photoOptions, showing the default image while
            // loading, for an empty path or on failure.
            ImageLoaderUtil.display(this, path, iv, photoOptions);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.enable();
            final PhotoView finalIv = iv;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The background fades out while the photo animates to infoTo, and the overlay
                    // is hidden only when that animation finishes.
                    mBg.startAnimation(out);
                    finalIv.animaTo(infoTo, new Runnable() {
                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                        }
                    });
                }
            });
            viewContainer.add(iv);
        }
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Matches viewContainer's size, because one view was built per path.
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are prebuilt, so instantiateItem only attaches the existing view, and
                // destroyItem only detaches it, leaving it in viewContainer for reuse.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is keyed by its own view.
                return view == object;
            }
        });
        // Selects the tapped photo's page, then ties the indicator to the new adapter before the
        // overlay becomes visible.
        mPhotoPager.setCurrentItem(positions);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the index in step as the user swipes.
        currentPos = position;
    }

    @Override
    protected int getLayoutResID() {
        // This layout must contain every id looked up with findViewById and bound above.
        return R.layout.activity_accident_detail_common;
    }
}
