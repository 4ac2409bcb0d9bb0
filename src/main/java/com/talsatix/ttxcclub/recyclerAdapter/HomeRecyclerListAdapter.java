/*
 * Binds home list items to rows of the same item_home_all layout that the shop list uses. The
 * cover image is loaded by Glide, and the comma-separated training types are shown as radio
 * buttons in a FlowRadioGroup. The group is rebuilt only when the row is bound to a different item
 * object than last time. Rebinding the same item keeps the existing buttons.
 */
package com.talsatix.ttxcclub.recyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultHomeList;
import com.talsatix.ttxcclub.view.FlowRadioGroup;
import com.recycleradapter.base.BaseRecyclerAdapter;
import com.recycleradapter.base.BaseRecyclerViewHolder;

public class HomeRecyclerListAdapter extends BaseRecyclerAdapter<ResultHomeList.DataBean.ItemsBean, BaseRecyclerViewHolder> {

    private Context mContext;

    public HomeRecyclerListAdapter(Context context) {
        super(R.layout.item_home_all);
        mContext = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder baseViewHolder, ResultHomeList.DataBean.ItemsBean item) {

        baseViewHolder.setText(R.id.tv_door_shop_name, item.getSchoolFullName());
        baseViewHolder.setText(R.id.tv_door_shop_distance, item.getDistanceTxt());
        baseViewHolder.setText(R.id.tv_door_shop_address, item.getAddress());
        baseViewHolder.setText(R.id.id_tv_goods_price, item.getFeature());
        Glide.with(mContext).load(item.getSchoolCoverImg()).placeholder(R.drawable.icon_bg_def).into((ImageView) baseViewHolder.getView(R.id.id_img_goodsimg));

        // 为了FlowRadioGroup里面不重复添加RadioButton，只在tag不是当前item时重新添加
        FlowRadioGroup flowRadioGroup = baseViewHolder.getView(R.id.flow_radiogroup);
        // Example: "A,B" gives two buttons. An empty string still gives one button with empty
        // text, because split returns a single empty element.
        String[] typeArray = item.getTrainingTypes().split(",");
        // The tag is the only marker of which item the group was filled for. Clearing it makes
        // the next bind rebuild the buttons.
        if (flowRadioGroup.getTag() != item) {
            // The tag test compares references, so a new item object with the same content still
            // causes a rebuild here.
            flowRadioGroup.removeAllViews();
            for (int i = 0; i < typeArray.length; i++) {
                RadioButton rb1 = (RadioButton) LayoutInflater.from(mContext)
                        .inflate(R.layout.view_radiobutton_buy_class, null);
                rb1.setText(typeArray[i]);
                // The buttons only display the types; turning off clicking keeps taps from
                // checking them.
                rb1.setClickable(false);
                flowRadioGroup.addView(rb1);
            }

            // The bound item is stored as the marker.
            flowRadioGroup.setTag(item);
        }

        baseViewHolder.addOnClickListener(R.id.tv_sign_up);// 报名按钮
        baseViewHolder.addOnClickListener(R.id.ll_door_shop_item_phone);// 打电话
        baseViewHolder.addOnClickListener(R.id.ll_door_shop_item_navi);// 导航
    }
}
