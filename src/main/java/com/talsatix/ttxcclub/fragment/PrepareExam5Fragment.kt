/*
 * Shows an exam-preparation screen: a pull-to-refresh list whose header view holds a banner, two
 * material lists and a short list of club topics. Each refresh runs a fixed request chain: banner
 * list, then the two material categories, then topics. Each step starts the next one from
 * disposeResult. The refresh may come from a pull, from the start shortly after setup, or from a
 * login event. initParams adds the parameters each API needs before a request, and disposeResult
 * parses the matching response into the header and the fragment's lists. Topic taps come back
 * through listener callbacks that require login; a vote records the topic index in mHandledPos so
 * that both the request and its response act on the same topic.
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
import com.talsatix.ttxcclub.activity.TbsActivity
import com.talsatix.ttxcclub.activity.TopicDetailActivity
import com.talsatix.ttxcclub.adapter.Dummy2Adapter
import com.talsatix.ttxcclub.adapter.ExplainAdapter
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
import com.talsatix.ttxcclub.view.PrepareExam5HeaderView
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF
import com.youth.banner.listener.OnBannerListener
import de.greenrobot.event.EventBus

/**
 * Acts as the header's click listener, the banner click target and the topic action listener, so
 * every interaction in the header comes back to this fragment.
 */
class PrepareExam5Fragment : DataLoadFragment(), View.OnClickListener, OnBannerListener<Banner>,
    Topic2Adapter.OnTopicActionListener {
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mRvDummy: RecyclerView
    private lateinit var mDummyAdapter: Dummy2Adapter
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    private lateinit var mHeaderView: PrepareExam5HeaderView
    private val mDummyList = ArrayList<Dummy>()
    /**
     * Copies of the last loaded items for each material category; the header item click listeners
     * index into them by position.
     */
    private var mSxqgdList: MutableList<Material> = ArrayList()
    private var mJsjyList: MutableList<Material> = ArrayList()
    /**
     * Topics last handed to the header; the topic callbacks and the vote requests index it by
     * adapter position.
     */
    private var mTopicList: MutableList<Topic> = ArrayList()
    /**
     * Index of the topic whose vote request is in flight; onTopicSupport writes it before the
     * request, and initParams and disposeResult read it for that request.
     */
    private var mHandledPos = 0

    override fun getLayoutResID(): Int {
        return R.layout.fragment_prepare_exam_new
    }

    /**
     * 执行业务逻辑
     */
    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mPtrFrame = findViewById(R.id.ptr_frame_layout) as PtrClassicFrameLayout
        // Load-more stays off, so only pull-to-refresh drives loading.
        mPtrFrame.setLoadMoreEnable(false)
        mRvDummy = findViewById(R.id.prepare_exam_rv_dummy) as RecyclerView
        mRvDummy.layoutManager = LinearLayoutManager(mContext)
        mDummyAdapter = Dummy2Adapter(mContext!!, mDummyList)
        // The wrapper constructor takes an adapter typed to RecyclerView.ViewHolder, hence the
        // unchecked cast of Dummy2Adapter.
        @Suppress("UNCHECKED_CAST")
        mHfAdapter = RecyclerAdapterWithHF(mDummyAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        mHeaderView = PrepareExam5HeaderView(mContext!!)
        mHfAdapter.addHeader(mHeaderView)
        mRvDummy.adapter = mHfAdapter
        // The first load starts 150 ms after setup through autoRefresh, so it runs through the
        // same PtrHandler path as a user pull and shows the indicator.
        mPtrFrame.postDelayed(object : Runnable {
            override fun run() {
                mPtrFrame.autoRefresh()
            }
        }, 150)
    }

    private fun setListener() {
        // Every refresh, however it is started, begins the chain with the banner request; the
        // later steps are requested from disposeResult.
        mPtrFrame.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(API.BANNER_LIST, false)
            }
        })
        mHeaderView.setClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.prepare_exam_5_btn_topic_more -> {
                val bundle = Bundle()
                // Club id 21 matches the snsClubId sent with GET_TOPICS, so the more button opens
                // the club whose topics appear in the header.
                bundle.putLong("club_id", 21)
                bundle.putString("club_name", "拿本上路社区")
                switchActivity(ClubTopicsActivity::class.java, bundle)
            }
        }
    }

    override fun OnBannerClick(data: Banner?, position: Int) {
        // Opens the banner's detailLink in TbsActivity with sharing turned off; a null banner is
        // ignored.
        if (data != null) {
            val bundle = Bundle()
            bundle.putBoolean("Can_Share", false)
            bundle.putString("link_title", data.title)
            bundle.putString("link_url", data.detailLink)
            switchActivity(TbsActivity::class.java, bundle)
        }
    }

    /**
     * Adds per-API parameters and then sends the request; any other api, including a null param,
     * goes to loadData unchanged.
     */
    override fun initParams(param: MParam?) {
        when (param?.api) {
            API.BANNER_LIST -> {
                param.addParam("displayPosition", 25)
                param.addParam("drivingSchoolId", F.drivingSchoolId)
            }
            API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                param.addParam("categoryId", "ShiXiQiGuiDing")
            }
            API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN -> {
                param.addParam("categoryId", "JingShiJiaoYu")
            }
            API.GET_TOPICS -> {
                // Requests takeCount 3 topics of club 21, with empty lbsProvince, lbsCity and
                // takenId.
                param.addParam("snsClubId", 21) // 拿本上路
                param.addParam("lbsProvince", "")
                param.addParam("lbsCity", "")
                param.addParam("takenId", "")
                param.addParam("takeCount", 3)
            }
            API.VOTE_TOPIC -> {
                // Both vote branches read mHandledPos, which onTopicSupport sets just before
                // loadData. VOTE_TOPIC is chosen only for a topic not yet voted, so isSupport goes
                // out as true. For example, topic 2 with isVotedByLoginUser false gives snsTopicId
                // of topic 2 and isSupport = true.
                param.addParam("snsTopicId", mTopicList[mHandledPos].snsTopicId)
                param.addParam("isSupport", !mTopicList[mHandledPos].isVotedByLoginUser)
            }
            API.VOTE_CANCEL_TOPIC_PRAISE -> {
                param.addParam("snsTopicId", mTopicList[mHandledPos].snsTopicId)
            }
        }
        loadData(param)
    }

    override fun disposeResult(api: API?, response: String?) {
        // The indicator is closed by the topics response, the last step of the chain, or by any
        // step where the chain stops. It runs before the null check so a failed request still
        // ends the refresh.
        if (api == API.GET_TOPICS || (response == null && api != API.VOTE_TOPIC && api != API.VOTE_CANCEL_TOPIC_PRAISE)) {
            mPtrFrame.refreshComplete()
        }
        if (response == null) {
            showToast(R.string.request_failed)
            return
        }
        when (api) {
            API.BANNER_LIST -> {
                val result = fromJson(response, ResultBannerList::class.java)
                // A failed banner response stops the chain here, so no material or topic request
                // follows.
                if(!result.isSuccess){
                    mPtrFrame.refreshComplete()
                    return
                }
                result.data?.let {
                    mHeaderView.setBannerData(it.banners)
                    mHeaderView.setBannerListener(this)
                }
                // When data is null the header is not updated, but the next step is still
                // requested.
                loadData(API.GET_POST_LIST_BY_CATEGORY_ID_SKILL, false)
            }
            API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                val result = fromJson(response, ResultMaterialList::class.java)
                if(!result.isSuccess){
                    mPtrFrame.refreshComplete()
                    return
                }
                result.data?.let {
                    // Clearing and refilling from the same items given to the header keeps
                    // positions aligned for the click listener below, which indexes mSxqgdList.
                    mSxqgdList.clear()
                    mSxqgdList.addAll(it.items)
                    mHeaderView.setSxqgdData(it.items)
                    mHeaderView.setSxqgdItemClickListener(object :
                        ExplainAdapter.OnExplainActionListener {
                        override fun onExplainItemClick(position: Int) {
                            val bundle = Bundle()
                            bundle.putBoolean("Can_Share", false)
                            bundle.putString("link_title", mSxqgdList[position].title)
                            bundle.putString("link_url", mSxqgdList[position].h5Url)
                            switchActivity(TbsActivity::class.java, bundle)
                        }
                    })
                }
                // Same pattern as the banner step: a failure ends the chain, and null data only
                // skips the header update.
                loadData(API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN, false)
            }
            API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN -> {
                val result = fromJson(response, ResultMaterialList::class.java)
                if(!result.isSuccess){
                    mPtrFrame.refreshComplete()
                    return
                }
                result.data?.let {
                    mJsjyList.clear()
                    mJsjyList.addAll(it.items)
                    mHeaderView.setJsjyData(it.items)
                    // This listener indexes mJsjyList, which was refilled just above from the same
                    // items shown in the header.
                    mHeaderView.setJsjyItemClickListener(object : ExplainAdapter.OnExplainActionListener{
                        override fun onExplainItemClick(position: Int) {
                            val bundle = Bundle()
                            bundle.putBoolean("Can_Share", false)
                            bundle.putString("link_title", mJsjyList[position].title)
                            bundle.putString("link_url", mJsjyList[position].h5Url)
                            switchActivity(TbsActivity::class.java, bundle)
                        }
                    })
                }
                loadData(API.GET_TOPICS, false)
            }
            API.GET_TOPICS -> {
                val result = fromJson(response, ResultGetTopics::class.java)
                // This step does not call refreshComplete, because the check at the top of the
                // method already closes the indicator for every GET_TOPICS response.
                if(!result.isSuccess){
                    return
                }
                result.data?.let {
                    mTopicList.clear()
                    mTopicList.addAll(it.topics)
                    mHeaderView.setTopicData(it.topics)
                    mHeaderView.setTopicActionListener(this)
                }
            }
            API.VOTE_TOPIC -> {
                val result = fromJson(response, Result::class.java)
                if(!result.isSuccess){
                    showToast(result.getFriendlyMessage())
                    return
                }
                // Only on success is the topic updated through updateVoteStatus and just that row
                // refreshed; on failure the topic keeps its state and the server's friendly
                // message is shown.
                mTopicList[mHandledPos].updateVoteStatus()
                mHeaderView.notifyTopicItemChangedHF(mHandledPos)
            }
            API.VOTE_CANCEL_TOPIC_PRAISE -> {
                val result = fromJson(response, Result::class.java)
                if(!result.isSuccess){
                    showToast(result.getFriendlyMessage())
                    return
                }
                // Same handling as VOTE_TOPIC; the two branches differ only in the request that
                // was sent.
                mTopicList[mHandledPos].updateVoteStatus()
                mHeaderView.notifyTopicItemChangedHF(mHandledPos)
            }
        }
    }

    override fun onUserDetail(position: Int) {
        // Each topic callback sends a logged-out user to LoginActivity and does nothing else;
        // position indexes mTopicList.
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        val topicItem = mTopicList[position]
        // When the poster is the logged-in user, an EventBus event switches to the own-zone screen
        // instead of opening OthersZoneActivity.
        if (topicItem.user.userId == F.mUser.userId) {
            // 切换到我的空间
            EventBus.getDefault().post(SwitchToMyZoneFragmentEvent())
        } else {
            val mIntent = Intent(context, OthersZoneActivity::class.java)
            mIntent.putExtra("user_id", topicItem.user.userId)
            context!!.startActivity(mIntent)
        }
    }

    override fun onTopicDetail(position: Int) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        val topic = mTopicList[position]
        val bundle = Bundle()
        bundle.putLong("topic_id", topic.snsTopicId)
        switchActivity(TopicDetailActivity::class.java, bundle)
    }

    override fun onTopicSupport(position: Int) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        // Stored in the field before loadData because initParams and disposeResult for this
        // request read the index from the field, not from a parameter.
        mHandledPos = position
        if (mTopicList[position].isVotedByLoginUser) {
            // 取消点赞
            loadData(API.VOTE_CANCEL_TOPIC_PRAISE, true)
        } else {
            // 点赞
            loadData(API.VOTE_TOPIC, true)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from onCreate until onDestroy, so onEventMainThread can receive LoginEvent
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called by EventBus on the main thread for each LoginEvent; autoRefresh reruns the whole
     * request chain, so the screen reloads after login.
     */
    fun onEventMainThread(event: LoginEvent) {
        mPtrFrame.autoRefresh()
    }
}
