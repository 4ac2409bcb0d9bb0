/*
 * Shows a subject's video lessons in item_video_lesson rows with name, description, a learned mark
 * and a practice button. Taps on the video area and on the practice button go to one
 * OnLessonItemClickListener as the row's position, and the listener can be set at any time because
 * the click handlers read it only when a tap happens.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Lesson;

import java.util.List;

/** Rows of a subject's video lessons: name, description, learned mark, and a practice button. */
public class LessonAdapter extends ArrayAdapter<Lesson> {
    private final Context context;
    /**
     * May stay null; taps are then ignored.
     */
    private OnLessonItemClickListener listener;

    public LessonAdapter(Context context, List<Lesson> list) {
        super(context, 0, list);
        this.context = context;
    }

    public void setOnLessonItemClickListener(OnLessonItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_lesson, parent, false);
        }
        Lesson lesson = getItem(position);
        ((TextView) convertView.findViewById(R.id.item_lesson_tv_name)).setText(lesson.getLessonName());
        ((TextView) convertView.findViewById(R.id.item_lesson_tv_desc)).setText(lesson.getLessonDesc());
        // GONE removes the mark's space for unlearned lessons, and setting it on every bind clears
        // a mark left by a recycled row.
        convertView.findViewById(R.id.item_lesson_tv_learned).setVisibility(lesson.isLearned() ? View.VISIBLE : View.GONE);
        // The video area reports the position and not the lesson, so the receiver looks the lesson
        // up with getItem.
        convertView.findViewById(R.id.item_lesson_ll_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(position);
                }
            }
        });
        View practice = convertView.findViewById(R.id.item_lesson_btn_practice);
        // The practice button shows only when the lesson has a practice object; a hidden button
        // takes no taps.
        practice.setVisibility(lesson.getPractice() != null ? View.VISIBLE : View.GONE);
        practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPracticeClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Both calls carry the adapter position of the tapped row; the receiver turns it into a Lesson
     * with getItem.
     */
    public interface OnLessonItemClickListener {
        void onVideoClick(int position);

        void onPracticeClick(int position);
    }
}
