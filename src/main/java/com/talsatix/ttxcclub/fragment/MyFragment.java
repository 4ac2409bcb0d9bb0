/*
 * Builds the account screen: init starts the article request, binds the views and wires the click
 * listeners. onResume fills the header from F.mUser and shows at most one role panel by user type.
 * Most entries send a logged-out user to LoginActivity and otherwise open a target activity. The
 * contract, logout and option-list actions instead call loadData, and disposeResult, keyed by API,
 * parses each JSON reply and updates views or opens the next screen. initParams adds per-API
 * parameters before passing the request on, and EventBus stays registered from onCreate to
 * onDestroy so unread-count events trigger a reload.
 */
package com.talsatix.ttxcclub.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.CarChooseGroupActivity;
import com.talsatix.ttxcclub.activity.ContractListActivity;
import com.talsatix.ttxcclub.activity.HomePageForCarActivity;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.MyIntegralMallActivity;
import com.talsatix.ttxcclub.activity.MyMsgListActivity;
import com.talsatix.ttxcclub.activity.MyOrderActivity;
import com.talsatix.ttxcclub.activity.MyShoppingCartActivity;
import com.talsatix.ttxcclub.activity.QRcodeLoginActivity;
import com.talsatix.ttxcclub.activity.RepairAccidentCarRepairForCoachListActivity;
import com.talsatix.ttxcclub.activity.RepairAccidentCarRepairListActivity;
import com.talsatix.ttxcclub.activity.RepairAccidentListActivity;
import com.talsatix.ttxcclub.activity.RepairAccidentLossQuoteListActivity;
import com.talsatix.ttxcclub.activity.RepairMyAccidentListActivity;
import com.talsatix.ttxcclub.activity.SettingActivity;
import com.talsatix.ttxcclub.activity.StudentSettleActivity;
import com.talsatix.ttxcclub.activity.VideoMyUpActivity;
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity;
import com.talsatix.ttxcclub.adapter.ConfigOptionsAdapter;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.ArticleType;
import com.talsatix.ttxcclub.constants.QRCodeEnum;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.mayactivity.CommunityActivity;
import com.talsatix.ttxcclub.model.ConfigOption;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.ReFreshMsgEvent;
import com.talsatix.ttxcclub.model.ReFreshUnreadMsgCountEvent;
import com.talsatix.ttxcclub.model.TopicPlateConfig;
import com.talsatix.ttxcclub.model.UserClubInfo;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultContractList;
import com.talsatix.ttxcclub.result.ResultGetMsgUnreadCount;
import com.talsatix.ttxcclub.result.ResultGetOrderCount;
import com.talsatix.ttxcclub.result.ResultGetUserClubInfo;
import com.talsatix.ttxcclub.zxing.MipcaActivityCapture;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * my fragment
 */

public class MyFragment extends DataLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tvUserName, tv_vip_num, tv_super_drive;
    private ImageView tv_qr_code;
    private NoScrollListView mConfigOptionsListView;
    private List<ConfigOption> configOptionList;
    private ConfigOptionsAdapter configOptionsAdapter;
    /**
     * Option value last tapped in the config list, starting at 1. It is sent as the configValue
     * parameter of CONFIG_TOPIC_PLATE and is applied to the adapter only once that reply reports
     * success.
     */
    private int configValue = 1;
    private DisplayImageOptions options;
    private CustomShapeImageView imgAvatar;
    private boolean isGotoCommunity = false;
    /**
     * Default target of the game entry. The GET_ARTICLE reply replaces it with the article
     * content, and onClick opens whatever value it holds with ACTION_VIEW.
     */
    private String superDriveUrl = "https://driving-game.example/qrcode/yueche.html";
    /**
     * Label for the game entry. It is kept unless the article reply carries a non-empty title.
     */
    private String superDriveName = "超级驾驶游戏";
    /**
     * Passed to StudentSettleActivity when the school check fails. The value 9 is set by the
     * contract entry, and only 9 lets a passing check continue to the contract list.
     */
    private int bindScenario = 0;
    private TextView mTvMemberNum;
    private TextView mTvFriendsUnreadMsgCnt;
    private TextView orderMsgCnt;
    private RelativeLayout my_community;
    private Button logoutButton;
    /**
     * Image paths of a non-PDF contract, sent to ContractListActivity as a string array list
     * extra.
     */
    private List<String> listPathImg = new ArrayList<>();
    /**
     * The list fields below hold the items and first-item details of the latest contract list
     * reply, filled in disposeResult.
     */
    private List<ResultContractList.Data.Items> list;
    private Boolean isPdfContract;
    private List<String> contractUrl;
    private String title;
    private TextView myMsgCnt;
    /**
     * Role panels. All start hidden, and checkUserType reveals at most one of them.
     */
    private LinearLayout layout_baoweichu, layout_jiaolian, layout_xiulichang;

    /**
     * The GET_ARTICLE request is started before initView. Its reply handler writes tv_super_drive,
     * which initView assigns.
     */
    @Override
    protected void init() {
        loadData(API.GET_ARTICLE, false);
        initView();
        setListener();
    }

    private void initView() {
        // Avatar options: the default avatar is shown while loading, for an empty URI and on
        // failure. Images are cached in memory and on disk and decoded as RGB_565 to halve memory
        // per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imgAvatar = findViewById(R.id.left_menu_img_avatar);
        mTvMemberNum = findViewById(R.id.tv_user_member_num);
        tv_qr_code = findViewById(R.id.tv_qr_code);
        tv_vip_num = findViewById(R.id.tv_vip_num);
        tv_super_drive = findViewById(R.id.tv_super_drive);
        tvUserName = findViewById(R.id.user_name);
        logoutButton = findViewById(R.id.setting_btn_logout);
        layout_baoweichu = findViewById(R.id.layout_baoweichu);
        layout_jiaolian = findViewById(R.id.layout_jiaolian);
        layout_xiulichang = findViewById(R.id.layout_xiulichang);
        // Hidden here so that no role panel shows before checkUserType runs in onResume.
        layout_baoweichu.setVisibility(View.GONE);
        layout_jiaolian.setVisibility(View.GONE);
        layout_xiulichang.setVisibility(View.GONE);
        mTvFriendsUnreadMsgCnt = (TextView) findViewById(R.id.mine_tv_friends_unread_msg_cnt);
        orderMsgCnt = findViewById(R.id.mine_tv_order_msg_cnt);
        myMsgCnt = findViewById(R.id.tv_my_msg_cnt);

        // This list instance is shared with the adapter. setConfigOptions clears and refills it in
        // place and onItemClick indexes it by position, so it must not be replaced with a new
        // list.
        configOptionList = new ArrayList<>();
        mConfigOptionsListView = (NoScrollListView) findViewById(R.id.mine_config_options_listview);
        configOptionsAdapter = new ConfigOptionsAdapter(mContext, configOptionList);
        mConfigOptionsListView.setAdapter(configOptionsAdapter);
        mConfigOptionsListView.setFocusable(false);

        my_community = findViewById(R.id.my_community);
        my_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap starts login for a result under COMMUNITY_MY. onActivityResult
                // then opens the community only if the user is logged in afterwards.
                if (!F.isLogin()) {
                    isGotoCommunity = true;
                    switchActivityForResult(LoginActivity.class, RequestCode.COMMUNITY_MY, null);
                } else {
                    switchActivity(CommunityActivity.class, null);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, so a cancelled scan or login does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //处理扫描结果
                case RequestCode.QR_CODE:
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    Log.d("TAG", "onActivityResult:" + scanResult);
                    // split takes a regex, so the bar is escaped. Field 1 picks the kind of code.
                    // For example, "A|B|C" gives three fields: if B matches the SCANLOGIN name,
                    // the whole text goes to QRcodeLoginActivity as sessionId. A group-buy code
                    // needs four fields, with field 2 the school id and field 3 the group name.
                    String[] s = scanResult.split("\\|");
                    // With fewer than two fields there is no kind field to compare, so the code is
                    // rejected before s[1] is read.
                    if (s.length < 2) {
                        showToast("暂不识别二维码");
                        return;
                    }
                    // The login branch compares against the enum's name while the group-buy branch
                    // compares against its value. Both sides are trimmed of surrounding spaces
                    // only on the scanned field.
                    if (s[1].trim().equals("" + QRCodeEnum.SCANLOGIN.getName())) {
                        //扫码登录
                        if (s.length < 3) {
                            showToast("暂不识别二维码");
                            return;
                        }
                        bundle = new Bundle();
                        bundle.putString("sessionId", scanResult);
                        switchActivity(QRcodeLoginActivity.class, bundle);
                    } else if (s[1].trim().equals("" + QRCodeEnum.GROUPBUY.getValue())) {
                        //扫码团购
                        if (s.length < 4) {
                            showToast("暂不识别二维码");
                            return;
                        }
                        bundle = new Bundle();
                        bundle.putString("qr_code_type", s[1]);
                        bundle.putString("driving_school_id", s[2]);
                        bundle.putString("group_on_name", s[3]);
                        switchActivity(CarChooseGroupActivity.class, bundle);
                    } else {
                        showToast("暂不识别二维码");
                    }
                    break;
                // Return from the login started by the community entry.
                case RequestCode.COMMUNITY_MY:
                    if (F.isLogin()) {
                        switchActivity(CommunityActivity.class, null);
                    }
                    break;

            }
        }
    }

    public void setListener() {
        // Every id here is routed to onClick, so an id only acts if onClick has a case for it.
        // Each id must exist in the layout, since a null from findViewById fails at
        // setOnClickListener.
        int viewIds[] = {R.id.user_name, R.id.person_about, R.id.setting_btn_logout,
                R.id.supper_drive_game, R.id.layout_baoweichu, R.id.my_set, R.id.my_order, R.id.my_shopping_cart, R.id.school_consume, R.id.my_video_up,
                R.id.layout_my_accident, R.id.layout_car_repair, R.id.layout_car_repair_xlc, R.id.layout_loss_quote, R.id.my_shop_core,
                R.id.left_menu_img_avatar, R.id.my_car, R.id.my_msg, R.id.my_contract};
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(this);
        }
        mConfigOptionsListView.setOnItemClickListener(this);
        //扫描二维码
        tv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning needs both login and the camera permission. RxPermissions prompts if
                // needed and emits the grant result, and only a grant starts the scanner for a
                // QR_CODE result.
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                RxPermissions permissions = new RxPermissions(getActivity());
                permissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), MipcaActivityCapture.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner instance
                                    // in the task instead of stacking a second one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResult(intent, RequestCode.QR_CODE);
                                } else {
                                    showToast("相机权限授权失败");
                                }
                            }
                        });

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Cases either set clz, which is opened with bundle b after the switch, or launch
        // something themselves, or start a request whose reply is handled in disposeResult. A case
        // that returns early never reaches the clz launch.
        Class<?> clz = null;
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.layout_baoweichu:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = RepairAccidentListActivity.class;
                break;
            case R.id.layout_car_repair:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = RepairAccidentCarRepairForCoachListActivity.class;
                break;
            case R.id.layout_car_repair_xlc:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = RepairAccidentCarRepairListActivity.class;
                break;
            case R.id.layout_loss_quote:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = RepairAccidentLossQuoteListActivity.class;
                break;
            case R.id.layout_my_accident:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = RepairMyAccidentListActivity.class;
                break;
            case R.id.my_shop_core:   //我的积分
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = MyIntegralMallActivity.class;
                break;
            // Name and avatar taps fall through into the person_about case, which ends with break
            // without setting clz.
            case R.id.user_name:                //点击登录|注册名称
            case R.id.left_menu_img_avatar:     //点击头像
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
            case R.id.person_about:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                break;

            case R.id.my_contract://报名合同
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                // Marks the contract path. The POST_SCHOOLINFO_CHECK reply reads this value to
                // decide whether to fetch the contract list.
                bindScenario = 9;
                loadData(API.POST_SCHOOLINFO_CHECK, true);
                break;

            case R.id.my_car://我的车辆
                // The vehicle and game entries are the only cases opened without a login check.
                switchActivity(HomePageForCarActivity.class, null);
                break;

            case R.id.my_msg://消息中心
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = MyMsgListActivity.class;
                break;
            case R.id.my_order:                 //我的订单
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                b.putInt("eva", 2);
                clz = MyOrderActivity.class;
                break;
            case R.id.my_set:                   //设置
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = SettingActivity.class;
                break;
            case R.id.my_shopping_cart:         //购物车
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = MyShoppingCartActivity.class;
                break;
            case R.id.my_video_up:              //我的视频
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clz = VideoMyUpActivity.class;
                break;
            case R.id.setting_btn_logout:       //退出登录
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                // The button is hidden only after the server confirms logout.
                loadData(API.LOGOUT, true);
                break;

            case R.id.supper_drive_game:     //超级驾驶游戏
                // Opens the current superDriveUrl, either the default or the one from the article
                // reply, in whichever app handles ACTION_VIEW for it.
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(superDriveUrl));
                startActivity(intent2);
                break;
        }
        if (clz != null) {
            switchActivity(clz, b);
        }

    }

    @Override
    public void onResume() {
        // Header fields are refreshed on every resume, so changes made on the login or settings
        // screens show on return.
        super.onResume();
        ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), imgAvatar, options);
        tvUserName.setText(F.isLogin() ? F.mUser.getName() : "登录/注册");
        // For a logged-out user the member number and its label are blank, and the name reads as
        // the login/register prompt.
        mTvMemberNum.setText(F.isLogin() ? F.mUser.getMemberNum() + "" : "");
        tv_vip_num.setText(F.isLogin() ? "会员号：" : "");
        if (F.isLogin()) {
            logoutButton.setVisibility(View.VISIBLE);
        }
        checkUserType();
    }

    /**
     * Maps user type to role panel: 1 shows layout_jiaolian, 3 shows layout_baoweichu and 4 shows
     * layout_xiulichang. Type 2, any other type and a logged-out user see none. Every branch sets
     * all three panels, so a panel shown for a previous user is hidden again.
     */
    private void checkUserType() {
        if (F.isLogin()) {
            if (F.mUser.getUserType() == 1) {
                layout_baoweichu.setVisibility(View.GONE);
                layout_jiaolian.setVisibility(View.VISIBLE);
                layout_xiulichang.setVisibility(View.GONE);
            } else if (F.mUser.getUserType() == 2) {
                layout_baoweichu.setVisibility(View.GONE);
                layout_jiaolian.setVisibility(View.GONE);
                layout_xiulichang.setVisibility(View.GONE);
            } else if (F.mUser.getUserType() == 3) {
                layout_baoweichu.setVisibility(View. VISIBLE);
                layout_jiaolian.setVisibility(View.GONE);
                layout_xiulichang.setVisibility(View.GONE);
            } else if (F.mUser.getUserType() == 4) {
                layout_baoweichu.setVisibility(View.GONE);
                layout_jiaolian.setVisibility(View.GONE);
                layout_xiulichang.setVisibility(View.VISIBLE);
            } else {
                layout_baoweichu.setVisibility(View.GONE);
                layout_jiaolian.setVisibility(View.GONE);
                layout_xiulichang.setVisibility(View.GONE);
            }
        } else {
            layout_baoweichu.setVisibility(View.GONE);
            layout_jiaolian.setVisibility(View.GONE);
            layout_xiulichang.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            F.isLogin();
        }
    }

    /**
     * Adds API-specific parameters, then sends the request with loadData(mParam). APIs without a
     * case go out with whatever mParam already holds.
     */
    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_USER_CLUB_INFO:
                mParam.addParam("userId", F.mUser.getUserId());
                break;
            case CONFIG_TOPIC_PLATE:
                mParam.addParam("configValue", configValue);
                break;
            case GET_ARTICLE: //获取文章
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                // takeCount 1 requests a single article of the SUPER_DRIVE type, matching the
                // single data object read in disposeResult.
                mParam.addParam("takeCount", 1);
                mParam.addParam("articleType", ArticleType.SUPER_DRIVE);
                break;
            case GET_ENROLLMENT_CONTRACT_LIST:
                mParam.addParam("isPdfContract", false); //是否是PDF合同
                break;
        }
        loadData(mParam);
    }

    /**
     * A null reply is dropped silently. Failed replies for GET_ARTICLE,
     * GET_ENROLLMENT_CONTRACT_LIST and LOGOUT show the server's friendly message,
     * GET_MSG_UNREADCOUNT hides its badge, and the other APIs fail without feedback.
     */
    @Override
    protected void disposeResult(API api, String result) {
        if (result == null)
            return;
        switch (api) {
            case GET_ARTICLE:
                ResultArticle article = fromJson(result, ResultArticle.class);
                if (!article.isSuccess()) {
                    showToast(article.getFriendlyMessage());
                    return;
                }
                if (article.getData() == null) {
                    return;
                }

                // A non-empty title replaces the label, while the URL is replaced by the content
                // field whenever data is present.
                if (!article.getData().getTitle().isEmpty()) {
                    superDriveName = article.getData().getTitle();
                }
                superDriveUrl = article.getData().getContent();
                tv_super_drive.setText(superDriveName);
                break;
            case GET_USER_CLUB_INFO:
                ResultGetUserClubInfo resp = fromJson(result, ResultGetUserClubInfo.class);
                if (!resp.isSuccess()) {
                    return;
                }
                setUnreadMsgCnt(resp.getData());
                setConfigOptions(resp.getData().getTopicPlateConfig());
                break;
            case CONFIG_TOPIC_PLATE:
                Result config = fromJson(result, Result.class);
                if (!config.isSuccess()) {
                    return;
                }
                // The adapter's selection moves to the tapped value only after the server accepts
                // it. A failed save leaves the old selection shown.
                configOptionsAdapter.setConfigValue(configValue);
                break;
            case GET_ORDER_COUNT:
                ResultGetOrderCount orderCount = fromJson(result, ResultGetOrderCount.class);
                if (!orderCount.isSuccess()) {
                    return;
                }
                // The badge is visible only for a positive pending count. Its text comes from the
                // server-formatted field, not from the number itself.
                orderMsgCnt.setVisibility(orderCount.getData().getTotalPendingCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                orderMsgCnt.setText(orderCount.getData().getTotalPendingCountTxt());
                break;
            case GET_MSG_UNREADCOUNT:
                ResultGetMsgUnreadCount unreadCount = fromJson(result, ResultGetMsgUnreadCount.class);
                if (!unreadCount.isSuccess()) {
                    myMsgCnt.setVisibility(View.GONE);
                    return;
                }
                // Zero unread uses INVISIBLE, which keeps the badge's space. A failed reply uses
                // GONE, which removes it from the layout.
                myMsgCnt.setVisibility(unreadCount.getData().getUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                myMsgCnt.setText("" + unreadCount.getData().getUnreadCount());
                break;
            case LOGOUT:
                Result resultResp = fromJson(result, Result.class);
                // The server message is shown on success and on failure alike.
                showToast(resultResp.getFriendlyMessage());
                if (!resultResp.isSuccess()) {
                    return;
                }
                // Local login state is cleared first, then only the button and name label are
                // reset here. The other header fields update on the next onResume.
                F.logout();
                logoutButton.setVisibility(View.GONE);
                tvUserName.setText("登录/注册");
                break;
            case POST_SCHOOLINFO_CHECK:
                Result result1 = fromJson(result, Result.class);
                // Any non-zero status sends the user to StudentSettleActivity with the current
                // scenario. Status 0 continues to the contract list only for scenario 9.
                if (result1.getStatus() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", bindScenario);
                    switchActivity(StudentSettleActivity.class, bundle);
                } else if (bindScenario == 9) {
                    loadData(API.GET_ENROLLMENT_CONTRACT_LIST, false);
                }
                break;

            case GET_ENROLLMENT_CONTRACT_LIST://获取报名合同列表
                ResultContractList contractList = fromJson(result, ResultContractList.class);
                if (!contractList.isSuccess()) {
                    showToast(contractList.getFriendlyMessage());
                    return;
                }
                // The assignment inside the condition stores the items in list before the size
                // test. A null data block or an empty list both end with a toast.
                if (contractList.getData() == null || (list = contractList.getData().getItems()).size() == 0){
                    showToast("暂无学车合同！");
                    return;
                }
                // Only the first contract is used. A PDF contract opens its first URL in
                // WebViewUploadPdfActivity and returns. Otherwise all of its URLs go to
                // ContractListActivity.
                isPdfContract = list.get(0).isIsPdfContract();
                contractUrl = list.get(0).getContractUrl();
                title = list.get(0).getTrainPriceName();
                if (isPdfContract) {
                    //加载H5控件
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    data.setClass(getActivity(), WebViewUploadPdfActivity.class);
                    bundle.putString("stepUrl", contractUrl.get(0));
                    bundle.putString("title", "我的合同");

                    data.putExtras(bundle);
                    startActivity(data);
                    return;
                }
                listPathImg.clear();
                listPathImg = contractUrl;
                //加载图片控件
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                data.setClass(getActivity(), ContractListActivity.class);
                // The cast requires getContractUrl to return an ArrayList; any other List
                // implementation throws ClassCastException here.
                bundle.putStringArrayList("listPathImg", (ArrayList<String>) listPathImg);
                data.putExtras(bundle);
                startActivity(data);
                break;
        }
    }

    private void setConfigOptions(TopicPlateConfig topicPlateConfig) {
        // Cleared even when the reply has no options, so stale entries never remain.
        configOptionList.clear();
        List<ConfigOption> options = topicPlateConfig.getConfigOptions();
        if (options.size() > 0) {
            configOptionList.addAll(options);
        }
        // The server's current value becomes the adapter's selection, whether or not the option
        // list was empty.
        configOptionsAdapter.setConfigValue(topicPlateConfig.getConfigValue());
    }

    /**
     * Besides setting the friends badge, this posts the club info and a ReFreshMsgEvent on
     * EventBus for other subscribers.
     */
    private void setUnreadMsgCnt(UserClubInfo data) {
        EventBus.getDefault().post(data);
        EventBus.getDefault().post(new ReFreshMsgEvent());
        // The badge shows only for a positive count, and its text is the server-formatted field.
        mTvFriendsUnreadMsgCnt.setVisibility(data.getUnreadFriendMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvFriendsUnreadMsgCnt.setText(data.getUnreadFriendMsgCntTxt());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped option's value and asks the server to save it. The position indexes
        // the same list the adapter displays.
        configValue = configOptionList.get(position).getValue();
        loadData(API.CONFIG_TOPIC_PLATE, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my;
    }


    /**
     * EventBus calls this on the main thread for each ReFreshUnreadMsgCountEvent, reloading the
     * message badge count through GET_MSG_UNREADCOUNT.
     */
    public void onEventMainThread(ReFreshUnreadMsgCountEvent msgCountEvent) {
        loadData(API.GET_MSG_UNREADCOUNT, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than only while visible, so events
        // also arrive while the fragment is hidden. The matching unregister in onDestroy releases
        // the bus's reference to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
