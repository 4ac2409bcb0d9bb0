/*
 * Lets the user draw a signature, saves it as an image file and uploads it to the group-purchase
 * contract signature endpoint for the contract id passed in by the caller. On a successful upload
 * it returns the contract URL and id from the response to the caller with RESULT_OK and closes. A
 * failed save or upload only shows a toast and leaves the drawing on screen, so the user can press
 * save again.
 */
package com.talsatix.ttxcclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.result.ResultUploadSignature;
import com.talsatix.ttxcclub.view.SignView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

//签名
public class GroupSignNameActivity extends DataLoadActivity implements View.OnClickListener {
	private SignView signView;
	private int contractId;
	/**
	 * Folder under the external storage root; saveImageToFile writes the signature there, and getF
	 * is read right after a successful save to get the file to upload.
	 */
	private static final String SAVE_PATH = Environment
			.getExternalStorageDirectory() + "/SignViewName/";

	@Override
	protected void init() {
		initView();
		setListener();
	}

	private void initView() {
		signView = (SignView) findViewById(R.id.signView);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; if contractId is absent, Bundle.getInt yields 0.
		contractId = bundle.getInt("contractId");
	}

	private void setListener() {

		int[] needClickIds = { R.id.login_btn_back, R.id.btn_clear,
				R.id.btn_save };

		for (int id : needClickIds) {
			findViewById(id).setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden only when some view holds focus.
		if (getCurrentFocus() != null) {
			hideSoftInput();
		}

		switch (v.getId()) {
		case R.id.btn_clear:

			signView.clearPath();

			break;

		case R.id.btn_save:

			// Uploading starts only when the save returned true; otherwise nothing is sent and the
			// drawing stays for another try.
			if (signView.saveImageToFile(SAVE_PATH)) {
				upImageFile(signView.getF(), contractId);
			} else {
				showToast("保存失败");
			}

			break;

		case R.id.login_btn_back:
			onBackPressed();
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_group_sign_name;
	}

	private void upImageFile(File f, int contractId) {
		String filename = f.getName();
		// The contract id goes in the query string, while the image travels as the multipart part
		// "sFile" under its own file name.
		String url = F.domain
				+ "api/v2/Enrollment/GrouponContract/UploadSignature?contractId="
				+ contractId;

		PostFormBuilder builder = OkHttpUtils.post().addFile("sFile", filename,
				f);

		builder.url(url).headers(F.getMutipartHttpHeader()).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String arg0, int arg1) {
						// A null body is ignored: no toast, and the screen stays open.
						if (arg0 == null) {
							return;
						}

						ResultUploadSignature result = fromJson(arg0,
								ResultUploadSignature.class);

						if (!result.isSuccess()) {
							showToast(result.getFriendlyMessage());
							return;
						}
						// The URL and id returned to the caller come from the server response, not
						// from the id that was sent.
						String contractUrl = result.getData().getContractUrl();

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("contractUrl", contractUrl);
						bundle.putInt("contractId", result.getData().getContractId());
						intent.putExtras(bundle);
						// The caller only receives these extras if it started this screen for a
						// result.
						setResult(RESULT_OK, intent);
						finish();
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						// Network or HTTP failures only show a toast; the saved file and the
						// drawing remain, so save can be pressed again.
						showToast("上传失败");
					}

					@Override
					public void inProgress(float arg0, long arg1, int arg2) {
					}
				});
	}
	
}
