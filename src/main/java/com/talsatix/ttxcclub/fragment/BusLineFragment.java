/*
 * Shows a driving school's shuttle bus lines, the stations of the selected line and an optional
 * note text. init requests the lines and the note article. The lines reply chooses between the
 * no-data layout and the line layout, and uses a vertical list for school id 5 or a grid for any
 * other school. Tapping a line rebuilds the station list for it, and tapping a station opens
 * StationParticularsActivity with that station. The parsed lines result is kept in BusLines and
 * read again on every tap.
 */
package com.talsatix.ttxcclub.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.StationParticularsActivity;
import com.talsatix.ttxcclub.adapter.SchoolBusAdapter;
import com.talsatix.ttxcclub.adapter.SchoolBusGridAdapter;
import com.talsatix.ttxcclub.adapter.SchoolBusListAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ResultGetSchoolBusLines;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.util.Utils;

import java.io.Serializable;

/**
 * 班车路线
 * 
 * @ClassName BusLineFragment
 */
public class BusLineFragment extends DataLoadFragment {

	private GridView grid; // gridview
	private ListView list; // gridview下的线路listview
	private ListView list_line; // 站点listview
	/**
	 * Last parsed lines reply; click listeners read it at tap time to find the tapped station.
	 */
	private ResultGetSchoolBusLines BusLines;
	private String content; // 班车描述信息
	private TextView noteInfo; // 班车描述信息
	private LinearLayout layout_no_data, layout_list;
	/**
	 * -1 means no grid cell has been tapped yet.
	 */
	private int oldClickPosition = -1; // 点击前的位置

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_bus_line_list;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		// Each reply is handled by its own case in disposeResult and touches different views, so
		// neither depends on the other.
		loadData(API.GET_SCHOOL_BUS_LINES, true);
		loadData(API.GET_ARTICLE, false);
	}

	private void initView() {
		grid = (GridView) findViewById(R.id.grid01);
		list = (ListView) findViewById(R.id.list01);
		list_line = (ListView) findViewById(R.id.list_line);
		noteInfo = (TextView) findViewById(R.id.note_info);
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		layout_list = (LinearLayout) findViewById(R.id.layout_list);
		// The no-data layout starts hidden and is shown only when the lines reply cannot be parsed
		// or has no lines.
		Utils.hideViewIfNeed(layout_no_data);
	}

	/**
	 * @Description: 显示gridview
	 */
	private void gridviewshow() {

		final SchoolBusGridAdapter bgr = new SchoolBusGridAdapter(mContext,
				BusLines, list_line);
		grid.setAdapter(bgr);
		// GridView的Item单击事件
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// With nothing tapped yet, tapping cell 2 whitens the child for position 0, highlights
			// cell 2 and stores 2, so the second check is skipped; tapping cell 4 then highlights
			// 4, whitens 2 and stores 4; tapping 4 again changes no colours but still reloads the
			// stations.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int gridposition, long id) {
				// 设置被选中item的背景发生改变
				if (oldClickPosition == -1) {
					// getChildAt indexes visible children, so adapter positions are offset
					// by the first visible position; cells off screen have no child view.
					View childView = grid.getChildAt(0 - grid.getFirstVisiblePosition());
					if (childView != null) {
						childView.setBackgroundColor(Color.WHITE);
					}
					view.setBackgroundColor(Color.rgb(255, 195, 0));
					// 获得当前的点击位置，方便当数据变化后将其颜色还原
					oldClickPosition = gridposition;
				}
				if (oldClickPosition != gridposition && oldClickPosition != -1) {
					view.setBackgroundColor(Color.rgb(255, 195, 0));
					View oldView = grid.getChildAt(oldClickPosition
							- grid.getFirstVisiblePosition());
					if (oldView != null) {
						oldView.setBackgroundColor(Color.WHITE);
					}
					oldClickPosition = gridposition;
				}
				// 设置站点信息
				SchoolBusAdapter busadapter = new SchoolBusAdapter(mContext,
						BusLines, gridposition);
				list_line.setAdapter(busadapter);
				// 条转到站点详情界面
				list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position_i, long id) {
						Bundle bundle = new Bundle();
						bundle.putString("key", "0");
						bundle.putSerializable(
								"BusStation",
								(Serializable) BusLines.getData().getLines()
										.get(gridposition).getStations()
										.get(position_i));
						switchActivity(StationParticularsActivity.class, bundle);
					}
				});
			}
		});
	}

	/**
	 * @Description: listviewshow
	 */
	private void listviewShow() {

		final SchoolBusListAdapter bgr = new SchoolBusListAdapter(mContext,
				BusLines, list_line);
		list.setAdapter(bgr);
		bgr.setChecked(0);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int gridposition, long id) {

				bgr.setChecked(gridposition);
				// 设置站点信息
				SchoolBusAdapter busadapter = new SchoolBusAdapter(mContext,
						BusLines, gridposition);
				list_line.setAdapter(busadapter);
				// 条转到站点详情界面
				list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position_i, long id) {
						Bundle bundle = new Bundle();
						bundle.putString("key", "0");
						bundle.putSerializable(
								"BusStation",
								(Serializable) BusLines.getData().getLines()
										.get(gridposition).getStations()
										.get(position_i));
						switchActivity(StationParticularsActivity.class, bundle);
					}
				});
			}
		});
	}

	@Override
	protected void initParams(MParam params) {

		switch (params.getApi()) {
		case GET_SCHOOL_BUS_LINES:
			params.addParam("apiVersion", 2);
			params.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
		case GET_ARTICLE:
			params.addParam("drivingSchoolId", F.drivingSchoolId);
			params.addParam("articleType", 37);
			break;
		default:
			break;
		}

		loadData(params);
	}

	@Override
	protected void disposeResult(API api, String result) {

		if (result == null) {
			return;
		}

		switch (api) {
		case GET_SCHOOL_BUS_LINES:
			BusLines = fromJson(result, ResultGetSchoolBusLines.class);
			// A reply that cannot be parsed shows the no-data layout; a parsed but unsuccessful
			// one only shows the server message and leaves the layouts as they are.
			if (BusLines == null) {
				Utils.hideViewIfNeed(layout_list);
				Utils.showViewIfNeed(layout_no_data);
				return;
			}

			if (!BusLines.isSuccess()) {
				showToast(BusLines.getFriendlyMessage());
				return;
			}

			// A null or an empty line list both lead to the no-data layout, so past this point at
			// least one line exists, which the get(0) below relies on.
			if (BusLines.getData().getLines() == null) {
				Utils.hideViewIfNeed(layout_list);
				Utils.showViewIfNeed(layout_no_data);
				return;
			}
			if (BusLines.getData().getLines().size() == 0) {
				Utils.hideViewIfNeed(layout_list);
				Utils.showViewIfNeed(layout_no_data);
				return;
			} else {
				Utils.hideViewIfNeed(layout_no_data);
				Utils.showViewIfNeed(layout_list);
			}
			// School id 5 uses the vertical list with SchoolBusListAdapter and any other id uses
			// the grid; the visibility lines below hide whichever is not used.
			if (F.drivingSchoolId == 5) {
				listviewShow();
			} else {
				gridviewshow();
			}
			grid.setVisibility(F.drivingSchoolId == 5 ? View.GONE
					: View.VISIBLE);
			list.setVisibility(F.drivingSchoolId == 5 ? View.VISIBLE
					: View.GONE);
			SchoolBusAdapter schoolBusAdapter = new SchoolBusAdapter(mContext,
					BusLines, 0);
			list_line.setAdapter(schoolBusAdapter);
			list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position_i, long id) {
					Bundle bundle = new Bundle();
					bundle.putInt("clickposition", position_i);
					bundle.putString("key", "0");
					bundle.putSerializable(
							"BusStation",
							(Serializable) BusLines.getData().getLines().get(0).getStations()
									.get(position_i));
					switchActivity(StationParticularsActivity.class, bundle);
				}
			});
			break;
		case GET_ARTICLE:
			ResultArticle resultArticle = fromJson(result, ResultArticle.class);
			// A failed reply shows its message and then still goes on to the data check, so any
			// data it carries is used.
			if (!resultArticle.isSuccess()) {
				showToast(resultArticle.getFriendlyMessage());
			}

			if (resultArticle.getData() == null) {
				return;
			}

			this.content = resultArticle.getData().getContent();
			// The note is hidden when the content is null or empty and shown with the text
			// otherwise.
			if (content == null || content.isEmpty()) {
				noteInfo.setVisibility(View.GONE);
			} else {
				noteInfo.setText(content);
				noteInfo.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private void setListener() {

	}
}
