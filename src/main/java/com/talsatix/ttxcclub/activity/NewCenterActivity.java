/*
 * Shows a news-center menu; each entry opens GetNewsListActivity with an articleType from 1 to 6
 * and the matching Chinese title in its extras. Only the company-news entry also passes a stepUrl,
 * which points to a local asset page, and the back entry just calls onBackPressed.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsatix.ttxcclub.R;

public class NewCenterActivity extends DataLoadActivity implements
		View.OnClickListener {

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_new_center;
	}

	@Override
	protected void init() {
		initView();
		setListener();
	}

	public void initView() {

	}

	public void setListener() {
		// Every id here must exist in activity_new_center, since findViewById's result is used
		// without a check.
		int[] ids = { R.id.new_center_back, R.id.corporation_new,
				R.id.latest_announcement, R.id.bureau_information,
				R.id.Industry_dynamic, R.id.publish_info,R.id.activity_publish };

		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// A fresh Intent and Bundle are built per click and filled only by the branch that matches
		// the tapped view.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.new_center_back:
			onBackPressed();
			break;
		case R.id.corporation_new:// 公司新闻
			bundle.putInt("articleType", 1);
			bundle.putString("title", "公司新闻");
			// Only this category passes a stepUrl, a page loaded from the app's assets folder.
			bundle.putString("stepUrl", "file:///android_asset/company_profile.html");
			intent.putExtras(bundle);
			intent.setClass(this, GetNewsListActivity.class);
			startActivity(intent);
			break;
		case R.id.latest_announcement:// 最新公告
			bundle.putInt("articleType", 3);
			bundle.putString("title", "最新公告");
			intent.putExtras(bundle);
			intent.setClass(this, GetNewsListActivity.class);
			startActivity(intent);
			break;
		case R.id.Industry_dynamic:// 行业动态
			bundle.putInt("articleType", 2);
			bundle.putString("title", "行业动态");
			intent.putExtras(bundle);
			intent.setClass(this, GetNewsListActivity.class);
			startActivity(intent);
			break;
		case R.id.bureau_information:// 交管局信息
			bundle.putInt("articleType", 5);
			bundle.putString("title", "交管局信息");
			intent.putExtras(bundle);
			intent.setClass(this, GetNewsListActivity.class);
			startActivity(intent);
			break;
		case R.id.publish_info:// 政府发布信息
			bundle.putInt("articleType", 4);
			bundle.putString("title", "政府发布信息");
			intent.putExtras(bundle);
			intent.setClass(this, GetNewsListActivity.class);
			startActivity(intent);
			break;
		case R.id.activity_publish:// 活动发布
			bundle.putInt("articleType", 6);
			bundle.putString("title", "活动发布");
			intent.putExtras(bundle);
			intent.setClass(this, GetNewsListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
