/*
 * Builds and submits an accident report form, gathering accident types, time, place, private
 * settlement, recorder flag, our-side and opposing-side party lists, photos and free-text fields.
 * Option checkboxes come from a GET_OPTION_LIST request issued in init; other screens are opened
 * for a result, and onActivityResult folds their answers back into the form state. Photos go
 * through a chain: new local paths are compressed in the background, then UPLOAD_NOTIFY returns
 * upload targets, uploading runs through the base class, and onFinishUpload records the URLs and
 * image keys. checkInfo validates the form in a fixed order and, only when every check passes,
 * sends POST_ACCIDENT_CREATE with the fields that initParams attaches.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.MySideAdapter;
import com.talsatix.ttxcclub.adapter.OtherSideAdapter;
import com.talsatix.ttxcclub.adapter.RepairSelectPhotoAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.Image;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MySides;
import com.talsatix.ttxcclub.model.OppositeSides;
import com.talsatix.ttxcclub.model.RepairOptionType;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.result.ResultOptionList;
import com.talsatix.ttxcclub.view.FlowViewGroup;
import com.talsatix.ttxcclub.view.MyExpandListView;
import com.talsatix.ttxcclub.view.MyTimePickerView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.TimeUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事故上报
 */
public class RepairAccidentAddActivity extends UploadPhotoRepairBaseActivity
		implements View.OnClickListener, OnItemClickListener, RepairSelectPhotoAdapter.OnSelectPhotoActionListener, MyTimePickerView.OnTimeSelectListener, ViewPager.OnPageChangeListener {
	private ScrollView scrollView;
	private FlowViewGroup flowViewGroup1;
	private LinearLayout layout_changwai;
	private EditText et_repair_accident_type;
	private ImageView iv_off, iv_on;

	private NoScrollGridView picNoScrollGridView;
	private RepairSelectPhotoAdapter photoAdapter;
	/**
	 * Remote URLs shown in the photo grid; kept index-aligned with images so a deletion at one
	 * position removes the matching upload record.
	 */
	private List<String> listPathImg;

	/**
	 * Texts of the checked accident-type options, excluding "其他", sent as accidentTypes; entries
	 * are added and removed as checkboxes toggle.
	 */
	private List<String> strTypes = new ArrayList<>();
	private String strType;
	/**
	 * True while the "其他" option is checked; it makes the free-text type required and adds
	 * otherAccidentTypeRemark to the request.
	 */
	private boolean otherTypeIsCheck = false;
	private List<ResultOptionList.Data.Option> optionList;

	private boolean isRecorded;//是否记录仪

	/**
	 * Local paths waiting for compression and upload; cleared in onFinishUpload, so each upload
	 * batch holds only newly added paths.
	 */
	private List<String> imagePathList = new ArrayList<>();
	/**
	 * Upload records (file id and object key) sent as images; newest batches sit at the front,
	 * matching listPathImg.
	 */
	private List<Image> images = new ArrayList<>();

	/**
	 * True when the chosen location is "场内"; it hides the off-site and opposing-side sections,
	 * skips the opposing-side check and leaves oppositeSides out of the request.
	 */
	private boolean isChangNei = true;
	private TextView tv_address;
	private LinearLayout layout_other_side, layout_price;

	private boolean settleInPrivate = false;
	private TextView tv_settle_in_private;

	private MyTimePickerView pvTime;
	private TextView tv_accident_time;

	private EditText et_repair_accident_detail, et_repair_loss, et_repair_remark,et_name, tv_price;
	private TextView tv_recorded;

	/**
	 * Our-side entries; at least one is required, and adds, edits and deletes all go through this
	 * list followed by a notify to mySideAdapter.
	 */
	private List<MySides> list1;
	/**
	 * Opposing-side entries, required and sent only when the location is off-site.
	 */
	private List<OppositeSides> list2;

	private MyExpandListView listView1;
	private MySideAdapter mySideAdapter;

	private ListView listView2;
	private OtherSideAdapter otherSideAdapter;

	//添加照片
	private AlertView mAlertView;

	//数据上传
	private Map<String, Object> req = new HashMap<>();
	/**
	 * Trimmed snapshots of the form text, taken by checkInfo just before validation and read by
	 * initParams when the create request is built.
	 */
	private String accidentNum, accidentTime, price, accidentDetail, accidentLoss, remark, address, otherAccidentType, name;
	private EditText et_accident_num;

	//大图预览start---------------------------------------------------------------------------------
	private View mParent, mBg;
	private ViewPager mPhotoPager;
	private PhotoView mPvBg;
	private CirclePageIndicator mIndicator;
	/**
	 * Fade-in and fade-out for the preview background, both set to 500 ms in initView.
	 */
	AlphaAnimation in = new AlphaAnimation(0, 1);
	AlphaAnimation out = new AlphaAnimation(1, 0);
	/**
	 * One PhotoView per previewed URL, rebuilt on every browsePhotos call and handed out by the
	 * pager adapter by position.
	 */
	private ArrayList<PhotoView> viewContainer = new ArrayList<>();
	private int currentPos;
	/**
	 * Geometry the zoomed photo animates back to when the preview is tapped closed; set from info,
	 * captured from mPvBg in initView.
	 */
	private Info infoTo;
	private Info info;
	private DisplayImageOptions photoOptions;

	/**
	 * initView must run first because setListener attaches listeners to mIndicator, photoAdapter,
	 * pvTime and both side adapters, which initView creates; the option list request then fills
	 * the accident-type checkboxes.
	 */
	@Override
	protected void init() {
		initView();
		setListener();
		loadData(API.GET_OPTION_LIST, true);
	}

	private void setListener() {

		findViewById(R.id.accident_btn_back).setOnClickListener(this);
		findViewById(R.id.tv_add_other_side).setOnClickListener(this);
		findViewById(R.id.tv_add_mine).setOnClickListener(this);
		findViewById(R.id.iv_off).setOnClickListener(this);
		findViewById(R.id.iv_on).setOnClickListener(this);
		findViewById(R.id.iv_btn_photo_up).setOnClickListener(this);
		findViewById(R.id.layout_address).setOnClickListener(this);
		findViewById(R.id.layout_select).setOnClickListener(this);
		findViewById(R.id.add_btn_repair).setOnClickListener(this);
		findViewById(R.id.layout_accident_time).setOnClickListener(this);

		mIndicator.setOnPageChangeListener(this);
		photoAdapter.setOnSelectPhotoActionListener(this);
		pvTime.setOnTimeSelectListener(this);

		// Delete asks for confirmation; detail opens the our-side editor with the entry and its
		// position under request 500, so the result can replace that same entry.
		mySideAdapter.setDelectListener(new MySideAdapter.delectListener() {//删除信息
			@Override
			public void delectPosition(int postion) {
				showDeleteMySideDialog(postion);
			}

			@Override
			public void showDetailPosition(int position) { //查看信息详情
				MySides mySides = list1.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MySides",mySides);
				bundle.putInt("position",position);
				switchActivityForResult(RepairOurPartInfoActivity.class,500,bundle);
			}
		});

		// Same pattern for the opposing side, using request 600 and the "OppositeSides" key.
		otherSideAdapter.setDelectListener(new OtherSideAdapter.delectListener() {
			@Override
			public void delectPosition(int position) {
				showDeleteOtherSideDialog(position);
			}

			@Override
			public void showDetailPosition(int position) { //查看信息详情
				OppositeSides oppositeSides = list2.get(position);
				Bundle bundle = new Bundle();
				bundle.putInt("position",position);
				bundle.putSerializable("OppositeSides",oppositeSides);
				switchActivityForResult(RepairOtherPartInfoActivity.class,600,bundle);
			}
		});
	}


	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.sv_scrollview);
		flowViewGroup1 = (FlowViewGroup) findViewById(R.id.flow_radiogroup1);
		et_repair_accident_type = (EditText) findViewById(R.id.et_repair_accident_type);
		et_repair_accident_type.setVisibility(View.GONE);

		iv_off = (ImageView) findViewById(R.id.iv_off);
		iv_on = (ImageView) findViewById(R.id.iv_on);

		tv_address = (TextView) findViewById(R.id.tv_address);

		// Action sheet with two items; onItemClick maps position 0 to takePhoto and 1 to
		// selectPhoto.
		mAlertView = new AlertView(null, null, "取消",
				null, new String[]{"拍照", "从手机选择"},
				this, AlertView.Style.ActionSheet, this);

		picNoScrollGridView = (NoScrollGridView) findViewById(R.id.horizontal_scrollView);
		listPathImg = new ArrayList<>();
		photoAdapter = new RepairSelectPhotoAdapter(this, listPathImg);

		picNoScrollGridView.setAdapter(photoAdapter);
		scrollView.requestDisallowInterceptTouchEvent(true);

		layout_changwai = (LinearLayout) findViewById(R.id.layout_changwai);
		layout_other_side = (LinearLayout) findViewById(R.id.layout_other_side);
		// isChangNei starts true, so the off-site and opposing-side sections begin hidden until
		// "场外" is picked.
		layout_changwai.setVisibility(isChangNei ? View.GONE : View.VISIBLE);
		layout_other_side.setVisibility(isChangNei ? View.GONE : View.VISIBLE);

		layout_price = (LinearLayout) findViewById(R.id.layout_price);
		tv_settle_in_private = (TextView) findViewById(R.id.tv_settle_in_private);
		// Settlement starts as "否", so the amount row is hidden until "是" is chosen.
		tv_settle_in_private.setText(settleInPrivate ? "是" : "否");
		layout_price.setVisibility(settleInPrivate ? View.VISIBLE : View.GONE);

		list1 = new ArrayList<>();
		listView1 = (MyExpandListView) findViewById(R.id.lv_we_side_info);//我方信息
		mySideAdapter = new MySideAdapter(this,list1);
		listView1.setAdapter(mySideAdapter);

		list2 = new ArrayList<>();
		listView2 = (MyExpandListView)findViewById(R.id.lv_other_side_info);//对方信息
		otherSideAdapter = new  OtherSideAdapter(this,list2);
		listView2.setAdapter(otherSideAdapter);

		//时间
		Calendar calendar = Calendar.getInstance();
		// Picker limited to last year and the current year: if the current year is Y, years Y-1
		// through Y are offered, starting at now, without wrap-around.
		pvTime = new MyTimePickerView(this, MyTimePickerView.Type.ALL);
		pvTime.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR));
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		tv_accident_time = (TextView) findViewById(R.id.tv_accident_time);

		et_accident_num = (EditText) findViewById(R.id.et_accident_num);
		et_repair_accident_detail = (EditText) findViewById(R.id.et_repair_accident_detail);
		et_repair_loss = (EditText) findViewById(R.id.et_repair_loss);
		et_repair_remark = (EditText) findViewById(R.id.et_repair_remark);
		et_name = (EditText)findViewById(R.id.et_name);
		tv_price = (EditText) findViewById(R.id.tv_price);

		//是否记录仪
		tv_recorded = (TextView) findViewById(R.id.tv_recorded);
		tv_recorded.setText(isRecorded ? "是" : "否");

		//大图预览start===========================================================================================
		photoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bg_default_image)                    //设置图片下载期间显示的图像
				.showImageForEmptyUri(R.mipmap.bg_default_image)                    // 设置图片Uri为空或是错误的时候显示的图像
				.showImageOnFail(R.mipmap.bg_default_image)                        //设置图片加载/解码过程中错误时候显示的图像
				.cacheInMemory(true)                                        //是否緩存都內存中
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		mPhotoPager = (ViewPager) findViewById(R.id.vp_zoom_in_imgs);
		// Gap between preview pages is 15 dp in pixels; at density 3.0 this is 45 px.
		mPhotoPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_zoom_in_imgs);
		in.setDuration(500);
		out.setDuration(500);
		mParent = findViewById(R.id.rl_zoom_in_imgs);
		mBg = findViewById(R.id.iv_zoom_in_bg);
		mPvBg = (PhotoView) findViewById(R.id.pv_bg);
		// Captured once here and later passed to browsePhotos as the animation target for closing
		// the preview.
		info = mPvBg.getInfo();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_accident_add;
	}

	/**
	 * Adds the fields each API needs to the param, then hands it to loadData(param); cases without
	 * extra fields still pass through to loadData.
	 */
	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			case GET_OPTION_LIST://事故类型
				param.addParam("drivingSchoolId", F.drivingSchoolId);
				param.addParam("optionType", RepairOptionType.AccidentType);
				break;

			case UPLOAD_NOTIFY://获取上传对象Key
				// fileUploads is not declared in this class and describes the compressed photos
				// awaiting upload targets.
				param.addParam("fileUploads", fileUploads);
				break;

			case POST_ACCIDENT_CREATE://新增事故
				param.addParam("drivingSchoolId", F.drivingSchoolId);
				param.addParam("settleInPrivate", settleInPrivate);
				// The amount is sent only when settling privately; otherwise the key is absent
				// rather than empty.
				if (settleInPrivate){
					param.addParam("settleAmountInPrivate", price);
				}

				param.addParam("accidentNum", accidentNum);
				param.addParam("accidentTime", accidentTime);
				param.addParam("accidentAddress", address);
				param.addParam("accidentTypes", strTypes);
				if (otherTypeIsCheck){
					param.addParam("otherAccidentTypeRemark", otherAccidentType);
				}
				param.addParam("isRecorded", isRecorded);
				param.addParam("accidentDetail", accidentDetail);
				param.addParam("accidentLoss", accidentLoss);
				param.addParam("remark", remark);
				param.addParam("processor", name);
				param.addParam("images", images);
				param.addParam("mySides", list1);
				// Opposing sides are attached only for off-site accidents, matching the validation
				// in checkInfo.
				if (!isChangNei){
					param.addParam("oppositeSides", list2);
				}
				break;
			default:
				break;
		}

		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// A null response is ignored for every API, so no toast or state change follows.
		if (result == null)
			return;

		switch (api) {
			case GET_OPTION_LIST://事故类型

				ResultOptionList resultOptionList = fromJson(result, ResultOptionList.class);
				// A failed option-list response returns silently, leaving the checkbox area empty.
				if (!resultOptionList.isSuccess())
					return;
				optionList = resultOptionList.getData().getItems();
				createCheckBox();
				break;

			case UPLOAD_NOTIFY://获取上传所需对象Key
				ResultGetUploadNotify resultGetUplod = fromJson(result, ResultGetUploadNotify.class);
				if (!resultGetUplod.isSuccess()) {
					showToast(resultGetUplod.getFriendlyMessage());
					return;
				}
				// Stores the upload targets and starts the upload sequence; onFinishUpload is the
				// override that then records the results.
				uploadNotifies = resultGetUplod.getData().getFiles();
				uploadNextPhoto(false);
				break;

			case POST_ACCIDENT_CREATE://新增事故
				Result postExpensesResult = fromJson(result, Result.class);
				if (!postExpensesResult.isSuccess()) {
					showToast(postExpensesResult.getFriendlyMessage());
					return;
				}

				// Success ends the screen; on failure the form stays as it was, so the user can
				// correct it and resubmit.
				showToast("提交成功");
				finish();
				break;
			default:
				break;
		}
	}

	/***
	 * 创建checkBox
	 */
	private void createCheckBox() {
		// No options hides the checkbox area entirely; each option otherwise gets its own inflated
		// checkbox row.
		if (optionList.size() == 0) {
			flowViewGroup1.setVisibility(View.GONE);
		} else {

			int i = 0;
			for (ResultOptionList.Data.Option option : optionList) {
				LinearLayout checkBoxLayout = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.check_box_group_repair, null);
				final CheckBox checkBox = (CheckBox) checkBoxLayout.findViewById(R.id.check_box);
				TextView textView = (TextView) checkBoxLayout.findViewById(R.id.check_content);
				textView.setText(option.getOptionText());
				// The view id is set to the option's index so the listener can look the option up
				// with optionList.get(getId()); with three options the ids are 0, 1 and 2.
				checkBox.setId(i);
				flowViewGroup1.addView(checkBoxLayout);
				i++;
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						// "其他" only toggles the free-text field and its flag; it is never added to
						// strTypes.
						if (optionList.get(compoundButton.getId()).getOptionText().equals("其他")) {
							if (b) {
								et_repair_accident_type.setVisibility(View.VISIBLE);
								otherTypeIsCheck = true;
							} else{
								et_repair_accident_type.setVisibility(View.GONE);
								otherTypeIsCheck = false;
							}
						} else {
							if (b) {
								strType = optionList.get(compoundButton.getId()).getOptionText();
								strTypes.add(strType);
							} else {
								String type = optionList.get(compoundButton.getId()).getOptionText();
								// Removes one matching text from strTypes when the box is
								// unchecked.
								strTypes.remove(type);
							}
						}
					}
				});

			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.accident_btn_back:
				onBackPressed();
				break;
			case R.id.tv_add_mine://添加自方信息
				switchActivityForResult(RepairOurPartInfoActivity.class,200,null);
				break;
			case R.id.tv_add_other_side://添加对方信息
				switchActivityForResult(RepairOtherPartInfoActivity.class,300,null);
				break;
			// The two icons act as one toggle: exactly one is visible, and isRecorded plus its
			// label follow the visible one.
			case R.id.iv_off:
				iv_off.setVisibility(View.GONE);
				iv_on.setVisibility(View.VISIBLE);
				isRecorded = true;
				tv_recorded.setText(isRecorded ? "是" : "否");
				break;
			case R.id.iv_on:
				iv_off.setVisibility(View.VISIBLE);
				iv_on.setVisibility(View.GONE);
				isRecorded = false;
				tv_recorded.setText(isRecorded ? "是" : "否");
				break;
			case R.id.iv_btn_photo_up://添加图片
				mAlertView.show();
				break;

			case R.id.layout_select://是否私了
				ArrayList<String> strings = new ArrayList<>();
				strings.add("是");
				strings.add("否");
				Bundle bundle = new Bundle();
				bundle.putString("TITLE", "");
				bundle.putStringArrayList("STRINGS", strings);
				// The selection screen receives the choices under "STRINGS" and returns the picked
				// one under "SEL", handled in onActivityResult case 400; the address picker below
				// uses request 100 the same way.
				switchActivityForResult(RepairSelectListActivity.class, 400, bundle);
				break;

			case R.id.layout_address://事故地点
				ArrayList<String> addressList = new ArrayList<>();
				addressList.add("场内");
				addressList.add("场外");
				Bundle bundle1 = new Bundle();
				bundle1.putString("TITLE", "");
				bundle1.putStringArrayList("STRINGS", addressList);
				switchActivityForResult(RepairSelectListActivity.class, 100, bundle1);
				break;

			case R.id.layout_accident_time://事故时间
				pvTime.show();
				break;

			case R.id.add_btn_repair://提交数据
				checkInfo();
				break;
			default:
				break;
		}
	}

	//检查数据
	private void checkInfo() {
		// Reads every field before validating, so initParams always sees the values that passed
		// the checks.
		accidentNum = et_accident_num.getText().toString().trim();//事故编号
		accidentTime = tv_accident_time.getText().toString().trim();//事故时间
		address = tv_address.getText().toString().trim();//事故地点
		price = tv_price.getText().toString().trim();//私了金额
		otherAccidentType = et_repair_accident_type.getText().toString().trim();//其它事故类型
		accidentDetail = et_repair_accident_detail.getText().toString().trim();//事故详情
		accidentLoss = et_repair_loss.getText().toString().trim();//事故损失情况
		remark = et_repair_remark.getText().toString().trim();//备注
		name = et_name.getText().toString().trim();

		// Checks run in order and only the first failure is shown; for example, a missing number
		// is reported before a missing time. When "其他" is checked, an empty strTypes is allowed as
		// long as the free text is filled.
		if (accidentNum.isEmpty()) {
			showToast("请输入事故单编号");
		} else if (accidentTime.isEmpty()) {
			showToast("请选择事故时间");
		} else if (settleInPrivate && price.isEmpty()) {
			showToast("请输入私了金额");
		} else if (list1.size() == 0){
			showToast("请添加我方信息");
		} else if (!isChangNei &&(list2.size() == 0)){
			showToast("请添加对方信息");
		} else if (otherTypeIsCheck && otherAccidentType.isEmpty()) {
			showToast("请输入事故其它事故类型");
		} else if (!otherTypeIsCheck && strTypes.size() == 0){
			showToast("请选择事故类型");
		} else if (accidentDetail.isEmpty()) {
			showToast("请输入事故详情");
		} else if (accidentLoss.isEmpty()) {
			showToast("请输入事故损失情况");
		} else if (images.size() == 0) {
			showToast("请上传事故照片");
		}else if (name.isEmpty()){
			showToast("请输入处理人");
		}

		else {
			// Only reached when every check above has passed.
			loadData(API.POST_ACCIDENT_CREATE, true);
		}
	}

	//添加图片逻辑
	private void processPhotosAndUpload() {
		// Compression runs off the UI thread behind a progress HUD; onPostExecute runs on the UI
		// thread and requests upload targets only after every path has been compressed.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressHUD();
			}

			@Override
			protected Void doInBackground(Void... voids) {
				for (String imagePath : imagePathList) {
					compressPhoto(imagePath);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				dismissProgressHUD();
				loadData(API.UPLOAD_NOTIFY, true);
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so the form keeps its earlier values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case RequestCode.CAPTURE_PHOTO:
					addCapturePhoto();
					break;
				case RequestCode.SELECT_PHOTO:
					addSelectPhoto(data);
					break;

				case 100:
					tv_address.setText(data.getExtras().getString("SEL"));
					// Any answer other than "场内" counts as off-site and shows the off-site and
					// opposing-side sections.
					if (data.getExtras().getString("SEL").equals("场内"))
						isChangNei = true;
					else
						isChangNei = false;
					layout_changwai.setVisibility(isChangNei ? View.GONE : View.VISIBLE);
					layout_other_side.setVisibility(isChangNei ? View.GONE : View.VISIBLE);
					break;

				// The editor returns a new entry under "MYSIDES", which is appended; requests 200
				// and 300 add, while 500 and 600 replace.
				case 200://我方信息
					MySides mySides = (MySides) data.getExtras().getSerializable("MYSIDES");
					list1.add(mySides);
					mySideAdapter.notifyDataSetChanged();
					break;

				case 300://对方信息
					OppositeSides oppositeSides = (OppositeSides)data.getExtras().getSerializable("OTHERSIDE");
					list2.add(oppositeSides);
					otherSideAdapter.notifyDataSetChanged();
					break;

				case 400:
					tv_settle_in_private.setText(data.getExtras().getString("SEL"));
					if (data.getExtras().getString("SEL").equals("是"))
						settleInPrivate = true;
					else
						settleInPrivate = false;
					layout_price.setVisibility(settleInPrivate ? View.VISIBLE : View.GONE);
					break;

				// Replaces the entry at the returned position so the list keeps its order; any
				// exception is only logged and the list stays as it was.
				case 500://自方修改信息
					try {
						MySides mySides1 = (MySides) data.getExtras().getSerializable("MYSIDES");
						int position = data.getExtras().getInt("position");
						list1.remove(position);
						list1.add(position,mySides1);
						mySideAdapter.notifyDataSetChanged();
					}catch (Exception e){
						e.printStackTrace();
					}
					break;
				case 600://对方修改信息
					OppositeSides oppositeSides1 = (OppositeSides) data.getExtras().getSerializable("OTHERSIDE");
					int position = data.getExtras().getInt("position");
					try {
						list2.remove(position);
						list2.add(position,oppositeSides1);
						otherSideAdapter.notifyDataSetChanged();
					}catch (Exception e){
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}

	}

	private void addCapturePhoto() {
		// The "image_add_url" entry is taken out before the new path is added, so it is never
		// compressed or uploaded.
		if (imagePathList.contains("image_add_url")) {
			imagePathList.remove("image_add_url");
		}

		imagePathList.add(capturePhotoPath);

		// Upload starts only while fewer than getMaxPhotoNum (100) paths are held.
		if (imagePathList.size() < getMaxPhotoNum()) {
			if (!imagePathList.contains("image_add_url")) {
				processPhotosAndUpload();
			}
		}
	}

	private void addSelectPhoto(Intent data) {
		// Ignores the result unless the "code" extra is 100; a missing extra reads as -1 and is
		// ignored too.
		if (data.getIntExtra("code", -1) != 100)
			return;

		if (imagePathList.contains("image_add_url")) {
			imagePathList.remove("image_add_url");
		}

		List<String> addList = data.getStringArrayListExtra("path");
		boolean needUpload = false;
		// Paths already held are skipped; at 100 paths a toast is shown and the rest are dropped.
		// needUpload becomes true only if at least one new path was added, so picking only
		// duplicates starts no upload.
		for (String path : addList) {
			if (imagePathList.contains(path)) {
				continue;
			} else {
				if (imagePathList.size() == getMaxPhotoNum()) {
					showToast("最多可添加" + getMaxPhotoNum() + "张图片");
					break;
				} else {
					imagePathList.add(path);
					needUpload = true;
				}
			}
		}

		if (imagePathList.size() < getMaxPhotoNum()) {
			if (!imagePathList.contains("image_add_url")) {
				if (needUpload) {
					processPhotosAndUpload();
				}
			}
		}
	}

	@Override
	public void onItemClick(Object o, int position) {
		switch (position) {
			case 0://拍照
				takePhoto();
				break;

			case 1://从相册中选择
				selectPhoto();
				break;
		}
	}

	/**
	 * 获取已选中的图片张数
	 */
	@Override
	protected int getSelPhotoNum() {
		// One entry is left out of the count whenever the list is non-empty: 4 paths report 3, and
		// 0 report 0.
		return imagePathList.size() > 0 ? imagePathList.size() - 1 : imagePathList.size();
	}

	@Override
	protected int getMaxPhotoNum() {
		return 100;
	}

	@Override
	protected void onFinishUpload() {

		// Each target is inserted at index 0 of both lists, so within a batch the order reverses:
		// uploads a then b leave b, a at the front.
		for (int j = 0; j < uploadNotifies.size(); j++) {
			listPathImg.add(0,uploadNotifies.get(j).getUrl());

			Image image = new Image();
			image.setFileUploadId(uploadNotifies.get(j).getFileUploadId());
			image.setObjectKey(uploadNotifies.get(j).getObjectKey());

			images.add(0,image);

		}

		int size = listPathImg.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		// Grid width fits every thumbnail in one row: with 3 photos at density 2.0, allWidth is
		// 84*3*2 = 504 px and each column is 80*2 = 160 px.
		int allWidth = (int) (84 * size * density);
		int itemWidth = (int) (80 * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		picNoScrollGridView.setLayoutParams(params);
		picNoScrollGridView.setColumnWidth(itemWidth);
		picNoScrollGridView.setHorizontalSpacing(1);
		picNoScrollGridView.setStretchMode(GridView.NO_STRETCH);
		picNoScrollGridView.setNumColumns(size);

		photoAdapter.notifyDataSetChanged();

		// Clearing the pending paths and temp files ends this batch, so the next selection uploads
		// only new photos.
		imagePathList.clear();
		clearTemp();
	}




	@Override
	public void onSelectPhotoDelete(int position) {
		showDeleteDialog(position);
	}

	private void showDeleteDialog(final int position) {
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle("提示");
		dialog.setLeftButton("取消");
		dialog.setRightButton("确定");

		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setText("是否确定删除照片");
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		dialog.addContentView(textView);
		dialog.setOnNewClickListener(new OnNewClickListener() {
			@Override
			public void onLeftClick() {
				// Cancel only hides the dialog; nothing is removed.
				dialog.hide();
			}

			@Override
			public void onRightClick() {
				// Removes from both lists at the same position to keep URLs and upload records
				// aligned.
				listPathImg.remove(position);
				images.remove(position);

				// A lone "image_add_url" entry is dropped; otherwise the grid is refreshed.
				if (imagePathList.size() == 1 && imagePathList.contains("image_add_url")){
					imagePathList.remove("image_add_url");
				} else if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
					photoAdapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onTimeSelect(Date date) {
		// Keeps the formatted string in accidentTime and shows it; checkInfo re-reads it from the
		// label before submitting.
		accidentTime = TimeUtil.getTimeByFormat(date, TimeUtil.DATE_FORMAT_YMD_HMS);
		tv_accident_time.setText(accidentTime);
	}

	/***
	 * 是否删除我方信息
	 */
	private void showDeleteMySideDialog(final int position) {
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle("提示");
		dialog.setLeftButton("取消");
		dialog.setRightButton("确定");

		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setText("确定要删除该信息吗？");
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		dialog.addContentView(textView);
		dialog.setOnNewClickListener(new OnNewClickListener() {
			@Override
			public void onLeftClick() {
				dialog.hide();
			}

			@Override
			public void onRightClick() {
				// Removes the entry at the adapter-reported position and redraws the list; the
				// opposing-side dialog does the same on list2.
				list1.remove(position);
				mySideAdapter.notifyDataSetChanged();
			}
		});
		dialog.show();
	}

	/***
	 * 是否删除对方信息
	 */
	private void showDeleteOtherSideDialog(final int position) {
		final CustomAlertDialog dialog = new CustomAlertDialog(this);
		dialog.setTitle("提示");
		dialog.setLeftButton("取消");
		dialog.setRightButton("确定");

		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setText("确定要删除该信息吗？");
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		dialog.addContentView(textView);
		dialog.setOnNewClickListener(new OnNewClickListener() {
			@Override
			public void onLeftClick() {
				dialog.hide();
			}

			@Override
			public void onRightClick() {
				list2.remove(position);
				otherSideAdapter.notifyDataSetChanged();
			}
		});
		dialog.show();
	}

	@Override
	public void onSelectPhotoZoomIn(int position) {
		browsePhotos(listPathImg, position, info);
	}

	/**
	 * Builds a fresh PhotoView for each URL and shows the overlay at currentPos; tapping any page
	 * fades the background and animates the photo back to infoTo, and the overlay is hidden only
	 * once that animation finishes.
	 */
	public void browsePhotos(final List<String> photos, int currentPos, final Info infoTo) {
		this.infoTo = infoTo;
		this.currentPos = currentPos;
		viewContainer.clear();
		for (final String url : photos) {
			final PhotoView view = new PhotoView(this);
			// Each view is tagged with its URL.
			view.setTag(url.toString());
			ImageLoaderUtil.display(this,url,view,photoOptions);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.enable();
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBg.startAnimation(out);
					view.animaTo(RepairAccidentAddActivity.this.infoTo, new Runnable() {
						@Override
						public void run() {
							mParent.setVisibility(View.GONE);
						}
					});
				}
			});
			viewContainer.add(view);
		}
		// The adapter hands out the prebuilt views in viewContainer rather than creating pages,
		// and removes them again on destroy.
		mPhotoPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewContainer.get(position));
				return viewContainer.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// The pager is moved to the start page before the indicator is attached, so the indicator
		// begins on the right dot.
		mPhotoPager.setCurrentItem(currentPos);
		mIndicator.setViewPager(mPhotoPager);
		mParent.setVisibility(View.VISIBLE);

	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int currentPos) {
		this.currentPos = currentPos;
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

}
