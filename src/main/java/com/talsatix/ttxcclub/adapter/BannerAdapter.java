/*
 * Supplies ViewPager pages that each show one banner image and react to a tap. A tap records a
 * statistics event, then either opens the login screen or builds a link and opens it in
 * WebActivity along with the banner's share data. For banners that need login, the user's token is
 * appended as an AuthToken query parameter. The share values are stored in adapter fields by the
 * click handler and read by switchDetailWeb, so the two must run in that order. Pages are never
 * reused across data changes, because every page reports POSITION_NONE.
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

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.WebActivity;
import com.talsatix.ttxcclub.model.Banner;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/*
 * 视频轮播显示
 * */
public class BannerAdapter extends PagerAdapter {
    private Context context;
    private List<Banner> bannerList;
    private DisplayImageOptions options;

    /**
     * Written from the tapped banner just before switchDetailWeb reads them. They are shared by
     * all pages, so they always hold the last tapped banner's values.
     */
    private String shareTitle;
    private String shareContent;
    private String shareCoverImg;
    private String shareLink;
    private boolean canShare;


    public BannerAdapter(Context context, List<Banner> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_banner_default)
                .showImageForEmptyUri(R.mipmap.ic_banner_default)
                .showImageOnFail(R.mipmap.ic_banner_default)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it directly.
        return bannerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated against the container without attaching it; attaching happens in the addView
        // call below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_image, container, false);
        final Banner banner = bannerList.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.flow_image);
        ImageLoaderUtil.display(context, banner.getImgUrl(), imageView, options);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService.onEvent(context, "click_vod_slide", "视频轮播", 1);

                String link;
                // When login is required and the user is logged out, only the login screen opens;
                // the user has to tap again after logging in.
                if (banner.isNeedLogin()) {
                    if (!F.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);

                        return;
                    } else {
                        if (banner.getDetailLink() == null) {
                            link = null;
                        } else if (banner.getDetailLink().indexOf("?") != -1) {
                            link = banner.getDetailLink() + "&AuthToken=" + F.mUser.getToken();
                        } else {
                            link = banner.getDetailLink() + "?AuthToken=" + F.mUser.getToken();
                        }
                    }
                } else {
                    link = banner.getDetailLink();
                }
                // A null or empty link makes the tap do nothing beyond the statistics event.
                if (link != null && !link.isEmpty()) {
                    shareTitle = banner.getSharedData().getTitle();
                    shareContent = banner.getSharedData().getContent();
                    shareCoverImg = banner.getSharedData().getCoverImg();
                    shareLink = banner.getSharedData().getLink();
                    switchDetailWeb(banner.getTitle(), link);
                }

            }
        });
        // The returned view is the page key, and isViewFromObject compares against it.
        container.addView(view, 0);
        return view;
    }

    private void switchDetailWeb(String title, String link) {
        if ("".equals(link)) {
            return;
        }

        // Sharing is offered only when the banner carries a non-empty share link.
        if (shareLink != null && !shareLink.isEmpty()) {
            canShare = true;
        } else {
            canShare = false;
        }
        Intent intent = new Intent(context, WebActivity.class);
        // These extra keys must be read back with exactly the same strings.
        intent.putExtra("Can_Share", canShare);
        intent.putExtra("link_title", title);
        intent.putExtra("link_url", link);
        intent.putExtra("Share_TITLE", shareTitle);
        intent.putExtra("Share_CONTEN", shareContent);
        intent.putExtra("Share_COVERIMG", shareCoverImg);
        intent.putExtra("Share_LINK", shareLink);
        context.startActivity(intent);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes ViewPager destroy and re-create every page on notifyDataSetChanged, so a new
        // banner list is always redrawn.
        return POSITION_NONE;
    }

}
