/*
 * Lets the signed-in user edit their profile (avatar, name, birthday, gender, region) and manage a
 * photo album grid. Each edit stores the chosen value in a field and calls loadData with an API.
 * initParams then copies that field into the request, and disposeResult parses the reply. On
 * success it updates F.mUser, saves it with F.updateUserInfo and refreshes the view. New photos
 * are taken or picked, and avatar photos are also rotated and cropped; all are compressed in the
 * background and uploaded through the inherited upload flow. onFinishUpload then sends either the
 * avatar or the album request. Tapping an album photo opens a full-screen pager that zooms out of
 * and back into its thumbnail.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.GalleryPhotoEditAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.Photo;
import com.talsatix.ttxcclub.model.UploadNotify;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultGetUploadNotify;
import com.talsatix.ttxcclub.result.ResultGetUserPhotoList;
import com.talsatix.ttxcclub.view.MyTimePickerView;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.TimeUtil;
import com.vallazo.common.view.NoScrollGridView;
import com.vallazo.common.view.alertview.AlertView;
import com.vallazo.common.view.alertview.OnItemClickListener;
import com.vallazo.common.view.crop.Crop;
import com.vallazo.common.view.photoview.Info;
import com.vallazo.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人主页
 */
public class MyProfileActivity extends UploadPhotoBaseActivity implements
		View.OnClickListener, OnItemClickListener,
		MyTimePickerView.OnTimeSelectListener, ViewPager.OnPageChangeListener,
		GalleryPhotoEditAdapter.OnGalleryPhotoEditActionListener {

	/**
	 * Returned by getMaxPhotoNum while the avatar is being changed, so at most one photo is
	 * picked.
	 */
	private static final int MAX_AVATAR_PHOTO_NUM = 1;
	/**
	 * Album cap; the trailing "image_add_url" placeholder is kept in the list only while the list
	 * holds fewer than this many items.
	 */
	private static final int MAX_ALBUM_PHOTO_NUM = 20;

	private AlertView mGenderOptionView;
	private AlertView mPhotoMenuView;
	private MyTimePickerView pvTime;
	
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions photoOptions;

	private CustomShapeImageView imgAvatar;
	private TextView tvName;
	private TextView tvBirthday;
	private TextView tvGender;
	private TextView tvRegion;
	private TextView tvDeletePhoto;

	private NoScrollGridView photoGridView;
	private GalleryPhotoEditAdapter photoAdapter;
	private List<Photo> photoList;
	private boolean isPhotoEdit;

	private int gender; // 1-男 2-女
	private String provinceName;
	private String cityName;
	private String birthdayStr;
	/**
	 * Set by onPhotoDelete before the REMOVE_USER_PHOTO request; initParams and disposeResult both
	 * read it to pick the same item.
	 */
	private int deletePhotoIndex;
	/**
	 * True when the avatar row opened the photo menu, false when the album add button did; it
	 * decides cropping, the picker limit and which request onFinishUpload sends.
	 */
	private boolean isUpdateAvatar; // 是否更新头像


	@Override
	protected int getLayoutResID() {
		return R.layout.activity_my_profile;
	}

	@Override
	protected void init() {
		initView();
		setListener();
		initProfileContent();
		// Runs after initView because disposeResult appends to photoList and the adapter created
		// there.
		loadData(API.GET_USER_PHOTO_LIST, true);
	}

	@Override
	protected void initParams(MParam param) {
		// Each case reads fields that the triggering handler set just before calling loadData, so
		// those fields must be assigned first.
		switch (param.getApi()) {
			case GET_USER_PHOTO_LIST:
				param.addParam("userId", F.mUser.getUserId());
				break;
			case UPLOAD_NOTIFY:
				param.addParam("fileUploads", fileUploads);
				break;
			case UPDATE_PROFILE_AVATAR:
				param.addParam("avatarFileUploadId", ImageUrls.get(0));
				break;
			case UPDATE_PROFILE_BIRTHDAY:
				param.addParam("birthday", birthdayStr);
				break;
			case UPDATE_PROFILE_GENDER:
				param.addParam("gender", gender);
				break;
			case UPDATE_PROFILE_REGION:
				param.addParam("provinceName", provinceName);
				param.addParam("cityName", cityName);
				break;
			case ADD_USER_PHOTO:
				param.addParam("fileUploadIds", fileUploadIds);
				break;
			case REMOVE_USER_PHOTO:
				// The index must still point at the same item when this runs, so photoList is only
				// changed after the server confirms the removal.
				param.addParam("fileUploadId", photoList.get(deletePhotoIndex).getFileUploadId());
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String jsonResult) {
		// A null reply is ignored, leaving the UI unchanged.
		if ( jsonResult == null ) return;
		switch (api) {
			case GET_USER_PHOTO_LIST: {
				ResultGetUserPhotoList result = fromJson(jsonResult, ResultGetUserPhotoList.class);
				if ( !result.isSuccess() ) return;
				List<Photo> photoList1 = result.getData().getPhotos();
				// Example: the server returns 5 photos, so the list becomes 5 photos plus the
				// placeholder, 6 items; with 20 photos no placeholder is added.
				if ( photoList1.size() > 0 ) photoList.addAll(photoList1);
				if ( photoList.size() < MAX_ALBUM_PHOTO_NUM ) photoList.add(new Photo("image_add_url"));
				photoAdapter.notifyDataSetChanged();
				// The delete toggle shows only when there is more than one item, that is, at least
				// one real photo besides the placeholder.
				tvDeletePhoto.setVisibility(photoList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
				break;
			}
			case UPLOAD_NOTIFY: {
				ResultGetUploadNotify result = fromJson(jsonResult, ResultGetUploadNotify.class);
				if (result.isSuccess()) {
					// The returned file records are kept for ADD_USER_PHOTO, which builds the new
					// grid items from them; uploadNextPhoto(false) then continues the inherited
					// upload sequence.
					uploadNotifies = result.getData().getFiles();
					uploadNextPhoto(false);
				} else {
					showToast(result.getFriendlyMessage());
				}
				break;
			}
			case UPDATE_PROFILE_AVATAR: {
				Result result = fromJson(jsonResult, Result.class);
				showToast(result.getFriendlyMessage());
				if ( !result.isSuccess() ) return;
				// The user object is updated first, then saved, then the avatar is redrawn from
				// the saved URL; clearTemp runs only on success.
				F.mUser.setAvatarFileUploadId(fileUploadIds.get(0));
				F.mUser.setAvatar(ImageUrls.get(0));
				F.updateUserInfo();
				ImageLoaderUtil.display(this, F.mUser.getAvatar(), imgAvatar, avatarOptions);
				clearTemp();
			} break;
			case UPDATE_PROFILE_BIRTHDAY: {
				Result result = fromJson(jsonResult, Result.class);
				showToast(result.getFriendlyMessage());
				if ( !result.isSuccess() ) return;
				F.mUser.setBirthday(birthdayStr);
				F.updateUserInfo();
				tvBirthday.setText(birthdayStr);
			} break;
			case UPDATE_PROFILE_GENDER: {
				Result result = fromJson(jsonResult, Result.class);
				showToast(result.getFriendlyMessage());
				if ( !result.isSuccess() ) return;
				F.mUser.setGender(gender);
				F.updateUserInfo();
				tvGender.setText(F.mUser.getGenderTxt());
			} break;
			case UPDATE_PROFILE_REGION: {
				Result result = fromJson(jsonResult, Result.class);
				showToast(result.getFriendlyMessage());
				if ( !result.isSuccess() ) return;
				F.mUser.setProvinceName(provinceName);
				F.mUser.setCityName(cityName);
				F.updateUserInfo();
				tvRegion.setText(F.mUser.getRegionTxt());
			} break;
			case ADD_USER_PHOTO: {
				Result result = fromJson(jsonResult, Result.class);
				if ( !result.isSuccess() ) return;

				// Drops the trailing item, expected to be the placeholder, because getMaxPhotoNum
				// allows new album photos only while the placeholder is present.
				photoList.remove(photoList.size() - 1);
				for (UploadNotify u : uploadNotifies) {
					// Each record is inserted at index 0, so the new photos end up at the head in
					// reverse order: records A, B give B, A, then the older photos.
					photoList.add(0, new Photo(u));
				}
				// Example: 18 photos plus 2 new ones make 20, so no placeholder comes back; with
				// 19 or fewer it is re-added at the end.
				if ( photoList.size() < MAX_ALBUM_PHOTO_NUM ) photoList.add(new Photo("image_add_url"));

				photoAdapter.notifyDataSetChanged();
				tvDeletePhoto.setVisibility(photoList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
				clearTemp();
			} break;
			case REMOVE_USER_PHOTO: {
				Result result = fromJson(jsonResult, Result.class);
				if ( !result.isSuccess() ) {
					showToast(result.getFriendlyMessage());
					return;
				}
				showToast(result.getFriendlyMessage());

				// Removing from a full album leaves 19 photos and no placeholder, so it is
				// re-added, giving 20 items again.
				photoList.remove(deletePhotoIndex);
				if ( !isContainAddBtn() ) photoList.add(new Photo("image_add_url"));
				photoAdapter.notifyDataSetChanged();
				tvDeletePhoto.setVisibility(photoList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			} break;
			default:
				break;
		}
	}

	private void initView() {
		// Loading, empty-URL and failure states all show the default head image; RGB_565 stores 2
		// bytes per pixel instead of the 4 of ARGB_8888.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bg_default_head)
				.showImageForEmptyUri(R.mipmap.bg_default_head)
				.showImageOnFail(R.mipmap.bg_default_head)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		photoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bg_default_image)
				.showImageForEmptyUri(R.mipmap.bg_default_image)
				.showImageOnFail(R.mipmap.bg_default_image)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		imgAvatar = (CustomShapeImageView) findViewById(R.id.my_profile_img_avatar);
		tvName = (TextView) findViewById(R.id.my_profile_tv_name);
		tvBirthday = (TextView) findViewById(R.id.my_profile_tv_birthday);
		tvGender = (TextView) findViewById(R.id.my_profile_tv_gender);
		tvRegion = (TextView) findViewById(R.id.my_profile_tv_region);
		tvDeletePhoto = (TextView) findViewById(R.id.my_profile_tv_delete_photo);

		photoList = new ArrayList<>();
		photoGridView = (NoScrollGridView) findViewById(R.id.my_profile_photo_gridview);
		photoAdapter = new GalleryPhotoEditAdapter(this, photoList);
		photoAdapter.setPhotoMaxCount(MAX_ALBUM_PHOTO_NUM);
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setFocusable(false);

		// Item positions 0 and 1 map to takePhoto and selectPhoto in onItemClick; the same sheet
		// serves both avatar and album, told apart by isUpdateAvatar.
		mPhotoMenuView = new AlertView(null, null, "取消", null,
				new String[]{"拍照", "从手机选择"},
				this, AlertView.Style.ActionSheet, this);

		// Positions 0 and 1 map to gender values 1 and 2 in onItemClick.
		mGenderOptionView = new AlertView(null, null, "取消", null,
				new String[]{"男", "女"},
				this, AlertView.Style.ActionSheet, this);

		pvTime = new MyTimePickerView(this, MyTimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		// Selectable years run from 60 years before the current year up to the current year.
		pvTime.setRange(calendar.get(Calendar.YEAR)-60, calendar.get(Calendar.YEAR));
		// The deprecated Date constructor takes the year as an offset from 1900 and a zero-based
		// month; this only sets the picker's starting position.
		pvTime.setTime(new Date(85,5,16));
		pvTime.setCyclic(false);

		//多图浏览控件
		mPhotoPager = (ViewPager) findViewById(R.id.pager);
		// Converts 15 dp to pixels; at density 2.0 the page margin is 30 px.
		mPhotoPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// in and out are created by field initializers at construction, so they already exist
		// here; only their duration is set.
		in.setDuration(500);
		out.setDuration(500);
		mParent = findViewById(R.id.parent);
		mBg = findViewById(R.id.bg);
	}

	private void setListener() {
		// Each id must exist in the layout, otherwise findViewById returns null and setting the
		// listener fails.
		int[] viewIds={
				R.id.my_profile_btn_back,
				R.id.my_profile_rl_avatar,
				R.id.my_profile_rl_name,
				R.id.my_profile_rl_birthday,
				R.id.my_profile_rl_gender,
				R.id.my_profile_rl_region,
				R.id.my_profile_tv_delete_photo,
		};
		for ( int id : viewIds ) {
			findViewById(id).setOnClickListener(this);
		}
		pvTime.setOnTimeSelectListener(this);
		mIndicator.setOnPageChangeListener(this);
		// The adapter reports view, delete and add actions back through onViewPhoto, onPhotoDelete
		// and onAddPhoto.
		photoAdapter.setOnGalleryPhotoEditActionListener(this);
	}

	/**
	 * Fills the header from the cached F.mUser without a network request.
	 */
	private void initProfileContent() {
		// 加载个人信息
		ImageLoaderUtil.display(this, F.mUser.getAvatar(), imgAvatar, avatarOptions);
		tvName.setText(F.mUser.getName());
		tvBirthday.setText(F.mUser.getBirthday());
		tvGender.setText(F.mUser.getGenderTxt());
		tvRegion.setText(F.mUser.getRegionTxt());

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.my_profile_btn_back:
				onBackPressed();
				break;
			case R.id.my_profile_rl_avatar: {
				// The flag must be set before the menu opens, since the capture, pick, crop and
				// upload steps that follow all read it.
				isUpdateAvatar = true;
				mPhotoMenuView.show();
			} break;
			case R.id.my_profile_rl_name: {
				// The name is edited and saved in the other activity; onActivityResult only
				// rereads it from F.mUser.
				switchActivityForResult(ModifyNameActivity.class, RequestCode.MODIFY_NAME, null);
			} break;
			case R.id.my_profile_rl_birthday: {
				pvTime.show();
			} break;
			case R.id.my_profile_rl_gender: {
				mGenderOptionView.show();
			} break;
			case R.id.my_profile_rl_region: {
				switchActivityForResult(RegionSelectActivity.class, RequestCode.SELECT_CITY, null);
			} break;
			case R.id.my_profile_tv_delete_photo: {
				// Toggles delete mode on the adapter and switches the label between "完成删除" and
				// "删除照片".
				isPhotoEdit = !isPhotoEdit;
				photoAdapter.setEditable(isPhotoEdit);
				tvDeletePhoto.setText(isPhotoEdit ? "完成删除" : "删除照片");
			} break;
			default: break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the topmost layer first: the photo browser, then the date picker, then the
		// photo menu, and only then leaves the activity.
		if (mParent.isShown()) {//相册浏览模式先退出
			mBg.startAnimation(out);
			// Animates the page showing now back to the tapped thumbnail's geometry and hides the
			// browser when the animation ends.
			viewContainer.get(currentPos).animaTo(infoTo, new Runnable() {
				@Override
				public void run() {
					mParent.setVisibility(View.GONE);
				}
			});
		}else if (pvTime != null && pvTime.isShowing()){
			pvTime.dismiss();
		}else if (mPhotoMenuView != null && mPhotoMenuView.isShowing()){
			mPhotoMenuView.dismiss();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(Object o, int position) {
		// Cancel on either sheet does nothing.
		if ( position == AlertView.CANCELPOSITION ) return;
		if ( o == mPhotoMenuView ) {
			switch (position) {
				case 0:
					takePhoto();
					break;
				case 1:
					selectPhoto();
					break;
			}
		} else if ( o == mGenderOptionView ) {
			switch ( position ) {
				case 0:
					gender = 1;
					break;
				case 1:
					gender = 2;
					break;
			}
			// Sends the gender update; the label and F.mUser change only after the server reports
			// success.
			loadData(API.UPDATE_PROFILE_GENDER, true);
		}
	}

	@Override
	public void onViewPhoto(int position) {
		// Looks up the grid child at the adapter position, so it relies on that child being the
		// item's view; the item image must be a PhotoView for the cast to work.
		View v = photoGridView.getChildAt(position);
		ImageView imageView = (ImageView) v.findViewById(R.id.item_gallery_photo_img);
		Info info = ((PhotoView)imageView).getInfo();
		browsePhotos(photoList, position, info);
	}

	@Override
	public void onPhotoDelete(int position) {
		deletePhotoIndex = position;
		loadData(API.REMOVE_USER_PHOTO, true);
	}

	@Override
	public void onAddPhoto() {
		isUpdateAvatar = false;
		mPhotoMenuView.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if ( resultCode != RESULT_OK ) return;

		switch ( requestCode ) {
			case RequestCode.MODIFY_NAME: // 修改姓名
				tvName.setText(F.mUser.getName());
				break;
			case RequestCode.SELECT_CITY: {
				Bundle bundle = data.getExtras();
				if ( bundle == null ) return;
				provinceName = bundle.getString("province_name");
				cityName = bundle.getString("city_name");
				loadData(API.UPDATE_PROFILE_REGION, true);
			} break;
			case RequestCode.CAPTURE_PHOTO: // 拍照
				// Avatar shots are turned upright from their EXIF orientation and then cropped;
				// album shots are compressed and uploaded as taken.
				if ( isUpdateAvatar ) {
					//通过Exif读取图片被旋转的角度
					degree = readPictureDegree(capturePhotoPath);
					if (degree == 90) adjustPhotoRotation(capturePhotoPath,90);
					if (degree == 180) adjustPhotoRotation(capturePhotoPath,180);
					if (degree == 270) adjustPhotoRotation(capturePhotoPath,270);
					beginCrop(Uri.fromFile(new File(capturePhotoPath)));
				} else {
					processPhotosAndUpload(capturePhotoPath);
				}
				break;
			case RequestCode.SELECT_PHOTO: // 从手机选择
				addSelectPhoto(data);
				break;
			case Crop.REQUEST_CROP: // 裁剪
				Uri resultUri = Crop.getOutput(data);
				// The cropped square image, written to the cache file set in beginCrop, is what
				// gets uploaded as the avatar.
				processPhotosAndUpload(resultUri.getPath());
				break;
			default:
				break;
		}
	}

	/**
	 * Tests whether the last item is the add placeholder; the list must not be empty, because
	 * get(size - 1) throws on an empty list.
	 */
	private boolean isContainAddBtn() {
		return photoList.get(photoList.size() - 1).getUrl()
				.equals("image_add_url");
	}

	private void beginCrop(Uri source) {
		// Every crop writes to the same cache file, replacing the previous result; asSquare fixes
		// a 1:1 aspect ratio.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, destination).asSquare().start(this);
	}

	private void addSelectPhoto(Intent data) {
		// Only a result carrying code 100 is handled; any other value, or a missing extra, ends
		// here.
		int code = data.getIntExtra("code", -1);
		if ( code != 100 ) return;

		List<String> photos = data.getStringArrayListExtra("path");
		if ( isUpdateAvatar ) { // 更新头像
			// Only the first picked path is cropped; getMaxPhotoNum limits avatar picks to one.
			beginCrop(Uri.fromFile(new File(photos.get(0))));
		} else {
			String [] filePaths = new String[photos.size()];
			photos.toArray(filePaths);
			processPhotosAndUpload(filePaths);
		}
	}

	/**
	 * Compresses each file off the main thread while the progress HUD is shown, then starts the
	 * upload on the main thread.
	 */
	private void processPhotosAndUpload(String... filePaths) {
		new AsyncTask<String, Void, Void> () {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressHUD();
			}

			@Override
			protected Void doInBackground(String... params) {
				try {
					// An exception from any file stops compression of the remaining files and is
					// swallowed; the upload still starts in onPostExecute.
					for ( String filePath : params ) compressPhoto(filePath);
				} catch (Exception ignored) {}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				dismissProgressHUD();
				uploadNextPhoto(false);
			}
		}.execute(filePaths);
	}

	@Override
	public void onTimeSelect(Date date) {
		// The formatted string is kept so that disposeResult can show and save it once the server
		// accepts it.
		birthdayStr = TimeUtil.getTimeByFormat(date, TimeUtil.DATE_FORMAT_YMD_);
		loadData(API.UPDATE_PROFILE_BIRTHDAY, true);
	}


	// 相册浏览


	AlphaAnimation in = new AlphaAnimation(0, 1);
	/**
	 * Fade-out for the browser background; both animations get a 500 ms duration in initView.
	 */
	AlphaAnimation out = new AlphaAnimation(1, 0);
	private ViewPager mPhotoPager;
	/**
	 * One PhotoView per photoList entry, rebuilt on every browsePhotos call and read by the pager
	 * adapter.
	 */
	private ArrayList<PhotoView> viewContainer = new ArrayList<>();
	/**
	 * Geometry of the thumbnail first tapped; both closing paths animate back to it.
	 */
	private Info infoTo;
	/**
	 * Updated by onPageSelected so that back closes whichever page is showing.
	 */
	private int currentPos;
	private ProgressBar mProgressBar;
	private CirclePageIndicator mIndicator;
	private View mParent;
	private View mBg;

	@Override
	protected int getMaxPhotoNum() {
		if ( isUpdateAvatar ) {
			return MAX_AVATAR_PHOTO_NUM;
		} else {
			if ( isContainAddBtn() ) {
				return MAX_ALBUM_PHOTO_NUM - photoList.size() + 1;
			}
		}
		return 0;
	}

	@Override
	protected void onFinishUpload() {
		// If nothing was uploaded, no profile or album request is sent.
		if ( ImageUrls.size() == 0 ) return;
		if ( isUpdateAvatar ) {
			loadData(API.UPDATE_PROFILE_AVATAR, true);
		} else {
			loadData(API.ADD_USER_PHOTO, true);
		}
	}

	/**
	 * Set from EXIF in onActivityResult for each captured avatar photo.
	 */
	int degree;//读取图片被旋转的角度


	public void browsePhotos(final List<Photo> photos, final int currentPos, Info infoTo) {
		this.infoTo = infoTo;
		this.currentPos = currentPos;

		// Drops the views from any earlier browse so that positions match the current list.
		viewContainer.clear();

		// A view is built for every entry, including the placeholder, but getCount keeps the
		// placeholder out of the pager.
		for (Photo photo : photos) {
			final PhotoView view = new PhotoView(this);
			view.enable();
			ImageLoaderUtil.display(this, photo.getUrl(), view,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							mProgressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
							mProgressBar.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap bitmap) {
							mProgressBar.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							mProgressBar.setVisibility(View.INVISIBLE);
						}
					});
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mBg.startAnimation(out);
					view.animaTo(MyProfileActivity.this.infoTo, new Runnable() {
						@Override
						public void run() {
							mParent.setVisibility(View.GONE);
						}
					});
				}
			});
			viewContainer.add(view);
		}
		// Starts the zoom-in from the tapped thumbnail for the selected photo only.
		viewContainer.get(currentPos).animaFrom(this.infoTo);

		mPhotoPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The placeholder, present while the album is under the limit, is left out of
				// the pager.
				return photos.get(photos.size() - 1).getUrl().equals("image_add_url")
						? photos.size() - 1 : photos.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Returns the prebuilt view itself as the key, which isViewFromObject compares by
				// identity.
				container.addView(viewContainer.get(position));
				return viewContainer.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
									Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// The pager must have its adapter before setCurrentItem and before the indicator is
		// attached; the browser becomes visible last.
		mPhotoPager.setCurrentItem(currentPos);
		mIndicator.setViewPager(mPhotoPager);
		mParent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps currentPos in step with the indicator so that onBackPressed animates the right
		// view.
		currentPos = position;
	}



	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; a normal or other orientation, or a
	 * read error, gives 0.
	 */
	private int readPictureDegree(String path){
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation){
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	/**
	 * Decodes the whole image, rotates it about its centre with filtering, frees the source bitmap
	 * and writes the result as a quality-100 JPEG to capturePhotoPath, not to photoPath; write
	 * errors are silently dropped.
	 */
	public void adjustPhotoRotation(String photoPath,int degree){
        
        Bitmap bm = BitmapFactory.decodeFile(photoPath); 
        
        Matrix matrix = new Matrix();

        matrix.setRotate(degree, bm.getWidth() / 2, bm.getHeight() / 2); 

        Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true); 
        
        if (bm != null)
        {
            bm.recycle();
        }
        
        File destFile = new File(capturePhotoPath);
        
        try
        {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        }
        catch (Exception e)
        {
        }
    }
}
