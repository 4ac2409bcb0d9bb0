/*
 * A plain RecyclerView for a line of notices. InnerAdapter holds its own copy of the texts and
 * binds each one to a single-line TextView that it creates in code, one row per text.
 */
package com.talsatix.ttxcclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home header's line of live notices: a RecyclerView (the caller gives it a horizontal
 * LinearLayoutManager) whose rows are the texts of an InnerAdapter.
 */
public class MarqueeView extends RecyclerView {

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** One single-line text per notice. */
    public static class InnerAdapter extends RecyclerView.Adapter<InnerAdapter.Holder> {
        /**
         * A private copy: later changes to the caller's list do not reach the adapter, and a null
         * list gives an adapter with no rows.
         */
        private final List<String> texts = new ArrayList<>();

        public InnerAdapter(List<String> texts) {
            if (texts != null) {
                this.texts.addAll(texts);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setSingleLine(true);
            // These values are raw pixels, so the padding looks smaller on denser screens.
            tv.setPadding(16, 8, 16, 8);
            return new Holder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ((TextView) holder.itemView).setText(texts.get(position));
        }

        @Override
        public int getItemCount() {
            return texts.size();
        }

        /**
         * Holds nothing beyond itemView; binding reads the text straight from it.
         */
        static class Holder extends RecyclerView.ViewHolder {
            Holder(TextView itemView) {
                super(itemView);
            }
        }
    }
}
