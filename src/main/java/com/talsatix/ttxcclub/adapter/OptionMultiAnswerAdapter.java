/*
 * Lists the options of a multiple-choice question and tracks which ones the user has ticked.
 * userAnswers maps each 0-based option index to its ticked state, while answers holds the correct
 * options as 1-based numbers, so index i is correct when answers contains i + 1. chooseAnswer
 * toggles a tick, and submitAnswer turns ticked icons into right or wrong marks and reports the
 * result to the listener. setIsAnswered(true) ticks every correct option and shows the key.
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

import java.util.HashMap;
import java.util.Map;

public class OptionMultiAnswerAdapter extends ArrayAdapter<String> {

    private Context context;
    /**
     * Filled with false for every option in the constructor, so get never returns null for an
     * index below options.length.
     */
    private Map<Integer, Boolean> userAnswers;
    private int[] answers;
    private boolean isAnswered;
    private boolean isSubmit;
    private OnMultiAnswerOptionSelectListener listener;

    public OptionMultiAnswerAdapter(Context context, String[] options, int[] answers) {
        super(context, 0, options);
        this.context = context;
        this.answers = answers;
        userAnswers = new HashMap<>();
        for (int i = 0; i < options.length; i++) {
            userAnswers.put(i, false);
        }
    }

    /**
     * Ticks each correct option: answers {1,3} ticks indexes 0 and 2. Passing false only clears
     * the flag and leaves ticks as they are.
     */
    public void setIsAnswered(boolean isAnswered) {
        this.isAnswered = isAnswered;
        if (isAnswered) {
            for (int i = 0; i < answers.length; i++) {
                userAnswers.put(answers[i] - 1, true);
            }
            notifyDataSetChanged();
        }
    }

    public void chooseAnswer(int position) {
        // position must be below options.length, or unboxing the missing value throws. After
        // submission every toggle reports the new overall result, so the listener must be set
        // before that point.
        userAnswers.put(position, !userAnswers.get(position));
        if (isSubmit) {
            listener.answerResultHint(isAnswerAllRight());
        }
        notifyDataSetChanged();
    }

    /**
     * Converts the 0-based position to the 1-based numbering of answers before comparing.
     */
    private boolean isAnswerRight(int position) {
        for (int i = 0; i < answers.length; i++) {
            if (answers[i] == position + 1) {
                return true;
            }
        }
        return false;
    }

    public void setOnMultiAnswerOptionSelectListener(OnMultiAnswerOptionSelectListener listener) {
        this.listener = listener;
    }

    public void submitAnswer() {
        isSubmit = true;
        // Needs a listener set beforehand; the result is reported now and again on each later
        // chooseAnswer.
        listener.answerResultHint(isAnswerAllRight());
        notifyDataSetChanged();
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
        // Answered mode shows the key: correct options get the right mark and the rest a plain
        // circle, regardless of ticks.
        if (isAnswered) {
            holder.imgAnswerFlag.setImageResource(
                    isAnswerRight(position) ? R.mipmap.ic_option_right : R.mipmap.ic_option_circle);
        } else {
            // After submission ticked options show right or wrong, while unticked ones fall to the
            // branch below and show a plain circle.
            if (isSubmit && userAnswers.get(position)) {
                holder.imgAnswerFlag.setImageResource(
                        isAnswerRight(position) ? R.mipmap.ic_option_right : R.mipmap.ic_option_wrong);
            } else {
                holder.imgAnswerFlag.setImageResource(userAnswers.get(position)
                        ? R.mipmap.ic_option_circle_select : R.mipmap.ic_option_circle);
            }
        }
        return convertView;
    }

    private final class ViewHolder {
        public ViewHolder(View v) {
            imgAnswerFlag = (ImageView) v.findViewById(R.id.item_option_img_answer_flag);
            tvAnswerTxt = (TextView) v.findViewById(R.id.item_option_tv_answer_txt);
        }

        public void setContent(String answerContent) {
            tvAnswerTxt.setText(answerContent);
        }

        ImageView imgAnswerFlag;
        TextView tvAnswerTxt;
    }

    /**
     * True only when the ticks match the key exactly, with each correct option ticked and each
     * other option unticked. With answers {1,3} and four options, ticks on indexes 0 and 2 give
     * true, and adding index 1 or dropping 2 gives false.
     */
    private boolean isAnswerAllRight() {
        boolean isAllRight = true;
        for (int answer : userAnswers.keySet()) {
            if (isAnswerRight(answer)) {
                isAllRight = isAllRight & userAnswers.get(answer);
            } else {
                isAllRight = isAllRight & !userAnswers.get(answer);
            }
        }
        return isAllRight;
    }

    public boolean isCanGoNext() {
        return isAnswerAllRight();
    }

    public interface OnMultiAnswerOptionSelectListener {
        void answerResultHint(boolean isRight);
    }
}
