/*
 * A pull-to-refresh screen whose list header shows banners, a grid of skill items, explain items
 * and a few topics, and opens web pages, topic screens or user zones when they are tapped. Each
 * refresh sends the banner request, and disposeResult then starts each following request when the
 * previous response succeeds. Skill, explain and topic items are also copied into local lists, so
 * that a click position from the header maps to the same item that the header shows. A vote keeps
 * the tapped index in mHandledPos, which initParams reads to build the request and disposeResult
 * reads to update that topic. A LoginEvent received through EventBus starts the whole refresh
 * again.
 */
package com.talsatix.ttxcclub.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.ttxcclub.F
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.activity.ClubTopicsActivity
import com.talsatix.ttxcclub.activity.LoginActivity
import com.talsatix.ttxcclub.activity.OthersZoneActivity
import com.talsatix.ttxcclub.activity.SkillListActivity
import com.talsatix.ttxcclub.activity.TbsActivity
import com.talsatix.ttxcclub.activity.TopicDetailActivity
import com.talsatix.ttxcclub.adapter.Dummy2Adapter
import com.talsatix.ttxcclub.adapter.ExplainAdapter
import com.talsatix.ttxcclub.adapter.OnSkillItemClickListener
import com.talsatix.ttxcclub.adapter.Topic2Adapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.model.Banner
import com.talsatix.ttxcclub.model.Dummy
import com.talsatix.ttxcclub.model.LoginEvent
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.model.Material
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent
import com.talsatix.ttxcclub.model.Topic
import com.talsatix.ttxcclub.result.Result
import com.talsatix.ttxcclub.result.ResultBannerList
import com.talsatix.ttxcclub.result.ResultGetTopics
import com.talsatix.ttxcclub.result.ResultMaterialList
import com.talsatix.ttxcclub.view.PrepareExam2HeaderView
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF
import com.youth.banner.listener.OnBannerListener
import de.greenrobot.event.EventBus

/**
 * 功能：考试准备2
 */
class PrepareExam2Fragment : DataLoadFragment(), View.OnClickListener, OnBannerListener<Banner>,
        Topic2Adapter.OnTopicActionListener, OnSkillItemClickListener,
        ExplainAdapter.OnExplainActionListener {

    /**
     * Index into mTopicList of the topic whose vote request is in flight. It is set in
     * onTopicSupport and read again when the request is built and when its response arrives, so it
     * always refers to the most recent vote started.
     */
    private var mHandledPos: Int = 0
    override fun getLayoutResID(): Int = R.layout.fragment_prepare_exam_new
    private lateinit var mRvDummy: RecyclerView
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mHeaderView: PrepareExam2HeaderView
    /**
     * Backs the Dummy2Adapter that sits below the header view.
     */
    private val mDummyList: ArrayList<Dummy> = arrayListOf()
    private lateinit var mDummyAdapter: Dummy2Adapter
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    /**
     * Copies of what the header shows, kept so that click callbacks can turn a position into its
     * item. mSkillList also holds the appended "more" entry as its last element.
     */
    private val mSkillList: MutableList<Material> = mutableListOf()
    private val mExplainList: MutableList<Material> = mutableListOf()
    private val mTopicList: MutableList<Topic> = mutableListOf()

    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mPtrFrame = findViewById(R.id.ptr_frame_layout) as PtrClassicFrameLayout
        mPtrFrame.setLoadMoreEnable(false)
        mRvDummy = findViewById(R.id.prepare_exam_rv_dummy) as RecyclerView
        mRvDummy.layoutManager = LinearLayoutManager(mContext)
        mDummyAdapter = Dummy2Adapter(mContext!!, mDummyList)
        // The wrapper is what allows a header view to sit above the adapter's rows. The cast
        // matches the adapter type that the wrapper's constructor takes.
        mHfAdapter = RecyclerAdapterWithHF(mDummyAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        mHeaderView = PrepareExam2HeaderView(mContext!!)
        mHfAdapter.addHeader(mHeaderView)
        mRvDummy.adapter = mHfAdapter
        // The refresh is posted to run 150 ms later, after this setup has returned. Through the
        // handler set in setListener, it starts the request chain with the banner list.
        mPtrFrame.postDelayed({ mPtrFrame.autoRefresh() }, 150)
    }

    private fun setListener() {
        // Every pull, or autoRefresh, starts over at the banner request. The other requests follow
        // from disposeResult.
        mPtrFrame.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(API.BANNER_LIST, false)
            }
        })
        mHeaderView.setClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.prepare_exam_2_btn_topic_more -> {
                val bundle = Bundle()
                // Uses the same club id as snsClubId in the GET_TOPICS parameters, so "more" lists
                // that club's topics.
                bundle.putLong("club_id", 5L) // 科二俱乐部
                bundle.putString("club_name", "科二社区") // 科二俱乐部
                switchActivity(ClubTopicsActivity::class.java, bundle)
            }
        }
    }

    override fun OnBannerClick(data: Banner?, position: Int) {
        // A null banner is ignored. Otherwise its detailLink opens in TbsActivity with sharing
        // turned off.
        data?.also {
            val bundle = Bundle()
            bundle.putBoolean("Can_Share", false)
            bundle.putString("link_title", it.title)
            bundle.putString("link_url", it.detailLink)
            switchActivity(TbsActivity::class.java, bundle)
        }
    }

    override fun initParams(param: MParam?) {
        val api = param?.api
        // When param or its api is null, no parameters are added, but loadData(param) below still
        // runs.
        if (param != null && api != null) {
            when (api) {
                API.BANNER_LIST -> {
                    param.addParam("displayPosition", 22)
                    param.addParam("drivingSchoolId", F.drivingSchoolId)
                }
                API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                    param.addParam("categoryId", "KeMuErJiQiao")
                    // Only the first page of 9 skill items is requested. With the appended "more"
                    // entry, the header shows 10.
                    param.addParam("page", 1)
                    param.addParam("countPerPage", 9)
                }
                API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN -> param.addParam("categoryId", "KeMuErXueXi")
                API.GET_TOPICS -> {
                    param.addParam("snsClubId", 5)
                    param.addParam("lbsProvince", "")
                    param.addParam("lbsCity", "")
                    param.addParam("takenId", "")
                    // Requests 3 topics of club 5, with empty location and takenId values.
                    param.addParam("takeCount", 3)
                }
                API.VOTE_TOPIC -> {
                    param.addParam("snsTopicId", mTopicList[mHandledPos].snsTopicId)
                    // isSupport is the opposite of the current vote state. onTopicSupport sends
                    // VOTE_TOPIC only when the topic is not yet voted, so here it is true.
                    param.addParam("isSupport", !mTopicList[mHandledPos].isVotedByLoginUser)
                }
                API.VOTE_CANCEL_TOPIC_PRAISE -> param.addParam("snsTopicId", mTopicList[mHandledPos].snsTopicId)
                else -> {
                }
            }
        }
        loadData(param)
    }

    /**
     * Each response starts the next request in a fixed chain: banners, then skills, then explain
     * items, then topics. A failed step ends the chain there. The pull-to-refresh indicator is
     * closed when the topics response arrives or when a step of the chain fails.
     */
    override fun disposeResult(api: API?, response: String?) {
        // The indicator closes on any topics response, or on a null response to any request except
        // the two vote requests. Example: a null VOTE_TOPIC response shows a toast but leaves the
        // indicator alone, because a vote is not part of the refresh.
        if (api == API.GET_TOPICS || (response == null && api != API.VOTE_TOPIC && api != API.VOTE_CANCEL_TOPIC_PRAISE))
            mPtrFrame.refreshComplete()
        // A null response ends the chain here, so later requests in the chain are not sent.
        if (response == null) {
            showToast(R.string.request_failed)
            return
        }
        when (api) {
            API.BANNER_LIST -> {
                val rs = fromJson(response, ResultBannerList::class.java)
                // An unsuccessful result closes the indicator and stops the chain without a toast.
                if (!rs.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }
                // When data is null, the header is left as it was, but the chain still moves on to
                // the next request.
                rs.data?.also {
                    mHeaderView.setBannerData(it.banners)
                    mHeaderView.setBannerListener(this)
                }
                loadData(API.GET_POST_LIST_BY_CATEGORY_ID_SKILL, false)
            }
            API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                val rs = fromJson(response, ResultMaterialList::class.java)
                if (!rs.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }
                rs.data?.also {
                    // Appends a "more" entry after the fetched items. It sits at the last index,
                    // which onSkillItemClick treats as the link to the full skill list.
                    it.items.add(Material(0, 1, "", "更多", "", 0, "", 0, null, "", 0, 0, ""))
                    mSkillList.clear()
                    mSkillList.addAll(it.items)
                    mHeaderView.setSkillData(it.items)
                    mHeaderView.setOnSkillItemClickListener(this)
                }
                loadData(API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN, false)
            }
            API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN -> {
                val rs = fromJson(response, ResultMaterialList::class.java)
                if (!rs.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }
                rs.data?.also {
                    mExplainList.clear()
                    mExplainList.addAll(it.items)
                    mHeaderView.setExplainData(it.items)
                    mHeaderView.setExplainItemClickListener(this)
                }
                loadData(API.GET_TOPICS, false)
            }
            API.GET_TOPICS -> {
                val rs = fromJson(response, ResultGetTopics::class.java)
                // The indicator was already closed above for GET_TOPICS, so a failure here only
                // returns.
                if (!rs.isSuccess)
                    return
                // Inside run, this is the response data, so the listener needs the qualified
                // this@PrepareExam2Fragment.
                rs.data?.run {
                    mTopicList.clear()
                    mTopicList.addAll(this.topics)
                    mHeaderView.setTopicData(this.topics)
                    mHeaderView.setTopicActionListener(this@PrepareExam2Fragment)
                }
            }
            API.VOTE_TOPIC, API.VOTE_CANCEL_TOPIC_PRAISE -> {
                val rs = fromJson(response, Result::class.java)
                if (!rs.isSuccess) {
                    // A failed vote shows the server's friendlyMessage and leaves the local topic
                    // unchanged.
                    showToast(rs.friendlyMessage)
                    return
                }
                // The local topic's vote status is changed in place without fetching it again.
                // Only the header item at mHandledPos is redrawn.
                mTopicList[mHandledPos].updateVoteStatus()
                mHeaderView.notifyTopicItemChangedHF(mHandledPos)
            }

            else -> {
            }
        }
    }

    override fun onSkillItemClick(position: Int) {
        // The last index is the appended "more" entry. Every other index opens that item's h5Url.
        if (position == mSkillList.lastIndex) {
            switchActivity(SkillListActivity::class.java, null)
        } else {
            val bundle = Bundle()
            bundle.putBoolean("Can_Share", false)
            bundle.putString("link_title", mSkillList[position].title)
            bundle.putString("link_url", mSkillList[position].h5Url)
            switchActivity(TbsActivity::class.java, bundle)
        }
    }

    /**
     * Explain positions map directly onto mExplainList, because no extra entry is appended to it.
     */
    override fun onExplainItemClick(position: Int) {
        val bundle = Bundle()
        bundle.putBoolean("Can_Share", false)
        bundle.putString("link_title", mExplainList[position].title)
        bundle.putString("link_url", mExplainList[position].h5Url)
        switchActivity(TbsActivity::class.java, bundle)
    }

    override fun onUserDetail(position: Int) {
        // Topic actions require login. A user who is not logged in is sent to LoginActivity, and
        // the action is dropped.
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        val topic = mTopicList[position]
        val user = topic.user
        // Tapping one's own avatar posts an event to switch to the user's own zone. Any other user
        // opens OthersZoneActivity with that user's id.
        if (user.userId == F.mUser.userId) {
            EventBus.getDefault().post(SwitchToMyZoneFragmentEvent())
        } else {
            val intentExample = Intent(getContext(), OthersZoneActivity::class.java)
            intentExample.putExtra("user_id", topic.user.userId)
            getContext()!!.startActivity(intentExample)
        }
    }

    override fun onTopicDetail(position: Int) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        val topic = mTopicList[position]
        val bundle = Bundle()
        // The detail screen receives only the topic id.
        bundle.putLong("topic_id", topic.getSnsTopicId())
        switchActivity(TopicDetailActivity::class.java, bundle)
    }

    override fun onTopicSupport(position: Int) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        mHandledPos = position
        // The current vote state picks the request. Example: isVotedByLoginUser true sends
        // VOTE_CANCEL_TOPIC_PRAISE, and false sends VOTE_TOPIC. The boolean is passed as true
        // here, while the refresh requests pass false.
        loadData(if (mTopicList[position].isVotedByLoginUser) API.VOTE_CANCEL_TOPIC_PRAISE else API.VOTE_TOPIC, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration in onCreate is paired with unregister in onDestroy, so LoginEvent is
        // delivered only during that span.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, following EventBus's onEventMainThread naming. After a login, the
     * whole request chain runs again through the pull-to-refresh handler.
     */
    fun onEventMainThread(event: LoginEvent) {
        mPtrFrame.autoRefresh()
    }
}
