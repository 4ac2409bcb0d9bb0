/*
 * Binds shop list items to rows of the item_home_all layout. Each row gets its name, distance and
 * address text and a picture loaded through ImageLoaderUtil with one shared set of display
 * options. Three child views are registered for click handling.
 */
package com.talsatix.ttxcclub.recyclerAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultDoorShopList;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.recycleradapter.base.BaseRecyclerAdapter;
import com.recycleradapter.base.BaseRecyclerViewHolder;

public class DoorShopListAdapter extends BaseRecyclerAdapter<ResultDoorShopList.DataBean.ItemsBean, BaseRecyclerViewHolder> {

    /**
     * Built once in the constructor and reused for every row. Loading, an empty URI and a failed
     * load all show the same default drawable. RGB_565 decodes at 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions options;
    private Context mContext;

    public DoorShopListAdapter(Context context) {
        super(R.layout.item_home_all);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_bg_def)//图片加载等待效果,使用默认
                .showImageForEmptyUri(R.drawable.icon_bg_def)//加载图片的url不存在
                .showImageOnFail(R.drawable.icon_bg_def)//加载图片时错误
                .cacheInMemory(true)//缓存效果开启
                .cacheOnDisc(true)//图片进行硬盘缓存
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();
        mContext = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder baseViewHolder, ResultDoorShopList.DataBean.ItemsBean item) {

        baseViewHolder.setText(R.id.tv_door_shop_name, item.getName());
        // Distance is shown exactly as the item supplies it; no formatting happens here.
        baseViewHolder.setText(R.id.tv_door_shop_distance, item.getDistance());
        baseViewHolder.setText(R.id.tv_door_shop_address, item.getAddress());

        ImageLoaderUtil.display(mContext, item.getPic(), (ImageView) baseViewHolder.getView(R.id.id_img_goodsimg), options);

        // The sign-up, call and navigation views are registered separately, so a click can be told
        // apart by view id.
        baseViewHolder.addOnClickListener(R.id.tv_sign_up);// 报名按钮
        baseViewHolder.addOnClickListener(R.id.ll_door_shop_item_phone);// 打电话
        baseViewHolder.addOnClickListener(R.id.ll_door_shop_item_navi);// 导航
    }
}
