/*
 * Shows training lessons as rows that switch between two content layouts. Taps on six controls go
 * to an outside OnTrainingLessonListener along with the row position. getView reuses rows through
 * a ViewHolder kept in the row's tag and binds texts and layout state in setContent. It then tags
 * every clickable view with the position and attaches this adapter as its listener. onClick reads
 * that tag and picks a callback from the view id. Which layout shows depends only on the item's
 * isShow flag, which this adapter never changes.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultGetTrainingLessonList.Data.Items;

import java.util.List;

public class TrainingLessonAdapter extends ArrayAdapter<Items> implements View.OnClickListener {
    /**
     * Null until setTrainingLessonListener is called. Every branch of onClick checks for null, so
     * taps before then are ignored.
     */
    private OnTrainingLessonListener listener;
    public void setTrainingLessonListener(OnTrainingLessonListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the adapter position of the row whose control was tapped.
     */
    public interface OnTrainingLessonListener {

        public void onUpClick(int position);

        public void onDownClick(int position);

        public void onTrainingEvaluateClick(int position);

        public void onCoachEvaluateClick(int position);

        public void ondetailClick(int position);
    }
	private Context mContext;

	public TrainingLessonAdapter(Context context, List<Items> items) {
		super(context, 0, items);
		this.mContext = context;


	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is built once per inflated row and kept in its tag. Recycled rows reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_training_lesson,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position));

        // Tags are rewritten on every bind, so a recycled row reports its current position. Each
        // tagged view gets the same listener, this adapter.
        holder.btn_up.setTag(position);
        holder.btn_up.setOnClickListener(this);
        holder.teaching_content_title.setTag(position);
        holder.teaching_content_title.setOnClickListener(this);

        holder.layout_down_content.setTag(position);
        holder.layout_down_content.setOnClickListener(this);
        holder.btn_down.setTag(position);
        holder.btn_down.setOnClickListener(this);

        holder.btn_detail.setTag(position);
        holder.btn_detail.setOnClickListener(this);
        holder.btn_training_evaluate.setTag(position);
        holder.btn_training_evaluate.setOnClickListener(this);
        holder.btn_coach_evaluate.setTag(position);
        holder.btn_coach_evaluate.setOnClickListener(this);

        return convertView;
	}

	@Override
	public void onClick(View v) {
		// Every view routed here got an Integer position tag in getView before the listener was
		// attached.
		int position = (Integer) v.getTag();
        switch (v.getId()) {
            // Tapping the content title or the down button both call onDownClick.
            case R.id.teaching_content_title:
            case R.id.btn_down:
                if (listener != null) {
                    listener.onDownClick(position);
                }
                break;
            // Tapping the up button or layout_down_content both call onUpClick.
            case R.id.btn_up:
            case R.id.layout_down_content:
                if (listener != null) {
                    listener.onUpClick(position);
                }
                break;

            case R.id.btn_detail:
                if (listener != null) {
                    listener.ondetailClick(position);
                }
                break;
            case R.id.btn_training_evaluate://去评价
                if (listener != null) {
                    listener.onTrainingEvaluateClick(position);
                }
                break;
            case R.id.btn_coach_evaluate:
                if (listener != null) {
                    listener.onCoachEvaluateClick(position);
                }
                break;
        }
	}

    private final class ViewHolder {

        private LinearLayout layout_up_content;
        private LinearLayout layout_down_content;

        private TextView lesson_name;//名字

        private TextView teaching_content_title;
        private TextView teaching_content;
        private TextView teaching_objectives;
        private TextView teaching_key_point;

        private TextView btn_up;
        private TextView btn_down;
        private TextView btn_detail;

        private TextView btn_coach_evaluate;
        private TextView btn_training_evaluate;

        private View v_yellow_line;

        /**
         * Looks up every child view once. v_yellow_line is held as a plain View because only its
         * visibility is changed.
         */
        public ViewHolder(View view) {
            v_yellow_line = view.findViewById(R.id.v_yellow_line);
            layout_up_content = (LinearLayout) view.findViewById(R.id.layout_up_content);
            layout_down_content = (LinearLayout) view.findViewById(R.id.layout_down_content);
            lesson_name = (TextView) view.findViewById(R.id.lesson_name);
            teaching_content_title = (TextView) view.findViewById(R.id.teaching_content_title);
            teaching_content = (TextView) view.findViewById(R.id.teaching_content);
            teaching_objectives = (TextView) view.findViewById(R.id.teaching_objectives);
            teaching_key_point = (TextView) view.findViewById(R.id.teaching_key_point);
            btn_up = (TextView) view.findViewById(R.id.btn_up);
            btn_down = (TextView) view.findViewById(R.id.btn_down);
            btn_detail = (TextView) view.findViewById(R.id.btn_detail);

            btn_training_evaluate = (TextView) view.findViewById(R.id.btn_training_evaluate);
            btn_coach_evaluate = (TextView) view.findViewById(R.id.btn_coach_evaluate);

        }

        public void setContent(Items item) {

            lesson_name.setText(item.getLessonName());
            // The title and the content field both get the same 教学内容： prefix and text.
            teaching_content_title.setText("教学内容：" + item.getTeachingContent());
            teaching_content.setText("教学内容：" + item.getTeachingContent());
            teaching_objectives.setText(item.getTeachingObjectives());
            teaching_key_point.setText(item.getTeachingKeyPoint());
            // When isShow is true, layout_down_content and the yellow line are shown and
            // layout_up_content is hidden. When false, the layouts swap, and the line turns
            // INVISIBLE, keeping its space rather than collapsing.
            layout_up_content.setVisibility(item.isShow()?View.GONE:View.VISIBLE);
            layout_down_content.setVisibility(item.isShow()?View.VISIBLE:View.GONE);
            v_yellow_line.setVisibility(item.isShow()?View.VISIBLE:View.INVISIBLE);
        }
    }
}
