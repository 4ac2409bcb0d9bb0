/*
 * Shows lesson reviews in item_tenancy_evaluation rows: reviewer avatar and name, star rating,
 * text, creation time, and a non-scrolling grid of photos. Each bind fills the whole recycled row
 * and gives the photo grid a fresh inner adapter over this review's image list, so nothing from
 * the review the row showed before stays visible.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.AppointmentEvaluateModel;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviews of an accompanied-driving (陪练) lesson: reviewer, stars, text, time and photos.
 */
public class LadderEvaluateAdapter extends ArrayAdapter<AppointmentEvaluateModel> {

    public LadderEvaluateAdapter(Context context, List<AppointmentEvaluateModel> data) {
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_tenancy_evaluation, parent, false);
        }
        AppointmentEvaluateModel item = getItem(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.civ_evaluation_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_evaluation_name);
        // The reviewer is optional; without one the row still shows score, text and photos.
        if (item.getUser() != null) {
            ImageLoaderUtil.display(getContext(), item.getUser().getAvatar(), avatar);
            name.setText(item.getUser().getName());
        } else {
            // A recycled row would keep the previous reviewer's name, so it is cleared, and the
            // avatar view is passed to the loader with a null address instead of being skipped.
            ImageLoaderUtil.display(getContext(), null, avatar);
            name.setText("");
        }
        ((RatingBar) convertView.findViewById(R.id.rb_evaluation_rating)).setRating(item.getScore());
        ((TextView) convertView.findViewById(R.id.tv_evaluation_content)).setText(item.getContent());
        ((TextView) convertView.findViewById(R.id.tv_tenancy_created)).setText(item.getCreated());
        NoScrollGridView imgs = (NoScrollGridView) convertView.findViewById(R.id.gv_tenancy_evaluation_imgs);
        // A null image list becomes an empty one, so the inner adapter always has a list to count
        // and the grid can be hidden.
        final List<AppointmentEvaluateModel.Imgs> list = item.getImgs() == null
                ? new ArrayList<AppointmentEvaluateModel.Imgs>() : item.getImgs();
        // GONE, not INVISIBLE, so a review without photos takes no space for an empty grid.
        imgs.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // A new inner adapter is made on each bind, tying the grid to this review's photos; id 0
        // is never inflated because its getView builds its own image views.
        imgs.setAdapter(new ArrayAdapter<AppointmentEvaluateModel.Imgs>(getContext(), 0, list) {
            @Override
            public View getView(int pos, View view, ViewGroup group) {
                // A recycled cell is reused only when it is an ImageView, the only kind this
                // adapter returns; adjustViewBounds lets each photo keep its aspect ratio in the
                // cell.
                ImageView img = view instanceof ImageView ? (ImageView) view : new ImageView(getContext());
                img.setAdjustViewBounds(true);
                ImageLoaderUtil.display(getContext(), getItem(pos).getUrl(), img);
                return img;
            }
        });
        return convertView;
    }
}
