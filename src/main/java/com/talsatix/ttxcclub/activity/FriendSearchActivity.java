/*
 * Shows one user found by a friend search: the id, name, region and avatar URL arrive as intent
 * extras and fill the avatar and two text views, and a tap on the result row opens that user's
 * zone page. init builds the image options, reads the extras, binds the views and listeners, then
 * fills the views. Each step uses what the earlier steps set, so the order matters.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FriendSearchActivity extends DataLoadActivity
		implements View.OnClickListener {

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_friend_search;
	}

	@Override
	protected void init() {
		// Decoded avatars use RGB_565, two bytes per pixel with no alpha, which halves their
		// memory against ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.bg_default_head) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.mipmap.bg_default_head)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.mipmap.bg_default_head) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		loadExtraData();
		initView();
		setListener();
		initProfileContent();
	}

	/**
	 * With no extras the fields stay unset, so the name and region views show nothing and the
	 * avatar falls back to the default head image.
	 */
	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		// getLong yields 0 when USERID is missing, and the value is boxed into the Long field.
		userID = bundle.getLong("USERID");
		name = bundle.getString("NAME");
		region = bundle.getString("REGION");
		imgUrl = bundle.getString("IMG_AVATAR");
	}

	private void initView() {
		imgAvatar = (CustomShapeImageView) findViewById(R.id.item_friend_img_avatar);
		tvName = (TextView) findViewById(R.id.item_friend_name);
		tvRegion = (TextView) findViewById(R.id.item_friend_province);
	}

	private void setListener() {
		int[] ids = new int[] {
			R.id.friend_search_btn_back,
			R.id.friend_search_result,
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void initProfileContent() {
		ImageLoaderUtil.display(imgUrl, imgAvatar, options);
		tvName.setText(name);
		tvRegion.setText(region);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.friend_search_btn_back:
			onBackPressed();
			break;

		case R.id.friend_search_result:
		   // Tapping your own search result only disables the row, so it never opens your own
		   // zone. Any other id is passed as user_id to OthersZoneActivity.
		   boolean isOwnerID = (userID==F.mUser.getUserId()) ? true : false;
		   if(isOwnerID){
			   v.setClickable(false);
		   }else{
			   Intent intent = new Intent(getApplicationContext(),OthersZoneActivity.class); 
			   intent.putExtra("user_id", userID);
			   startActivity(intent);
		   }
		   
			break;
			
		default:
			break;
		}
	}

	private DisplayImageOptions options;
	private Long userID;
	private String name;
	private String region;
	private String imgUrl;
	
	CustomShapeImageView imgAvatar;
	TextView tvName;
	TextView tvRegion;

}
