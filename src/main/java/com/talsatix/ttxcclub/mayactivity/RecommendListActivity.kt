/*
 * Shows a paged list of recommendation records with reward totals, filtered by a date range.
 * Pull-to-refresh resets mPage to 1 and requests both the totals and the first list page, while
 * load-more increments mPage and requests the next list page. initParams adds the page and time
 * bounds to each list request, and disposeResult routes each response by API, rolling mPage back
 * when a later page fails. The search dialog sets mStartTime and mEndTime, and the date picker it
 * opens writes picked dates back into the dialog and into mDateStart or mDateEnd.
 */
package com.talsatix.ttxcclub.mayactivity

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.ttxcclub.F
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.activity.DataLoadActivity
import com.talsatix.ttxcclub.adapter.RecommendationAdapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.dialog.RecommendSearchDialog
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.model.Recommendation
import com.talsatix.ttxcclub.result.ResultRecommendationList
import com.talsatix.ttxcclub.result.ResultRecommendationSum
import com.talsatix.ttxcclub.util.DateUtil
import com.talsatix.ttxcclub.view.CustomDatePicker
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.loadmore.OnLoadMoreListener
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class RecommendListActivity : DataLoadActivity(), View.OnClickListener {

    /**
     * Backing list shared with RecommendationAdapter; disposeResult clears it on page 1, appends
     * later pages, then notifies through mHfAdapter.
     */
    private val mRecommendationList = ArrayList<Recommendation>()

    /**
     * Page of the latest list request, starting at 1; it is incremented before a load-more request
     * and decremented if that request fails, so a retry asks for the same page.
     */
    private var mPage = 1
    /**
     * Epoch-millisecond bounds sent as greatThanOrEqualRewardAt and lessThanRewardAt; both stay
     * empty until a search is confirmed.
     */
    private var mStartTime = ""
    private var mEndTime = ""

    /**
     * Earliest and latest selectable values passed to CustomDatePicker.
     */
    private var mStartDate = "2020-01-01 00:00"
    private var mEndDate = "2038-01-01 00:00"
    /**
     * Date part that the picker opens on for start and end; both begin as today and then follow
     * the last picked value.
     */
    private var mDateStart = ""
    private var mDateEnd = ""

    private var mDialog: RecommendSearchDialog? = null

    private lateinit var mTvRewardAmount: TextView
    private lateinit var mTvRewardCount: TextView
    private lateinit var mTvRecommendationCount: TextView
    private lateinit var mRecommendationAdapter: RecommendationAdapter
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mRvRecommendation: RecyclerView

    override fun getLayoutResID() = R.layout.activity_recommend_list

    override fun init() {
        initView()
        setListener()
    }

    /**
     * Only RECOMMENDATION_LIST gets extra parameters; other APIs go to loadData unchanged. The
     * page size of 10 matches the full-page check in disposeResult.
     */
    override fun initParams(param: MParam) {
        when (param.api) {
            API.RECOMMENDATION_LIST -> {
                param.addParam("greatThanOrEqualRewardAt", mStartTime)
                param.addParam("lessThanRewardAt", mEndTime)
                param.addParam("page", mPage)
                param.addParam("countPerPage", 10)
            }
        }
        loadData(param)
    }

    override fun disposeResult(api: API, response: String?) {
        // Stops the header spinner for page 1 or the footer spinner for later pages before the
        // response is checked, so neither keeps spinning after a failure.
        if (api == API.RECOMMENDATION_LIST) {
            if (mPage == 1) {
                mPtrFrame.refreshComplete()
            } else {
                mPtrFrame.loadMoreComplete(true)
            }
        }

        if (response == null) {
            // Only a failed later page rolls mPage back, so it never drops below 1.
            if (api == API.RECOMMENDATION_LIST && mPage > 1) {
                mPage--
            }
            showToast(R.string.request_failed)
            return
        }

        when (api) {
            API.RECOMMENDATION_SUM -> {
                val result = fromJson(response, ResultRecommendationSum::class.java)
                if (!result.isSuccess) {
                    return
                }
                val data = result.data
                data?.run {
                    mTvRewardAmount.text = rewardAmount
                    mTvRewardCount.text = rewardCount
                    mTvRecommendationCount.text = recommendationCount
                }
            }

            API.RECOMMENDATION_LIST -> {
                val result = fromJson(response, ResultRecommendationList::class.java)
                if (!result.isSuccess) {
                    if (mPage > 1) {
                        mPage--
                    }
                    return
                }
                val data = result.data
                data?.run {
                    // A first page replaces the list, so a refresh or new search keeps no old
                    // rows.
                    if (mPage == 1) {
                        mRecommendationList.clear()
                    }

                    if (!items.isEmpty()) {
                        mRecommendationList.addAll(items)
                    }
                    mHfAdapter.notifyDataSetChangedHF()
                    // Load-more stays on only after a full page: 10 items may have a next page,
                    // while 7 means the last one was reached.
                    mPtrFrame.setLoadMoreEnable(items.size == 10)
                }
            }
        }

    }

    /**
     * 初始化界面
     */
    private fun initView() {
        mDateStart = DateUtil.dateToString(Date(), "yyyy-MM-dd")
        mDateEnd = DateUtil.dateToString(Date(), "yyyy-MM-dd")

        mTvRewardAmount = findViewById(R.id.recommend_list_tv_reward_amount)
        mTvRewardCount = findViewById(R.id.recommend_list_tv_reward_count)
        mTvRecommendationCount = findViewById(R.id.recommend_list_tv_recommendation_count)

        mPtrFrame = findViewById(R.id.ptr_frame_layout)
        // Load-more stays off until a full first page arrives.
        mPtrFrame.setLoadMoreEnable(false)
        // A refresh reloads both totals and page 1; the totals request gets no parameters from
        // initParams.
        mPtrFrame.ptrHandler = object: PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mPage = 1
                loadData(API.RECOMMENDATION_SUM, false)
                loadData(API.RECOMMENDATION_LIST, false)
            }
        }
        mPtrFrame.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun loadMore() {
                mPage++
                loadData(API.RECOMMENDATION_LIST, false)
            }
        })

        mRecommendationAdapter = RecommendationAdapter(this, mRecommendationList)
        // The cast lets the header/footer wrapper accept RecommendationAdapter; its view holder
        // type is not checked at this point.
        @Suppress("UNCHECKED_CAST")
        mHfAdapter = RecyclerAdapterWithHF(mRecommendationAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        mRvRecommendation = findViewById(R.id.recommend_list_rv_record)
        mRvRecommendation.layoutManager = LinearLayoutManager(this)
        mRvRecommendation.adapter = mHfAdapter

        // Starts the first load 150 ms after setup, running onRefreshBegin as if the user pulled
        // down.
        mPtrFrame.postDelayed({
            mPtrFrame.autoRefresh()
        }, 150)
    }

    /**
     * 设置监听
     */
    private fun setListener() {
        val btnIds = intArrayOf(
            R.id.btn_back,
            R.id.recommend_list_btn_search
        )

        btnIds.forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.btn_back -> finish()

            R.id.recommend_list_btn_search -> {
                showRecommendSearchDialog()
            }
        }
    }

    /**
     * 显示搜索弹窗
     */
    private fun showRecommendSearchDialog() {
        // A new dialog is built on each search tap, replacing the earlier mDialog reference; the
        // date picker reports to whichever dialog mDialog then holds.
        mDialog = RecommendSearchDialog(this)
        mDialog?.setOnRecommendSearchListener(object : RecommendSearchDialog.OnRecommendSearchListener {
            override fun onRecommendSearch(startDate: Date?, endDate: Date?) {
                if (startDate == null) {
                    showToast("请选择开始时间")
                    return
                }

                if (endDate == null) {
                    showToast("请选择结束时间")
                    return
                }

                // endDate moves forward one day so the exclusive lessThanRewardAt bound covers the
                // whole end day; an end date at midnight on the 10th gives mEndTime as midnight on
                // the 11th, in milliseconds.
                mStartTime = startDate.time.toString()
                val calendar = GregorianCalendar()
                calendar.time = endDate
                calendar.add(Calendar.DATE, 1)
                mEndTime = calendar.time.time.toString()
                // autoRefresh runs onRefreshBegin, which resets mPage and reloads totals and page
                // 1 with the new bounds.
                mPtrFrame.autoRefresh()
                mDialog?.dismiss()
            }

            override fun onSelectStart() {
                showDateSelectDialog(true)
            }

            override fun onSelectEnd() {
                showDateSelectDialog(false)
            }
        })

        // Stretches the dialog to F.mDisplayWidth and pins it to the top of the window.
        val layoutParams = mDialog?.window?.attributes
        layoutParams?.width = F.mDisplayWidth
        mDialog?.window?.attributes = layoutParams
        mDialog?.window?.setGravity(Gravity.TOP)
        mDialog?.show()
    }

    /**
     * 显示时间选择弹窗
     * @param isStart true=开始时间
     *                false=结束时间
     */
    private fun showDateSelectDialog(isStart: Boolean) {
        val datePicker = CustomDatePicker(this, CustomDatePicker.ResultHandler {
            // A null picker result changes nothing.
            it ?: return@ResultHandler
            if (isStart) {
                // Keeps only the text before the first space, the date, for reopening the picker,
                // while the dialog receives the full string.
                mDateStart = it.split(" ")[0]
                mDialog?.setDateStart(it)
            } else {
                mDateEnd = it.split(" ")[0]
                mDialog?.setDateEnd(it)
            }
        }, mStartDate, mEndDate)

        // Date-only selection, with looping turned off for the picker and for its month and day.
        datePicker.showSpecificTime(false)
        datePicker.setIsLoop(false)
        datePicker.setCancel(true)
        datePicker.setDayIsLoop(false)
        datePicker.setMonIsLoop(false)

        // Opens on the last date picked for the side being edited, today by default.
        datePicker.show(if (isStart) mDateStart else mDateEnd)
    }
}
