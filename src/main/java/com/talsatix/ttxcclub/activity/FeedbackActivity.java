/*
 * Collects a suggestion and a contact phone number, checks that both are filled in, and submits
 * them with the driving school id as a SUBMIT_FEEDBACK request. The server's message is always
 * shown, and the screen closes only when the reply reports success.
 */
package com.talsatix.ttxcclub.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.Result;

public class FeedbackActivity extends DataLoadActivity implements View.OnClickListener {

	private EditText etContent, etContact;
	private String content, contact;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void init() {

		initView();
		setListener();
	}

	private void initView() {

		etContent = (EditText) findViewById(R.id.feedback_et_content);
		etContact = (EditText) findViewById(R.id.feedback_et_contact);
	}

	private void setListener() {

		int[] listenedIds = { R.id.feedback_btn_back, R.id.feedback_btn_submit, R.id.feedback_btn_clear };
		for (int resId : listenedIds) {
			findViewById(resId).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {

		// Any button first hides the keyboard if a view has focus.
		if (getCurrentFocus() != null) {
			hideSoftInput();
		}

		switch (view.getId()) {
		case R.id.feedback_btn_back:
			onBackPressed();
			break;
		case R.id.feedback_btn_clear:
			// Clear empties both fields without sending anything.
			etContent.setText("");
			etContact.setText("");
			break;
		case R.id.feedback_btn_submit:
			checkBeforeSubmit();
			break;
		}
	}

	private void checkBeforeSubmit() {

		content = etContent.getText().toString();
		contact = etContact.getText().toString();

		// The suggestion is checked before the phone, so only the first missing field's toast
		// appears; whitespace-only input counts as filled.
		if (TextUtils.isEmpty(content)) {
			showToast("请输入您的建议");
			return;
		}

		if (TextUtils.isEmpty(contact)) {
			showToast("请输入您的手机号码");
			return;
		}

		loadData(API.SUBMIT_FEEDBACK, true);
	}

	@Override
	protected void initParams(MParam param) {

		switch (param.getApi()) {
		case SUBMIT_FEEDBACK:
			param.addParam("content", content);
			param.addParam("contactPhone", contact);
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			break;
		}

		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String json) {

		if (json == null) {
			return;
		}

		switch (api) {
		case SUBMIT_FEEDBACK:
			Result resultFeedback = fromJson(json, Result.class);
			showToast(resultFeedback.getFriendlyMessage());

			// On failure the screen stays open with the typed text so the user can retry.
			if (!resultFeedback.isSuccess()) {
				return;
			}

			finish();
			break;
		}
	}
}
