/*
 * Shows News items by title only, one item_question row per entry. getView inflates a row only
 * when no recycled view is passed in. It keeps the title TextView in a ViewHolder stored as the
 * row tag and sets the title from the item on every call.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.News;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<News> newsList;

    private DisplayImageOptions options;

    private Context context;

    private boolean isRecruit;

    public QuestionListAdapter(Context context, List<News> dataList) {
        this.newsList = dataList;
        this.context = context;
    }

    public QuestionListAdapter(Context context, List<News> dataList, boolean isRecruit) {
        this.newsList = dataList;
        this.context = context;
        this.isRecruit = isRecruit;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are drawn.
        return newsList != null ? newsList.size() : 0;
    }

    @Override
    public News getItem(int position) {
        return newsList != null ? newsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_question, null);
            holder = new ViewHolder(convertView);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_question_tv_name);// 题目
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title is set on every bind because a recycled row still shows its previous item's
        // text until it is overwritten.
        holder.setContent(getItem(position));
        return convertView;
    }

    private final class ViewHolder {
        TextView tvTitle;// 题目 ， 主题

        public ViewHolder(View convertView) {
            tvTitle = (TextView) convertView.findViewById(R.id.item_question_tv_name);

        }

        public void setContent(News item) {
            tvTitle.setText(item.getTitle());
        }
    }
}
