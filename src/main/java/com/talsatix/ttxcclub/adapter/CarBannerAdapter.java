/*
 * Builds one ViewPager image page per car banner, with the car default image as placeholder. A tap
 * first resolves a URL. For a banner that needs login, a logged-out user is sent to LoginActivity,
 * and a logged-in user gets the token added to the detail link as AuthToken. Other banners use the
 * detail link as it is. The banner's shared data is then copied into the share fields, and
 * switchDetailWeb sends those, the title and the URL to WebActivity.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.WebActivity;
import com.talsatix.ttxcclub.model.Banner;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 广告轮播适配器
 */
public class CarBannerAdapter extends PagerAdapter {

    private Context context;
    private List<Banner> bannerList;

    private DisplayImageOptions options;

    public CarBannerAdapter(Context context, List<Banner> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.car_banner_default)
                .showImageForEmptyUri(R.mipmap.car_banner_default)
                .showImageOnFail(R.mipmap.car_banner_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_image, container, false);
        // Declared final so the click listener can read this page's banner.
        final Banner banner = bannerList.get(position);
        ImageView imageView = (ImageView)view.findViewById(R.id.flow_image);
        ImageLoaderUtil.display(context, banner.getImgUrl(), imageView, options);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                // Only needLogin banners check login state and add the token. Other banners open
                // their link even for a logged-out user.
                if (banner.isNeedLogin()) {
                    if (!F.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    if(banner.getDetailLink() == null){
                        url = null;
                    }else if(banner.getDetailLink().indexOf("?") != -1){
                        url = banner.getDetailLink() + "&AuthToken=" + F.mUser.getToken();
                    }else{
                        url = banner.getDetailLink() + "?AuthToken=" + F.mUser.getToken();
                    }
                }else {
                    url = banner.getDetailLink();
                }

                // A missing link stops here on both paths.
                if (url == null || url.isEmpty())
                    return;
                // The share values go through fields, not arguments, so they must be assigned
                // before switchDetailWeb, which reads whatever the last tapped banner set.
                shareTitle = banner.getSharedData().getTitle();
                shareContent = banner.getSharedData().getContent();
                shareCoverImg = banner.getSharedData().getCoverImg();
                shareLink = banner.getSharedData().getLink();
                switchDetailWeb(banner.getTitle(), url);
            }
        });
        container.addView(view, 0);
        return view;
    }

    private String shareTitle;
    private String shareContent;
    private String shareCoverImg;
    private String shareLink;

    private void switchDetailWeb(String link_title, String url) {
        if("".equals(url))
            return;
        // The receiving activity reads these extras by key, so the key strings, spelled exactly as
        // they are here, must stay in step with it.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("link_title", link_title);
        intent.putExtra("link_url", url);
        intent.putExtra("Share_TITLE", shareTitle);
        intent.putExtra("Share_CONTEN", shareContent);
        intent.putExtra("Share_COVERIMG", shareCoverImg);
        intent.putExtra("Share_LINK", shareLink);
        context.startActivity(intent);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by their own view, the same object that instantiateItem returns.
        return arg0.equals(arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * getItemPosition is not overridden, so PagerAdapter's default POSITION_UNCHANGED keeps
     * existing pages on notifyDataSetChanged. Nothing is saved or restored either.
     */
    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
