/*
 * Renders a guide chat in which each ChatMsgForGuide becomes either a user bubble showing the
 * current user's avatar or a guide reply. A guide reply can show stage-specific action buttons, a
 * speech toggle on the first row, and a nested list of Faq questions. getView inflates the row,
 * fills it through a per-call ViewHolder, then tags the buttons, phone texts and nested list of
 * guide rows with the row position. The shared onClick and onItemClick handlers read that tag to
 * find the message again. Taps either start a screen directly or are passed to the OnGuideListener
 * set with setOnGuideListener.
 */
package com.talsatix.ttxcclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.NeuWebViewActivity;
import com.talsatix.ttxcclub.activity.StudentPlan2Activity;
import com.talsatix.ttxcclub.model.ChatMsgForGuide;
import com.talsatix.ttxcclub.model.Faq;
import com.talsatix.ttxcclub.view.MyListView;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatMsgForGuideAdapter extends ArrayAdapter<ChatMsgForGuide> implements
		View.OnClickListener, AdapterView.OnItemClickListener{

	private Context context;
	private DisplayImageOptions options;
	/**
	 * Every callback is guarded by a null check, so until setOnGuideListener is called, taps on
	 * listener-driven buttons, phones, questions and speech icons do nothing.
	 */
	private OnGuideListener listener;

	/**
	 * onBtnClick receives type 1 from btn_1, 2 from btn_3 and 3 from btn_5; onSpeak fires after
	 * F.guideCanSpeek has already been flipped.
	 */
	public interface OnGuideListener{

		public void onBtnClick(int position, int type);

		public void onLinePhoneClick();

		public void onQuestionClick(Faq faq);

		public void onSpeak();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // The parent's tag is the chat row position set in getView, while position indexes that
	    // message's own items; tapping the third question in row 4 reports
	    // getItem(4).getItems().get(2).
	    int tag = (int) parent.getTag();
	    // The nested list only gets an adapter when the message has a non-empty item list, so a
	    // click here comes from a message whose items exist.
	    if(getItem(tag).getItems().size() > 0 && getItem(tag).getItems().get(position) != null) {
            if(listener != null ){
                	listener.onQuestionClick(getItem(tag).getItems().get(position));
            }
        }

	}

	public void setOnGuideListener(OnGuideListener l){
		this.listener = l;
	}

	public ChatMsgForGuideAdapter(Context context, List<ChatMsgForGuide> list) {
		super(context, 0, list);
		this.context = context;
		// The default head image covers loading, empty-URI and failed loads; RGB_565 decodes with
		// 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bg_default_head)
				.showImageForEmptyUri(R.mipmap.bg_default_head)
				.showImageOnFail(R.mipmap.bg_default_head)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgForGuide entity = getItem(position);
		boolean isFromUser = entity.isFromUser();
		int layoutId = isFromUser ? R.layout.item_chat_msg_guide_send : R.layout.item_chat_msg_guide_receive;
		// convertView is always replaced by a fresh inflation of the layout matching the sender,
		// so a row never carries views, visibility or listeners over from another message.
		convertView = LayoutInflater.from(context).inflate(layoutId, null);
		// For user rows the holder leaves every guide-only field null, which is why the tagging
		// block below runs only for guide rows.
		ViewHolder viewHolder = new ViewHolder(convertView, isFromUser);
		viewHolder.setContent(entity, isFromUser, position);
		if(!isFromUser){
			viewHolder.btn_1.setTag(position);
			viewHolder.btn_1.setOnClickListener(this);
			viewHolder.btn_2.setTag(position);
			viewHolder.btn_2.setOnClickListener(this);
			viewHolder.btn_3.setTag(position);
			viewHolder.btn_3.setOnClickListener(this);
			viewHolder.btn_4.setTag(position);
			viewHolder.btn_4.setOnClickListener(this);
			viewHolder.btn_5.setTag(position);
			viewHolder.btn_5.setOnClickListener(this);
			viewHolder.btn_6.setTag(position);
			viewHolder.btn_6.setOnClickListener(this);
			viewHolder.tv_phone.setTag(position);
			viewHolder.tv_phone.setOnClickListener(this);
			viewHolder.tv_phone1.setTag(position);
			viewHolder.tv_phone1.setOnClickListener(this);

			// The nested list carries the chat row position so onItemClick can tell which
			// message's items were tapped.
			viewHolder.myListView.setTag(position);
			viewHolder.myListView.setOnItemClickListener(this);
		}
		return convertView;
	}

	/**
	 * The holder is not stored as the row's tag; it lives only for one getView call.
	 */
	private final class ViewHolder {

		TextView tvSendTime;
		TextView tvMsgContent;
		CustomShapeImageView imgAvatar;
		CustomShapeImageView avatar_iv_list;
		RelativeLayout relayout_header;
		LinearLayout layout_no_have_questions,layout_list,layout_msg_content;
		ImageView iv_speek_true,iv_speek_false;
		TextView tv_phone,tv_phone1;
		TextView tv_title_first,tv_list_header_txt;
		MyListView myListView;
		Button btn_1,  btn_2,  btn_3,btn_4,  btn_5,  btn_6;

		public ViewHolder(View convertView, boolean isFromUser)
				 {
			tvSendTime = (TextView) convertView.findViewById(R.id.send_time_txt);
			tvMsgContent = (TextView) convertView.findViewById(R.id.msg_content);
			imgAvatar = (CustomShapeImageView) convertView.findViewById(R.id.avatar_iv);
			if(!isFromUser){
				avatar_iv_list = (CustomShapeImageView) convertView.findViewById(R.id.avatar_iv_list);
				relayout_header = (RelativeLayout) convertView.findViewById(R.id.relayout_header);
				layout_no_have_questions = (LinearLayout) convertView.findViewById(R.id.layout_no_have_questions);
				layout_list = (LinearLayout) convertView.findViewById(R.id.layout_list);
				layout_msg_content = (LinearLayout) convertView.findViewById(R.id.layout_msg_content);
				tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				tv_phone1 = (TextView) convertView.findViewById(R.id.tv_phone1);
				tv_title_first = (TextView) convertView.findViewById(R.id.tv_title_first);
				tv_list_header_txt = (TextView) convertView.findViewById(R.id.tv_list_header_txt);
				myListView = (MyListView) convertView.findViewById(R.id.list_question);
				btn_1 = (Button) convertView.findViewById(R.id.btn_1);
				btn_2 = (Button) convertView.findViewById(R.id.btn_2);
				btn_3 = (Button) convertView.findViewById(R.id.btn_3);
				btn_4 = (Button) convertView.findViewById(R.id.btn_4);
				btn_5 = (Button) convertView.findViewById(R.id.btn_5);
				btn_6 = (Button) convertView.findViewById(R.id.btn_6);
				iv_speek_true = (ImageView) convertView.findViewById(R.id.iv_speek_true);
				iv_speek_false =(ImageView) convertView.findViewById(R.id.iv_speek_false);
			}
		}

		/**
		 * For guide rows, everything optional is hidden first and then revealed step by step:
		 * buttons by learning status, first-row styling and the speech toggle, then the question
		 * list and the message area. Text and time are set for both kinds of row.
		 */
		public void setContent(ChatMsgForGuide entity, boolean isFromUser, int position) {
			if (isFromUser) {
				ImageLoaderUtil.display(context, F.mUser.getAvatar(), imgAvatar, options);
			}else{
				// Starting from all GONE means only the status branch below decides which buttons
				// appear; an empty or unmatched status leaves all six hidden.
				btn_1.setVisibility(View.GONE);
				btn_2.setVisibility(View.GONE);
				btn_3.setVisibility(View.GONE);
				btn_4.setVisibility(View.GONE);
				btn_5.setVisibility(View.GONE);
				btn_6.setVisibility(View.GONE);
				btn_5.setVisibility(View.GONE);
				btn_6.setVisibility(View.GONE);
				relayout_header.setVisibility(View.GONE);
				tv_list_header_txt.setVisibility(View.GONE);
				avatar_iv_list.setVisibility(View.GONE);
				tv_title_first.setVisibility(View.GONE);
				iv_speek_true.setVisibility(View.GONE);
				iv_speek_false.setVisibility(View.GONE);
				// Each LearningSubject status gets its study buttons: 1 gives btn_1 and btn_2, 2
				// and 3 give btn_4, and 4 gives btn_5 and btn_6. Every ExamAppt status shows only
				// btn_3.
				if(!TextUtils.isEmpty(entity.getLearningStatus()) && entity.getLearningStatus().equals("LearningSubject1")){//LearningSubject1科目一学习状态
					btn_1.setVisibility(View.VISIBLE);
					btn_2.setVisibility(View.VISIBLE);
				}else if(!TextUtils.isEmpty(entity.getLearningStatus()) && entity.getLearningStatus().equals("Subject1ExamAppt")){ //Subject1ExamAppt预约科目一考试
					btn_3.setVisibility(View.VISIBLE);
				}else if(!TextUtils.isEmpty(entity.getLearningStatus()) && entity.getLearningStatus().equals("LearningSubject2")){ //LearningSubject2学习科目二
					btn_4.setVisibility(View.VISIBLE);
				}else if(!TextUtils.isEmpty(entity.getLearningStatus()) && entity.getLearningStatus().equals("Subject2ExamAppt")){ //Subject2ExamAppt预约科目二考试
					btn_3.setVisibility(View.VISIBLE);
				}else if(!TextUtils.isEmpty(entity.getLearningStatus()) && entity.getLearningStatus().equals("LearningSubject3")){ //LearningSubject3学习科目三
					btn_4.setVisibility(View.VISIBLE);
				}else if(!TextUtils.isEmpty(entity.getLearningStatus()) && entity.getLearningStatus().equals("Subject3ExamAppt")){ //Subject3ExamAppt预约科目三考试
					btn_3.setVisibility(View.VISIBLE);
				}else if(!TextUtils.isEmpty(entity.getLearningStatus()) && entity.getLearningStatus().equals("LearningSubject4")){ //LearningSubject4学习科目四
					btn_5.setVisibility(View.VISIBLE);
					btn_6.setVisibility(View.VISIBLE);
				}else if(!TextUtils.isEmpty(entity.getLearningStatus()) && entity.getLearningStatus().equals("Subject4ExamAppt")){ //Subject4ExamAppt预约科目四考试
					btn_3.setVisibility(View.VISIBLE);
				}
				// Only the first message uses the dark grey text color; all later guide messages
				// use the blue tone.
				tvMsgContent.setTextColor( Color.parseColor(position == 0 ? "#363333":"#6A91BF"));
				// The speech toggle exists only on the first row and only when it has text;
				// exactly one of the two icons is visible, chosen by the shared F.guideCanSpeek
				// flag.
				if(position==0) {
					if (!TextUtils.isEmpty(entity.getMsg())) {
						iv_speek_false.setVisibility(F.guideCanSpeek ? View.GONE : View.VISIBLE);
						iv_speek_true.setVisibility(F.guideCanSpeek ? View.VISIBLE : View.GONE);

						// The flag is flipped and the icons are swapped only when a listener is
						// set; the flag lives on F, so the choice persists across rows and
						// redraws.
						iv_speek_false.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listener != null) {
									F.guideCanSpeek = true;
									iv_speek_false.setVisibility(F.guideCanSpeek ? View.GONE : View.VISIBLE);
									iv_speek_true.setVisibility(F.guideCanSpeek ? View.VISIBLE : View.GONE);
									listener.onSpeak();
								}
							}
						});

						iv_speek_true.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listener != null) {
									F.guideCanSpeek = false;
									iv_speek_false.setVisibility(F.guideCanSpeek ? View.GONE : View.VISIBLE);
									iv_speek_true.setVisibility(F.guideCanSpeek ? View.VISIBLE : View.GONE);
									listener.onSpeak();
								}
							}
						});
					}
				}
				// && binds tighter than ||, so the "no questions" layout shows only when items are
				// null or empty and the message is also empty; items null with msg "hi" hides it.
				if(entity.getItems()!=null && entity.getItems().size() != 0 || !TextUtils.isEmpty(entity.getMsg())){
					layout_no_have_questions.setVisibility(View.GONE);
				}else{
					layout_no_have_questions.setVisibility(View.VISIBLE);
				}

				// Each bind builds a new GuideFaqItemsAdapter over the message's items.
				if (entity.getItems() != null && entity.getItems().size() > 0) {
					GuideFaqItemsAdapter adapter = new GuideFaqItemsAdapter(context, entity.getItems());
					myListView.setAdapter(adapter);
					layout_list.setVisibility(View.VISIBLE);
					// The first row shows the title block with the header layout; later rows
					// instead show the list header text and a list avatar.
					if(position == 0) {
						tv_title_first.setVisibility(View.VISIBLE);
						tv_list_header_txt.setVisibility(View.GONE);
						avatar_iv_list.setVisibility(View.GONE);
						relayout_header.setVisibility(View.VISIBLE);
					}else{
						tv_title_first.setVisibility(View.GONE);
						tv_list_header_txt.setVisibility(View.VISIBLE);
						avatar_iv_list.setVisibility(View.VISIBLE);
						relayout_header.setVisibility(View.GONE);
					}

				} else {
					// Hiding the list here cannot leak to other rows because every row is freshly
					// inflated.
					myListView.setVisibility(View.GONE);
					layout_list.setVisibility(View.GONE);
					tv_title_first.setVisibility(View.GONE);
					tv_list_header_txt.setVisibility(View.GONE);
					avatar_iv_list.setVisibility(View.GONE);
					relayout_header.setVisibility(View.VISIBLE);
				}

				// Both the text and its container collapse when the message is empty, leaving only
				// buttons or the list visible.
				tvMsgContent.setVisibility(TextUtils.isEmpty(entity.getMsg()) ? View.GONE : View.VISIBLE);
				layout_msg_content.setVisibility(TextUtils.isEmpty(entity.getMsg()) ? View.GONE : View.VISIBLE);
			}
			tvMsgContent.setText(entity.getMsg());
			// The time shown is the moment the row is bound, formatted with
			// TimeUtil.DATE_FORMAT_MD_HM, so it changes whenever the row is redrawn.
			SimpleDateFormat format = new SimpleDateFormat(TimeUtil.DATE_FORMAT_MD_HM);
			Date date = new Date(System.currentTimeMillis());
			tvSendTime.setText(format.format(date));
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position stored in getView; only guide-row views carry it.
		final int position = (int) v.getTag();
		final ChatMsgForGuide entity = getItem(position);
		switch (v.getId()) {
			case R.id.btn_1:
				if(listener!=null){
					listener.onBtnClick(position,1);
				}
				break;
			case R.id.btn_2://查看科目一
				// btn_2 opens NeuWebViewActivity on a bundled asset page with newsId 0 and
				// JS-driven back navigation, without going through the listener.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("newsId", 0);
				bundle.putString("title", "科目一");
				bundle.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/1");
				bundle.putBoolean("useJSBack", true);
				intent.putExtras(bundle);
				intent.setClass(context, NeuWebViewActivity.class);
				context.startActivity(intent);
				break;
			case R.id.btn_3:
				if(listener!=null){
					listener.onBtnClick(position,2);
				}
				break;
			case R.id.btn_4:
				// btn_4 starts StudentPlan2Activity with no extras.
				Intent intent4 = new Intent();
				intent4.setClass(context, StudentPlan2Activity.class);
				context.startActivity(intent4);
				break;
			case R.id.btn_5:
				if(listener!=null){
					listener.onBtnClick(position,3);
				}
				break;
			case R.id.btn_6://查看理论
				// Same web view launch as btn_2, pointing at a different submenu of the bundled
				// page.
				Intent intent6 = new Intent();
				Bundle bundle6 = new Bundle();
				bundle6.putInt("newsId", 0);
				bundle6.putString("title", "科目三理论");
				bundle6.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/4");
				bundle6.putBoolean("useJSBack", true);
				intent6.putExtras(bundle6);
				intent6.setClass(context, NeuWebViewActivity.class);
				context.startActivity(intent6);
				break;
			// Both phone texts fall through to the same callback.
			case R.id.tv_phone://拨打热线电话
			case R.id.tv_phone1:
				if(listener!=null){
					listener.onLinePhoneClick();
				}
				break;
			default:
				break;
		}
	}
}
