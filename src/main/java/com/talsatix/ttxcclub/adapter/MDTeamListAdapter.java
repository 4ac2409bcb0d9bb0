/*
 * Backs a list of coach rows. getView fills each recycled row from one item and writes the row
 * position into the tags of the avatar, sign-up and phone views, all of which use this adapter as
 * their click listener. onClick reads that tag back and passes the position to the
 * MyClickListener, if one is set. The caller can then map the position to an item through getItem
 * or getCoachByStu. setData only swaps the list reference, so the list view redraws only after the
 * adapter is notified of the change.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultMDTeamList;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 教练列表展示
 * */
public class MDTeamListAdapter extends BaseAdapter implements View.OnClickListener {

    private String titleName;
    private Context context;
    private List<ResultMDTeamList.DataBean.ItemsBean> doorList;
    /**
     * Shows the same default drawable while loading, for an empty URL and on failure. Images are
     * cached in memory and on disk. RGB_565 drops the alpha channel and uses two bytes per pixel
     * instead of four.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_bg_def)
            .showImageForEmptyUri(R.drawable.icon_bg_def)
            .showImageOnFail(R.drawable.icon_bg_def)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Holds the child views found once at inflate time, so a recycled row is bound without another
     * findViewById pass.
     */
    private final class ViewHolder {
        TextView reviewName;//教练名字
        TextView signUp;//报名按钮
        TextView specialty;//特长
        LinearLayout llPhone;//电话
        ImageView img;
    }

    /**
     * When this is null, every click in onClick is dropped without any action.
     */
    public MyClickListener myClickLisener;

    /**
     * The list is kept by reference, so changes the caller makes to it show up once the adapter is
     * notified.
     */
    public MDTeamListAdapter(Context context, List<ResultMDTeamList.DataBean.ItemsBean> doorList) {
        this.doorList = doorList;
        this.titleName =titleName;
        this.context = context;
    }


    /**
     * Returns the same list the rows are drawn from, so a position passed to the listener indexes
     * straight into it.
     */
    public List<ResultMDTeamList.DataBean.ItemsBean> getCoachByStu() {
        return doorList;
    }

    public void setData(List<ResultMDTeamList.DataBean.ItemsBean> doorList) {
        this.doorList = doorList;
    }

    public void setMyClickLisener(MyClickListener myClickLisener) {
        this.myClickLisener = myClickLisener;
    }


    @Override
    public void onClick(View v) {
        // Every view routed here must carry an Integer position tag, which getView sets on all
        // three clickable views at each bind.
        int position = (int) v.getTag();
        // Only the three ids bound in getView are handled; a click on any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_sign_up:
                if (myClickLisener != null) {
                    //立即报名按钮
                    myClickLisener.applyClick(position);
                }
                break;
            case R.id.ll_door_shop_item_phone:
                if (myClickLisener != null) {
                    //打电话
                    myClickLisener.phoneClick(position);
                }
                break;
            case R.id.id_img_goodsimg:
                if (myClickLisener != null) {
                    //查看大图
                    myClickLisener.photoView(position);
                }
                break;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested for it.
        return doorList != null ? doorList.size() : 0;
    }

    @Override
    public ResultMDTeamList.DataBean.ItemsBean getItem(int i) {
        // Returns null for a null list; otherwise the index must lie within 0 and size minus 1.
        return doorList != null ? doorList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The item is read before the row is prepared, and getView is only called for positions
        // below getCount.
        ResultMDTeamList.DataBean.ItemsBean md_goodsitem = getItem(position);
        // A new row is inflated only when there is no view to reuse; a reused row gets its holder
        // back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_md_team_list, null);
            holder = new ViewHolder();

            holder.reviewName = (TextView) convertView.findViewById(R.id.tv_coach_name);
            holder.signUp = convertView.findViewById(R.id.tv_sign_up);
            holder.specialty = (TextView) convertView.findViewById(R.id.tv_coach_specialty);
            holder.llPhone = convertView.findViewById(R.id.ll_door_shop_item_phone);
            holder.img = convertView.findViewById(R.id.id_img_goodsimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //头像
        ImageLoaderUtil.display(context,md_goodsitem.getAvatar(),holder.img,options);
        //教练名字
        holder.reviewName.setText(md_goodsitem.getName());
        //特长
        holder.specialty.setText(md_goodsitem.getTag());


        // Tags are rewritten on every bind because a recycled row may have shown another position
        // before; a row first bound at 0 and reused for 7 must report 7.
        holder.img.setTag(position);
        holder.img.setOnClickListener(this);

        holder.signUp.setTag(position);
        holder.signUp.setOnClickListener(this);

        holder.llPhone.setTag(position);
        holder.llPhone.setOnClickListener(this);

        return convertView;
    }

    /**
     * Callback for the three row actions; each method receives the row position taken from the
     * clicked view's tag.
     */
    public interface MyClickListener {
        //立即报名
        void applyClick(int position);

        //打电话
        void phoneClick(int position);

        //查看大图
        void photoView(int position);

    }
}
