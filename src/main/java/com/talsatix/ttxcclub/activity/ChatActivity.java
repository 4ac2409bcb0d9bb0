/*
 * Runs a one-to-one chat screen with a friend named in the intent extras, showing messages in a
 * list and sending new ones through the DataLoadActivity request cycle. Each request flows from
 * loadData through initParams, which fills the parameters for its API, to disposeResult, which
 * parses the JSON and updates chatMsgList, the adapter and the two message-id bounds. A Timer
 * owned by the Handler polls for newer messages every two seconds. A paused flag stops polling
 * while a send or an older-history load is in flight and while the screen is stopped. An emoji
 * panel, built from parsed emoji data in pages of 21 cells, appends codes to the input or deletes
 * the character before the cursor.
 */
package com.talsatix.ttxcclub.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.adapter.ChatMsgAdapter;
import com.talsatix.ttxcclub.adapter.EmojiAdapter;
import com.talsatix.ttxcclub.adapter.EmojiPageAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.ChatMsg;
import com.talsatix.ttxcclub.model.Emoji;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.result.ResultGetChatMsg;
import com.talsatix.ttxcclub.result.ResultSendChatMsg;
import com.talsatix.ttxcclub.util.EmojiJsonTool;
import com.talsatix.ttxcclub.view.DropDownListView;
import com.talsatix.ttxcclub.view.EmojiViewPager;
import com.talsatix.ttxcclub.view.KeyboardListenerView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, KeyboardListenerView.KeyboardStateChangedListener, TextWatcher, DropDownListView.OnDropDownListener {

    private View llReplyLayout;
    private EditText etInput;
    private Button btnSend;
    private View emojiContainer;
    private EmojiViewPager viewPager;
    private CirclePageIndicator indicator;
    private EmojiPageAdapter adapter;
    private View rlBottom;
    private DropDownListView listView;
    private ChatMsgAdapter chatMsgAdapter;
    private List<ChatMsg> chatMsgList;
    private KeyboardListenerView keyboardListenerView;
    private TextView tvTitle;

    /**
     * Oldest message id reported by the history responses; CHAT_MSG_MORE_HISTORIES sends it to
     * page further back.
     */
    private long minChatMsgId;
    /**
     * Newest message id known so far; CHAT_MSG_LATEST sends it so polls ask only for later
     * messages. It is set by the first history load and by non-empty poll results, never by sends.
     */
    private long maxChatMsgId;

    /**
     * Message codes: 1 starts the timer, 2 cancels it, 3 is a timer tick that polls for the latest
     * messages unless paused, 4 pauses polling and 5 resumes it. The timer thread only posts code
     * 3, so loadData runs on this Handler's thread rather than on the timer thread.
     */
    private Handler handler = new Handler() {

        private Timer timer;
        // Starts true, so no poll runs until the first history load succeeds and sends 5; polls
        // therefore never go out before maxChatMsgId has been set.
        private boolean paused = true;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startTimerTask();
                    break;
                case 2:
                    cancelTimerTask();
                    break;
                case 3:
                    if (!paused) {
                        loadData(API.CHAT_MSG_LATEST, false);
                    }
                    break;
                case 4:
                    paused = true;
                    break;
                case 5:
                    paused = false;
                    break;
            }
        }

        private void startTimerTask() {
             // Each call replaces the timer reference, so code 1 must be sent only once, or code 2
             // can cancel only the latest timer.
             timer = new Timer();
             timer.schedule(new TimerTask() {
                 @Override
                 public void run() {
                     sendEmptyMessage(3);
                 }
             }, 2000, 2000);
        }

        private void cancelTimerTask() {
            if (timer != null) timer.cancel();
        }
    };

    @Override
    protected void init() {
        // Extras are read first because initView sets the title from friendName and the first
        // request uses friendUserId.
        loadExtraData();
        initView();
        setListener();
        // Initial load of recent messages; its successful result sends code 5, which turns polling
        // on.
        loadData(API.CHAT_MSG_HISTORIES, false);
    }

    private long friendUserId;
    private String friendName;
    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, friendUserId stays 0 and friendName stays null.
        if (extras == null) return;
        friendUserId = extras.getLong("friend_user_id");
        friendName = extras.getString("friend_name");
    }

    private void initView() {
        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.chat_keyboard_listener_view);
        tvTitle = (TextView) findViewById(R.id.chat_tv_title);
        tvTitle.setText(friendName);

        chatMsgList = new ArrayList<>();
        chatMsgAdapter = new ChatMsgAdapter(this, chatMsgList);
        listView = (DropDownListView) findViewById(R.id.chat_content_listview);
        listView.setAdapter(chatMsgAdapter);

        rlBottom = findViewById(R.id.chat_rl_bottom);
        llReplyLayout = findViewById(R.id.chat_reply_layout);
        etInput = (EditText) findViewById(R.id.chat_et_input);
        btnSend = (Button) findViewById(R.id.chat_btn_send);

        initEmojiData();

        // Starts the polling timer; its ticks are ignored until code 5 arrives, because paused
        // starts true.
        handler.sendEmptyMessage(1);
    }

    private void setListener() {
        int[] ids = {R.id.chat_btn_back, R.id.chat_btn_emoji, R.id.chat_btn_send};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        keyboardListenerView.setKeyboardStateChangedListener(this);
        etInput.addTextChangedListener(this);
        listView.setOnDropDownListener(this);
    }

    private String inputContent;
    @Override
    public void onClick(View v) {
        // 软键盘隐藏
        if (getCurrentFocus() != null && v.getId() != R.id.chat_btn_send) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.chat_btn_back:
                onBackPressed();
                break;
            case R.id.chat_btn_emoji:
                // 正在显示
                if (emojiContainer != null && emojiContainer.isShown()) {
                    final TranslateAnimation animation = new TranslateAnimation(
                            0.0f, 0.0f, 0.0f, emojiContainer.getHeight());
                    animation.setDuration(300);
                    rlBottom.startAnimation(animation);
                    listView.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            emojiContainer.setVisibility(View.GONE);
                        }
                    });
                }
                else {
                    // Panel hidden: slides the bottom bar up from the panel's height into place.
                    // The list first scrolls to its last row in a posted runnable, after layout,
                    // and then runs the same slide.
                    final TranslateAnimation animation = new TranslateAnimation(
                            0.0f, 0.0f, emojiContainer.getHeight(), 0.0f);
                    animation.setDuration(300);
                    rlBottom.startAnimation(animation);
                    listView.clearFocus();
                    listView.post(new Runnable() {

                        @Override
                        public void run() {
                            listView.setSelection(chatMsgAdapter.getCount());
                            listView.startAnimation(animation);
                        }
                    });
                    showEmojiLayout();
                }
                break;
            case R.id.chat_btn_send:
                // Pauses polling while the send is in flight; disposeResult sends 5 on a null
                // response and on every parsed send result.
                handler.sendEmptyMessage(4);
                // Captured here because initParams reads inputContent when it builds the
                // SEND_CHAT_MSG request.
                inputContent = etInput.getText().toString();
                // Blocks repeat sends until the send result re-enables the button.
                btnSend.setEnabled(false);
                btnSend.setText("发送中");
                loadData(API.SEND_CHAT_MSG, false);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button is enabled only while the input has text, so clearInput after a
        // successful send disables it again.
        btnSend.setEnabled(!TextUtils.isEmpty(s.toString()));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel and leaves the screen only when the panel is not
        // showing.
        if (emojiContainer != null && emojiContainer.isShown()) {
            emojiContainer.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDropDown() {
        // Polling is paused for the older-history request; disposeResult sends 5 after a null
        // response or a successful load.
        handler.sendEmptyMessage(4);
        loadData(API.CHAT_MSG_MORE_HISTORIES, false);
    }

    @Override
    protected void initParams(MParam param) {
        // Builds request parameters for each API, then hands them to loadData(param). The first
        // history load sends an empty chatMsgId, older pages start from minChatMsgId, polls start
        // from maxChatMsgId, and each of these takes TAKE_COUNT messages. A send carries only the
        // recipient and the captured text.
        switch (param.getApi()) {
            case CHAT_MSG_HISTORIES:
                param.addParam("chatMsgId", "");
                param.addParam("friendUserId", friendUserId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case CHAT_MSG_MORE_HISTORIES:
                param.addParam("chatMsgId", minChatMsgId);
                param.addParam("friendUserId", friendUserId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
            case SEND_CHAT_MSG:
                param.addParam("toUserId", friendUserId);
                param.addParam("msg", inputContent);
                break;
            case CHAT_MSG_LATEST:
                param.addParam("chatMsgId", maxChatMsgId);
                param.addParam("friendUserId", friendUserId);
                param.addParam("takeCount", TAKE_COUNT);
                break;
        }
        // Any other API gets no added parameters but is still sent.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null response returns before any branch. A send or drop-down still sends 5, and a send
        // also resets the send button.
        if (json == null) {
            if (api == API.SEND_CHAT_MSG) {
                btnSend.setEnabled(true);
                btnSend.setText("发送");
            }
            if (api == API.SEND_CHAT_MSG || api == API.CHAT_MSG_MORE_HISTORIES) {
                handler.sendEmptyMessage(5);
            }
            return;
        }
        switch (api) {
            case CHAT_MSG_HISTORIES:
                // Each returned message is inserted at index 0, so the list ends up in the reverse
                // of the response order; for a response of A, B, C the list becomes C, B, A.
                ResultGetChatMsg result = fromJson(json, ResultGetChatMsg.class);
                if (!result.isSuccess()) return;
                maxChatMsgId = result.getData().getMaxChatMsgId();
                minChatMsgId = result.getData().getMinChatMsgId();
                List<ChatMsg> temp = result.getData().getMsgs();
                for (ChatMsg msg : temp) {
                    chatMsgList.add(0, msg);
                }
                chatMsgAdapter.notifyDataSetChanged();
                // Selecting the position equal to the count scrolls to the last row.
                listView.setSelection(chatMsgAdapter.getCount());
                listView.setOffset(temp.size());
                // Turns polling on now that maxChatMsgId holds the server's newest id.
                handler.sendEmptyMessage(5);
                break;
            case CHAT_MSG_MORE_HISTORIES:
                ResultGetChatMsg res = fromJson(json, ResultGetChatMsg.class);
                if (!res.isSuccess()) return;
                // Only the lower bound moves; maxChatMsgId still marks the newest loaded message.
                minChatMsgId = res.getData().getMinChatMsgId();
                List<ChatMsg> temps = res.getData().getMsgs();
                // Prepended one by one, with the same reversal as the first load.
                for (ChatMsg msg : temps) {
                    chatMsgList.add(0, msg);
                }
                chatMsgAdapter.notifyDataSetChanged();
                listView.setOffset(temps.size());
                listView.onDropDownComplete();
                // The prepended rows take positions 0 to size-1, so selecting position size keeps
                // the former top row at the top. For example, after 10 older messages load, that
                // row is now at position 10.
                listView.setSelection(temps.size());
                handler.sendEmptyMessage(5);
                break;
            case SEND_CHAT_MSG:
                ResultSendChatMsg resultSendChatMsg = fromJson(json, ResultSendChatMsg.class);
                // The button and polling are restored before the success check, so a failed send
                // does not leave them disabled or paused.
                btnSend.setEnabled(true);
                btnSend.setText("发送");
                handler.sendEmptyMessage(5);
                if (!resultSendChatMsg.isSuccess()) {
                    showToast(resultSendChatMsg.getFriendlyMessage());
                    return;
                }
                ChatMsg chatMsg = resultSendChatMsg.getData();
                // maxChatMsgId is left alone, so the next poll still fetches messages that came
                // before this one. The poll skips this one, as it is already in the list.
                chatMsgList.add(chatMsg);
                chatMsgAdapter.notifyDataSetChanged();
                // Clearing the text also fires afterTextChanged, which disables the send button
                // again.
                clearInput();
                listView.setSelection(chatMsgAdapter.getCount());
                break;
            case CHAT_MSG_LATEST:
                ResultGetChatMsg resultGetChatMsg = fromJson(json, ResultGetChatMsg.class);
                if (!resultGetChatMsg.isSuccess()) return;
                List<ChatMsg> list = resultGetChatMsg.getData().getMsgs();
                // An empty poll leaves maxChatMsgId unchanged and skips the refresh.
                if (list.size() == 0) return;
                maxChatMsgId = resultGetChatMsg.getData().getMaxChatMsgId();
                for (ChatMsg msg : list) {
                    // Each id check scans the whole list, so one poll costs up to list size times
                    // result size comparisons.
                    if (!containsChatMsg(msg.getChatMsgId())) {
                        chatMsgList.add(msg);
                    }
                }
                chatMsgAdapter.notifyDataSetChanged();
                listView.setSelection(chatMsgAdapter.getCount());
                break;
        }
    }

    public void clearInput() {
        etInput.setText("");
    }

    /**
     * Linear search by id; returns false on an empty list.
     */
    private boolean containsChatMsg(long chatMsgId) {
        for (ChatMsg msg : chatMsgList) {
            if (msg.getChatMsgId() == chatMsgId) return true;
        }
        return false;
    }

    private void showEmojiLayout() {
        emojiContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Pages of the emoji pager; each is a GridView of up to 21 cells, three rows of
     * LINE_EMOJI_COUNT.
     */
    private List<View> gridViewList = new ArrayList<>();
    private List<Emoji> emojiList;
    private static final int LINE_EMOJI_COUNT = 7;
    /**
     * Start index in emojiList of the next page to build; it advances as getGridView builds pages.
     */
    private int next = 0;
    /**
     * Cell count of the last page, which onItemClick uses to find that page's final cell.
     */
    private int lastPageCount;

    private void initEmojiData() {
        emojiContainer = findViewById(R.id.emoji_container);
        viewPager = (EmojiViewPager) findViewById(R.id.emoji_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.emoji_indicator);
        // Builds the pages and the pager adapter, which is attached on the next line.
        initEmojiView();

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    private void initEmojiView() {
        emojiList = EmojiJsonTool.parseEmojiData(this);
        // parseEmojiData must return at least one entry, or this get throws. The last entry is
        // copied into slot i-1 whenever i is a multiple of 21, which puts it at cell 20 of each
        // full page. The list grows with each insert and the loop bound reads the new size, so 45
        // parsed entries get inserts at indexes 20 and 41 and end as 47.
        Emoji emoji = emojiList.get(emojiList.size() - 1);
        for (int i = 1; i < emojiList.size(); i ++) {
            if (i % 21 == 0) {
                emojiList.add(i - 1, emoji);
            }
        }
        getGridView();
    }

    private void getGridView() {
        // Cuts emojiList into pages of 21. While a full page still leaves items after it, that
        // page is added; the remainder from next to the end becomes the last page and the loop
        // stops. With 47 entries: pages 0-21 and 21-42, then end is 63, so 42-47 forms a last page
        // of 5 and lastPageCount is 5.
        boolean isOk = true;
        while (isOk) {
            GridView gridView = new GridView(this);
            int end = next + 21;
            if (emojiList.size() != 0 && end < emojiList.size()) {
                gridView.setNumColumns(LINE_EMOJI_COUNT);
                gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, end)));
                next = end;
                gridViewList.add(gridView);
            }
            else {
                if (end - emojiList.size() <= 21) {
                    gridView.setNumColumns(LINE_EMOJI_COUNT);
                    gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, emojiList.size())));
                    next = emojiList.size() - 1;
                    // Equal to size minus next, the number of cells on the last page.
                    lastPageCount = emojiList.size() - end + 21;
                    gridViewList.add(gridView);
                }
                isOk = false;
            }
            gridView.setOnItemClickListener(this);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(5);
            gridView.setVerticalSpacing(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(35, 35, 35, 35);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
        }
        // The adapter wraps gridViewList, so it is created only after every page has been built.
        adapter = new EmojiPageAdapter(gridViewList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell 20 holds the copied entry on every full page and deletes. On the last page, the
        // final cell at lastPageCount - 1 holds the last parsed entry and also deletes. Any other
        // cell maps to index page * 21 + position; page 2, cell 5 gives index 47.
        if (position == 20) {
            delete();
        } else if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && position == lastPageCount - 1) {
            delete();
        }
        else {
            String code = emojiList.get(
                    viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3 + position).getCode();
            // append adds the code at the end of the text, not at the cursor.
            etInput.append(code);
        }
    }

    private void delete() {
        // Removes the character before the cursor. Does nothing when the cursor is at 0.
        int selection = etInput.getSelectionStart();
        if (selection > 0) {
            String text = etInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                etInput.getEditableText().delete(selection - 1, selection);
            }
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case KeyboardListenerView.KEYBOARD_STATE_SHOW:
                if (emojiContainer != null && emojiContainer.isShown()) {
                    llReplyLayout.setVisibility(View.INVISIBLE);
                    emojiContainer.setVisibility(View.INVISIBLE);
                    final TranslateAnimation animation = new TranslateAnimation(
                            0.0f, 0.0f, 0.0f, emojiContainer.getHeight());
                    rlBottom.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            llReplyLayout.setVisibility(View.VISIBLE);
                            emojiContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Resumes polling when the activity returns from being stopped.
        handler.sendEmptyMessage(5);
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // Pauses polling while the screen is not visible; the timer keeps ticking, but its ticks
        // are ignored.
        handler.sendEmptyMessage(4);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its thread stops posting ticks once the activity is destroyed.
        handler.sendEmptyMessage(2);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_chat;
    }
}
