/*
 * Displays a sliding banner of news items, each page showing the item's title image and opening
 * its share link in WebActivity when tapped. onCreateItemView sizes the image to the screen width,
 * loads it, and attaches a listener that logs a statistics event, appends the user's token to the
 * share link and copies the item's share data into instance fields. switchDetailWeb then reads
 * those fields into the intent extras, so the listener must fill them before that call.
 */
package com.talsatix.ttxcclub.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.WebActivity;
import com.talsatix.ttxcclub.model.News;
import com.talsatix.ttxcclub.util.ViewFindUtils;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TheCarFocusNewsImageBanner extends BaseIndicatorBanner<News, TheCarFocusNewsImageBanner> {
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_banner_default)        // 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.ic_banner_default)    // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.ic_banner_default)        // 设置图片加载或解码过程中发生错误显示的图片
            .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)                            // 设置下载的图片是否缓存在SD卡中
            .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
            .build();                                    // 创建配置过得DisplayImageOption对象

    private String shareTitle, shareContent, shareCoverImg, shareLink;
    private boolean canShare;
    public TheCarFocusNewsImageBanner(Context context) {
        this(context, null, 0);
    }

    public TheCarFocusNewsImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TheCarFocusNewsImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {

        final News model = mDatas.get(position);

        tv.setText(model.getTitle());
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(mContext, R.layout.adapter_simple_image, null);
        View find = ViewFindUtils.find(inflate, R.id.iv);
        ImageView imageView = (ImageView) find;

        // Read once per page and captured by the click listener, so each page opens its own item.
        final News banner = mDatas.get(position);
        int width = F.mScreenWidth;
        // The height is 42 percent of the screen width in integer math, for example 1080 * 42 /
        // 100 = 453; FIT_XY then stretches the image to that box regardless of its aspect ratio.
        int height = F.mScreenWidth * 42 / 100;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        String imgUrl = banner.getTitleImg();
        ImageLoaderUtil.display(mContext, imgUrl, imageView, this.options);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //百度统计
                StatService.onEvent(mContext, "click_vod_slide", "视频轮播", 1);
                String detailLink;

                //点击详情
                if (banner != null && banner.getShareData().getLink() != null && !banner.getShareData().getLink().isEmpty()) {
                    if (banner.getShareData().getLink().indexOf("?") != -1) {
                        detailLink = banner.getShareData().getLink() + "&AuthToken=" + F.mUser.getToken();
                    } else {
                        detailLink = banner.getShareData().getLink() + "?AuthToken=" + F.mUser.getToken();
                    }
                } else {
                    // For a non-null banner this branch means the share link is null or empty, so
                    // the check below returns.
                    detailLink = banner.getShareData().getLink();
                }
                if (detailLink == null || detailLink.isEmpty()) {
                    return;
                }

                shareTitle    = banner.getShareData().getTitle();         //分享标题
                shareContent  = banner.getShareData().getContent();    //分享内容
                shareCoverImg = banner.getShareData().getCoverImg(); //标题图片
                shareLink     = banner.getShareData().getLink();           //分享链接

                switchDetailWeb(banner.getTitle(),detailLink);
            }
        });
        return inflate;
    }
    /**
     * 跳转至详情页面
     */
    private void switchDetailWeb(String title, String link) {
        if ("".equals(link)) {
            return;
        }
        // The intent carries the page title and URL plus the four share fields; canShare tells the
        // receiver whether a share link is present.
        if ( shareLink!=null && !shareLink.isEmpty() ) {
            canShare = true;
        } else {
            canShare = false;
        }
        Intent i = new Intent(mContext, WebActivity.class);
        i.putExtra("Can_Share", canShare);
        i.putExtra("link_title", title);
        i.putExtra("link_url", link);
        i.putExtra("Share_TITLE", shareTitle);
        i.putExtra("Share_CONTEN", shareContent);
        i.putExtra("Share_COVERIMG", shareCoverImg);
        i.putExtra("Share_LINK", shareLink);
        mContext.startActivity(i);
    }
}
