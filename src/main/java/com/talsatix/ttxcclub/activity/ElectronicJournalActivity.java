/*
 * Lists electronic journals by year, with a second panel for other services that the two title
 * tabs switch between. init requests the years first. When they arrive, disposeResult sizes a
 * sideways-scrolling grid to one column per year and at once requests the first year's journals.
 * Tapping a year moves the highlight from the old cell to the new one, stores the year in
 * selectYearId and requests that year's journals, which initParams sends along with the driving
 * school id. Tapping a journal opens WebViewUploadPdfActivity with its title and download link.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.JournalAdapter;
import com.talsatix.ttxcclub.adapter.JournalListAdapter;
import com.talsatix.ttxcclub.adapter.WhichPeriodAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.Journals;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetYears;
import com.talsatix.ttxcclub.result.ResultJournalsList;

import java.util.ArrayList;
import java.util.List;

public class ElectronicJournalActivity extends DataLoadActivity implements
		View.OnClickListener {

	private TextView detailTitle;
	private TextView otherServer;
	private LinearLayout show_qikan;
	private LinearLayout show_other;
	private GridView listView;
	private ListView jouListView;
	private WhichPeriodAdapter whichPeriodAdapter;
	private List<Journals> journalList;
	private JournalListAdapter journalListAdapter;
	private List<Integer> years;
	private JournalAdapter journalAdapter;
	private GridView gride;
	/**
	 * Number of year columns that fit across the screen. Each column is the screen width divided
	 * by this; for example, 1080 pixels / 3 gives 360 pixels.
	 */
	private int NUM = 3;
	/**
	 * Column width in pixels. initView replaces the 120 with the screen width over NUM before any
	 * grid layout uses it.
	 */
	private int LIEWIDTH = 120;
	private int LIE = 12;
	/**
	 * Grid index of the highlighted year. It starts at 0 to match the first year, which loads
	 * without a tap.
	 */
	int oldPosition = 0;
	DisplayMetrics dm;
	LinearLayout gridItem;
	private ImageView tvImg;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Year sent with the journal list request, taken from the years list either on the first load
	 * or on a tap.
	 */
	private int selectYearId;
	
	@Override
	protected void init() {
		initView();
		setListener();
		loadData(API.GET_ALL_ELECTRONIC, false);
	}

	private void initView() {
		show_qikan = (LinearLayout) findViewById(R.id.show_qi_kan);
		show_other = (LinearLayout) findViewById(R.id.show_other_service);
		otherServer = (TextView) findViewById(R.id.other_server);
		detailTitle = (TextView) findViewById(R.id.text_data_title);
		years =new ArrayList<>();
		journalList = new ArrayList<>();
		listView = (GridView) findViewById(R.id.lv_view);
		jouListView =(ListView) findViewById(R.id.journal_list);
		journalListAdapter = new JournalListAdapter(this, journalList);
		journalAdapter = new JournalAdapter(this, years);
		whichPeriodAdapter = new WhichPeriodAdapter(this, journalList);
		listView.setAdapter(journalAdapter);
		jouListView.setAdapter(journalListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only when the selection changes do the underline, selected state and background
				// move from the old cell to the tapped one. getChildAt indexes the cell views
				// currently laid out, and the grid is made as wide as all its columns, so every
				// year cell is present.
				if (position != oldPosition) {
					listView.getChildAt(oldPosition)
							.findViewById(R.id.show_line)
							.setVisibility(View.GONE);
					listView.getChildAt(position)
							.findViewById(R.id.show_line)
							.setVisibility(View.VISIBLE);
					listView.getChildAt(oldPosition)
							.findViewById(R.id.textView_year).setSelected(false);
					listView.getChildAt(position)
							.findViewById(R.id.textView_year).setSelected(true);
					listView.getChildAt(oldPosition)
							.findViewById(R.id.coupon_ad).setBackgroundDrawable(
								getResources().getDrawable(
										R.mipmap.ic_time_xxh));
					listView.getChildAt(position)
							.findViewById(R.id.coupon_ad).setBackgroundDrawable(
								getResources().getDrawable(
										R.mipmap.ic_time_hh));
					oldPosition = position;
				}
				// The request is sent even when the highlighted year is tapped again, which
				// reloads its journals.
				selectYearId = years.get(position);
				loadData(API.GET_ELECTRONIC_LIST, false);
			}
		});
		gridItem = (LinearLayout) findViewById(R.id.grid_item);
		tvImg=(ImageView) findViewById(R.id.coupon_ad);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		// dm must be filled here, before LIEWIDTH is derived and before disposeResult uses it for
		// the column width.
		getScreenDen(); 
		LIEWIDTH = dm.widthPixels / NUM;
		
	}
		private void getScreenDen() {
				dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
	@Override
	protected void initParams(MParam p) {
		// Both requests carry the driving school id. The journal list also carries selectYearId,
		// which must be set before GET_ELECTRONIC_LIST is started.
		switch (p.getApi()) {
		case GET_ALL_ELECTRONIC:
			p.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
		case GET_ELECTRONIC_LIST:
			p.addParam("drivingSchoolId", F.drivingSchoolId);
			p.addParam("year",selectYearId);
			break;
		}
		loadData(p);
	}

	private void setListener() {
		int[] ids = { R.id.tv_back, R.id.other_server, R.id.text_data_title };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void disposeResult(API api, String result) {
		if (result == null) {
			return;
		}
		switch (api) {
		case GET_ALL_ELECTRONIC:
			ResultGetYears resultGetYears = fromJson(result,ResultGetYears.class);
			if (!resultGetYears.isSuccess()) {
				showToast(resultGetYears.getFriendlyMessage());
				return;
			}
			// years is replaced by the server's list, so the item click listener reads the same
			// list the adapter is given below.
			years = resultGetYears.getData().getYears();
			listView.setNumColumns(years.size());
			// The grid is exactly years.size() columns wide with no stretching, so it scrolls
			// sideways inside horizontalScrollView instead of wrapping. For example, 5 years at
			// 360 pixels make it 1800 pixels wide.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(years.size()*LIEWIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(params);
			listView.setColumnWidth(dm.widthPixels / NUM);
			listView.setStretchMode(GridView.NO_STRETCH);
			int size = years.size();
			listView.setNumColumns(size);
			// When there is at least one year, the first year is requested right away so the
			// journal list is filled without a tap.
			if (size > 0) {
				selectYearId = years.get(0);
				loadData(API.GET_ELECTRONIC_LIST, false);
			}
			journalAdapter.setYears(years);
			journalAdapter.notifyDataSetChanged();
			break;

		case GET_ELECTRONIC_LIST:
			List<Journals> listSPC =new ArrayList<>();
			ResultJournalsList listWhiches= fromJson(result,ResultJournalsList.class);
			if (!listWhiches.isSuccess()) {
				showToast(listWhiches.getFriendlyMessage());
				return;
			}
			// journalList is reassigned to the new list. The listener below reads the field at tap
			// time, so it indexes the latest list, and it is set again on each response, replacing
			// the previous one.
			journalList = listWhiches.getData().getJournals();
			journalListAdapter.setJournalListAdapter(journalList);
			journalListAdapter.notifyDataSetChanged();
			
			jouListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					String downloadLink =journalList.get(position).getDownloadLink();
					String title=journalList.get(position).getTitle();
					Intent intent = new Intent();
					intent.setClass(ElectronicJournalActivity.this, WebViewUploadPdfActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle.putString("stepUrl",downloadLink);
					intent.putExtras(bundle);
					ElectronicJournalActivity.this.startActivity(intent);
				}
			});
			
			break;
		}
	}


	@Override
	public void onClick(View view) {
		// If any view has focus, the soft keyboard is hidden before the tap is handled.
		if (getCurrentFocus() != null) {
			hideSoftInput();
		}
		switch (view.getId()) {
		case R.id.tv_back:
			onBackPressed();
			break;
		// The two title tabs swap which panel is visible and which label is highlighted.
		// other_server shows the service panel; text_data_title shows the journals.
		case R.id.other_server:
			show_other.setVisibility(View.VISIBLE);
			show_qikan.setVisibility(View.GONE);
			detailTitle.setTextColor(getResources().getColor(R.color.white));
			otherServer.setTextColor(getResources()
					.getColor(R.color.baby_blue));
			break;

		case R.id.text_data_title:
			show_other.setVisibility(View.GONE);
			show_qikan.setVisibility(View.VISIBLE);
			otherServer.setTextColor(getResources().getColor(R.color.white));
			detailTitle.setTextColor(getResources()
					.getColor(R.color.baby_blue));
			break;
		}
	}
	 @Override
	    protected void onResume() {
	        super.onResume();
	    }
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_electronic_journal;
	}

}
