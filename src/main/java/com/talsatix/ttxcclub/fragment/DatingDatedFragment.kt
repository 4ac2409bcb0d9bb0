/*
 * Lists the student's booked appointments, 10 per page, with pull-to-refresh, load-more and the
 * coach's name shown above. Each request starts with loadData(api, …), gets its per-API parameters
 * in initParams and is then sent on, and disposeResult handles the response for that API. mPage is
 * shared across this flow and decides both which page is requested and whether a reply replaces or
 * extends the list. Cancelling an item asks for confirmation, sends the cancel request and reloads
 * page 1. Evaluating opens DatingEvaluateActivity once coach info has loaded, and EventBus events
 * trigger a full refresh.
 */
package com.talsatix.ttxcclub.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.activity.DatingEvaluateActivity
import com.talsatix.ttxcclub.adapter.DatingDatedAdapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.model.CoachInfo
import com.talsatix.ttxcclub.model.DatingDated
import com.talsatix.ttxcclub.model.DatingDatedEvent
import com.talsatix.ttxcclub.model.LoginEvent
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.result.Result
import com.talsatix.ttxcclub.result.ResultCoachInfo
import com.talsatix.ttxcclub.result.ResultDatingDatedList
import com.vallazo.common.dialog.OnNewClickListener
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.loadmore.OnLoadMoreListener
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF
import de.greenrobot.event.EventBus
import java.util.ArrayList

class DatingDatedFragment : DataLoadFragment(),
    DatingDatedAdapter.OnDatingDatedActionListener {
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mTvCoachName: TextView
    private val mDatingDatedList =
        ArrayList<DatingDated>()
    private lateinit var mDatingDatedAdapter: DatingDatedAdapter
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    private var mRvDatingDated: RecyclerView? = null
    /**
     * This is the 1-based page last requested. It is incremented before a load-more request and
     * rolled back when that request fails, so the next load-more retries the same page.
     */
    private var mPage: Int = 1
    /**
     * This holds the list index of the item awaiting cancellation, which initParams reads when it
     * builds the CANCEL_APPOINT request.
     */
    private var mHandledPos: Int = 0
    /**
     * This stays null until GET_COACH_INFO succeeds, and evaluation is ignored while it is null.
     */
    private var mCoachInfo: CoachInfo? = null

    protected override fun getLayoutResID(): Int {
        return R.layout.fragment_dating_dated
    }

    protected override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mTvCoachName = findViewById(R.id.dating_dated_tv_coach_name) as TextView
        mPtrFrame = findViewById(R.id.ptr_frame_layout) as PtrClassicFrameLayout
        // Load-more starts disabled and is switched on in disposeResult only when the first page
        // reports more pages.
        mPtrFrame.setLoadMoreEnable(false)
        mPtrFrame.setPtrHandler(object : PtrDefaultHandler() {
            // A refresh reloads the coach info and resets to page 1. mPage must be reset before
            // the list request because initParams reads it when building that request.
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(API.GET_COACH_INFO, false)
                mPage = 1
                loadData(API.STUDENT_FETCH_APPOINTED_LIST, false)
            }
        })
        mPtrFrame.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun loadMore() {
                // The page is incremented before the request, so initParams asks for the next
                // page.
                mPage++
                loadData(API.STUDENT_FETCH_APPOINTED_LIST, false)
            }
        })
        mDatingDatedAdapter = DatingDatedAdapter(mContext!!, mDatingDatedList)
        mHfAdapter = RecyclerAdapterWithHF(mDatingDatedAdapter)
        mRvDatingDated = findViewById(R.id.dating_dated_rv_date) as RecyclerView
        mRvDatingDated!!.setLayoutManager(LinearLayoutManager(mContext))
        mRvDatingDated!!.setAdapter(mHfAdapter)
        // The first load goes through the refresh path 150 ms later, which fetches both the coach
        // info and page 1.
        mPtrFrame.postDelayed({ mPtrFrame.autoRefresh() }, 150)
    }


    private fun setListener() {
        mDatingDatedAdapter.setOnDatingDatedActionListener(this)
    }

    override fun onDatingDatedCancel(position: Int) {
        // The position is remembered because the cancel request is built later in initParams, only
        // after the user confirms.
        mHandledPos = position
        showNewAlertDialog("您确认取消吗？","否","是",object :OnNewClickListener {
            override fun onLeftClick() {

            }

            override fun onRightClick() {
                loadData(API.CANCEL_APPOINT, true)
            }
        })

    }

    override fun onDatingDatedEvaluate(position: Int) {
        // Nothing happens if coach info has not loaded yet, since the evaluation screen receives
        // both the coach info and the appointment.
        val dated = mDatingDatedList[position]
        if (mCoachInfo != null) {
            val bundle = Bundle()
            bundle.putParcelable("coach_info", mCoachInfo)
            bundle.putParcelable("dating_dated", dated)
            switchActivity(DatingEvaluateActivity::class.java, bundle)
        }
    }

    /**
     * For the list API this adds the current page, a page size of 10 and a request for the total
     * page count. For cancel it adds the appointmentID of the item at mHandledPos. Other APIs,
     * such as GET_COACH_INFO, are sent without extra parameters.
     */
    override fun initParams(param: MParam?) {
        val api = param?.api
        if (api != null) {
            when (api) {
                API.STUDENT_FETCH_APPOINTED_LIST -> {
                    param?.addParam("page", mPage)
                    param?.addParam("countPerPage", 10)
                    param?.addParam("retTotalPage", true)
                }
                API.CANCEL_APPOINT -> {
                    param?.addParam("appointmentID", mDatingDatedList[mHandledPos].appointmentID)
                }
            }
        }
        loadData(param)
    }

    override fun disposeResult(api: API?, response: String?) {
        // The spinner is stopped before any parsing, so it stops even on failure. mPage of 1 means
        // the request came from a refresh; any higher page means it came from load-more.
        if (api === API.STUDENT_FETCH_APPOINTED_LIST) {
            if (mPage == 1) {
                mPtrFrame.refreshComplete()
            } else {
                mPtrFrame.loadMoreComplete(true)
            }
        }
        if (response == null) {
            // A null response rolls back a load-more; for example, if loading page 3 fails, mPage
            // returns to 2.
            if (api === API.STUDENT_FETCH_APPOINTED_LIST && mPage > 1) {
                mPage--
            }
            return
        }
        when (api) {
            API.GET_COACH_INFO -> {
                val result = fromJson(
                    response,
                    ResultCoachInfo::class.java
                )
                if (!result.isSuccess) {
                    showToast(result.friendlyMessage)
                } else {
                    val info = result.data
                    if (info != null) {
                        mCoachInfo = info
                        mTvCoachName.text = info.name
                    }
                }
            }

            API.STUDENT_FETCH_APPOINTED_LIST -> {
                val datingDatedListResult = fromJson(
                    response,
                    ResultDatingDatedList::class.java
                )
                // A failed list result rolls back the page the same way, without a toast.
                if (!datingDatedListResult.isSuccess) {
                    if (mPage > 1) {
                        mPage--
                    }
                    return
                }
                val page =
                    datingDatedListResult.data
                if (page != null) {
                    // Page 1 replaces the list, and later pages are appended to it.
                    if (mPage == 1) {
                        mDatingDatedList.clear()
                    }
                    if (page.items.isNotEmpty()) {
                        mDatingDatedList.addAll(page.items)
                    }
                    mHfAdapter.notifyDataSetChangedHF()
                    // Load-more stays enabled only while more pages remain; for example, with
                    // mPage at 2 and totalPage at 3 it stays on, and once page 3 arrives it turns
                    // off.
                    mPtrFrame.setLoadMoreEnable(mPage < page.totalPage)
                }
            }

           API.CANCEL_APPOINT -> {
               val result = fromJson(
                   response,
                   Result::class.java
               )
                if (!result.isSuccess) {
                    showToast(result.friendlyMessage)
                    return
                }
                // After a successful cancel the list reloads from page 1, and the reply then goes
                // through the refresh-complete branch.
                mPage = 1
                loadData(API.STUDENT_FETCH_APPOINTED_LIST, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy limits event delivery to the fragment's
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread. Both handlers restart the
     * full refresh, reloading coach info and page 1.
     */
    fun onEventMainThread(event: DatingDatedEvent) {
        mPtrFrame.autoRefresh()
    }

    fun onEventMainThread(event: LoginEvent) {
        mPtrFrame.autoRefresh()
    }

}
