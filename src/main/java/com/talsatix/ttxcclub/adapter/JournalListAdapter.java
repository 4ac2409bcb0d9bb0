/*
 * Shows journal titles in item_journal rows from a list held directly, rather than through
 * ArrayAdapter. The list can be swapped with setJournalListAdapter, and a null list gives an empty
 * view; every row is built from getItem, so count, item and view always read the same list.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.model.Journals;

import java.util.List;

/** The journals of the selected year, one title per row (ElectronicJournalActivity). */
public class JournalListAdapter extends BaseAdapter {

    private Context context;
    private List<Journals> journalList;

    public JournalListAdapter(Context context, List<Journals> journalList) {
        this.context = context;
        this.journalList = journalList;
    }

    /**
     * Only replaces the reference; rows change after the caller calls notifyDataSetChanged, and
     * until then the list view may ask for positions the new list lacks.
     */
    public void setJournalListAdapter(List<Journals> journalList) {
        this.journalList = journalList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view then never calls getItem or getView.
        return journalList != null ? journalList.size() : 0;
    }

    @Override
    public Journals getItem(int position) {
        // A null list yields null, though with getCount at 0 no position is asked for.
        return journalList != null ? journalList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the id, so ids shift when the list changes and do not follow a
        // journal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_journal, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_journal_tv_title)).setText(getItem(position).getTitle());
        return convertView;
    }
}
