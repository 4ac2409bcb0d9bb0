/*
 * Shows another user's profile and photo album, and lets the viewer browse the photos full screen
 * in a pager overlay. init reads the user id and gender from the intent extras, binds the views,
 * then requests the profile and the photo list. initParams adds the userId to both requests, and
 * disposeResult parses each JSON reply. initPhotosView builds the thumbnail strip, and tapping a
 * thumbnail calls browsePhotos, which fills viewContainer and shows mParent. currentPos and infoTo
 * are shared by browsePhotos, onPageSelected and onBackPressed, so closing the overlay animates
 * back toward the tapped thumbnail.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.User;
import com.talsatix.ttxcclub.result.ResultGetProfile;
import com.talsatix.ttxcclub.result.ResultGetUserPhotoList;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Explanation:动态资料界面
 * Activity
 */
public class ZoneProfileActivity extends DataLoadActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    //标题
    private TextView tvTitle;
    //头像
    private CustomShapeImageView imgAvatar;
    //姓名
    private TextView tvName;
    //出生年月
    private TextView tvBirthday;
    //性别
    private TextView tvGender;
    //区域
    private TextView tvRegion;
    //头像标题
    private TextView tvAvatarTxt;
    //相册
    private LinearLayout layoutPhotos;
    //照片列表
    private List<Photo> photoList;
    //相册标题
    private TextView tvPhotosTxt;
    //用户id
    private long userId;
    //用户性别
    private int gender;
    //图片浏览
    private ViewPager mPhotoPager;
    /**
     * Page dots for the photo pager, bound in browsePhotos; setListener registers this activity on
     * the indicator, so page changes reach onPageSelected through it.
     */
    private CirclePageIndicator mIndicator;
    /**
     * One full-screen PhotoView per photo, rebuilt on every browsePhotos call; the adapter hands
     * out these same instances, so an index here matches the same index in photoList.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
    /**
     * Index of the page on screen, first set from the tapped thumbnail and then updated on each
     * page selection; onBackPressed uses it to pick which view animates back.
     */
    private int currentPos;
    /**
     * Screen info of the thumbnail that opened the browser, the target of every closing animation,
     * even after paging to another photo.
     */
    private Info infoTo;
    /**
     * mParent is the overlay whose visibility marks whether browsing is open; mBg is its
     * background, faded out on close.
     */
    private View mParent, mBg;
    //动画
    AlphaAnimation in = new AlphaAnimation(0, 1);
    /**
     * Both fades last 500 ms, set in initView; out runs on mBg when the overlay closes.
     */
    AlphaAnimation out = new AlphaAnimation(1, 0);
    //图片展示
    private DisplayImageOptions options;
    /**
     * Avatars fall back to the default head image and album photos to the default image; RGB_565
     * decodes at 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions photoOptions;

    @Override
    protected void init() {
        // Extras must load first because initView picks labels by gender, and listeners need the
        // views found by initView.
        loadExtraData();
        initView();
        setListener();
        // Both requests go out together; disposeResult handles each reply by its API, so their
        // order of arrival doesn't matter.
        loadData(API.GET_PROFILE, true);
        loadData(API.GET_USER_PHOTO_LIST, false);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, userId and gender stay 0, so both requests carry userId 0.
        if (bundle == null) {
            return;
        }
        userId = bundle.getLong("user_id");
        gender = bundle.getInt("gender");
    }

    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        tvTitle = (TextView) this.findViewById(R.id.zone_profile_tv_title);
        tvAvatarTxt = (TextView) this.findViewById(R.id.zone_profile_tv_avatar_txt);
        tvPhotosTxt = (TextView) this.findViewById(R.id.zone_profile_tv_photo_txt);
        // Each branch sets the same three strings, so the labels read the same for any gender
        // value.
        if (gender == 2) {
            tvTitle.setText(R.string.ta_profile);
            tvAvatarTxt.setText(R.string.ta_avatar);
            tvPhotosTxt.setText(R.string.ta_photos);
        } else if (gender == 1) {
            tvTitle.setText(R.string.ta_profile);
            tvAvatarTxt.setText(R.string.ta_avatar);
            tvPhotosTxt.setText(R.string.ta_photos);
        } else {
            tvTitle.setText(R.string.ta_profile);
            tvAvatarTxt.setText(R.string.ta_avatar);
            tvPhotosTxt.setText(R.string.ta_photos);
        }
        imgAvatar = (CustomShapeImageView) this.findViewById(R.id.zone_profile_img_avatar);
        tvName = (TextView) this.findViewById(R.id.zone_profile_tv_name);
        tvBirthday = (TextView) this.findViewById(R.id.zone_profile_tv_birthday);
        tvGender = (TextView) this.findViewById(R.id.zone_profile_tv_gender);
        tvRegion = (TextView) this.findViewById(R.id.zone_profile_tv_region);
        photoList = new ArrayList<Photo>();
        layoutPhotos = (LinearLayout) this.findViewById(R.id.zone_profile_ll_photo_layout);

        mPhotoPager = (ViewPager) this.findViewById(R.id.pager);
        // 15 dp gap between pages converted to pixels, e.g. density 2.0 gives 30 px.
        mPhotoPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
        mIndicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = this.findViewById(R.id.parent);
        mBg = this.findViewById(R.id.bg);
    }

    private void setListener() {
        // Every id listed here gets this activity as click listener, and onClick dispatches by id.
        int[] ids = {R.id.zone_profile_btn_back};
        for (int id : ids) {
            this.findViewById(id).setOnClickListener(this);
        }
        mIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zone_profile_btn_back) {
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the photo overlay if it is showing, and only finishes the activity
        // when it is not.
        if (mParent.isShown()) {
            mBg.startAnimation(out);
            // mParent is hidden only in the completion callback, so the photo stays visible while
            // it shrinks back toward the thumbnail.
            viewContainer.get(currentPos).animaTo(infoTo, new Runnable() {
                @Override
                public void run() {
                    mParent.setVisibility(View.GONE);
                }
            });

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Both APIs need the profile owner's id; any other request passes through unchanged before
        // being sent.
        switch (param.getApi()) {
            case GET_PROFILE:
            case GET_USER_PHOTO_LIST: {
                param.addParam("userId", userId);
                break;
            }

            default:
                break;
        }
        this.loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply is ignored, leaving the screen as it was.
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_PROFILE: {  //获取资料
                ResultGetProfile result = fromJson(json, ResultGetProfile.class);
                // A failed profile load shows the server's message, while a failed photo list
                // returns silently.
                if (result.isSuccess()) {
                    initProfileContent(result.getData());
                } else {
                    showToast(result.getFriendlyMessage());
                }
                break;
            }
            case GET_USER_PHOTO_LIST: {  //获取用户图片列表
                ResultGetUserPhotoList result = fromJson(json, ResultGetUserPhotoList.class);
                if (!result.isSuccess()) {
                    return;
                }
                List<Photo> list = result.getData().getPhotos();
                // New photos are appended to photoList and the whole strip is rebuilt; an empty
                // list still rebuilds, which clears the layout.
                if (list.size() > 0) {
                    photoList.addAll(list);
                }
                initPhotosView();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 初始化用户资料内容
     *
     * @param user
     */
    private void initProfileContent(User user) {
        ImageLoaderUtil.display(this, user.getAvatar(), imgAvatar, options);
        tvName.setText(user.getName());
        tvBirthday.setText(user.getBirthday());
        tvGender.setText(user.getGenderTxt());
        tvRegion.setText(user.getCityName());
    }

    /**
     * 初始化相册动态内容
     */
    private void initPhotosView() {
        // Cleared first so a rebuild doesn't stack a second copy of the thumbnails.
        layoutPhotos.removeAllViews();
        // Walking backwards and inserting at index 0 keeps list order: with three photos, 2 is
        // added, then 1 before it, then 0 at the front, giving 0, 1, 2.
        for (int i = photoList.size() - 1; i >= 0; i--) {
            final Photo p = photoList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_zone_profile_photo, null);
            final PhotoView img = (PhotoView) view.findViewById(R.id.item_zone_profile_photo_img);
            ImageLoaderUtil.display(this, p.getUrl(), img, photoOptions);
            layoutPhotos.addView(view, 0);
            // The index is copied into a final local for the click listener; getInfo is read at
            // click time, so it reflects where the thumbnail sits on screen then.
            final int position = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    browsePhotos(photoList, position, img.getInfo());
                }
            });
        }
    }

    /**
     * 浏览图片
     *
     * @param photos
     * @param currentPos
     * @param infoTo
     */
    public void browsePhotos(final List<Photo> photos, int currentPos, final Info infoTo) {
        this.infoTo = infoTo;
        this.currentPos = currentPos;
        // Views from a previous browse are discarded so the pager matches the current list.
        viewContainer.clear();
        for (Photo photo : photos) {
            PhotoView view = new PhotoView(this);
            view.enable();
            ImageLoaderUtil.display(this, photo.getUrl(), view, photoOptions);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    // Closes toward the field infoTo, the tapped thumbnail, not toward this page's
                    // own thumbnail.
                    view.animaTo(ZoneProfileActivity.this.infoTo, new Runnable() {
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

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt view itself is returned as the page key, which is why
                // isViewFromObject compares by identity.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        // The page is set before the indicator is bound, so both start on the tapped photo.
        mPhotoPager.setCurrentItem(currentPos);
        mIndicator.setViewPager(mPhotoPager);
        // The overlay is shown last, once the pager and indicator are ready.
        mParent.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zone_profile;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentPos in step with paging so back animates the page on screen.
        this.currentPos = position;
    }

}
