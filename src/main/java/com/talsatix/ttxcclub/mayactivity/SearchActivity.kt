/*
 * Runs a search screen: a typed keyword brings back matching function buttons, shown in a list
 * header, and a paged list of posts below them. Pressing search resets the page to 1 and sends two
 * requests, one for function names and one for posts. initParams adds the keyword, page or
 * category to each request, and disposeResult handles each response according to its api value.
 * Tapping a function label in the header either opens another screen at once or starts a further
 * request whose result picks the target screen. The fields mKeyword, mPage, categoryId and
 * bindScenario carry state from a click to its request parameters and on to the handling of the
 * response.
 */
package com.talsatix.ttxcclub.mayactivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.ttxcclub.F
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.activity.AboutActivity
import com.talsatix.ttxcclub.activity.AgreementActivity
import com.talsatix.ttxcclub.activity.CarChooseActivity
import com.talsatix.ttxcclub.activity.CompanyProfileActivity
import com.talsatix.ttxcclub.activity.ContractListActivity
import com.talsatix.ttxcclub.activity.DataLoadActivity
import com.talsatix.ttxcclub.activity.EnrollmentOrdersActivity
import com.talsatix.ttxcclub.activity.FeedbackActivity
import com.talsatix.ttxcclub.activity.LoginActivity
import com.talsatix.ttxcclub.activity.ModifyPwdActivity
import com.talsatix.ttxcclub.activity.MyIntegralMallActivity
import com.talsatix.ttxcclub.activity.MyMsgListActivity
import com.talsatix.ttxcclub.activity.MyOrderActivity
import com.talsatix.ttxcclub.activity.MyShoppingCartActivity
import com.talsatix.ttxcclub.activity.PrepareExam2Activity
import com.talsatix.ttxcclub.activity.PrivacyActivity
import com.talsatix.ttxcclub.activity.RegisterActivity
import com.talsatix.ttxcclub.activity.SettingActivity
import com.talsatix.ttxcclub.activity.StudentPlan2Activity
import com.talsatix.ttxcclub.activity.StudentSettleActivity
import com.talsatix.ttxcclub.activity.TbsActivity
import com.talsatix.ttxcclub.activity.TbsWebActivity
import com.talsatix.ttxcclub.activity.WebViewUploadPdfActivity
import com.talsatix.ttxcclub.adapter.SearchPostAdapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.fragment.DataLoadFragment
import com.talsatix.ttxcclub.model.EnrollmentOrders
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.model.Material
import com.talsatix.ttxcclub.result.Result
import com.talsatix.ttxcclub.result.ResultContractList
import com.talsatix.ttxcclub.result.ResultMaterialList
import com.talsatix.ttxcclub.result.ResultPostArticle
import com.talsatix.ttxcclub.result.ResultSearchFunction
import com.talsatix.ttxcclub.view.SearchHeaderView
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.loadmore.OnLoadMoreListener
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF

/**
 * The activity is its own listener for button clicks, post-row clicks and header function clicks,
 * and setListener wires up all three.
 */
class SearchActivity : DataLoadActivity(), View.OnClickListener, RecyclerAdapterWithHF.OnItemClickListener,
    SearchHeaderView.OnSearchResultActionListener {

    private lateinit var mEtKeyword: EditText
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mRvSearchPost: RecyclerView

    /**
     * Wraps the post adapter so that a header view can sit above the post rows; refreshes go
     * through this wrapper.
     */
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    private lateinit var mSearchPostAdapter: SearchPostAdapter
    private lateinit var mHeaderView: SearchHeaderView

    /**
     * SearchPostAdapter is given this same list instance, so clearing or appending here and then
     * notifying the wrapper changes what is shown.
     */
    private val mSearchPostList: ArrayList<Material> = ArrayList()
    private var mKeyword: String = ""
    /**
     * Page numbers start at 1. The page is raised before each load-more request and lowered again
     * when that request fails, so a later attempt asks for the same page.
     */
    private var mPage: Int = 1
    /**
     * Set to 9 by the contract entry. disposeResult checks it after the school info check and
     * otherwise passes it on to StudentSettleActivity.
     */
    private var bindScenario: Int = 0 //绑定场景
    private var isPdfContract: Boolean = false
    private var title: String? = null
    private var listPathImg: MutableList<String> = arrayListOf()

    /**
     * Category key sent with GET_POST_BY_CATEGORY and read again in disposeResult to choose the
     * page title, so it must be set before that request starts.
     */
    private var categoryId = ""

    override fun getLayoutResID(): Int = R.layout.activity_search

    /**
     * initView must run first, because setListener attaches listeners to the lateinit fields that
     * initView assigns.
     */
    override fun init() {
        initView()
        setListener()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        mEtKeyword = findViewById(R.id.search_et_keyword)

        mPtrFrame = findViewById(R.id.ptr_frame_layout)
        // Load-more stays off until a post page comes back with a full 10 items.
        mPtrFrame.setLoadMoreEnable(false)

        mRvSearchPost = findViewById(R.id.search_rv_post)
        mRvSearchPost.layoutManager = LinearLayoutManager(this)

        mSearchPostAdapter = SearchPostAdapter(this, mSearchPostList)
        // The wrapper takes an Adapter<ViewHolder>, so the typed post adapter is cast to that
        // type.
        mHfAdapter = RecyclerAdapterWithHF(mSearchPostAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        mHeaderView = SearchHeaderView(this)
        // The header shows the function search results above the post rows.
        mHfAdapter.addHeader(mHeaderView)
        mRvSearchPost.adapter = mHfAdapter
    }

    /**
     * 设置监听事件
     */
    private fun setListener() {
        //避免EditText自动获取得焦点
        for (id in intArrayOf(R.id.search_et_keyword)) {
            // The keyword box becomes focusable only when touched. Returning false leaves the
            // touch unconsumed, so normal editing still follows on the same touch.
            findViewById<View>(id).setOnTouchListener { v, _ ->
                v.isFocusable = true
                v.isFocusableInTouchMode = true
                false
            }
        }

        mPtrFrame.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {

            }

            override fun checkCanDoRefresh(
                frame: PtrFrameLayout?,
                content: View?,
                header: View?
            ): Boolean {
                // Returning false means pull-to-refresh never starts, so a pull never reaches the
                // empty onRefreshBegin.
                return false
            }
        })

        mPtrFrame.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun loadMore() {
                // The page is raised before the request so that initParams sends the next page
                // number.
                mPage++
                loadData(API.SEARCH_POST, false)
            }
        })

        for (id in intArrayOf(R.id.btn_back, R.id.search_btn_clear, R.id.search_btn_search)) {
            findViewById<View>(id).setOnClickListener(this)
        }

        mHeaderView.setOnSearchResultActionListener(this)
        mHfAdapter.setOnItemClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> finish()
            // Resets the keyword, text box, header and post list together and turns load-more off,
            // which leaves the screen as it was before any search.
            R.id.search_btn_clear -> {
                //清除搜索框内容
                mKeyword = ""
                mEtKeyword.setText("")
                mHeaderView.clearKeyword()
                mSearchPostList.clear()
                mHfAdapter.notifyDataSetChangedHF()
                mPtrFrame.setLoadMoreEnable(false)
            }
            R.id.search_btn_search -> {
                //执行搜索
                mKeyword = mEtKeyword.text.toString()
                // Resetting to page 1 makes the post response replace the list instead of
                // appending to it.
                mPage = 1
                loadData(API.SEARCH_FUNCTION, true)
                loadData(API.SEARCH_POST, false)
            }
        }
    }

    /**
     * Labels must match exactly; any label not listed does nothing. Several entries send a user
     * who is not logged in to LoginActivity instead of the named screen.
     */
    override fun onSearchResultClick(item: String) {
        when (item) {
            "投诉中心" -> switchActivity(TScenterActivity::class.java, null)
            "走进玛雅" -> switchActivity(CompanyProfileActivity::class.java, null)
            "服务门店" -> switchActivity(ServiceMDActivity::class.java, null)
            "异地通考" -> switchActivity(RemoteExamActivity::class.java, null)
            "拼团报名" -> {
                // A logged-out user goes straight to CarChooseActivity. A logged-in user first
                // fetches enrollment orders, and disposeResult then chooses between the order list
                // and the car choice screen.
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity::class.java, null)
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true)
                }
            }

            "教练排名" -> switchActivity(CoachListActivity::class.java, null)

            "公司简介" -> {
                // The key is set before the request so that initParams and, later, disposeResult
                // both see the same category.
                categoryId = "GongSiJianJie"
                loadData(API.GET_POST_BY_CATEGORY, true)
            }
            "玛雅文化" -> {
                categoryId = "mayawenhua"
                loadData(API.GET_POST_BY_CATEGORY, true)
            }
            "荣誉资质" -> {
                categoryId = "rongyuzizhi"
                loadData(API.GET_POST_BY_CATEGORY, false)
            }

            "驾培基地" -> switchActivity(BaseJPActivity::class.java, null)
            "发展历程" -> {
                categoryId = "fazhanlicheng"
                loadData(API.GET_POST_BY_CATEGORY, false)
            }

            "接送线路" -> {
                categoryId = "jiesongxianlu"
                loadData(API.GET_POST_BY_CATEGORY, false)
            }
            "学车流程" -> {
                categoryId = "xuecheliucheng"
                loadData(API.GET_POST_BY_CATEGORY, false)
            }
            "驾考指南" -> {
                categoryId = "jiakaozhinan"
                loadData(API.GET_POST_BY_CATEGORY, false)
            }
            "推荐有礼" -> switchActivity(Recommend2Activity::class.java, null)
            "我的消息" -> switchActivity(
                if (F.isLogin()) MyMsgListActivity::class.java else LoginActivity::class.java, null
            )
            "我的订单" -> {
                val c =
                    if (F.isLogin()) MyOrderActivity::class.java else LoginActivity::class.java
                // The "eva" value of 2 goes into the bundle in both cases, including when the
                // login screen opens instead.
                switchActivity(c, Bundle().apply { putInt("eva", 2) })
            }

            "学习考试" -> switchActivity(PrepareExam2Activity::class.java, null)
            "在线约车" -> switchActivity(StudentPlan2Activity::class.java, null)
            "我的积分" -> switchActivity(
                if (F.isLogin()) MyIntegralMallActivity::class.java else LoginActivity::class.java, null
            )
            "免费试学" -> switchActivity(FreeLearnActivity::class.java, null)
            "积分商城" -> switchActivity(
                if (F.isLogin()) MyIntegralMallActivity::class.java else LoginActivity::class.java, null
            )
            "我的学友圈" -> {
            }

            "登录" -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                } else {
                    showToast("您已经登录")
                }
            }
            "注册" -> switchActivity(RegisterActivity::class.java, null)
            "修改密码" -> switchActivity(
                if (F.isLogin()) ModifyPwdActivity::class.java else LoginActivity::class.java, null
            )
            "关于我们" -> switchActivity(AboutActivity::class.java, null)
            "隐私政策" -> switchActivity(PrivacyActivity::class.java, null)
            "服务协议" -> switchActivity(AgreementActivity::class.java, null)
            "我的学车合同" -> {
                // The contract entry checks the school info first; for scenario 9 a successful
                // check continues on to the contract list request.
                bindScenario = 9
                loadData(API.POST_SCHOOLINFO_CHECK, true)
            }
            "我的购物车" -> switchActivity(
                if (F.isLogin()) MyShoppingCartActivity::class.java else LoginActivity::class.java, null
            )
            "设置" -> switchActivity(
                if (F.isLogin()) SettingActivity::class.java else LoginActivity::class.java, null
            )
            "意见反馈" -> switchActivity(FeedbackActivity::class.java, null)
        }
    }

    /**
     * Opens the post at this position in TbsWebActivity, passing its title and h5Url.
     */
    override fun onItemClick(
        adapter: RecyclerAdapterWithHF?,
        vh: RecyclerView.ViewHolder?,
        position: Int
    ) {
        val bundle = Bundle()
        bundle.putString("TBS_TITLE", mSearchPostList[position].title)
        bundle.putString("TBS_URL", mSearchPostList[position].h5Url)
        switchActivity(TbsWebActivity::class.java, bundle)
    }

    /**
     * Parameters come from the fields as they stand when the request is built. For example, after
     * typing "科目一" and searching, SEARCH_POST gets searchKey "科目一", page 1 and countPerPage 10.
     * The other apis get no extra parameters here. The filled param is then handed to
     * loadData(param).
     */
    override fun initParams(param: MParam?) {
        super.initParams(param)
        when (param?.api) {
            API.SEARCH_FUNCTION -> param.addParam("key", mKeyword)
            API.SEARCH_POST -> {
                param.addParam("searchKey", mKeyword)
                param.addParam("page", mPage)
                param.addParam("countPerPage", 10)
            }
            API.GET_POST_BY_CATEGORY -> {
                param.addParam("categoryId", categoryId)
            }
            else -> {
            }
        }
        loadData(param)
    }

    override fun disposeResult(api: API?, response: String?) {
        // For a load-more request the footer is marked complete whether or not a response came
        // back. A missing response at page 3 drops mPage back to 2, so the next load-more asks for
        // page 3 again.
        if (api == API.SEARCH_POST && mPage > 1) {
            mPtrFrame.loadMoreComplete(true)
            if (response == null) mPage--
        }

        // For every api, a null response shows the failure toast and stops here.
        if (response == null) {
            showToast(R.string.request_failed)
            return
        }

        when (api) {
            API.SEARCH_FUNCTION -> {
                //查询功能列表
                val result = fromJson(response, ResultSearchFunction::class.java)
                // An unsuccessful result leaves the header buttons as they were.
                if (!result.isSuccess) return
                result.data?.run {
                    mHeaderView.setSearchFunctionData(buttonNameList)
                }
            }
            API.SEARCH_POST -> {
                //查询帖子列表
                val result = DataLoadFragment.fromJson(response, ResultMaterialList::class.java)
                // When the result is unsuccessful, a load-more page is rolled back; a first page
                // stays at 1.
                if (!result.isSuccess) {
                    if (mPage > 1) mPage--
                    return
                }

                //清空列表
                if (mPage == 1) mSearchPostList.clear()
                //记录帖子列表
                result.data?.run {
                    mSearchPostList.addAll(items)
                    // Load-more stays on only after a full page. For example, 10 items keeps it on
                    // and 4 items turns it off.
                    mPtrFrame.setLoadMoreEnable(items.size == 10)
                }

                //刷新列表
                mHfAdapter.notifyDataSetChanged()
            }

            API.GET_POST_BY_CATEGORY -> {
                // Opens the article's h5Url in TbsActivity with sharing off and a title chosen
                // from categoryId. Unknown keys fall back to "公司简介", and "jiesongxianlu" gives
                // "接送路线".
                val result = fromJson(response, ResultPostArticle::class.java)
                if (!result.isSuccess) {
                    showToast(result.friendlyMessage)
                    return
                }
                //跳转至TbsActivity显示
                result.data?.let {
                    val bundle = Bundle().apply {
                        putBoolean("Can_Share", false)
                        var title = when (categoryId) {
                            "mayawenhua" -> "蓝海文化"
                            "rongyuzizhi" -> "荣誉资质"
                            "fazhanlicheng" -> "发展历程"
                            "GongSiJianJie" -> "公司简介"
                            "jiesongxianlu" -> "接送路线"
                            "jiakaozhinan" -> "驾考指南"
                            "xuecheliucheng" -> "学车流程"
                            else -> "公司简介"
                        }
                        putString("link_title", title)
                        putString("link_url", it.h5Url)
                    }
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }

            API.GET_ENROLLMENTORDERS -> {
                // Any nonzero count of enrollment history opens EnrollmentOrdersActivity instead.
                var data = DataLoadFragment.fromJson(response, EnrollmentOrders::class.java).data
                //如果报名记录为零，跳转至拼团报名页面
                if (data.enrollmentHistorys.size == 0) {
                    switchActivity(CarChooseActivity::class.java, null)
                } else {
                    switchActivity(EnrollmentOrdersActivity::class.java, null)
                }
            }

            API.POST_SCHOOLINFO_CHECK -> { //检查绑定学车结果
                // Status 0 is the only case that stays on this screen, and only scenario 9 then
                // moves on to the contract list. Any other status opens StudentSettleActivity with
                // the current scenario.
                var data = DataLoadFragment.fromJson(response, Result::class.java)
                if (data.status == 0) {
                    if (bindScenario == 9) {
                        loadData(API.GET_ENROLLMENT_CONTRACT_LIST, false)
                    }
                } else {
                    val bundle = Bundle().apply {
                        putInt("bindScenario", bindScenario)
                    }
                    switchActivity(StudentSettleActivity::class.java, bundle)
                }
            }

            API.GET_ENROLLMENT_CONTRACT_LIST -> { //报名合同列表
                val result = DataLoadFragment.fromJson(response, ResultContractList::class.java)
                if (!result.isSuccess) {
                    showToast(result.friendlyMessage)
                    return
                }
                // Only the first contract is used: its isIsPdfContract flag picks the viewer, and
                // its trainPriceName is stored in title. An empty items list shows the toast
                // "暂无学车合同！".
                result.data.run {
                    items?.run {
                        if (result.data == null || items.size == 0) {
                            showToast("暂无学车合同！")
                        } else {
                            isPdfContract = result.data.items[0].isIsPdfContract
                            title = result.data.items[0].trainPriceName
                            // A PDF contract opens its first contractUrl in
                            // WebViewUploadPdfActivity under the title "我的合同".
                            if (isPdfContract) {
                                var intent = Intent()
                                var bundle = Bundle()
                                intent.setClass(this@SearchActivity, WebViewUploadPdfActivity::class.java)
                                bundle.putString("stepUrl", result.data.items[0].contractUrl.get(0))
                                bundle.putString("title", "我的合同")
                                intent.putExtras(bundle)
                                startActivity(intent)
                            } else {
                                // Otherwise the field takes the first contract's contractUrl list,
                                // and every entry goes to ContractListActivity as the
                                // "listPathImg" string list.
                                listPathImg.clear()
                                listPathImg = result.data.items[0].contractUrl
                                var intent = Intent()
                                var bundle = Bundle()
                                intent.setClass(this@SearchActivity, ContractListActivity::class.java)
                                bundle.putStringArrayList("listPathImg", listPathImg as ArrayList<String>)
                                intent.putExtras(bundle)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
