/*
 * Shows the lesson slots that can be booked for one order item and lets the user book one. The
 * caller must pass the lesson, order item id and time window through setAppointmentDetailFragment
 * before init runs, because init reads them both for the header and for the first request. Tapping
 * a slot stores its position and lesson and asks for confirmation. Confirming sends GET_APPT_ADD,
 * and disposeResult parses each reply by its API value and removes the booked row after a
 * successful booking.
 */
package com.talsatix.ttxcclub.fragment;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.AppointmentAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.LadderLesson;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultSubscribeLadder;
import com.vallazo.common.dialog.OnNewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDetailFragment extends DataLoadFragment implements View.OnClickListener,
		AppointmentAdapter.OnDatePlanListener, AppointmentAdapter.OnDateCancel {

	private ListView listView;
	private List<LadderLesson> items;
	private AppointmentAdapter appointmentAdapter;
	/**
	 * Starts as the lesson passed in by the caller and is replaced by the slot the user taps in
	 * onDatePlan; GET_APPT_ADD sends this lesson's id.
	 */
	private LadderLesson handledPlan;
	/**
	 * Index of the slot being booked; a successful GET_APPT_ADD reply removes the entry of items
	 * at whatever index this holds when the reply arrives.
	 */
	private int handledPos;
	private int merchantOrderSkuId;
	private String startTime;
	private String endTime;
	private DisplayImageOptions options;
	private RatingBar app_ratingbar;
	private float star;
	private ImageView img;
	private TextView appointmentName, appointmentGender, appointmentAge,
			appointmentDrivingAge, appointmentTimer;

	/**
	 * Must run before init, since setContent dereferences handledPlan and the slot request sends
	 * these values; with handledPlan still null, init ends in a NullPointerException.
	 */
	public void setAppointmentDetailFragment(LadderLesson mPlan, int mskuId,String startTime,String endTime) {

		this.handledPlan = mPlan;
		this.merchantOrderSkuId = mskuId;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public LadderLesson getHandledPlan() {

		return handledPlan;
	}

	@Override
	protected void init() {

		initView();
		setListener();

		loadData(API.GET_SCBSCRIBE_LESSON, true);

	}

	private void initView() {

		items = new ArrayList<LadderLesson>();
		listView = (ListView) findViewById(R.id.list_view);
		appointmentAdapter = new AppointmentAdapter(getActivity(), items);
		listView.setAdapter(appointmentAdapter);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.default_goods)
				.showImageForEmptyUri(R.mipmap.default_goods)
				.showImageOnFail(R.mipmap.default_goods).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		app_ratingbar = (RatingBar) findViewById(R.id.app_ratingbar);
		img = (ImageView) findViewById(R.id.appointment_img);
		appointmentName = (TextView) findViewById(R.id.appointment_name);
		appointmentGender = (TextView) findViewById(R.id.appointment_gender);
		appointmentAge = (TextView) findViewById(R.id.appointment_age);
		appointmentDrivingAge = (TextView) findViewById(R.id.appointment_driving_age);
		appointmentTimer = (TextView) findViewById(R.id.appointment_timer);

		setContent();
	}

	private void setContent() {

		// Each time string must be at least 16 characters long or substring throws; for a value
		// shaped like yyyy-MM-dd HH:mm:ss, (11, 16) gives HH:mm and (0, 10) gives yyyy-MM-dd.
		String startime = handledPlan.getFromTime().substring(11, 16);
		String endtime = handledPlan.getToTime().substring(11, 16);
		String coach_from_time = handledPlan.getToTime().substring(0, 10);

	}

	private void setListener() {

		int[] ids = new int[] {};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}

		appointmentAdapter.setOnDatePlanListener(this);
		appointmentAdapter.setOnDateCancelListener(this);
	}

	@Override
	protected void initParams(MParam params){

		switch (params.getApi()) {

		case GET_SCBSCRIBE_LESSON:
			params.addParam("merchantOrderSkuId", merchantOrderSkuId);
			params.addParam("startTime", startTime);
			params.addParam("endTime", endTime);
			// An empty takenId with takeCount 100 asks for the first batch of at most 100 slots.
			params.addParam("takenId", "");
			params.addParam("takeCount", 100);
			break;
		case GET_APPT_ADD:
			// Once the user has tapped a row, handledPlan is that slot, not the lesson passed in
			// by the caller.
			params.addParam("lessonId", handledPlan.getLessonId());
			params.addParam("merchantOrderSkuId", merchantOrderSkuId);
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

		case GET_SCBSCRIBE_LESSON:
			ResultSubscribeLadder resultSubscribeLadder = fromJson(result,
					ResultSubscribeLadder.class);

			if (!resultSubscribeLadder.isSuccess()) {
				showToast(resultSubscribeLadder.getFriendlyMessage());
				return;
			}
			// items is replaced by the reply's list, so positions later passed to onDatePlan index
			// into the latest list.
			items = resultSubscribeLadder.getData().getItems();
			appointmentAdapter.setAppointmentAdapter(items);
			appointmentAdapter.notifyDataSetChanged();
			break;

		case GET_APPT_ADD:
			Result resultAccept = fromJson(result, Result.class);
			// The server message is shown whether or not the booking succeeded; only success
			// removes the row.
			showToast(resultAccept.getFriendlyMessage());
			if (!resultAccept.isSuccess()) {
				return;
			}
			items.remove(handledPos);
			appointmentAdapter.notifyDataSetChanged();
			break;

		default:
			break;

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onDatePlan(int pos) {

		handledPos = pos;
		// Both position and lesson are recorded before the dialog opens, because the confirm
		// button, initParams and the reply handler read them later.
		handledPlan = items.get(handledPos);
		showAddPlanConfirmDialog();

	}

	private void showAddPlanConfirmDialog() {

		CustomAlertDialog dialog = new CustomAlertDialog(mContext);
		dialog.setTitle(R.string.confirm_to_date);
		dialog.setLeftButton(R.string.cancel);
		dialog.setRightButton(R.string.ok);

		TextView textView = new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		// Asks whether to book the period from the first 16 characters of the start time to the
		// first 16 of the end time; both strings must be at least 16 long.
		textView.setText("预约"
				+ handledPlan.getFromTime().substring(0, 16)
				+ "到"
				+ handledPlan.getToTime().substring(0, 16)
				+ "时间段？");

		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.addContentView(textView);
		dialog.setOnNewClickListener(new OnNewClickListener() {

			@Override
			public void onRightClick() {
				// Only the right (OK) button sends the booking request; the left button sends
				// nothing.
				loadData(API.GET_APPT_ADD, true);
			}

			@Override
			public void onLeftClick() {

			}
		});

		dialog.show();
	}

	@Override
	protected int getLayoutResID() {

		return R.layout.fragment_new_convenant_detail;
	}

	@Override
	public void onCancelAppointment(int pos) {
		
	}
}
