/*
 * Builds one square image cell per attached image for a comment grid. Each call creates a new
 * PhotoView and ignores convertView. The cell is sized so that three fit across, is
 * center-cropped, and loads its URL with a default image placeholder.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultTenancyEvaluationList;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CommonImgAdapter extends ArrayAdapter<ResultTenancyEvaluationList.Data.Comments.Imgs> {

    private Context context;
    private DisplayImageOptions options;

    public CommonImgAdapter(Context context, List<ResultTenancyEvaluationList.Data.Comments.Imgs> data) {
        super(context, 0, data);
        this.context = context;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)//设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.bg_default_image)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.bg_default_image)//设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoView item_tenancy_evaluation_imgs = new PhotoView(context);
        // The cell width is F.mDisplayWidth minus the x60 and y20 dimensions, shared among three
        // columns. For example, with 1080, 60 and 20 pixels the result is 1000, then 333 after
        // integer division, which drops the remainder.
        int width = F.mDisplayWidth - context.getResources().getDimensionPixelSize(R.dimen.x60) - context.getResources().getDimensionPixelSize(R.dimen.y20);
        width /= 3;
        // Uses AbsListView.LayoutParams because the cell sits inside a grid, and gives it equal
        // width and height so the cell is square.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
        item_tenancy_evaluation_imgs.setLayoutParams(params);
        // CENTER_CROP fills the whole square and crops whatever extends past it.
        item_tenancy_evaluation_imgs.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.display(context, getItem(position).getUrl(), item_tenancy_evaluation_imgs, options);
        item_tenancy_evaluation_imgs.disenable();
        return item_tenancy_evaluation_imgs;
    }

}
