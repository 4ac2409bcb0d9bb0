/*
 * Shows car brands in a RecyclerView, one row per CarBrandModel, with the brand name as text and a
 * fixed drawable as the avatar. The list is held by reference and replaced through setDatas. The
 * adapter never notifies itself, so callers refresh after a swap. A row tap passes its bound
 * position to the listener set through setSelectItemListener, and does nothing while no listener
 * is set.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.CarBrandModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CarBrandAdapter extends RecyclerView.Adapter<CarBrandAdapter.ViewHolder> {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<CarBrandModel> mDatas;
    private DisplayImageOptions options;

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null makes row taps do
     * nothing.
     */
    public  void  setSelectItemListener(SelectItemListener  selectItemListener){
        this.selectItemListener=selectItemListener;
    }
    private SelectItemListener selectItemListener;

    public CarBrandAdapter(Context mContext, List<CarBrandModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(mContext);
        // Image options: the default banner mipmap shows while loading, for an empty URI and on
        // failure, and bitmaps are decoded as RGB_565 and cached in memory and on disk.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_banner_default)
                .showImageForEmptyUri(R.mipmap.ic_banner_default)
                .showImageOnFail(R.mipmap.ic_banner_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    public List<CarBrandModel> getDatas() {
        return this.mDatas;
    }

    /**
     * Returns this so calls can chain, e.g. setDatas(list).notifyDataSetChanged(); no refresh
     * happens here.
     */
    public CarBrandAdapter setDatas(List<CarBrandModel> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this.mInflater.inflate(R.layout.item_car_brand, parent, false));

    }

    /**
     * The click listener captures position at bind time, so it reports that index until the row is
     * bound again.
     */
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CarBrandModel brand = this.mDatas.get(position);
        holder.carName.setText(brand.getName());
        holder.content.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(selectItemListener!=null){
                    Toast.makeText(mContext,"pos:"+position,Toast.LENGTH_SHORT).show();
                    selectItemListener.onSelectItem(position);
                }
            }
        });

        holder.avatar.setImageResource(R.drawable.group);
    }

    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return this.mDatas != null ? this.mDatas.size() : 0;
    }

    public interface SelectItemListener{
        void onSelectItem(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView carName;
        View content;
        ImageView avatar;
        public ViewHolder(View view) {
            super(view);
            this.carName = (TextView) view.findViewById(R.id.car_name);
            this.avatar=(ImageView) view.findViewById(R.id.ivAvatar);
            this.content=view.findViewById(R.id.content);
        }
    }
}
