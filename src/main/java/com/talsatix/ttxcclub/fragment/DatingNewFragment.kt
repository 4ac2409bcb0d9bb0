/*
 * Lists lesson periods a student can book, shows the coach's name, and books a chosen lesson after
 * asking for a pickup address. A pull-to-refresh requests coach info and page 1 of the lesson
 * list, and load-more requests the next page. Per-API request fields are added in initParams
 * before the param is passed to loadData. Replies arrive in disposeResult, which ends the refresh
 * or load-more state, undoes the page bump on failure and updates the list. Booking stores the
 * tapped positions that initParams later uses to find the lessonID, and a LoginEvent starts a new
 * refresh.
 */
package com.talsatix.ttxcclub.fragment

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.F
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.adapter.AppointAdapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.dialog.InputPickAddressDialog
import com.talsatix.ttxcclub.model.DatingDatedEvent
import com.talsatix.ttxcclub.model.LessonPeriod
import com.talsatix.ttxcclub.model.LoginEvent
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.result.Result
import com.talsatix.ttxcclub.result.ResultCoachInfo
import com.talsatix.ttxcclub.result.ResultDatingLessonList
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF

import de.greenrobot.event.EventBus

class DatingNewFragment : DataLoadFragment(), AppointAdapter.OnAppointActionListener {

    /**
     * Shared with AppointAdapter: a page-1 reply replaces its contents and any later page is
     * appended.
     */
    private val mAppointList = ArrayList<LessonPeriod>()
    /**
     * One-based page number sent as "page". It is increased before a load-more request and
     * decreased again if that request fails, so a retry asks for the same page.
     */
    private var mPage = 1

    private var mPtrFrame: PtrClassicFrameLayout? = null
    private var mRvAppoint: RecyclerView? = null
    private var mHfAdapter: RecyclerAdapterWithHF? = null
    private var mAppointAdapter: AppointAdapter? = null

    private var mTvCoachName: TextView? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_dating_new
    }

    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mTvCoachName = findViewById(R.id.dating_new_tv_coach_name) as TextView
        mPtrFrame = findViewById(R.id.ptr_frame_layout) as PtrClassicFrameLayout
        // Load-more stays off until a lesson-list reply returns a full page of at least 10 items.
        mPtrFrame!!.setLoadMoreEnable(false)
        mPtrFrame!!.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(API.GET_COACH_INFO, false)
                // Reset before the list request so initParams sends page 1 and disposeResult
                // treats the reply as a refresh, clearing the list and calling refreshComplete.
                mPage = 1
                loadData(API.STUDENT_FETCH_LESSON_LIST, false)
            }
        })
        mPtrFrame!!.setOnLoadMoreListener {
            mPage++
            loadData(API.STUDENT_FETCH_LESSON_LIST, false)
        }
        mAppointAdapter = AppointAdapter(mContext!!, mAppointList)
        // The adapter is wrapped, so list changes are announced through
        // mHfAdapter.notifyDataSetChangedHF rather than on mAppointAdapter.
        mHfAdapter = RecyclerAdapterWithHF(mAppointAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        mRvAppoint = findViewById(R.id.dating_new_rv_date) as RecyclerView
        mRvAppoint!!.layoutManager = LinearLayoutManager(mContext)
        mRvAppoint!!.adapter = mHfAdapter
        // The first data load comes from this delayed autoRefresh, which runs onRefreshBegin.
        mPtrFrame!!.postDelayed({ mPtrFrame!!.autoRefresh() }, 150)
    }

    private fun setListener() {
        mAppointAdapter!!.setOnAppointActionListener(this)
    }

    override fun onAppoint(datePos: Int, position: Int) {
        // These are indexes into mAppointList and its lessonList. initParams reads them only once
        // the address is confirmed.
        mHandledDatePos = datePos
        mHandledDurationPos = position
        showInputAddressDialog()
    }

    /**
     * Holds the coach's pickUpAddress after coach info loads, then the last address the user
     * confirmed, and it fills the dialog on the next booking.
     */
    private var mPickAddress = ""

    private fun showInputAddressDialog() {
        val dialog = InputPickAddressDialog(mContext!!)
        dialog.setPickAddress(mPickAddress)
        dialog.setOnInputPickAddressListener(object : InputPickAddressDialog.OnInputPickAddressListener {
            override fun onInputPickAddress(address: String) {
                mPickAddress = address
                loadData(API.STUDENT_APPOINT, true)
            }

        })
        val dw = dialog.window
        val p = dw?.attributes
        p?.width = F.mDisplayWidth
        dw?.attributes = p
        dialog.show()
    }

    override fun initParams(param: MParam?) {
        val api = param?.api
        if (param != null && api != null) {
            when (api) {
                API.STUDENT_FETCH_LESSON_LIST -> {
                    param.addParam("closed", false)
                    param.addParam("maxAppointed", false)
                    param.addParam("page", mPage)
                    param.addParam("countPerPage", 10)
                    param.addParam("retTotalPage", true)
                }
                API.STUDENT_APPOINT -> {
                    param.addParam("lessonID", mAppointList[mHandledDatePos].lessonList[mHandledDurationPos].lessonID)
                    param.addParam("pickAddress", mPickAddress)
                }
                else -> {
                }
            }
        }
        loadData(param)
    }

    private var mHandledDatePos = 0
    private var mHandledDurationPos = 0

    override fun disposeResult(api: API?, response: String?) {
        if (api == API.STUDENT_FETCH_LESSON_LIST) {
            // The page number tells the two cases apart: 1 means a pull-to-refresh, and anything
            // higher means load-more. This runs before the null check, so the spinner stops even
            // when the request failed.
            if (mPage == 1) {
                mPtrFrame!!.refreshComplete()
            } else {
                mPtrFrame!!.loadMoreComplete(true)
            }
        }
        if (response == null) {
            // On a failed load-more the page goes back by one, so 3 becomes 2 and the next
            // load-more asks for 3 again.
            if (api == API.STUDENT_FETCH_LESSON_LIST && mPage > 1) {
                mPage--
            }
            return
        }
        when (api) {
            API.GET_COACH_INFO -> {
                val resCoa = fromJson(response, ResultCoachInfo::class.java)
                if (!resCoa.isSuccess) {
                    showToast(resCoa.friendlyMessage)
                    return
                }
                val ci = resCoa.data
                if (ci != null) {
                    mTvCoachName!!.text = ci.name
                    // toString turns the address into text for the dialog.
                    mPickAddress = ci.pickUpAddress.toString()
                }
            }
            API.STUDENT_FETCH_LESSON_LIST -> {
                val res = fromJson(response, ResultDatingLessonList::class.java)
                if (!res.isSuccess) {
                    if (mPage > 1) {
                        mPage--
                    }
                    return
                }
                val datingLessonList = res.data
                if (datingLessonList != null) {
                    // For example, after pages 1 and 2 the list holds 20 items. A refresh then
                    // clears it and keeps only page 1's items.
                    if (mPage == 1) {
                        mAppointList.clear()
                    }
                    if (!datingLessonList.items.isEmpty()) {
                        mAppointList.addAll(datingLessonList.items)
                    }
                    mHfAdapter!!.notifyDataSetChangedHF()
                    // For example, a page of 7 items turns load-more off, while a page of 10
                    // leaves it on.
                    mPtrFrame!!.setLoadMoreEnable(datingLessonList.items.size >= 10)
                }
            }
            API.STUDENT_APPOINT -> {
                val res = fromJson(response, Result::class.java)
                if (res.isSuccess) {
                    showToast("预约成功")
                    // Other subscribers are told a booking succeeded through DatingDatedEvent.
                    EventBus.getDefault().post(DatingDatedEvent())
                } else {
                    showToast(res.friendlyMessage)
                }
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events are delivered only while the
        // fragment exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Greenrobot EventBus delivers this on the main thread by its method name. After a login it
     * reloads coach info and page 1.
     */
    fun onEventMainThread(event: LoginEvent) {
        mPtrFrame!!.autoRefresh()
    }
}
