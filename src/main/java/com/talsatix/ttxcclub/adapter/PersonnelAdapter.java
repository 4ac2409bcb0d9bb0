/*
 * Shows a list of PersonAss members as rows of avatar, name and department. getView reuses a
 * recycled row when the list passes one, otherwise it inflates item_personnal and stores a new
 * ViewHolder as the row's tag. Either way the holder then fills the row from the item at that
 * position. Avatars are loaded through ImageLoaderUtil with the one options object built in the
 * constructor.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.PersonAss;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 展示成员的适配器
 */
public class PersonnelAdapter extends ArrayAdapter<PersonAss> {

    private Context context;
    /**
     * Built once and shared by every row. The default head image is shown while loading, for an
     * empty URI and when loading fails, and loaded bitmaps are cached in memory and on disk as
     * RGB_565.
     */
    private DisplayImageOptions options;

    public PersonnelAdapter(Context context, List<PersonAss> list) {
        super(context, 0, list);
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder kept in the tag. A recycled row already carries its holder, which avoids
        // repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personnal, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setContent(getItem(position));
        return convertView;
    }

    private final class ViewHolder {

        CustomShapeImageView imgAvatar;
        TextView tvName;
        TextView tvDepartment;

        public ViewHolder(View rootView) {
            imgAvatar = (CustomShapeImageView) rootView.findViewById(R.id.item_img_avatar);
            tvName = (TextView) rootView.findViewById(R.id.personnal_name);
            tvDepartment = (TextView) rootView.findViewById(R.id.item_department);
        }

        public void setContent(PersonAss personAss) {
            ImageLoaderUtil.display(context, personAss.getTitleImg(), imgAvatar, options);
            tvName.setText(personAss.getName());
            tvDepartment.setText(personAss.getDepartment());
        }
    }
}
