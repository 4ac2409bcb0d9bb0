package com.talsatix.ttxcclub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talsatix.ttxcclub.F;
import com.talsatix.ttxcclub.R;
import com.talsatix.ttxcclub.activity.DiningReviewActivity;
import com.talsatix.ttxcclub.activity.LoginActivity;
import com.talsatix.ttxcclub.activity.ReviewDetailActivity;
import com.talsatix.ttxcclub.activity.ReviewListActivity;
import com.talsatix.ttxcclub.activity.ShuttleBusActivity;
import com.talsatix.ttxcclub.activity.StudentSettleActivity;
import com.talsatix.ttxcclub.constants.API;
import com.talsatix.ttxcclub.model.CoachByStu;
import com.talsatix.ttxcclub.model.MParam;
import com.talsatix.ttxcclub.model.SettleEvent;
import com.talsatix.ttxcclub.result.Result;
import com.talsatix.ttxcclub.result.ResultCoachByStu;
import com.talsatix.ttxcclub.result.ResultGetEvaluationPromptCount;
import com.vallazo.common.view.materialloadingprogressbar.CircleProgressBar;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:约车页面
 */
public class DatingCarFragment extends DataLoadFragment implements
        View.OnClickListener {

    /**
     * 约车页面首页
     */
    private DatingCarIndexFragment datingCarIndexFragment;

    /**
     * 学员约车
     */
    private StudentPlanFragment studentPlanFragment;

    /**
     * 教练约车
     */
    private CoachPlanFragment coachPlanFragment;

    /**
     * 当前已添加的Fragment
     */
    private Fragment currentFragment;

    @Bind(R.id.tv_admissions_count)
    TextView tvAdmissionsCount;

    @Bind(R.id.tv_dept_count)
    TextView tvDeptCount;

    @Bind(R.id.tv_client_service_count)
    TextView tvClientServiceCount;

    @Bind(R.id.tv_training_place_count)
    TextView tvTrainingPlaceCount;

    @Bind(R.id.tv_law_office_count)
    TextView tvLawOfficeCount;

    @Bind(R.id.tv_manager_office_count)
    TextView tvManagerOfficeCount;

    @Bind(R.id.tv_simulation_training_count)
    TextView tvSimulationTrainingCount;

    @Bind(R.id.tv_shuttle_bus_count)
    TextView tvShuttleBusCount;

    @Bind(R.id.tv_restaurant_count)
    TextView tvRestaurantCount;

    @Bind(R.id.tv_other_service_count)
    TextView tvOtherServiceCount;

    @Bind(R.id.tv_overall_evaluation_count)
    TextView tvOverallEvaluationCount;

    private int admissionsCount;

    private int deptCount;

    private int client_service_count;

    private int training_place_count;

    private int law_office_count;

    private int manager_office_count;

    private int simulation_training_count;

    private int shuttle_bus_count;

    private int restaurant_count;

    private int other_service_count;

    private int overall_evaluation_count;

    private String fchrEvalBaseName;
    /**
     * Shared across clicks. Each click overwrites "title" before the screen it leads to receives
     * the bundle.
     */
    private Bundle bundle = new Bundle();
    private CircleProgressBar mCircleProgressBar;
    private String fchrEvalTargetID;
    private String fchrLessonName;
    private String fdtmTraining;
    private String fchrPhoto;
    private String fchrDepartmentName;
    private String fchrCoachName;
    private List<CoachByStu> coachByStu;
    private Boolean isCanting = false;
    private Boolean isBus = false;//是否跳班车界面
    private String fchrDatingCarID;
    private String fchrEvalClass;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dating_car;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // Badge counts load once when the page starts, not on each resume.
        loadData(API.GET_EVALUATION_PROMPTCOUNT, false);
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.dating_car_progressbar);

        // The three child pages are created up front. switchContent adds one to the frame only
        // when it is first shown.
        datingCarIndexFragment = new DatingCarIndexFragment();
        studentPlanFragment = new StudentPlanFragment();
        coachPlanFragment = new CoachPlanFragment();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        findViewById(R.id.admissions).setOnClickListener(this);


        findViewById(R.id.dept).setOnClickListener(this);
        findViewById(R.id.client_service).setOnClickListener(this);
        findViewById(R.id.training_place).setOnClickListener(this);


        findViewById(R.id.law_office).setOnClickListener(this);
        findViewById(R.id.manager_office).setOnClickListener(this);
        findViewById(R.id.simulation_training).setOnClickListener(this);


        findViewById(R.id.shuttle_bus).setOnClickListener(this);
        findViewById(R.id.restaurant).setOnClickListener(this);
        findViewById(R.id.other_service).setOnClickListener(this);


        findViewById(R.id.overall_evaluation).setOnClickListener(this);


    }

    private void loadReviewData() {
        // Every category click starts with this binding check, and the reply in disposeResult
        // decides where to go.
        loadData(API.GTE_USER_DRIVERINFO, true);
    }

    @Override
    public void onClick(View v) {
        //先判断是否登陆
        if (!F.isLogin()) {
            // Every category needs a login, and nothing else in the click runs until then.
            switchActivity(LoginActivity.class, null);
            return;
        }
        switch (v.getId()) {
            case R.id.admissions:
                fchrEvalBaseName = "招生部门";
                bundle.putString("title", "招生部门");

                loadReviewData();
                break;


            case R.id.client_service:

                bundle.putString("title", "客户服务中心");
                fchrEvalBaseName = "客户服务中心";
                loadReviewData();


                break;

            case R.id.dept:
                bundle.putString("title", "教务档案");
                fchrEvalBaseName = "教务档案";
                loadReviewData();


                break;


            case R.id.law_office:
                bundle.putString("title", "法规教学");
                fchrEvalBaseName = "法规教学";
                loadReviewData();


                break;
            case R.id.manager_office:
                bundle.putString("title", "考试管理");
                fchrEvalBaseName = "考试管理";
                loadReviewData();


                break;
            case R.id.other_service:
                bundle.putString("title", "其他设施及配套服务");
                fchrEvalBaseName = "其他设施及配套服务";
                loadReviewData();


                break;

            case R.id.overall_evaluation:
                bundle.putString("title", "总体评价");
                fchrEvalBaseName = "总体评价";
                loadReviewData();


                break;

            case R.id.restaurant:
                bundle.putString("title", "餐厅");
                fchrEvalBaseName = "餐厅";
                // This flag is cleared only when a driver-info reply with status 0 opens the
                // dining screen. Any other reply leaves it set for the next one.
                isCanting = true;
                loadReviewData();


                break;
            case R.id.shuttle_bus:
                bundle.putString("title", "班车");
                fchrEvalBaseName = "班车";
                // Follows the same rule as isCanting. Restaurant is checked before bus in
                // disposeResult, so a leftover restaurant flag wins.
                isBus = true;
                loadReviewData();


                break;
            case R.id.simulation_training:
                bundle.putString("title", "VR教学设备");
                // The count lookup matches 模拟训练, so this base name must stay 模拟训练 even though the
                // title shown is VR教学设备.
                fchrEvalBaseName = "模拟训练";
                loadReviewData();
                break;


            case R.id.training_place:
                bundle.putString("title", "训练教学");
                fchrEvalBaseName = "训练教学";
                loadReviewData();


                break;
        }
    }

    /**
     * 切换当前显示的Fragment
     *
     * @param targetFragment
     */
    private void switchContent(Fragment targetFragment) {
        // This does nothing while currentFragment is null, when the target is null, or when the
        // target is already current.
        if (currentFragment != null && targetFragment != null
                && currentFragment != targetFragment) {
            FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();
            // A child page is added once and afterwards only shown, so it keeps its state across
            // switches.
            if (!targetFragment.isAdded()) {
                // commitAllowingStateLoss lets the switch run after state is saved, but such a
                // change can be lost if the activity is recreated.
                transaction.hide(currentFragment)
                        .add(R.id.dating_car_content_frame, targetFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(targetFragment)
                        .commitAllowingStateLoss();
            }
            currentFragment = targetFragment;
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_EVALUATION_COACHBYSTU:
                // Only the coach lookup gets extra parameters. fchrEvalBaseName is whichever
                // category was clicked last, and the other three are sent as empty strings.
                param.addParam("fchrEvalBaseName", fchrEvalBaseName);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("fchrBusLineID", "");
                param.addParam("fchrDepartment", "");
                param.addParam("fchrEmployeeDutyName", "");


                break;
            default:
                break;
        }
        // This runs for every api, so a call with no case above still loads with the parameters it
        // already has.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // The progress bar is hidden before the null check, so a reply with no body still clears
        // it.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (json == null)
            return;
        switch (api) {
            case GET_EVALUATION_PROMPTCOUNT:
                ResultGetEvaluationPromptCount resultGetEvaluationPromptCount =
                        fromJson(json, ResultGetEvaluationPromptCount.class);
                resultGetEvaluationPromptCount.isSuccess();

                ResultGetEvaluationPromptCount.Data data = resultGetEvaluationPromptCount.getData();

                List<ResultGetEvaluationPromptCount.Data.Items> items = data.getItems();

                // Counts are reset to zero before the loop, so a category missing from the
                // response shows no badge instead of an old number.
                admissionsCount = 0;

                deptCount = 0;

                client_service_count = 0;

                training_place_count = 0;

                law_office_count = 0;

                manager_office_count = 0;

                simulation_training_count = 0;

                shuttle_bus_count = 0;

                restaurant_count = 0;

                other_service_count = 0;

                overall_evaluation_count = 0;

                // Names must match the strings set as fchrEvalBaseName in onClick exactly. An
                // unknown name is ignored, and if a name appears twice the later item wins.
                for (int i = 0; items.size() > i; i++) {
                    if (items.get(i).getEvalBaseName().equals("招生部门")) {
                        admissionsCount = items.get(i).getCount();

                    } else if (items.get(i).getEvalBaseName().equals("教务档案")) {
                        deptCount = items.get(i).getCount();

                    } else if (items.get(i).getEvalBaseName().equals("客户服务中心")) {
                        client_service_count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("训练教学")) {
                        training_place_count = items.get(i).getCount();

                    } else if (items.get(i).getEvalBaseName().equals("法规教学")) {

                        law_office_count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("考试管理")) {
                        manager_office_count = items.get(i).getCount();

                    } else if (items.get(i).getEvalBaseName().equals("模拟训练")) {

                        simulation_training_count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("班车")) {

                        shuttle_bus_count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("餐厅")) {

                        restaurant_count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("其他设施及配套服务")) {

                        other_service_count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("总体评价")) {

                        overall_evaluation_count = items.get(i).getCount();
                    }
                }

                // A count of 3 shows as "3个未评".
                tvAdmissionsCount.setText(admissionsCount + "个未评");
                tvDeptCount.setText(deptCount + "个未评");
                tvClientServiceCount.setText(client_service_count + "个未评");
                tvTrainingPlaceCount.setText(training_place_count + "个未评");
                tvLawOfficeCount.setText(law_office_count + "个未评");
                tvManagerOfficeCount.setText(manager_office_count + "个未评");
                tvSimulationTrainingCount.setText(simulation_training_count + "个未评");
                tvShuttleBusCount.setText(shuttle_bus_count + "个未评");
                tvRestaurantCount.setText(restaurant_count + "个未评");
                tvOtherServiceCount.setText(other_service_count + "个未评");
                tvOverallEvaluationCount.setText(overall_evaluation_count + "个未评");

                // A badge shows only for a count above zero. Zero or below hides it with GONE,
                // which frees its space.
                tvAdmissionsCount.setVisibility(admissionsCount > 0 ? View.VISIBLE : View.GONE);
                tvDeptCount.setVisibility(deptCount > 0 ? View.VISIBLE : View.GONE);
                tvClientServiceCount.setVisibility(client_service_count > 0 ? View.VISIBLE : View.GONE);
                tvTrainingPlaceCount.setVisibility(training_place_count > 0 ? View.VISIBLE : View.GONE);
                tvLawOfficeCount.setVisibility(law_office_count > 0 ? View.VISIBLE : View.GONE);
                tvManagerOfficeCount.setVisibility(manager_office_count > 0 ? View.VISIBLE : View.GONE);
                tvSimulationTrainingCount.setVisibility(simulation_training_count > 0 ? View.VISIBLE : View.GONE);
                tvShuttleBusCount.setVisibility(shuttle_bus_count > 0 ? View.VISIBLE : View.GONE);
                tvRestaurantCount.setVisibility(restaurant_count > 0 ? View.VISIBLE : View.GONE);
                tvOtherServiceCount.setVisibility(other_service_count > 0 ? View.VISIBLE : View.GONE);
                tvOverallEvaluationCount.setVisibility(overall_evaluation_count > 0 ? View.VISIBLE : View.GONE);

                break;
            case GTE_USER_DRIVERINFO:
                //检测是否已经绑定学员
                Result resultBase = fromJson(json, Result.class);
                // Status 0 means the user is bound as a student. Restaurant and bus open their own
                // screens with the shared title bundle, and every other category fetches the
                // coaches to review next.
                if (resultBase.getStatus() == 0) {
                    if (isCanting) {
                        switchActivity(DiningReviewActivity.class, this.bundle);
                        isCanting = false;
                    } else if (isBus) {
                        switchActivity(ShuttleBusActivity.class, this.bundle);
                        isBus = false;
                    } else {
                        loadData(API.GET_EVALUATION_COACHBYSTU, false);

                    }

                } else {
                    //未绑定跳到绑定界面
                    Bundle bundle = new Bundle();
                    // This is a fresh bundle, not the shared field, so no title is passed to the
                    // settle screen.
                    bundle.putInt("bindScenario", 6);
                    switchActivity(StudentSettleActivity.class, bundle);
                }

                break;
            case GET_EVALUATION_COACHBYSTU:
                ResultCoachByStu resultCoachByStu = fromJson(json, ResultCoachByStu.class);

                if (!resultCoachByStu.isSuccess()) {
                    return;
                }
                coachByStu = resultCoachByStu.getData().getCoachByStus();


                Bundle bundle = new Bundle();
                // With exactly one coach the detail screen opens directly with that entry's
                // fields. Any other size, zero included, opens the list screen.
                if (coachByStu.size() == 1) {

                    fchrEvalTargetID = coachByStu.get(0).getFchrEvalTargetID();
                    fchrLessonName = coachByStu.get(0).getFchrLessonName();
                    fdtmTraining = coachByStu.get(0).getFdtmTraining();
                    fchrPhoto = coachByStu.get(0).getFchrPhoto();
                    fchrDepartmentName = coachByStu.get(0).getFchrDepartmentName();
                    fchrCoachName = coachByStu.get(0).getFchrCoachName();
                    fchrEvalClass = coachByStu.get(0).getFchrEvalClass();

                    fchrDatingCarID = coachByStu.get(0).getFchrDatingCarID();
                    bundle.putString("fchrDatingCarID", fchrDatingCarID);
                    bundle.putString("fchrEvalClass", fchrEvalClass);
                    bundle.putString("fchrCoachName", fchrCoachName);


                    bundle.putString("fchrEvalTargetID", fchrEvalTargetID);
                    bundle.putString("fchrLessonName", fchrLessonName);
                    bundle.putString("fdtmTraining", fdtmTraining);
                    bundle.putString("fchrPhoto", fchrPhoto);
                    bundle.putString("fchrCoachID", coachByStu.get(0).getFchrCoachID());
                    bundle.putString("fchrDepartmentName", fchrDepartmentName);
                    bundle.putString("fchrEvalBaseName", fchrEvalBaseName);


                    switchActivity(ReviewDetailActivity.class, bundle);
                    return;

                }

                Intent intent = new Intent();

                Bundle bundle1 = new Bundle();
                bundle1.putString("title", fchrEvalBaseName);
                bundle1.putInt("countStu", coachByStu.size());
                intent.setClass(getActivity(), ReviewListActivity.class);
                // The whole list travels as one Serializable extra, with its size under countStu.
                intent.putExtra("coachByStu", (Serializable) coachByStu);
                intent.putExtras(bundle1);
                startActivity(intent);


                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, even while its view is destroyed.
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each SettleEvent. STUDENT and COACH select the
     * matching plan page, and other roles are ignored.
     */
    public void onEventMainThread(SettleEvent event) {
        switch (event.getSettleRole()) {
            case STUDENT:
                switchContent(studentPlanFragment);
                break;
            case COACH:
                switchContent(coachPlanFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding comes after super.onCreateView so the inflated view already holds the count
        // TextViews.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the count TextViews are null until the view is created again.
        ButterKnife.unbind(this);
    }

}
