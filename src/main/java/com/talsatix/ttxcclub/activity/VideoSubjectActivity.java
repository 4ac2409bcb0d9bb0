/*
 * Shows one subject's timed video lessons in order, with a hint panel that tracks the learner's
 * progress. init reads subject_id, builds the views and requests SUBJECT_GET_BY_ID. disposeResult
 * chooses the begin, learning or finished panel and fills lessonList. onVideoClick and
 * onPracticeClick enforce the order: a lesson opens only after the previous one is learned, and
 * practice only after the lesson's last video is watched. Watch and practice progress comes back
 * through EventBus events; the activity registers in onCreate and unregisters in onDestroy. The
 * event handlers mark videos and lessons done, update the panels, and after a practice jump
 * straight into the next lesson.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.LessonAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.model.Lesson;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.PracticeEvent;
import com.talsatix.ttxcclub.model.Video;
import com.talsatix.ttxcclub.model.VideoWatchEvent;
import com.talsatix.ttxcclub.result.ResultGetSubject;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;
import com.vallazo.common.view.waterdroplistview.WaterDropListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

// 视频频道科目计时视频教学页面
public class VideoSubjectActivity extends DataLoadActivity implements
		View.OnClickListener, LessonAdapter.OnLessonItemClickListener {
	/**
	 * Defaults to 1 when no extras are passed. Only 1 and 4 get a title and a practice screen;
	 * other values keep the layout's title and open no practice.
	 */
	private int subjectId = 1;

	private WaterDropListView mVideoSubjectListView;
	private CircleProgressBar mCircleProgressBar;
	private View contentView;
	private View beginHintView;
	private View learningHintView;
	private View finishHintView;
	private TextView tvTitle;
	private TextView tvCurrentLearning;
	private TextView tvFinish1;
	private TextView tvFinish3;
	private boolean isFinished;
	private boolean isPracticeNext;
	/**
	 * Lesson the continue button resumes. It keeps its default of 0 until a learning-state reply
	 * or a practice event sets it.
	 */
	private int currentLearningLessonPos;
	private String finishMsg;

	private List<Lesson> lessonList;

	private LessonAdapter lessonAdapter;

	private CustomAlertDialog dialog;

	/**
	 * 获取布局id
	 * 
	 * @return 布局id
	 */
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_video_subject;
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void init() {
		loadExtraData();
		initView();
		setListener();
		loadData(API.SUBJECT_GET_BY_ID, false);
	}

	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			return;
		}
		// The same default of 1 applies when the bundle exists but has no subject_id key.
		subjectId = bundle.getInt("subject_id", 1);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.video_subject_tv_title);
		if (subjectId == 1) {
			tvTitle.setText("科目一计时视频教学");
		} else if (subjectId == 4) {
			tvTitle.setText("科目三理论计时视频教学");
		}

		mCircleProgressBar = (CircleProgressBar) findViewById(R.id.video_subject_progressbar);

		contentView = findViewById(R.id.video_subject_content);

		beginHintView = findViewById(R.id.video_subject_ll_begin_hint);
		learningHintView = findViewById(R.id.video_subject_ll_learning_hint);
		finishHintView = findViewById(R.id.video_subject_ll_finish_hint);

		tvCurrentLearning = (TextView) findViewById(R.id.video_subject_tv_current_learning);
		tvFinish1 = (TextView) findViewById(R.id.video_subject_1_finish_hint);

		lessonList = new ArrayList<>();

		mVideoSubjectListView = (WaterDropListView) findViewById(R.id.video_subject_listview);
		mVideoSubjectListView.setPullRefreshEnable(false);
		mVideoSubjectListView.setPullLoadEnable(false);
		lessonAdapter = new LessonAdapter(this, lessonList);
		mVideoSubjectListView.setAdapter(lessonAdapter);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		final int[] viewIds = { R.id.video_subject_btn_back,
				R.id.video_subject_btn_begin, R.id.video_subject_btn_continue };
		for (int viewId : viewIds) {
			findViewById(viewId).setOnClickListener(this);
		}

		lessonAdapter.setOnLessonItemClickListener(this);
	}

	/**
	 * OnClick事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_subject_btn_back:
			onBackPressed();
			break;
		case R.id.video_subject_btn_begin:
			onVideoClick(0);
			break;
		case R.id.video_subject_btn_continue:
			// Continue goes to practice when the last video of the current lesson has just been
			// watched, and to that lesson's videos otherwise.
			if (isPracticeNext) {
				onPracticeClick(currentLearningLessonPos);
			} else {
				onVideoClick(currentLearningLessonPos);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * OnLessonItemClickListener 回调
	 */
	@Override
	public void onVideoClick(int position) {
		// Lesson 0 is always open. Any later lesson needs the previous lesson's isLearned flag,
		// which is set by the server data or by a PracticeEvent.
		if (position != 0) {
			if (!lessonList.get(position - 1).isLearned()) {
				showHintDialog("请先完成上一课程学习！\nPlease finish the previous video course first!", "确定（OK）", null);
				return;
			}
		}

		Bundle bundle = new Bundle();
		bundle.putInt("subject_id", subjectId);
		bundle.putInt("lesson_position", position);
		// The whole Lesson is passed as a Parcelable, along with its position, so the teaching
		// screen can report progress for that position back through events.
		bundle.putParcelable("video_lesson", lessonList.get(position));
		switchActivity(VideoTeachingActivity.class, bundle);
	}

	/**
	 * OnLessonItemClickListener 回调
	 */
	@Override
	public void onPracticeClick(int position) {
		final Lesson lesson = lessonList.get(position);
		List<Video> videoList = lesson.getVideos();
		// Practice is gated on the lesson's last video only, so a lesson with an empty video list
		// would fail at this index.
		if (!videoList.get(videoList.size() - 1).isWatched()) {
			showHintDialog("请先完成该课视频学习！\nPlease finish this video course first!", "确定（OK）", null);
			return;
		}
		
		Bundle bundle = new Bundle();
		bundle.putLong("lesson_id", lesson.getLessonId());
		bundle.putInt("lesson_position", position);
		bundle.putParcelable("practice", lesson.getPractice());
		// The practice screen is chosen by subject: 1 opens PracticeSub1Activity and 4 opens
		// PracticeSub4Activity.
		if (subjectId == 1) {
			switchActivity(PracticeSub1Activity.class, bundle);
		} else if (subjectId == 4) {
			switchActivity(PracticeSub4Activity.class, bundle);
		}
	}

	/**
	 * 获取接口请求参数
	 * 
	 * @param param
	 */
	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case SUBJECT_GET_BY_ID:
			param.addParam("subjectId", subjectId);
			break;
		}
		loadData(param);
	}

	/**
	 * 处理响应数据
	 * 
	 * @param api
	 * @param content
	 */
	@Override
	protected void disposeResult(API api, String content) {
		if (null == content) {
			return;
		}

		switch (api) {
		case SUBJECT_GET_BY_ID:
			ResultGetSubject result = fromJson(content, ResultGetSubject.class);
			if (!result.isSuccess()) {
				showToast(result.getFriendlyMessage());
				return;
			}
			// With no data the content view stays hidden and only the under-construction dialog is
			// shown.
			if (null == result.getData()) {
				mCircleProgressBar.setVisibility(View.INVISIBLE);
				showHintDialog("正在建设中......\nUnder construction", "确定（OK）", null);
				return;
			}
			ResultGetSubject.Data data = result.getData();

			// Must run first because it sets isFinished, which the branch below reads.
			processingText(data);

			if (isFinished) {
				finishHintView.setVisibility(View.VISIBLE);
			} else {
				// When not finished, the reply must hold at least one lesson with at least one
				// video, since get(0) is called on both lists.
				Lesson firstLesson = data.getLessons().get(0);
				Video firstVideo = firstLesson.getVideos().get(0);
				if (!firstVideo.isWatched()) {
					beginHintView.setVisibility(View.VISIBLE);
				} else {
					learningHintView.setVisibility(View.VISIBLE);
					tvCurrentLearning.setText(data.getCurrentLearning());
					currentLearningLessonPos = data.getCurrentLearningLessonPos();
					isPracticeNext = data.isPracticeNext();
				}
			}

			// Lessons are appended to the adapter's own list, so notifyDataSetChanged alone
			// refreshes the rows.
			List<Lesson> lessons = data.getLessons();
			if (lessons.size() > 0) {
				lessonList.addAll(lessons);
			}
			lessonAdapter.notifyDataSetChanged();

			mCircleProgressBar.setVisibility(View.INVISIBLE);
			contentView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 处理html
	 * 
	 * @param data
	 */
	private void processingText(ResultGetSubject.Data data) {
		isFinished = data.isFinished();
		finishMsg = data.getFinishedMsg();

		// 去除html标签"<a>"
		finishMsg = finishMsg.replace("<a>", "");
		// 去除html标签"</a>"
		finishMsg = finishMsg.replace("</a>", "");
		// 将html标签"<br/>"替换为换行符"\n"
		finishMsg = finishMsg.replace("<br/>", "\n");
		SpannableStringBuilder style = new SpannableStringBuilder(finishMsg);

		// Each key phrase is coloured red only at its first match in the text after tag stripping.
		// Example: "恭喜<br/>完成" becomes "恭喜\n完成", and key "完成" gives start 3 and end 5.
		if (null != data.getKeyFinishedMsg() && data.getKeyFinishedMsg().size() > 0) {
			int start;
			int end;
			ForegroundColorSpan colorSpan;

			for (int i = 0; i < data.getKeyFinishedMsg().size(); i++) {
				start = finishMsg.indexOf(data.getKeyFinishedMsg().get(i));
				end = start + data.getKeyFinishedMsg().get(i).length();
				colorSpan = new ForegroundColorSpan(Color.RED);
				// SPAN_EXCLUSIVE_INCLUSIVE widens the span to cover text later inserted at its
				// end, but not at its start.
				style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}

		tvFinish1.setText(style);
	}

	/**
	 * 初始化EventBus
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets the handlers below receive events posted while the teaching and
		// practice screens are open on top.
		EventBus.getDefault().register(this);
	}

	/**
	 * 注销EventBus
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus回调接口
	 * 
	 * @param event 视频观看事件
	 */
	public void onEventMainThread(VideoWatchEvent event) {
		if (isFinished) {
			return;
		}

		int lessonPos = event.getLessonPos();
		Lesson lesson = lessonList.get(lessonPos);

		int videoPos = event.getVideoPos();
		Video video = lesson.getVideos().get(videoPos);
		// Repeated or already-known watch events do nothing, because the video is marked watched
		// at the end of this handler.
		if (video.isWatched()) {
			return;
		}

		learningHintView.setVisibility(View.VISIBLE);
		beginHintView.setVisibility(View.GONE);

		// Watching a lesson's last video makes practice the next step for the continue button.
		isPracticeNext = (videoPos == lesson.getVideos().size() - 1);
		if (isPracticeNext) {
			tvCurrentLearning.setText("您正在做" + lesson.getLessonName() + "随堂练习啦！");
		} else {
			// videoPos is 0-based and names the video just watched, so the next section is
			// videoPos + 2. Watching index 1 shows "第3小节".
			tvCurrentLearning.setText("您已经学到" + lesson.getLessonName() + "第" + (videoPos + 2) + "小节啦！");
		}
		video.setIsWatched(true);
	}

	/**
	 * EventBus回调接口
	 * 
	 * @param event 随堂练习事件
	 */
	public void onEventMainThread(PracticeEvent event) {
		if (isFinished) {
			return;
		}

		int lessonPos = event.getLessonPos();
		Lesson lesson = lessonList.get(lessonPos);
		// A lesson already learned ignores later practice events, so the panels and auto-advance
		// below happen once per lesson.
		if (lesson.isLearned()) {
			return;
		}

		isPracticeNext = false;

		// The lesson must be marked learned before onVideoClick below, whose gate checks the
		// previous lesson's isLearned flag; without this step the user would get the
		// finish-previous-course dialog instead.
		lesson.setIsLearned(true);

		// Completing the last lesson's practice shows only the finished panel and opens nothing
		// further.
		if (lessonPos == lessonList.size() - 1) {
			finishHintView.setVisibility(View.VISIBLE);
			beginHintView.setVisibility(View.GONE);
			learningHintView.setVisibility(View.GONE);
		} else {
			learningHintView.setVisibility(View.VISIBLE);
			beginHintView.setVisibility(View.GONE);

			tvCurrentLearning.setText("您已经学到"
					+ lessonList.get(lessonPos + 1).getLessonName() + "第1小节啦！");
			currentLearningLessonPos = lessonPos + 1;
			// Automatically opens the first video of the next lesson.
			onVideoClick(currentLearningLessonPos);
		}
	}
}
