/*
 * Drives a home screen that shows one of two content layouts, chosen by the current driving school
 * id. Id 1 shows a door-shop list under a banner, a marquee and twelve icons. Any other id shows a
 * school list under a five-icon header. The current school lives in the global F fields and in the
 * "userInfo" preferences under SCHOOL_NAME, CITY_NAME, SCHOOL_ID and LOCATION_CITY, and
 * getDrivingSchool resolves it on each resume. Requests get their parameters in initParams, and
 * disposeResult handles each reply by its API. Fields such as categoryId, cityPickType,
 * displayPosition and MerchantType must be set before the request whose parameters or reply read
 * them.
 */
package com.talsatix.ttxcclub.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.BusQrCodeActivity;
import com.talsatix.ttxcclub.activity.BuyClassHourTActivity;
import com.talsatix.ttxcclub.activity.CarChooseActivity;
import com.talsatix.ttxcclub.activity.CarInsureActivity;
import com.talsatix.ttxcclub.activity.CarTenancyActivity;
import com.talsatix.ttxcclub.activity.CarToTrainListActivity;
import com.talsatix.ttxcclub.activity.ClubPartnerActivity;
import com.talsatix.ttxcclub.activity.CompanyProfileActivity;
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity;
import com.talsatix.ttxcclub.activity.FashionActivity;
import com.talsatix.ttxcclub.activity.GoodsClasssificationActivity;
import com.talsatix.ttxcclub.activity.HomeMoreActivity;
import com.talsatix.ttxcclub.activity.LadderPublicActivity;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.MainActivity;
import com.talsatix.ttxcclub.activity.MerchandiseDetailsActivity;
import com.talsatix.ttxcclub.activity.MerchantActivity;
import com.talsatix.ttxcclub.activity.MyMsgListActivity;
import com.talsatix.ttxcclub.activity.OutSellPublicActivity;
import com.talsatix.ttxcclub.activity.BusGuideActivity;
import com.talsatix.ttxcclub.activity.SchoolShopActivity;
import com.talsatix.ttxcclub.activity.StudentSettleActivity;
import com.talsatix.ttxcclub.activity.TbsActivity;
import com.talsatix.ttxcclub.activity.TeachingLogActivity;
import com.talsatix.ttxcclub.activity.VideoLiveActivity;
import com.talsatix.ttxcclub.activity.WebActivity;
import com.talsatix.ttxcclub.activity.ZoneCmActivity;
import com.talsatix.ttxcclub.adapter.HomeListAdapter;
import com.talsatix.ttxcclub.adapter.HomeMayaListAdapter;
import com.talsatix.ttxcclub.banner.SimpleImageBanner;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.constants.BannerDisplayPosition;
import com.talsatix.ttxcclub.constants.RequestCode;
import com.talsatix.ttxcclub.dialog.ConfirmAlertDialog;
import com.talsatix.ttxcclub.dialog.CustomAlertDialog;
import com.talsatix.ttxcclub.dialog.GuideDialog;
import com.talsatix.ttxcclub.dialog.MenuPopwindowDialob;
import com.talsatix.ttxcclub.dialog.NewsDialog;
import com.talsatix.ttxcclub.dialog.OnNewsClickLister;
import com.talsatix.ttxcclub.dialog.PromptBoxListener;
import com.talsatix.ttxcclub.dialog.ShareMenuDialog;
import com.talsatix.ttxcclub.mayactivity.BaseDetailActivity;
import com.talsatix.ttxcclub.mayactivity.CoachListActivity;
import com.talsatix.ttxcclub.mayactivity.FreeLearnActivity;
import com.talsatix.ttxcclub.mayactivity.HelpChooseActivity;
import com.talsatix.ttxcclub.mayactivity.PaymentQrActivity;
import com.talsatix.ttxcclub.mayactivity.Recommend2Activity;
import com.talsatix.ttxcclub.mayactivity.RemoteExamActivity;
import com.talsatix.ttxcclub.mayactivity.SearchActivity;
import com.talsatix.ttxcclub.mayactivity.ServiceMDActivity;
import com.talsatix.ttxcclub.model.Banner;
import com.talsatix.ttxcclub.model.DatingEvent;
import com.talsatix.ttxcclub.model.DrivingSchool;
import com.talsatix.ttxcclub.model.EnrollmentOrders;
import com.talsatix.ttxcclub.model.EvaluatingMsgFlag;
import com.talsatix.ttxcclub.model.HomeBtnEvent;
import com.talsatix.ttxcclub.model.HomeScorllTopEvent;
import com.talsatix.ttxcclub.model.Items;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.MenuPopwindowBean;
import com.talsatix.ttxcclub.model.MerchantCategoryType;
import com.talsatix.ttxcclub.model.PrepareExamEvent;
import com.talsatix.ttxcclub.model.ReFreshUnreadMsgCountEvent;
import com.talsatix.ttxcclub.model.ReLocationEvent;
import com.talsatix.ttxcclub.model.RefreshEvalutingMsgEvent;
import com.talsatix.ttxcclub.model.RefreshLocation;
import com.talsatix.ttxcclub.model.ShowPostMsgEvent;
import com.talsatix.ttxcclub.model.UserLearnStatus;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultArticle;
import com.talsatix.ttxcclub.result.ResultBannerList;
import com.talsatix.ttxcclub.result.ResultBusQrCode;
import com.talsatix.ttxcclub.result.ResultCarApptCheck;
import com.talsatix.ttxcclub.result.ResultDoorShopList;
import com.talsatix.ttxcclub.result.ResultGetCitySchool;
import com.talsatix.ttxcclub.result.ResultGetDrivingSchools;
import com.talsatix.ttxcclub.result.ResultGetEvaluationPromptCount;
import com.talsatix.ttxcclub.result.ResultGetMerchantByType;
import com.talsatix.ttxcclub.result.ResultGetMsgUnreadImportantList;
import com.talsatix.ttxcclub.result.ResultGetSlideVideos;
import com.talsatix.ttxcclub.result.ResultGoodsList;
import com.talsatix.ttxcclub.result.ResultHomeList;
import com.talsatix.ttxcclub.result.ResultInsuranceSkus;
import com.talsatix.ttxcclub.result.ResultMerchantCategoryList;
import com.talsatix.ttxcclub.result.ResultPostArticle;
import com.talsatix.ttxcclub.result.ResultUnreadPostXCYH;
import com.talsatix.ttxcclub.result.ResultZone;
import com.talsatix.ttxcclub.view.DrivingSchoolPickerView;
import com.talsatix.ttxcclub.view.MarqueeView;
import com.talsatix.ttxcclub.view.MenuPopwindowBlack;
import com.talsatix.ttxcclub.view.citypicker.CityPicker;
import com.talsatix.ttxcclub.view.citypicker.adapter.OnPickListener;
import com.talsatix.ttxcclub.view.citypicker.model.LocatedCity;
import com.meg7.widget.CustomShapeImageView;
import com.vallazo.common.dialog.OnNewClickListener;
import com.vallazo.common.util.ImageLoaderUtil;
import com.vallazo.common.view.alertview.AlertView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every icon and header button. It also handles item clicks from
 * the popup list and picks from DrivingSchoolPickerView, so one school choice can come in through
 * several paths that all write the same F fields and preferences.
 */
public class PrepareExamFragment2 extends ShareBaseFragment implements View.OnClickListener,

        AdapterView.OnItemClickListener, DrivingSchoolPickerView.OnDrivingSchoolPickListener {

    /**
     * Key of a boolean in F's store. While it is false, initView shows the guide dialog, and
     * either guide button sets it to true so the guide is not shown again.
     */
    private static final String TAG_SHOW_DIALOG = "tag_show_dialog";
    private int subjectId = 1;
    private SimpleImageBanner banner;
    private CustomShapeImageView imgAvatarRight;
    private GuideDialog guideDialog;
    /**
     * Selects which banner set BANNER_LIST asks for. It starts at INDEX, and the INDEX reply
     * switches it to VIDEO_PLAY and requests again. A VIDEO_PLAY reply matches no branch in
     * disposeResult, so the value stays VIDEO_PLAY until a school pick or a feature branch resets
     * it to INDEX.
     */
    private int displayPosition = BannerDisplayPosition.INDEX.getPosition();
    /**
     * Sent as takenId with POST_GOODS_LIST. Nothing in this class changes it from the empty
     * string.
     */
    private String takenId = "";
    private TextView tvCity;
    private DrivingSchoolPickerView mDrivingSchoolPickerView;
    /**
     * Replaced by each DRIVING_SCHOOL_OPTIONS_AOTO reply and handed to the city picker.
     * onItemClick reads it by list position, so positions refer to the latest reply.
     */
    private ArrayList<DrivingSchool> listDrivingSchool = new ArrayList<>();
    /**
     * Holds the school name from the last SEFAULT_DRIVING_SCHOOL reply. An empty value means the
     * server located no school, and the cached school is kept.
     */
    private String schoolName = "";
    private String cityName = "";
    /**
     * Cached school name, city and id read back from preferences. The name and city default to the
     * string "全国" and the id defaults to 2 when nothing has been saved yet.
     */
    public String drivingSchoolName = "";
    public String drivingSchoolCityName = "";
    /**
     * Location city stored when the school was last resolved. It is compared with F.lbsCity so the
     * user is asked to switch campus only after moving to another city.
     */
    public String cacheLocationCity = "";
    private List<Banner> bannerList;
    private MarqueeView rl_live_text;
    private Boolean isFirstStartApp;
    private MenuPopwindowBlack pw;
    private Long drivingSchoolId;
    private CustomShapeImageView imgAvatar;
    private MainActivity mAct;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private LinearLayout ll_icon1, ll_icon2, ll_icon3, ll_icon4, ll_icon5, ll_icon6, ll_icon7, ll_icon8, ll_icon9, ll_icon10, ll_icon11,
            ll_icon1_all, ll_icon2_all, ll_icon3_all, ll_icon4_all, ll_icon5_all, ll_icon12, ll_content_maya, ll_content_all;
    private NewsDialog newsDialog;
    private String link_title;
    private String link_url;
    private TextView tv_login;
    private String videoUrl;
    private Boolean isNoLineVideoUrl = false;
    private Boolean noVideoUrl = false;
    /**
     * Receives every item from GET_APPINDEX_SLIDEVIDEOS replies. Items are appended and this class
     * never clears the list.
     */
    private ArrayList<ResultGetSlideVideos.Data.Items> mList = new ArrayList<>();
    /**
     * Index into unreadMsgList of the message now shown in newsDialog. A new list resets it to 0,
     * and the dialog's previous and next buttons move it.
     */
    private int index = 0;
    /**
     * Id sent by POST_MSG_SET_READ. It is written just before each such request, so the reply
     * always marks the message that was just shown.
     */
    private int msgId = 0;
    /**
     * Sent to StudentSettleActivity when POST_SCHOOLINFO_CHECK fails. It also chooses the target
     * screen on success, where 7, 8 and 10 open different activities. This class leaves it at 0,
     * which matches none of them.
     */
    private int bindScenario = 0;
    /**
     * Category key for GET_POST_BY_CATEGORY. initParams sends it, and the reply reads it again to
     * choose the page title or to open the share dialog instead.
     */
    private String categoryId = "";
    private List<ResultGetMsgUnreadImportantList.Data.Items> unreadMsgList;
    private DisplayImageOptions options;
    private int articleId;
    private int articleType;
    private String content;
    private String shareContent;
    private String shareTitle;
    private String shareCoverImg;
    private String shareLink;
    private String praisedCountTxt;
    private DrivingSchool selectDrivingSchool;
    private DrivingSchool citySchool;
    private String merchantTitle;
    private AlertView mMapOptionView;
    private MenuPopwindowDialob menuPopwindowDialob;
    /**
     * Destination for map navigation. A list adapter's navigation callback sets both values before
     * the map choice sheet opens, and launchBaiduMap and launchGaoDeMap read them.
     */
    private double latitude;
    private double longitude;
    /**
     * Merchant category sent with GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE. The reply also reads
     * it to choose the screen and, through setNextPageTital, the title.
     */
    private int MerchantType;
    private int articleTypeLine;
    /**
     * Set from a single-merchant reply. It is then sent with the goods category and goods list
     * requests and passed on in bundles to the shop screens.
     */
    private int merchantId;
    private int merchantGoodsCategoryId;
    private int count;
    private String schoolCity;
    private Long schoolId;
    private ListView lvMaya;
    /**
     * Backing list for homeMayaListAdapter. Each door-shop reply clears and refills it in place,
     * so the adapter keeps its reference.
     */
    private List<ResultDoorShopList.DataBean.ItemsBean> lsHomeMayaData = new ArrayList<>();

    /**
     * Builds the views before wiring listeners, because setListener uses views and dialogs that
     * initView creates. It then starts the index banner, slide video, door-shop and school list
     * requests. Both lists load here whatever the school, and changeUI reloads the one the current
     * school needs.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.BANNER_LIST, false);
        loadData(API.GET_APPINDEX_SLIDEVIDEOS, false);
        loadData(API.GET_DOOR_SHOP_LIST, false);
        loadData(API.GET_DRIVINGSCHOOL, false);
    }

    /**
     * Builds the three-entry popup from two parallel arrays whose indexes must line up, because
     * the click switch maps position 0, 1 and 2 to messages, share and the payment QR screen.
     */
    private void initMenu() {
        int icon[] = new int[]{R.drawable.icon_menu_home_1, R.drawable.icon_menu_home_2, R.drawable.icon_menu_home_4};
        String iconName[] = new String[]{"消息", "分享", "收付款"};

        List<MenuPopwindowBean> iconNameLsit = new ArrayList<>();
        for (int i = 0; i < icon.length; i++) {
            MenuPopwindowBean menuPopwindowBean = new MenuPopwindowBean();
            menuPopwindowBean.setIcon(icon[i]);
            menuPopwindowBean.setText(iconName[i]);
            iconNameLsit.add(menuPopwindowBean);
        }

        pw = new MenuPopwindowBlack(getActivity(), iconNameLsit);
        pw.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The popup closes first, whichever entry was tapped.
                pw.dismiss();
                switch (position) {
                    case 0:
                        // Messages need a signed-in user, so a guest is sent to LoginActivity and
                        // the message list is not opened.
                        if (!F.isLogin()) {
                            switchActivity(LoginActivity.class, null);
                            return;
                        }
                        switchActivity(MyMsgListActivity.class, null);
                        break;
                    case 1:
                        // Entry 1 does not share at once. It fetches the shared post first, and
                        // the GET_POST_BY_CATEGORY reply sees this key and calls
                        // showShareMenuDialog with the sharing info it returned.
                        categoryId = "ShouYeFenXiang";
                        loadData(API.GET_POST_BY_CATEGORY, true);
                        break;
                    case 2:
                        switchActivity(PaymentQrActivity.class, null);
                        break;
                }
            }
        });
    }

    /**
     * Shows the share sheet for the sharing info from a post reply. Only WeChat, WeChat Moments
     * and QQ pass the title, content, cover image and link on to the share helpers, and the other
     * channels do nothing.
     */
    private void showShareMenuDialog(final ResultPostArticle.Data.SharingInfo sharingInfo) {
        ShareMenuDialog dialog = new ShareMenuDialog(mContext);
        dialog.setOnShareMenuItemClickListener(new ShareMenuDialog.OnShareMenuItemClickListener() {


            @Override
            public void onQZoneShare() {

            }

            @Override
            public void onEmailShare() {

            }

            @Override
            public void onWeChatShare() {
                shareViaWeChat(sharingInfo.getTitle(), sharingInfo.getContent(), sharingInfo.getCoverImg(), sharingInfo.getLink());

            }

            @Override
            public void onWeChatMomentsShare() {
                shareViaWeChatMoments(sharingInfo.getTitle(), sharingInfo.getContent(), sharingInfo.getCoverImg(), sharingInfo.getLink());
            }

            @Override
            public void onSinaWeiboShare() {

            }


            @Override
            public void onQqShare() {
                shareViaQq(sharingInfo.getTitle(), sharingInfo.getContent(), sharingInfo.getCoverImg(), sharingInfo.getLink());
            }
        });
        // Widens the dialog window to the full display width before it is shown.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    private ImageView menu_more;
    private ListView listViewAll;
    private HomeListAdapter homeListAdapter;
    private HomeMayaListAdapter homeMayaListAdapter;
    private  ResultHomeList resultHomeList;
    private  List<ResultHomeList.DataBean.ItemsBean> lsHomeData = new ArrayList<>();
    private ImageView imageViewTitle;
    private ImageView imageViewTitleAll;
    private ResultDoorShopList resultDoorShopList;
    private MarqueeView.InnerAdapter innerAdapter;

    /**
     * Creates two ListView headers, one per layout. Each header takes list position 0, so item
     * clicks below subtract 1 to reach the data list. Both content containers start hidden until
     * changeUI makes one visible.
     */
    private void initView() {
        imageViewTitleAll = (ImageView) findViewById(R.id.menu_mid_title_all);
        imageViewTitle = (ImageView) findViewById(R.id.menu_mid_title);
        menu_more = (ImageView) findViewById(R.id.menu_more);
        initMenu();
        ll_content_all = (LinearLayout) findViewById(R.id.ll_content_all);
        ll_content_all.setVisibility(View.GONE);
        listViewAll = (ListView) findViewById(R.id.list_home_all);
        homeListAdapter = new HomeListAdapter(getActivity(), lsHomeData);
        listViewAll.setAdapter(homeListAdapter);
        // The header is inflated with no parent, so it takes its layout params when it is added to
        // the list as a header.
        View head_view = LayoutInflater.from(getActivity()).inflate(R.layout.head_home_all, null);
        listViewAll.addHeaderView(head_view);
        ll_icon1_all = (LinearLayout) head_view.findViewById(R.id.layout_icon_1_all);
        ll_icon2_all = (LinearLayout) head_view.findViewById(R.id.layout_icon_2_all);
        ll_icon3_all = (LinearLayout) head_view.findViewById(R.id.layout_icon_3_all);
        ll_icon4_all = (LinearLayout) head_view.findViewById(R.id.layout_icon_4_all);
        ll_icon5_all = (LinearLayout) head_view.findViewById(R.id.layout_icon_5_all);
        ll_icon1_all.setOnClickListener(this);
        ll_icon2_all.setOnClickListener(this);
        ll_icon3_all.setOnClickListener(this);
        ll_icon4_all.setOnClickListener(this);
        ll_icon5_all.setOnClickListener(this);

        View head_view_maya = LayoutInflater.from(getActivity()).inflate(R.layout.head_home_maya, null);
        banner = (SimpleImageBanner) head_view_maya.findViewById(R.id.sib_simple_usage);
        rl_live_text = (MarqueeView) head_view_maya.findViewById(R.id.rl_live_text);
        ll_icon1 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_1);
        ll_icon2 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_2);
        ll_icon3 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_3);
        ll_icon4 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_4);
        ll_icon5 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_5);
        ll_icon6 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_6);
        ll_icon7 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_7);
        ll_icon8 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_8);
        ll_icon9 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_9);
        ll_icon10 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_10);
        ll_icon11 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_11);
        ll_icon12 = (LinearLayout) head_view_maya.findViewById(R.id.layout_icon_12);
        ll_icon1.setOnClickListener(this);
        ll_icon2.setOnClickListener(this);
        ll_icon3.setOnClickListener(this);
        ll_icon4.setOnClickListener(this);
        ll_icon5.setOnClickListener(this);
        ll_icon6.setOnClickListener(this);
        ll_icon7.setOnClickListener(this);
        ll_icon8.setOnClickListener(this);
        ll_icon9.setOnClickListener(this);
        ll_icon10.setOnClickListener(this);
        ll_icon11.setOnClickListener(this);
        ll_icon12.setOnClickListener(this);

        // The door-shop list gets its header before its adapter, and the school list above gets
        // its adapter first. In both cases data rows start at position 1.
        lvMaya = (ListView) findViewById(R.id.list_maya);
        lvMaya.addHeaderView(head_view_maya);
        homeMayaListAdapter = new HomeMayaListAdapter(getActivity(), lsHomeMayaData);
        lvMaya.setAdapter(homeMayaListAdapter);

        ll_content_maya = (LinearLayout) findViewById(R.id.ll_content_maya);
        ll_content_maya.setVisibility(View.GONE);

        // The guide dialog is created on every init so setListener can attach its buttons, but it
        // is shown only while the stored flag is still false.
        guideDialog = new GuideDialog(getActivity());
        boolean isExistShowFlage = F.getBoolean(TAG_SHOW_DIALOG, false);
        if (!isExistShowFlage) {
            guideDialog.show();
        }
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = guideDialog.getWindow().getAttributes();
        // Makes the guide 80 pixels narrower than the display. On a display 1080 pixels wide it is
        // 1000 pixels wide, and setAttributes applies this even when the dialog is already
        // showing.
        lp.width = display.getWidth() - 80;
        guideDialog.getWindow().setAttributes(lp);
        // Shared avatar options: the default avatar shows while loading, for an empty URI and on
        // failure. Images are cached in memory and on disk and decoded as RGB_565, which uses two
        // bytes per pixel.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // mAct is set only when the hosting context is MainActivity, and otherwise stays null.
        if (mContext instanceof MainActivity) {
            mAct = (MainActivity) mContext;
        }
        mDrivingSchoolPickerView = new DrivingSchoolPickerView(getActivity(), this);
        // All cached school values go through this private "userInfo" file and the single editor
        // kept in a field, and each write path calls commit.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = sp.edit();
        tv_login = (TextView) findViewById(R.id.tv_login);
        imgAvatar = (CustomShapeImageView) findViewById(R.id.prepare_exam_img_avatar);
        imgAvatarRight = (CustomShapeImageView) findViewById(R.id.menu_img_avatar);

        bannerList = new ArrayList<>();
        tvCity = (TextView) findViewById(R.id.tv_city);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_live_text.setLayoutManager(layoutManager);
        // Banner height is 33 percent of the display width. For a width of 1080, 1080 * 3.3 / 10 =
        // 356.4, and the int cast makes it 356 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (F.mDisplayWidth * 3.3 / 10));
        banner.setLayoutParams(layoutParams);

        // The launch notice is shown once for each distinct text. The text is saved under
        // "showContext" before the dialog opens, so the same notice on a later start matches the
        // saved value and is skipped, while a changed notice shows again.
        if (F.launchNotice != null && F.launchNotice != "" &&
                !sp.getString("showContext", "").equals(F.launchNotice)) {
            editor.putString("showContext", F.launchNotice);
            editor.commit();
            showDialog();
        }


        newsDialog = new NewsDialog(mContext);

        // Order matters here: item 0 starts Baidu Map navigation and item 1 starts AMap (Gaode) in
        // the click switch below.
        final String[] items = new String[]{"使用百度地图导航", "使用高德地图导航"};

        mMapOptionView = new AlertView(null, null, "取消", null,
                items,
                getActivity(),
                AlertView.Style.ActionSheet, new com.vallazo.common.view.alertview.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Cancel returns early. The check against mMapOptionView makes sure only this
                // sheet's callbacks start navigation.
                if (position == AlertView.CANCELPOSITION) {
                    return;
                }
                if (o == mMapOptionView) {
                    switch (position) {
                        case 0:
                            launchBaiduMap();
                            break;
                        case 1:
                            launchGaoDeMap();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens WebActivity with the given title and URL and Can_Share set to false. The
     * ARTICLE_INVEST reply uses it to open live-stream pages.
     */
    private void switchDetailWeb(String title, String url) {
        if (url == "") {
            return;
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("link_title", title);
        intent.putExtra("link_url", url);
        intent.putExtra("Can_Share", false);
        getActivity().startActivity(intent);
    }

    /**
     * Must run after initView, since it uses imgAvatar, newsDialog, guideDialog, both lists and
     * both adapters that initView creates.
     */
    private void setListener() {
        imgAvatar.setOnClickListener(this);
        imgAvatarRight.setOnClickListener(this);
        findViewById(R.id.change_city).setOnClickListener(this);
        findViewById(R.id.menu_search).setOnClickListener(this);
        findViewById(R.id.menu_more).setOnClickListener(this);


        // Pages through unreadMsgList with the field index. The confirm callback only posts an
        // event so other screens refresh the unread count.
        newsDialog.setOnNewsClickListener(new OnNewsClickLister() {
            @Override
            public void determine() {
                //通知刷新未读消息数
                EventBus.getDefault().post(new ReFreshUnreadMsgCountEvent());
            }

            @Override
            public void clickLast() {
                // Going back always makes the next button visible again, and the previous button
                // hides once the first message (index 0) is reached.
                newsDialog.setShowNext(true);
                index--;
                showNewsDialog(unreadMsgList.get(index).getMsgContent());
                if (index == 0) {
                    newsDialog.setShowLast(false);
                }
            }

            // Each message reached by next is marked read when it is first shown. With three
            // messages, index 0 is marked by the list reply, then next moves to 1 and marks it,
            // then next moves to 2 and marks it. At 2, which equals size - 1, the confirm button
            // shows and next hides.
            @Override
            public void clickNest() {
                index++;
                showNewsDialog(unreadMsgList.get(index).getMsgContent());
                msgId = unreadMsgList.get(index).getMsgId();
                loadData(API.POST_MSG_SET_READ, false);
                newsDialog.setShowLast(true);
                if (index == unreadMsgList.size()-1) {
                    newsDialog.setShowButton(true);
                    newsDialog.setShowNext(false);
                }
            }
        });


        // Both guide buttons fetch the school options and set the shown flag. cityPickType, set
        // first, decides what the later pick does: 1 posts PrepareExamEvent and 2 opens
        // HelpChooseActivity for the picked city.
        guideDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                cityPickType = 1;
                loadData(API.DRIVING_SCHOOL_OPTIONS_AOTO, true);
                F.putBoolean(TAG_SHOW_DIALOG, true);
            }

            @Override
            public void onRightClick() {
                cityPickType = 2;
                loadData(API.DRIVING_SCHOOL_OPTIONS_AOTO, true);
                F.putBoolean(TAG_SHOW_DIALOG, true);
            }
        });

        listViewAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so it is ignored, and rows map to lsHomeData at
                // position - 1.
                if (position == 0) {
                    return;
                }
                int finalposition = position - 1;
                // Only a row whose school id is 1 switches the current school. It writes the F
                // fields and all four preference keys, and changeUI then shows the door-shop
                // layout. Rows with other ids do nothing here.
                if(lsHomeData.get(finalposition).getDrivingSchoolId() == 1){

                    tvCity.setText(lsHomeData.get(finalposition).getSchoolName());
                    F.drivingSchoolId = lsHomeData.get(finalposition).getDrivingSchoolId();
                    F.drivingSchoolName = lsHomeData.get(finalposition).getSchoolName();
                    F.drivingSchoolCityName = lsHomeData.get(finalposition).getCity();
                    editor.putString("SCHOOL_NAME", lsHomeData.get(finalposition).getSchoolName());
                    editor.putString("CITY_NAME", lsHomeData.get(finalposition).getCity());
                    editor.putLong("SCHOOL_ID", lsHomeData.get(finalposition).getDrivingSchoolId());
                    // Saving the current location city here keeps the next SEFAULT_DRIVING_SCHOOL
                    // reply in the same city from asking about a campus switch.
                    editor.putString("LOCATION_CITY", F.lbsCity);
                    editor.commit();
                    changeUI();
                }
            }
        });

        lvMaya.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                // Header offset again: the detail screen gets the shop id of
                // lsHomeMayaData[position - 1] as a String under "id".
                int finalposition = position - 1;
                Bundle bundle = new Bundle();
                bundle.putString("id", lsHomeMayaData.get(finalposition).getId()+"");
                switchActivity(BaseDetailActivity.class, bundle);
            }
        });
        // Adapter callbacks index lsHomeData with the position they receive directly, without the
        // header offset used by the list's item clicks.
        homeListAdapter.setMyClickLisener(new HomeListAdapter.MyClickLisener() {
            @Override
            public void applyClick(int position) {
                // A guest goes straight to CarChooseActivity. A signed-in user's enrollment
                // history decides, in the reply, between CarChooseActivity and the orders list.
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
            }

            @Override
            public void phoneClick(int position) {
                String contactPhone = lsHomeData.get(position).getContactPhone();
                if(TextUtils.isEmpty(contactPhone)){
                    return;
                }
                // An empty number shows no dialog. Any other number opens a confirmation before
                // the call starts.
                showPhoneDialog(contactPhone);
            }

            @Override
            public void navigationClick(int position) {
                // The destination is stored in fields before the sheet opens, because the map
                // launchers run later from the sheet's callback and read these fields.
                latitude = lsHomeData.get(position).getLatitude();
                longitude = lsHomeData.get(position).getLongitude();
                mMapOptionView.show();
            }
        });

        // Mirrors the school list callbacks for door shops, reading the phone and coordinates from
        // lsHomeMayaData instead.
        homeMayaListAdapter.setMyClickLisener(new HomeMayaListAdapter.MyClickLisener() {
            @Override
            public void applyClick(int position) {
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
            }

            @Override
            public void phoneClick(int position) {
                String contactPhone = lsHomeMayaData.get(position).getPhone();
                if(TextUtils.isEmpty(contactPhone)){
                    return;
                }
                showPhoneDialog(contactPhone);
            }

            @Override
            public void navigationClick(int position) {
                latitude = lsHomeMayaData.get(position).getLatitude();
                longitude = lsHomeMayaData.get(position).getLongitude();
                mMapOptionView.show();
            }
        });
    }

    /**
     * Resolves the current school in one of two ways. With a known location city, it asks the
     * server for that location's default school, and the SEFAULT_DRIVING_SCHOOL reply finishes the
     * job. Without one, it restores the cached school from preferences, defaulting to "全国" and id
     * 2, publishes it to F and updates the layout at once.
     */
    private void getDrivingSchool() {
        isFirstStartApp = sp.getBoolean("FIRST_START", true);
        if (F.lbsCity != null && F.lbsCity != "") {
            cityName = F.lbsCity;
            loadData(API.SEFAULT_DRIVING_SCHOOL, false);
        } else {
            drivingSchoolName = sp.getString("SCHOOL_NAME", "全国");
            drivingSchoolCityName = sp.getString("CITY_NAME", "全国");
            drivingSchoolId = sp.getLong("SCHOOL_ID", 2L);
            tvCity.setText(drivingSchoolName);
            F.drivingSchoolId = drivingSchoolId;
            F.drivingSchoolCityName = drivingSchoolCityName;
            F.drivingSchoolName = drivingSchoolName;
            changeUI();
        }
    }

    /**
     * School id 1 shows the door-shop layout and its title image and reloads the door shops. Any
     * other id shows the school-list layout and reloads the school list, so each school change
     * refreshes only the visible list.
     */
    private void changeUI() {
        if((int)F.drivingSchoolId == 1){

            ll_content_all.setVisibility(View.GONE);
            ll_content_maya.setVisibility(View.VISIBLE);
            imageViewTitle.setVisibility(View.VISIBLE);
            imageViewTitleAll.setVisibility(View.GONE);
            loadData(API.GET_DOOR_SHOP_LIST, false);
        }else {

            ll_content_all.setVisibility(View.VISIBLE);
            ll_content_maya.setVisibility(View.GONE);
            imageViewTitle.setVisibility(View.GONE);
            imageViewTitleAll.setVisibility(View.VISIBLE);
            loadData(API.GET_DRIVINGSCHOOL, false);
        }
    }

    /**
     * Shows the launch notice in a confirm dialog as centered 16sp text, and the single button
     * dismisses it.
     */
    private void showDialog() {
        final ConfirmAlertDialog dialog = new ConfirmAlertDialog(getActivity());
        dialog.setButton("确定");
        dialog.setTitle("公告");
        TextView mTextView = new TextView(getActivity());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(16);
        mTextView.setText(F.launchNotice);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(layoutParams);
        dialog.addContentView(mTextView);
        dialog.setPromptBoxListener(new PromptBoxListener() {
            @Override
            public void promptConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks before calling. Confirming tries ACTION_CALL, which places the call at once, and if
     * that throws SecurityException (for example, when the call permission is not granted) it
     * opens the dialer with the number filled in through ACTION_DIAL.
     */
    private void showPhoneDialog(final String phoneNumber) {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);

        TextView mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(16);
        mTextView.setText("确认拨打" + phoneNumber + "？");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(layoutParams);
        dialog.addContentView(mTextView);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_city:
                // The change-city button sets cityPickType 0, so the later pick in the city picker
                // replaces the current school and does not open another screen.
                F.isChangeSchoolCity = true;
                cityPickType = 0;
                loadData(API.DRIVING_SCHOOL_OPTIONS_AOTO, true);
                break;
            case R.id.menu_search:
                switchActivity(SearchActivity.class, null);
                break;
            case R.id.menu_more:
                pw.showPopupWindow(menu_more);
                break;
            case R.id.layout_icon_1:
                switchActivity(CompanyProfileActivity.class, null);//公司简介
                break;
            case R.id.layout_icon_2:
                switchActivity(CoachListActivity.class, null);//教练排行
                break;
            case R.id.layout_icon_3:
                switchActivity(ServiceMDActivity.class, null);//服务承诺
                break;
            case R.id.layout_icon_4:
                switchActivity(FreeLearnActivity.class, null);//自助学车
                break;
            case R.id.layout_icon_5:
                // Records a Baidu Mobile Stats event with a count of 1 before enrollment follows
                // the same login split as the list adapters.
                StatService.onEvent(getActivity(), "click_enrollment", "在线报名", 1);
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
                break;
            case R.id.layout_icon_6:
                StatService.onEvent(getActivity(), "click_exam_prepare", "备考约考", 1);
                EventBus.getDefault().post(new PrepareExamEvent());
                break;
            case R.id.layout_icon_7:
                StatService.onEvent(getActivity(), "click_car_appt", "在线约车", 1);
                if (!F.isLogin()) {
                    // A guest is sent to login for a result with ONLINE_CAR. On RESULT_OK,
                    // onActivityResult posts DatingEvent so booking goes on without a second tap.
                    switchActivityForResult(LoginActivity.class, RequestCode.ONLINE_CAR, null);
                    return;
                }
                EventBus.getDefault().post(new DatingEvent());
                break;
            case R.id.layout_icon_8:
                switchActivity(RemoteExamActivity.class, null);
                break;
            case R.id.layout_icon_9:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                switchActivity(Recommend2Activity.class, null);
                break;
            case R.id.layout_icon_10:
                // Icons 10 and 11 and the all-layout icon 5 only set a category key and fetch the
                // post. The reply turns the key into a page title and opens the H5 page in
                // TbsActivity.
                categoryId = "jiakaozhinan";
                loadData(API.GET_POST_BY_CATEGORY, true);
                break;
            case R.id.layout_icon_12:
                switchActivity(HomeMoreActivity.class, null);
                break;
            case R.id.layout_icon_11:
                categoryId = "jiesongxianlu";
                loadData(API.GET_POST_BY_CATEGORY, true);
                break;
            case R.id.layout_icon_1_all:
                switchActivity(HelpChooseActivity.class, null);//查询地点
                break;
            case R.id.layout_icon_2_all:
                break;
            case R.id.layout_icon_3_all:
                break;
            case R.id.layout_icon_4_all:
                switchActivity(RemoteExamActivity.class, null);//远程网络考试
                break;
            case R.id.layout_icon_5_all:
                categoryId = "jiakaozhinan";
                loadData(API.GET_POST_BY_CATEGORY, true);
                break;
        }
    }

    /**
     * 0 means the pick replaces the current school, 1 posts PrepareExamEvent and 2 opens
     * HelpChooseActivity with the picked city. The value is read inside the picker callback, after
     * the options reply, so it must be set before the request starts.
     */
    private int cityPickType = 0;

    /**
     * Acts only on RESULT_OK. Request codes 23 and 34 both re-check school info, 20 checks
     * learning status, ONLINE_CAR resumes booking and BUY_HOUR opens the class-hour purchase
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.ONLINE_CAR://登录后预约
                    EventBus.getDefault().post(new DatingEvent());
                    break;
                case 23:
                    loadData(API.POST_SCHOOLINFO_CHECK, true);
                    break;
                case 34:
                    loadData(API.POST_SCHOOLINFO_CHECK, true);
                    break;
                case 20:
                    loadData(API.GET_USER_LEARNSTATUS, true);
                    break;
                case RequestCode.BUY_HOUR:
                    switchActivity(BuyClassHourTActivity.class, null);
                    break;
            }
        }
    }


    /**
     * Adds the API-specific parameters to param and then sends it through loadData(param). An API
     * with no case here is still sent, just with no extra parameters.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_POST_BY_CATEGORY:
                param.addParam("categoryId", categoryId);
                break;
            case GET_POST_LIST_BI_KAN:
                param.addParam("categoryId", "KeMuXueXi");
                break;
            case GET_POST_LIST_AFTER:
                param.addParam("categoryId", "XueCheYiHou");
                break;
            case BANNER_LIST:
                // Sends the displayPosition in effect when the request is built, so the reply
                // handler must read the same field before anything changes it.
                param.addParam("displayPosition", displayPosition);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case TAKING_BUS_QRCODE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("merchantCategoryType", MerchantType);
                break;
            case GET_USER_LEARNSTATUS:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_MERCHANT_GOODS_CATEGORY:
                param.addParam("merchantId", merchantId);
                break;
            case POST_GOODS_LIST:
                param.addParam("takenId", takenId);
                // Requests two goods. The reply opens the product page directly when one comes
                // back and a category page when two come back.
                param.addParam("takeCount", 2);
                param.addParam("merchantId", merchantId);
                param.addParam("merchantGoodsCategoryId", merchantGoodsCategoryId);
                break;
            // The default-school lookup sends the located city, province and coordinates from F,
            // so it is only started when getDrivingSchool finds F.lbsCity set.
            case SEFAULT_DRIVING_SCHOOL:
                param.addParam("lbsCity", F.lbsCity);
                param.addParam("lbsProvince", F.lbsProvince);
                param.addParam("lbsLongitude", F.longitude);
                param.addParam("lbsLatitude", F.latitude);
                break;
            case GET_GOODS_INSURANCESKUS:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ZONE_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ARTICLE_INVEST:
                param.addParam("articleId", articleId);
                break;
            case ARTICLE_DETAIL:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", articleType);
                break;
            case POST_MSG_SET_READ:
                param.addParam("msgId", msgId);
                break;
            // Door shops are always requested with schoolID 1, the id that makes changeUI show the
            // door-shop layout, together with the current coordinates for ordering.
            case GET_DOOR_SHOP_LIST:
                param.addParam("modelType", 2);
                param.addParam("schoolID", 1);
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                break;
            // The school list is always requested with schoolID 2, which is also the default id
            // read from preferences, together with the current coordinates.
            case GET_DRIVINGSCHOOL:
                param.addParam("schoolID", 2);
                param.addParam("lbsLongitude", F.longitude);
                param.addParam("lbsLatitude", F.latitude);
                break;
        }
        loadData(param);
    }

    /**
     * Resolves the school again on every resume, so a location or school change made on another
     * screen takes effect on return. Both avatar views load the user's avatar, and the sign-in
     * state decides whether the login text or the right avatar shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDrivingSchool();
        ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), imgAvatar, options);
        ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), imgAvatarRight, options);
        if (F.isLogin()) {
            tv_login.setVisibility(View.GONE);
            imgAvatarRight.setVisibility(View.VISIBLE);
        } else {
            imgAvatarRight.setVisibility(View.GONE);
            tv_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches each reply by API. A null body is ignored. Most cases stop quietly on failure,
     * and some show the server's message instead; several cases only check whether a feature has
     * content before opening its screen.
     */
    @Override
    protected void disposeResult(API api, String sJson) {
        ResultPostArticle resultPostArticle;
        Result result = null;
        ResultGetCitySchool resultGetCitySchool;
        ResultGetSlideVideos resultGetSlideVideos;
        ResultBannerList resultBannerList;//轮播图
        ResultBusQrCode resultBusQrCode;//返程乘车码
        ResultCarApptCheck resultCarApptCheck;
        ResultArticle resultArticle;
        ResultGetMerchantByType resultGetMerchantByType;//获取商户列表
        ResultMerchantCategoryList resultMerchantCategoryList;//获取商城分类列表---默认显示商城分类
        ResultGoodsList resultGoodsList;
        if (sJson == null) {
            return;
        }
        String pageUrl = "";
        String pageTitle = "";
        Intent intent;
        ResultGetMsgUnreadImportantList resultGetMsgUnreadImportantList;
        ResultInsuranceSkus resultInsuranceSkus;
        ResultZone resultZone;
        ResultUnreadPostXCYH resultUnreadPostXCYH;
        switch (api) {
            // Shows the failure message but carries on, then opens the community screen only when
            // at least one zone item exists and shows an under-construction toast otherwise.
            case GET_ZONE_LIST:
                resultZone = fromJson(sJson, ResultZone.class);
                if (!resultZone.isSuccess()) {
                    showToast(resultZone.getFriendlyMessage());
                }
                if (resultZone.getData().getItems().size() > 0) {
                    switchActivity(ZoneCmActivity.class, null);//火爆社区
                } else {
                    showToast("正在建设中");
                }
                break;
            case GET_ARTICLE_INVEST:
                resultArticle = fromJson(sJson, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                if (resultArticle.getData() == null || resultArticle.getData().equals("")) {
                    return;
                }
                // Flags 1 and 3 treat flagImg as a web page URL and open it in WebActivity, and
                // without one they show a not-started or ended toast. Flag 2 plays a video URL
                // instead.
                if (resultArticle.getData().getFlag() == 1) {
                    if (resultArticle.getData().getFlagImg() == null || resultArticle.getData().getFlagImg() == "") {
                        showToast("直播暂未开始");
                    } else {
                        switchDetailWeb(resultArticle.getData().getTitle(), resultArticle.getData().getFlagImg());
                    }
                } else if (resultArticle.getData().getFlag() == 3) {
                    if (resultArticle.getData().getFlagImg() == null || resultArticle.getData().getFlagImg() == "") {
                        showToast("直播已结束");
                    } else {
                        switchDetailWeb(resultArticle.getData().getTitle(), resultArticle.getData().getFlagImg());
                    }
                } else if (resultArticle.getData().getFlag() == 2) {
                    // Sorts the video URL three ways. None gives noVideoUrl. A URL containing
                    // "http:" or "https" collects the title, article and share fields. Anything
                    // else sets isNoLineVideoUrl, and the text itself is shown as a toast.
                    videoUrl = resultArticle.getData().getVideoUrl();
                    if (videoUrl == null || videoUrl == "") {
                        noVideoUrl = true;
                    } else {
                        noVideoUrl = false;
                        if (videoUrl.contains("http:") || videoUrl.contains("https")) {
                            link_title = resultArticle.getData().getTitle();
                            link_url = videoUrl;
                            articleId = resultArticle.getData().getArticleId();
                            articleTypeLine = resultArticle.getData().getArticleType();
                            content = resultArticle.getData().getContent();

                            shareTitle = resultArticle.getData().getSharedData().getTitle();
                            shareCoverImg = resultArticle.getData().getSharedData().getCoverImg();
                            shareContent = resultArticle.getData().getSharedData().getContent();
                            shareLink = resultArticle.getData().getSharedData().getLink();
                            praisedCountTxt = resultArticle.getData().getPraisedCountTxt();
                            isNoLineVideoUrl = false;
                        } else {
                            isNoLineVideoUrl = true;
                        }
                    }
                    if (isNoLineVideoUrl) {
                        showToast(videoUrl);
                    } else if (noVideoUrl) {
                        showToast("暂无内容");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("link_url", link_url);
                        bundle.putString("link_title", link_title);
                        bundle.putString("content", content);
                        bundle.putInt("articleId", articleId);
                        bundle.putInt("articleType", articleTypeLine);
                        bundle.putString("shareTitle", shareTitle);
                        bundle.putString("shareCoverImg", shareCoverImg);
                        bundle.putString("shareContent", shareContent);
                        bundle.putString("shareLink", shareLink);
                        bundle.putString("praisedCountTxt", praisedCountTxt);
                        intent = new Intent(getActivity(), VideoLiveActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            case GET_GOODS_INSURANCESKUS:
                resultInsuranceSkus = fromJson(sJson, ResultInsuranceSkus.class);
                if (!resultInsuranceSkus.isSuccess()) {
                    return;
                }
                // Missing data or a merchant id of 0 means no insurer is set up. Otherwise
                // CarInsureActivity opens only if at least one of the addition, business or
                // compulsion SKU lists has entries.
                if (resultInsuranceSkus.getData() == null || resultInsuranceSkus.getData().getMerchantInfo().getMerchantId() == 0) {
                    showToast("正在建设中");
                } else {
                    if (resultInsuranceSkus.getData().getAddition().getSkus().size() == 0
                            && resultInsuranceSkus.getData().getBusiness().getSkus().size() == 0
                            && resultInsuranceSkus.getData().getCompulsion().getSkus().size() == 0) {
                        showToast("正在建设中");
                    } else {
                        switchActivity(CarInsureActivity.class, null);//商业保险
                    }
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                resultGetMerchantByType = fromJson(sJson, ResultGetMerchantByType.class);
                if (!resultGetMerchantByType.isSuccess()) {
                    return;
                } else if (resultGetMerchantByType.getData() == null) {
                    showToast("正在建设中");
                } else if (resultGetMerchantByType.getData().size() == 1) {
                    if (MerchantType == MerchantCategoryType.CarRental) {
                        merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(CarTenancyActivity.class, bundle);//租车
                    } else if (MerchantType == MerchantCategoryType.ClubPartnerTraining) {
                        merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(ClubPartnerActivity.class, bundle);//陪练
                    } else {
                        merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
                        loadData(API.GET_MERCHANT_GOODS_CATEGORY, true);
                    }
                } else if (resultGetMerchantByType.getData().size() == 0) {
                    showToast("正在建设中");
                } else {
                    // With several merchants, the list screen gets the type and a title from
                    // setNextPageTital. For a type that method does not map, the title keeps its
                    // last value.
                    setNextPageTital();
                    Bundle bundle = new Bundle();
                    bundle.putInt("MerchantType", MerchantType);
                    bundle.putString("merchant_title", nextPageTital);
                    switchActivity(MerchantActivity.class, bundle);
                }
                break;
            case GET_EVALUATION_PROMPTCOUNT:
                ResultGetEvaluationPromptCount resultGetEvaluationPromptCount = fromJson(sJson, ResultGetEvaluationPromptCount.class);
                if (!resultGetEvaluationPromptCount.isSuccess()) {
                    return;
                }
                // Forwards the server's total evaluation prompt count to subscribers as an
                // EvaluatingMsgFlag event.
                count = resultGetEvaluationPromptCount.getData().getTotalCount();
                EvaluatingMsgFlag evaluatingMsgFlag = new EvaluatingMsgFlag();
                evaluatingMsgFlag.setConut(count);
                EventBus.getDefault().post(evaluatingMsgFlag);
                break;
            case CAR_APPT_CHECK:
                resultCarApptCheck = fromJson(sJson, ResultCarApptCheck.class);
                // The missing-info check comes before the success check, so a reply flagged as
                // missing student info always leads to StudentSettleActivity with bindScenario 1.
                if (resultCarApptCheck.isNotPostRelatedInfo()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", 1);
                    switchActivity(StudentSettleActivity.class, bundle);
                } else {
                    if (!resultCarApptCheck.isSuccess()) {
                        return;
                    }
                    resultCarApptCheck.getData();
                    EventBus.getDefault().post(new DatingEvent());
                }
                break;
            case BANNER_LIST:
                resultBannerList = fromJson(sJson, ResultBannerList.class);
                if (!resultBannerList.isSuccess()) {
                    return;
                }
                List<Banner> banners = resultBannerList.getData().getBanners();
                // The INDEX reply fills the home banner and restarts scrolling, and an empty reply
                // clears it. It then moves displayPosition to VIDEO_PLAY and requests again, so
                // one refresh makes two banner requests.
                if (displayPosition == BannerDisplayPosition.INDEX.getPosition()) {
                    if (banners.size() > 0) {
                        bannerList.clear();
                        bannerList.addAll(banners);
                        banner.setSource(bannerList).startScroll();
                    } else {
                        // Restarting an empty banner is wrapped so any exception is printed and
                        // the reply handling continues.
                        try {
                            bannerList.clear();
                            banner.setSource(bannerList).startScroll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    displayPosition = BannerDisplayPosition.VIDEO_PLAY.getPosition();
                    loadData(API.BANNER_LIST, false);
                } else if (displayPosition == BannerDisplayPosition.FASHION.getPosition()) {
                    if (banners != null && banners.size() != 0) {
                        switchActivity(FashionActivity.class, null);//时尚明星
                        displayPosition = BannerDisplayPosition.INDEX.getPosition();
                    } else {
                        showToast("正在建设中");
                    }
                } else if (displayPosition == BannerDisplayPosition.RECOMMEND.getPosition()) {
                    if (banners != null && banners.size() != 0) {
                        switchActivity(Recommend2Activity.class, null);//推荐有礼
                        displayPosition = BannerDisplayPosition.INDEX.getPosition();
                    } else {
                        showToast("正在建设中");
                    }
                } else if (displayPosition == BannerDisplayPosition.LADDER.getPosition()) {
                    if (banners != null && banners.size() != 0) {
                        // A first-banner link containing "http" opens the ladder screen. Other
                        // link text is shown as a toast, and a null link does nothing, though the
                        // position still resets.
                        String detailUrl = resultBannerList.getData().getBanners().get(0).getDetailLink();
                        if (detailUrl != null && detailUrl.contains("http")) {
                            switchActivity(LadderPublicActivity.class, null);//天梯独享
                        } else if (detailUrl != null && !detailUrl.contains("http")) {
                            showToast(detailUrl);
                        }
                        displayPosition = BannerDisplayPosition.INDEX.getPosition();
                    } else {
                        // With no ladder banners, it falls back to the partner-training merchants.
                        // displayPosition stays LADDER in this case.
                        MerchantType = MerchantCategoryType.ClubPartnerTraining;
                        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                    }
                } else if (displayPosition == BannerDisplayPosition.OUTSELL.getPosition()) {
                    if (banners != null && banners.size() != 0) {
                        switchActivity(OutSellPublicActivity.class, null);//户外销售
                        displayPosition = BannerDisplayPosition.INDEX.getPosition();
                    } else {
                        showToast("正在建设中");
                    }
                }
                break;
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(sJson, EnrollmentOrders.class);
                // An empty enrollment history starts a new enrollment in CarChooseActivity, and
                // any history opens the orders list.
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    switchActivity(EnrollmentOrdersActivity.class, null);//线上报名
                }
                break;
            case TAKING_BUS_QRCODE:
                resultBusQrCode = fromJson(sJson, ResultBusQrCode.class);
                if (!resultBusQrCode.isSuccess()) {
                    showToast(resultBusQrCode.getFriendlyMessage());
                    return;
                }
                // Opens the return-bus QR screen only for a non-empty code, passed on as bus_code.
                if (!TextUtils.isEmpty(resultBusQrCode.getData().getQrCode())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bus_code", resultBusQrCode.getData().getQrCode());
                    intent = new Intent(getActivity(), BusQrCodeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);//返程车
                }
                break;
            case POST_SCHOOLINFO_CHECK:
                result = fromJson(sJson, Result.class);
                // A non-zero status means the student is not bound yet, so StudentSettleActivity
                // opens with the pending scenario. On status 0, bindScenario picks the feature
                // screen.
                if (result.getStatus() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", bindScenario);
                    switchActivity(StudentSettleActivity.class, bundle);
                } else {
                    if (bindScenario == 7) {
                        switchActivity(CarToTrainListActivity.class, null);//车找培训
                    } else if (bindScenario == 8) {
                        switchActivity(TeachingLogActivity.class, null);//教学日志
                    } else if (bindScenario == 10) {
                        switchActivity(BusGuideActivity.class, null);//校车
                    }
                }
                break;
            case SEFAULT_DRIVING_SCHOOL:
                resultGetCitySchool = fromJson(sJson, ResultGetCitySchool.class);
                if (!resultGetCitySchool.isSuccess()) {
                    showToast(resultGetCitySchool.getFriendlyMessage());
                    return;
                }
                schoolName = resultGetCitySchool.getData().getSchoolName();
                schoolId = resultGetCitySchool.getData().getDrivingSchoolId();
                schoolCity = resultGetCitySchool.getData().getCity();
                // Gives the city picker the located city, province and school name so it can show
                // them as the located entry.
                CityPicker.from(getActivity()).locateComplete(new LocatedCity(schoolCity, F.lbsProvince, schoolName), 132);
                drivingSchoolName = sp.getString("SCHOOL_NAME", "全国");
                drivingSchoolCityName = sp.getString("CITY_NAME", "全国");
                drivingSchoolId = sp.getLong("SCHOOL_ID", 2L);
                cacheLocationCity = sp.getString("LOCATION_CITY", "全国");
                // The server located no school, so the cached school is used as is, the current
                // location city is saved and the layout is updated.
                if (TextUtils.isEmpty(schoolName)) {
                    tvCity.setText(drivingSchoolName);
                    F.drivingSchoolId = drivingSchoolId;
                    F.drivingSchoolCityName = drivingSchoolCityName;
                    F.drivingSchoolName = drivingSchoolName;
                    editor.putString("LOCATION_CITY", F.lbsCity);
                    editor.commit();
                    changeUI();
                    return;
                }
                // Asks about switching only when the location city changed since last time and the
                // located school differs from the cached one. For example, cached city A with
                // school X, now in city B with school Y, opens the prompt, while any other case
                // keeps X.
                if (!cacheLocationCity.equals(F.lbsCity) && !drivingSchoolName.equals(schoolName)) {
                    showReDialog();
                } else {
                    F.drivingSchoolName = drivingSchoolName;
                    F.drivingSchoolId = drivingSchoolId;
                    F.drivingSchoolCityName = drivingSchoolCityName;
                    tvCity.setText(drivingSchoolName);
                    changeUI();
                }
                // Saved whichever way the prompt went, so the next resume in the same city keeps
                // the current choice without asking again.
                editor.putString("LOCATION_CITY", F.lbsCity);
                editor.commit();
                break;
            case DRIVING_SCHOOL_OPTIONS_AOTO:
                ResultGetDrivingSchools resultGetDrivingSchools = fromJson(sJson, ResultGetDrivingSchools.class);
                if (!resultGetDrivingSchools.isSuccess()) {
                    showToast(resultGetDrivingSchools.getFriendlyMessage());
                    return;
                }
                // Replaces the option list, then opens the picker with no located city, every
                // returned school, and a pick handler that depends on cityPickType.
                listDrivingSchool = resultGetDrivingSchools.getData().getDrivingSchools();
                CityPicker.from(getActivity())
                        .setLocatedCity(null)
                        .setAllCities(listDrivingSchool)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, DrivingSchool data) {
                                Log.e("123", position + "");
                                if (cityPickType == 0) {
                                    tvCity.setText(data.getSchoolName());
                                    F.drivingSchoolId = data.getDrivingSchoolId();
                                    F.drivingSchoolName = data.getSchoolName();
                                    F.drivingSchoolCityName = data.getCity();
                                    editor.putString("SCHOOL_NAME", data.getSchoolName());
                                    editor.putString("CITY_NAME", data.getCity());
                                    editor.putLong("SCHOOL_ID", data.getDrivingSchoolId());
                                    editor.putString("LOCATION_CITY", F.lbsCity);
                                    editor.commit();
                                    changeUI();
                                } else if (cityPickType == 1) {
                                    EventBus.getDefault().post(new PrepareExamEvent());//备考约考
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("city", data.getCity());
                                    switchActivity(HelpChooseActivity.class, bundle);//查询地点
                                }
                            }

                            @Override
                            public void onLocate() {
                                // Asking to locate again only posts ReLocationEvent. A later
                                // RefreshLocation event reruns getDrivingSchool.
                                EventBus.getDefault().post(new ReLocationEvent());
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
                break;
            case GET_USER_LEARNSTATUS:
                UserLearnStatus userLearnStatus = fromJson(sJson, UserLearnStatus.class);
                // A non-zero status sends the user to bind school info with scenario 8, the same
                // value that opens the teaching log after the later school-info check.
                if (userLearnStatus.getStatus() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", 8);
                    switchActivity(StudentSettleActivity.class, bundle);//教学日志
                }
                break;
            case GET_MERCHANT_GOODS_CATEGORY:
                resultMerchantCategoryList = fromJson(sJson, ResultMerchantCategoryList.class);
                if (!resultMerchantCategoryList.isSuccess()) {
                    return;
                }
                List<ResultMerchantCategoryList.Items> merchantList = resultMerchantCategoryList.getData().getItems();
                // No categories loads all goods under category 0 with the type title. One category
                // loads its goods with that category's name as the title. More than one opens the
                // shop screen.
                if (merchantList.size() == 0) {
                    setNextPageTital();
                    merchantGoodsCategoryId = 0;
                    loadData(API.POST_GOODS_LIST, false);
                } else if (merchantList.size() == 1) {
                    nextPageTital = merchantList.get(0).getCategoryName();
                    merchantGoodsCategoryId = merchantList.get(0).getMerchantGoodsCategoryId();
                    loadData(API.POST_GOODS_LIST, false);
                } else if (merchantList.size() > 1) {
                    setNextPageTital();
                    Bundle bundle = new Bundle();
                    bundle.putInt("merchant_id", merchantId);
                    bundle.putString("merchant_title", nextPageTital);
                    switchActivity(SchoolShopActivity.class, bundle);//学校商城
                }
                break;
            case POST_GOODS_LIST:
                resultGoodsList = fromJson(sJson, ResultGoodsList.class);
                if (!resultGoodsList.isSuccess()) {
                    return;
                }
                List<Items> list = resultGoodsList.getData().getItems();
                // No goods gives a toast. One goods item opens its details with its order type.
                // Two open the classification screen with the category id and title.
                if (list.size() < 1) {
                    showToast("暂无商品");
                } else if (list.size() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("merchant_id", merchantId);
                    bundle.putString("goods_id", list.get(0).getGoodsId());
                    bundle.putInt("merchant_order_type", list.get(0).getMerchantOrderType());
                    switchActivity(MerchandiseDetailsActivity.class, bundle);//商品详情
                } else if (list.size() == 2 || list.size() == 0) {
                    setNextPageTital();
                    Bundle bundle = new Bundle();
                    bundle.putInt("merchant_id", merchantId);
                    bundle.putInt("merchant_goods_category_id", merchantGoodsCategoryId);
                    bundle.putString("category_name", nextPageTital);
                    switchActivity(GoodsClasssificationActivity.class, bundle);//商品分类
                }
                break;
            case GET_POST_UNREAD_XCYH:
                resultUnreadPostXCYH = fromJson(sJson, ResultUnreadPostXCYH.class);
                if (!resultUnreadPostXCYH.isSuccess()) {
                    return;
                }
                // Tells subscribers whether unread posts exist, so they can show or hide their
                // marker.
                if (resultUnreadPostXCYH.getData().isExistUnread() == true) {
                    EventBus.getDefault().post(new ShowPostMsgEvent(true));
                } else {
                    EventBus.getDefault().post(new ShowPostMsgEvent(false));
                }
                break;
            case GET_POST_BY_CATEGORY:
                resultPostArticle = fromJson(sJson, ResultPostArticle.class);
                // A failure shows the message but still reads the data, and missing data ends with
                // a short toast.
                if (!resultPostArticle.isSuccess()) {
                    showToast(resultPostArticle.getFriendlyMessage());
                }
                if (resultPostArticle.getData() == null) {
                    showToast("暂无");
                    return;
                }
                pageUrl = resultPostArticle.getData().getH5Url();
                intent = new Intent();
                intent.setClass(getActivity(), TbsActivity.class);
                // Maps the category key that started the request to a page title. The share key
                // opens the share sheet instead of a page, and a key with no match leaves the
                // title empty.
                if (categoryId == "GongSiJianJie") {
                    pageTitle = "公司简介";
                } else if (categoryId == "fazhanlicheng") {
                    pageTitle = "发展历程";
                } else if (categoryId == "rongyuzizhi") {
                    pageTitle = "荣誉资质";
                } else if (categoryId == "jiakaozhinan") {
                    pageTitle = "驾考指南";
                } else if (categoryId == "jiesongxianlu") {
                    pageTitle = "接送路线";
                } else if (categoryId == "fuwuchengnuo") {
                    pageTitle = "服务承诺";
                } else if (categoryId == "jiaolianpaihang") {
                    pageTitle = "教练排行";
                } else if (categoryId == "ShouYeFenXiang") {
                    showShareMenuDialog(resultPostArticle.getData().getSharingInfo());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("Can_Share", false);
                bundle.putString("link_title", pageTitle);
                bundle.putString("link_url", pageUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case GET_APPINDEX_SLIDEVIDEOS:
                resultGetSlideVideos = fromJson(sJson, ResultGetSlideVideos.class);
                if (!resultGetSlideVideos.isSuccess()) {
                    return;
                }
                List<ResultGetSlideVideos.Data.Items> listVideos = resultGetSlideVideos.getData().getItems();
                if (listVideos.size() > 0) {
                    // New items are added to mList. An empty reply leaves it unchanged.
                    mList.addAll(listVideos);
                    int length = mList.size();
                } else {
                    return;
                }
                break;
            case GET_MSG_UNREAD_IMPORTANTLIST:
                resultGetMsgUnreadImportantList = fromJson(sJson, ResultGetMsgUnreadImportantList.class);
                if (!resultGetMsgUnreadImportantList.isSuccess()) {
                    return;
                }
                if (resultGetMsgUnreadImportantList.getData() == null) {
                    return;
                }
                unreadMsgList = resultGetMsgUnreadImportantList.getData().getItems();
                // Shows the first unread message and marks it read. With one message only the
                // confirm button shows. With more, next shows and previous stays hidden until the
                // user moves forward.
                if (unreadMsgList.size() > 0) {
                    index = 0;
                    showNewsDialog(unreadMsgList.get(0).getMsgContent());
                    if (unreadMsgList.size() == 1) {
                        newsDialog.setShowButton(true);
                        newsDialog.setShowLast(false);
                        newsDialog.setShowNext(false);
                    } else {
                        newsDialog.setShowButton(false);
                        newsDialog.setShowLast(false);
                        newsDialog.setShowNext(true);
                    }
                    newsDialog.show();
                    msgId = unreadMsgList.get(0).getMsgId();
                    loadData(API.POST_MSG_SET_READ, false);
                }
                break;
            case POST_MSG_SET_READ:
                result = fromJson(sJson, Result.class);
                if (!result.isSuccess()) {
                    return;
                }
                break;
            case GET_DOOR_SHOP_LIST:
                resultDoorShopList = fromJson(sJson, ResultDoorShopList.class);
                if (!resultDoorShopList.isSuccess()) {
                    showToast(resultDoorShopList.getFriendlyMessage());
                    return;
                }
                // An empty reply shows a toast, but the list is still cleared below, so old shops
                // do not stay on screen.
                if(resultDoorShopList.getData() == null || resultDoorShopList.getData().getItems() == null || resultDoorShopList.getData().getItems().size() == 0){
                    showToast("暂无数据");
                }

                lsHomeMayaData.clear();
                if (resultDoorShopList.getData() != null && resultDoorShopList.getData().getItems() != null) {
                    lsHomeMayaData.addAll(resultDoorShopList.getData().getItems());
                }

                homeMayaListAdapter.notifyDataSetChanged();
                break;
            case GET_DRIVINGSCHOOL:
                resultHomeList = fromJson(sJson, ResultHomeList.class);
                if (!resultHomeList.isSuccess()) {
                    showToast(resultHomeList.getFriendlyMessage());
                    return;
                }
                if(resultHomeList.getData() == null || resultHomeList.getData().getItems() == null || resultHomeList.getData().getItems().size() == 0){
                    showToast("暂无数据");
                }

                // Same clear-and-refill as the door shops, so the adapter always reflects the
                // latest school-list reply.
                lsHomeData.clear();
                if (resultHomeList.getData() != null && resultHomeList.getData().getItems() != null) {
                    lsHomeData.addAll(resultHomeList.getData().getItems());
                }

                homeListAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * Maps four merchant types to a title. Other types leave nextPageTital as it was, so a screen
     * can get the title from an earlier request.
     */
    private void setNextPageTital() {
        if (MerchantType == MerchantCategoryType.OutdoorSell) {
            nextPageTital = "室外销售";
        } else if (MerchantType == MerchantCategoryType.ConvenientStore) {
            nextPageTital = "便利店";
        } else if (MerchantType == MerchantCategoryType.CoffeeHouse) {
            nextPageTital = "咖啡厅";
        } else if (MerchantType == MerchantCategoryType.Restaurant) {
            nextPageTital = "餐厅";
        }
    }

    /**
     * A refresh reloads the banner for the current displayPosition.
     */
    @Override
    protected void onRefreshContent() {
        loadData(API.BANNER_LIST, false);
    }

    /**
     * Title for the next shop or goods screen, written by setNextPageTital or from a category name
     * and read when the bundle is built.
     */
    private String nextPageTital;

    /**
     * Only replaces the dialog text. The caller decides when the dialog shows and which buttons
     * are visible.
     */
    private void showNewsDialog(String content) {
        newsDialog.setContext(content);
    }

    /**
     * Offers to switch to the located campus. Cancel applies the cached school to F without
     * writing preferences. Switch adopts the located school and stores its name, city and id.
     * Either way changeUI updates the layout. LOCATION_CITY has already been saved by the caller.
     */
    private void showReDialog() {

        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton("切换");

        TextView mTextView = new TextView(getActivity());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(16);
        mTextView.setTextColor(Color.parseColor("#cc000000"));
        mTextView.setText("系统定位到" + schoolName + ",是否需要切换到该校区？");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(layoutParams);
        dialog.addContentView(mTextView);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                tvCity.setText(drivingSchoolName);
                F.drivingSchoolId = drivingSchoolId;
                F.drivingSchoolCityName = drivingSchoolCityName;
                F.drivingSchoolName = drivingSchoolName;
                changeUI();

            }

            @Override
            public void onRightClick() {
                tvCity.setText(schoolName);
                F.drivingSchoolName = schoolName;
                F.drivingSchoolId = schoolId;
                F.drivingSchoolCityName = schoolCity;
                editor.putString("SCHOOL_NAME", F.drivingSchoolName);
                editor.putString("CITY_NAME", F.drivingSchoolCityName);
                editor.putLong("SCHOOL_ID", F.drivingSchoolId);
                editor.commit();
                changeUI();
            }
        });
        dialog.show();
    }

    /**
     * Handles an item from the school popup list by indexing listDrivingSchool, so it depends on
     * the latest options reply. It stores the school and reloads the index banner but does not
     * call changeUI.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menuPopwindowDialob.dismiss();
        tvCity.setText(listDrivingSchool.get(position).getSchoolName());
        F.drivingSchoolId = listDrivingSchool.get(position).getDrivingSchoolId();
        F.drivingSchoolName = listDrivingSchool.get(position).getSchoolName();
        F.drivingSchoolCityName = listDrivingSchool.get(position).getCity();
        editor.putString("SCHOOL_NAME", listDrivingSchool.get(position).getSchoolName());
        editor.putString("CITY_NAME", listDrivingSchool.get(position).getCity());
        editor.putLong("SCHOOL_ID", listDrivingSchool.get(position).getDrivingSchoolId());
        editor.putString("LOCATION_CITY", F.lbsCity);
        editor.commit();
        displayPosition = BannerDisplayPosition.INDEX.getPosition();
        loadData(API.BANNER_LIST, true);
    }

    /**
     * Picker path for a school choice: stores it in F and preferences, switches the layout, then
     * resets displayPosition to INDEX so the banner reload asks for the new school's home banners.
     */
    @Override
    public void onDrivingSchoolPick(DrivingSchool data) {
        tvCity.setText(data.getSchoolName());
        F.drivingSchoolId = data.getDrivingSchoolId();
        F.drivingSchoolName = data.getSchoolName();
        F.drivingSchoolCityName = data.getCity();
        editor.putString("SCHOOL_NAME", data.getSchoolName());
        editor.putString("CITY_NAME", data.getCity());
        editor.putLong("SCHOOL_ID", data.getDrivingSchoolId());
        editor.putString("LOCATION_CITY", F.lbsCity);
        editor.commit();
        changeUI();
        displayPosition = BannerDisplayPosition.INDEX.getPosition();
        loadData(API.BANNER_LIST, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the onEventMainThread handlers
        // active for the fragment's whole life and stops events after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshEvalutingMsgEvent event) {
        if (F.isLogin()) {
        }
    }

    /**
     * Button type 1 means enrollment, except that school id 2 opens HelpChooseActivity. Type 2 is
     * booking and needs sign-in through ONLINE_CAR. Any other type posts PrepareExamEvent.
     */
    public void onEventMainThread(HomeBtnEvent event) {
        if (event.getBtnType() == 1) {
            if(F.drivingSchoolId == 2) {
                switchActivity(HelpChooseActivity.class, null);//查询地点
                return;
            }
            if (!F.isLogin()) {
                switchActivity(CarChooseActivity.class, null);
            } else {
                loadData(API.GET_ENROLLMENTORDERS, true);
            }
        } else if (event.getBtnType() == 2) {
            if (!F.isLogin()) {
                switchActivityForResult(LoginActivity.class, RequestCode.ONLINE_CAR, null);
                return;
            }
            EventBus.getDefault().post(new DatingEvent());
        } else {
            EventBus.getDefault().post(new PrepareExamEvent());
        }
    }

    public void onEventMainThread(HomeScorllTopEvent event) {

    }


    /**
     * A new location reruns the school lookup, so a newly set F.lbsCity leads to the server
     * default-school request.
     */
    public void onEventMainThread(RefreshLocation refreshLocation) {
        getDrivingSchool();

    }

    /**
     * Builds a Baidu Map driving-route intent from the device position in F to the stored
     * destination, and logs a malformed URI. Without the app installed, it shows a toast and opens
     * the app's download page in a browser.
     */
    private void launchBaiduMap() {
        if (isAvilible(getActivity(), "com.baidu.BaiduMap")) {//传入指定应用包名
            try {
                //将功能Scheme以URI的方式传入data
                String origin= F.latitude+","+F.longitude;
                String destination = latitude+","+ longitude;
                Intent intent = Intent.parseUri("intent://map/direction?origin=latlng:"+ origin +"|name:我的位置" +    //起点
                        "&destination=latlng:"+destination+"|name:终点&mode=driving&region=" +
                        "上海" +
                        "&src=com.talsatix.dfssclub#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                startActivity(intent);//启动调用
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Wraps the stored destination in LatLng and starts AMap navigation to it through a URI
     * intent. Without the app it shows a toast and opens the AMap site in a browser.
     */
    private void launchGaoDeMap() {
        LatLng latLng = new LatLng(latitude,longitude);
        if (isAvilible(getActivity().getApplicationContext(), "com.autonavi.minimap")) {
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication="+"示例驾校"+"&poiname="+"我的目的地"+"&lat=" + latLng.latitude+ "&lon="+latLng.longitude+"&dev=" + 0);
                startActivity(intent); // 启动调用高德地图
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Collects the package name of every installed package the PackageManager returns and reports
     * whether the given name is among them. A null list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Supplies the layout whose views initView looks up by id.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_prepare_exam2;
    }
}
