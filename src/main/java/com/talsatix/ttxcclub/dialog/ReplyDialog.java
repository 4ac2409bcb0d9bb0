/*
 * Builds an emoji picker. It loads the emoji list, inserts a delete entry at the end of every
 * 21-item page, and cuts the list into pages of 7 columns by 3 rows, each one a GridView. The
 * pages are shown in a paging view with a circle indicator. initView must call getView before
 * setAdapter, because getView is what creates the page adapter. The field next carries the start
 * index of the following page through the paging loop.
 */
package com.talsatix.ttxcclub.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.util.EmojiJsonTool;
import com.talsatix.ttxcclub.view.EmojiViewPager;
import com.vallazo.common.dialog.BaseDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ReplyDialog extends BaseDialog implements AdapterView.OnItemClickListener{

	/**
	 * Columns per page. The page size is this times 3 rows, which is 21, and that matches the
	 * delete-entry spacing in getView.
	 */
	private static final int LINE_EMOJI_COUNT = 7; //表情一行能显示的个数

	private List<Emoji> emojiList;
	private List<View> gridViewList = new ArrayList<>();
	private EmojiPageAdapter adapter;

	private EmojiViewPager viewPager;
	private CirclePageIndicator indicator;

	private int next = 0;

	public ReplyDialog(Context context) {
		super(context, R.style.DialogTheme);
		init();
	}

	@Override
	protected void initView() {
		// Pans the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mainView = findViewById(R.id.main);
		viewPager = (EmojiViewPager) findViewById(R.id.emoji_viewpager);
		indicator = (CirclePageIndicator) findViewById(R.id.emoji_indicator);
		getView();
		viewPager.setAdapter(adapter);
		// The indicator is attached only after the pager has its adapter, so it can read the page
		// count.
		indicator.setViewPager(viewPager);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	private void getView() {
		//加载表情数据
		emojiList =  EmojiJsonTool.parseEmojiData(mContext);
		// The last parsed entry is reused as the delete button, so an empty list makes this get
		// throw. The list must also accept add, since entries are inserted into it.
		Emoji delEmoji = emojiList.get(emojiList.size() - 1);
		// 每隔21个数据加入一个删除按钮
		for (int i = 1; i < emojiList.size(); i++) {
			if (i % 21 == 0){
				emojiList.add(i - 1, delEmoji);
			}
		}
		getGridView();
	}

	private void getGridView() {
		boolean canCreate = true;
		while (canCreate) {
			GridView gView = new GridView(mContext);
			int end = next + (LINE_EMOJI_COUNT * 3);
			// Makes a full page of 21 while more entries remain past its end; otherwise the rest
			// becomes the last page. With 47 entries the pages are 0-21, 21-42, then 42-47. An
			// empty list gives one empty page, because 21 minus 0 is not over 21.
			if (emojiList.size() != 0 && (end < emojiList.size())){
				gView.setNumColumns(LINE_EMOJI_COUNT);
				EmojiAdapter adapter =
						new EmojiAdapter(mContext, emojiList.subList(next, end));
				gView.setAdapter(adapter);
				next = end;
				gridViewList.add(gView);
			} else if ((end - emojiList.size()) <= (LINE_EMOJI_COUNT * 3)){
				gView.setNumColumns(LINE_EMOJI_COUNT);
				EmojiAdapter adapter =
						new EmojiAdapter(mContext, emojiList.subList(next,  emojiList.size()));
				gView.setAdapter(adapter);
				next = emojiList.size() - 1;
				gridViewList.add(gView);
				canCreate = false;
			} else {
				canCreate = false;
			}
			// Every grid created here routes item clicks to this dialog's onItemClick and gets a
			// transparent background and selector, centred items, and fixed padding and spacing.
			gView.setOnItemClickListener(this);
			gView.setBackgroundColor(Color.TRANSPARENT);
			gView.setHorizontalSpacing(1);
			gView.setVerticalSpacing(40);
			gView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gView.setCacheColorHint(0);
			gView.setPadding(35, 35, 35, 35);
			gView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gView.setLayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			gView.setGravity(Gravity.CENTER);
		}
		adapter = new EmojiPageAdapter(gridViewList);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.reply_dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
