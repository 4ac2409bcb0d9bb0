package com.talsatix.ttxcclub.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.PublishTopicActivity;
import com.talsatix.ttxcclub.activity.PublishTopicVideoActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MenuPopwindowBean;
import com.talsatix.ttxcclub.model.ReFreshMsgEvent;
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent;
import com.talsatix.ttxcclub.model.UserClubInfo;
import com.talsatix.ttxcclub.result.ResultGetInitData;
import com.talsatix.ttxcclub.view.MenuPopwindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*社区界面*/
public class CommunityFragment extends DataLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup rgTab;
	private RadioButton rbTopics;
	private RadioButton rbClubs;
	private RadioButton rbMine;
	private TextView tvNewMsgFlag;
	private TopicFragment topicFragment;
	private ClubsFragment  clubFragment;
	private MineFragment mineFragment;
	private MyZoneFragment myZoneFragment;
	private Fragment currentFragment;
	private TextView community_btn_add; /*发表按钮*/
	private MenuPopwindow pw; /*弹出菜单窗口*/

	private OnSetRadioGroupVisibilityListener listener;

	private boolean isGotoMyZone = false;

	@Override
	protected void init() {
		initView();
		setListener();
	}

	/*初始化界面*/
	private void initView() {
		rgTab = (RadioGroup) findViewById(R.id.community_rg_tab);
		rbTopics = (RadioButton) findViewById(R.id.community_rb_topics);
		rbClubs = (RadioButton) findViewById(R.id.community_rb_clubs);
		rbMine = (RadioButton) findViewById(R.id.community_rb_mine);
		tvNewMsgFlag = (TextView) findViewById(R.id.community_mine_new_msg_flag);
		community_btn_add = (TextView) findViewById(R.id.community_btn_add);
		initMenu(); /*初始化发表菜单*/

		topicFragment = new TopicFragment();
		clubFragment = new ClubsFragment();
		mineFragment = new MineFragment();
		myZoneFragment = new MyZoneFragment();
		// commitAllowingStateLoss still commits after state has been saved, but the transaction
		// may then be lost when the activity is restored.
		getChildFragmentManager().beginTransaction().add(R.id.community_content_frame, topicFragment).commitAllowingStateLoss();

		currentFragment = topicFragment;
	}

	/*设置监听事件*/
	private void setListener() {
		int ids[] = {
				R.id.community_btn_add
		};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		rgTab.setOnCheckedChangeListener(this);
		// This passes the listener value held at init time. setOnSetRadioGroupVisibilityListener
		// must be called before init, because later calls do not reach topicFragment.
		topicFragment.setOnSetRadioGroupVisibilityListener(listener);
		rbMine.setOnClickListener(this);
	}

	/**
	 * Remembers the last topics or clubs tab so the mine tab can be unchecked when login is
	 * required. The mine tab never updates it.
	 */
	int currentId = R.id.community_rb_topics;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            // 发表按钮
			case R.id.community_btn_add:
				StatService.onEvent(getActivity(), "sns_add_topic", "发表话题", 1);
				// A user who is not logged in is sent to login instead of seeing the publish menu.
				if (!F.isLogin()) {
					switchActivity(LoginActivity.class, null);
					return;
				}
				pw.showPopupWindow(community_btn_add);
				break;
		}
	}


	private void initMenu(){
		int[] icons = {R.mipmap.menu_icon, R.mipmap.menu_video};
		String[] titles = new String[]{"发布图片/文字", "发布视频"};
		List<MenuPopwindowBean> menuList = new ArrayList<>();
		// icons and titles are paired by index, so both arrays must have the same length.
		for (int i = 0; i< icons.length; i++) {
			MenuPopwindowBean variety = new MenuPopwindowBean();
			variety.setIcon(icons[i]);
			variety.setText(titles[i]);
			menuList.add(variety);
		}
		pw = new MenuPopwindow(getActivity(), menuList);
		pw.setOnItemClick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pw.dismiss();
				// Positions follow the order of entries built in initMenu: 0 is picture/text, 1 is
				// video.
				switch (position){
					case 0:
						switchActivity(PublishTopicActivity.class, null);
						break;
					case 1:
						switchActivity(PublishTopicVideoActivity.class, null);
						break;
				}
			}
		});
	}

	@Override
    protected int getLayoutResID() {
        return R.layout.fragment_community;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 21 is the request code used when the mine tab asks for login.
		if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.COMMUNITY_MINE) {
			/*登录成功后切换到我的界面*/
			rbMine.setChecked(true);
		}
	}

	/*RadioButton点击事件*/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.community_rb_topics:
				StatService.onEvent(getActivity(), "sns_switch_topic_tab", "切换到话题", 1);
				switchContent(topicFragment);
				/*设置处于选中的RadioButton的文字的大小和颜色*/
				setTital(R.id.community_rb_topics);
				currentId = R.id.community_rb_topics;
				break;
			case R.id.community_rb_clubs:
				StatService.onEvent(getActivity(), "sns_switch_club_tab", "切换到社区", 1);
				switchContent(clubFragment);
				/*设置处于选中的RadioButton的文字的大小和颜色*/
				setTital(R.id.community_rb_clubs);
				currentId = R.id.community_rb_clubs;
				break;
			case R.id.community_rb_mine:
				StatService.onEvent(getActivity(), "sns_switch_mine", "切换到我的", 1);
				if(!F.isLogin()){ // 点击我的需要先登录，先进入登录界面
					// The flag lets onResume open the mine tab once the user returns logged in.
					isGotoMyZone = true;
					switchActivityForResult(LoginActivity.class, RequestCode.COMMUNITY_MINE,null);
					// Checking the previous tab fires onCheckedChanged again for it. Its stat
					// event is logged again, while switchContent does nothing because that
					// fragment is already current.
					rgTab.check(currentId);
					return;
				}
				switchContent(myZoneFragment);
				/*设置处于选中的RadioButton的文字的大小和颜色*/
				setTital(R.id.community_rb_mine);
				break;
		}
	}

	/*设置RadioButton的大小和颜色*/
	private void setTital(int currentRbId) {
		// The selected tab is drawn at 18sp in black; the other tabs are drawn at 15sp in
		// white_40.
		rbTopics.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentRbId == R.id.community_rb_topics ? 18f : 15f);
		rbClubs.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentRbId == R.id.community_rb_clubs ? 18f : 15f);
		rbMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentRbId == R.id.community_rb_mine ? 18f : 15f);
		rbTopics.setTextColor(getResources().getColor(currentRbId == R.id.community_rb_topics ? R.color.black : R.color.white_40));
		rbClubs.setTextColor(getResources().getColor(currentRbId == R.id.community_rb_clubs ? R.color.black : R.color.white_40));
		rbMine.setTextColor(getResources().getColor(currentRbId == R.id.community_rb_mine ? R.color.black : R.color.white_40));
	}

	/*切换所需要处理的Fragment*/
	private void switchContent(Fragment fragment) {
		// Same hide/show scheme as the club screen: each fragment is added once and afterwards
		// only shown or hidden, so its state survives tab switches.
		if(currentFragment != null && fragment != null && currentFragment != fragment) {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			if(!fragment.isAdded()) {
				transaction.hide(currentFragment).add(R.id.community_content_frame, fragment).commitAllowingStateLoss();
			} else {
				transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
			}
			currentFragment = fragment;
		}
	}

	/*设置OnSetRadioGroupVisibilityListener*/
	public void setOnSetRadioGroupVisibilityListener(OnSetRadioGroupVisibilityListener listener) {
		this.listener = listener;
	}

	public interface OnSetRadioGroupVisibilityListener {
		void OnSetRadioGroupVisibility(boolean flag, MainFragment.OnReplyLayoutActionListener listener);
	}

	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
			case GET_INIT_DATA:
				break;
		}
		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String result) {	
		if (result == null) {
			return;
		}
		switch (api) {
			case GET_INIT_DATA:
				ResultGetInitData re = fromJson(result, ResultGetInitData.class);
				if (!re.isSuccess()) {
					return;
				}
				// F.initData is replaced for the whole app. ReFreshMsgEvent is posted after it so
				// that listeners read the new counts.
				F.initData = re.getData();
				tvNewMsgFlag.setVisibility(F.initData.getUnreadTotalMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
				tvNewMsgFlag.setText(F.initData.getUnreadTotalMsgCntTxt());
				EventBus.getDefault().post(new ReFreshMsgEvent());
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is registered from onCreate until onDestroy, so badge events still arrive
		// while it is hidden or paused.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unread counts are fetched again on every resume.
		loadData(API.GET_INIT_DATA, false);
		// Only a login started from the mine tab sets isGotoMyZone. Clearing it first makes this
		// switch happen once.
		if(F.isLogin() && isGotoMyZone)
		{
			isGotoMyZone = false;
			rgTab.check(R.id.community_rb_mine);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(UserClubInfo info) {
		if (info != null) {
			// This badge sums interaction and friend messages, for example 2 + 3 shows "5".
			// GET_INIT_DATA instead shows the server's total count text.
			tvNewMsgFlag.setVisibility(info.getUnreadInteractionMsgCnt() + info.getUnreadFriendMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
			tvNewMsgFlag.setText(info.getUnreadInteractionMsgCnt() + info.getUnreadFriendMsgCnt() + "");
		}
	}

	public void onEventMainThread(SwitchToMyZoneFragmentEvent event) {
		rbMine.setChecked(true);
	}

	@Override
	protected void onRefreshContent() {
		loadData(API.GET_INIT_DATA, false);
	}

}
