/*
 * Shows the options of a single-answer question as a list. The chosen row gets a right or wrong
 * icon and every other row gets a plain circle. The constructor turns the first answer index from
 * one-based into a zero-based row. chooseAnswer records a pick, tells the listener whether it
 * matched, and redraws the list. setIsAnswered(true) moves the pick onto the right row. A listener
 * must be set before chooseAnswer is called, because chooseAnswer calls it without a null check.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;

public class OptionSingleAnswerAdapter extends ArrayAdapter<String> {

    /**
     * -1 means nothing is chosen yet. No row matches -1, so every row shows the circle until a
     * pick is made.
     */
    private int chooseAnswerPos = -1;
    private int rightAnswerPos;
    private Context context;
    private OnSingleAnswerOptionSelectListener listener;

    public OptionSingleAnswerAdapter(Context context, String[] options, int[] answerIndexes) {
        super(context, 0, options);
        this.context = context;
        // Only the first answer index is used. For example, answerIndexes {3} makes row 2 the
        // right row.
        rightAnswerPos = answerIndexes[0] - 1;
    }

    /**
     * Passing false leaves the current pick and the icons unchanged.
     */
    public void setIsAnswered(boolean isAnswered) {
        if (isAnswered) {
            chooseAnswerPos = rightAnswerPos;
            notifyDataSetChanged();
        }
    }

    public void chooseAnswer(int position) {
        chooseAnswerPos = position;
        listener.answerResultHint(chooseAnswerPos == rightAnswerPos);
        notifyDataSetChanged();
    }

    public void setOnOptionSelectListener(OnSingleAnswerOptionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_option, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));
        // Example: the right row is 2 and row 1 is chosen, so row 1 shows the wrong icon and the
        // other rows show circles. If row 2 is chosen, it shows the right icon.
        if (position == chooseAnswerPos) {
            holder.imgAnswerFlag.setImageResource(position == rightAnswerPos ? R.mipmap.ic_option_right : R.mipmap.ic_option_wrong);
        } else {
            holder.imgAnswerFlag.setImageResource(R.mipmap.ic_option_circle);
        }
        return convertView;
    }

    private final class ViewHolder {

        ImageView imgAnswerFlag;
        TextView tvAnswerTxt;

        public ViewHolder(View convertView) {
            imgAnswerFlag = (ImageView) convertView.findViewById(R.id.item_option_img_answer_flag);
            tvAnswerTxt = (TextView) convertView.findViewById(R.id.item_option_tv_answer_txt);
        }

        public void setContent(String s) {
            tvAnswerTxt.setText(s);
        }
    }

    /**
     * This is the same comparison that chooseAnswer reports. With no pick made it stays false, as
     * long as the right row is zero or higher.
     */
    public boolean isCanGoNext() {
        return chooseAnswerPos == rightAnswerPos;
    }

    public interface OnSingleAnswerOptionSelectListener {
        /**
         * 选择单选题选项，提示是否选择正确
         * @param result true=选对，false=选错
         */
        public void answerResultHint(boolean result);
    }
}
