/*
 * Lists points-mall products on top of ArrayAdapter, which owns the item list. Each row inflates
 * item_integral_mall_shop once, and its ViewHolder gets its fields through ButterKnife. On every
 * bind, setContent fills in the image, title and redeem points. Images load through
 * ImageLoaderUtil with options that the constructor builds once.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetPointShopSkuList;
import com.talsatix.ttxcclub.util.PriceUtils;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Description: 积分商城-商品列表
 */
public class IntegralMallShoppingAdapter extends ArrayAdapter<ResultGetPointShopSkuList.Data.Items>
{
    private Context context;
    private DisplayImageOptions options;

    public IntegralMallShoppingAdapter(Context context, List<ResultGetPointShopSkuList.Data.Items> objects)
    {
        // The resource id is 0 because getView is overridden and inflates its own layout, so
        // ArrayAdapter's default TextView row is never used.
        super(context, 0, objects);

        this.context = context;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_mall_shop, null);
            // Creating the holder runs the ButterKnife binding, which requires all four annotated
            // ids to be in the inflated layout.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setContent(getItem(position));
        return convertView;
    }

    class ViewHolder
    {
        @Bind(R.id.imageView1)
        ImageView imageView1;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.tv_need_integral)
        TextView tvNeedIntegral;
        @Bind(R.id.item_lesson_video_container)
        LinearLayout itemLessonVideoContainer;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }

        public void setContent(ResultGetPointShopSkuList.Data.Items item)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Integer division runs left to right. For a 1080-pixel width, 1080 / 22 = 49 and 49 *
            // 10 = 490 pixels, a little under half the screen. That value is used for both sides,
            // so the image stays square.
            int width = F.mDisplayWidth / 22 * 10;
            lp.width = width;
            lp.height = width;
            imageView1.setLayoutParams(lp);
            title.setText(item.getTitle());
            // Appending an empty string turns whatever PriceUtils.m2 returns into a String for
            // setText.
            tvNeedIntegral.setText(PriceUtils.m2(item.getRedeemPoint()) + "");//需要多少个积分兑换
            // If the icon URL is empty or fails to load, default_goods shows instead.
            ImageLoaderUtil.display(context, item.getIcon(), imageView1, options);
        }
    }
}
