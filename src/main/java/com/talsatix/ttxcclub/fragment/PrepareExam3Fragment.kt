/*
 * Shows a pull-to-refresh list whose header view holds a banner, a skill list, an explain list and
 * a few topics, and fills them through a fixed chain of requests. A refresh, whether it comes
 * shortly after setup, from a pull or from a LoginEvent, requests BANNER_LIST. In disposeResult
 * each successful response fills its part of the header and then requests the next API, going
 * through the skill and explain lists to GET_TOPICS, where the chain ends. initParams adds the
 * query parameters for each API before passing them to loadData. Header clicks look up the cached
 * lists by position to open a web page, topic detail, a user zone or login.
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
import com.talsatix.ttxcclub.view.PrepareExam3HeaderView
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF
import com.youth.banner.listener.OnBannerListener
import de.greenrobot.event.EventBus

class PrepareExam3Fragment : DataLoadFragment(), View.OnClickListener, OnBannerListener<Banner>, Topic2Adapter.OnTopicActionListener, OnSkillItemClickListener, ExplainAdapter.OnExplainActionListener{

    /**
     * The list is backed by mDummyList, while every section loaded here is drawn by mHeaderView,
     * which is added as a header of the wrapping adapter.
     */
    private lateinit var mRvDummy: RecyclerView
    private lateinit var mDummyAdapter: Dummy2Adapter
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    private lateinit var mHeaderView: PrepareExam3HeaderView

    /**
     * Index into mTopicList of the topic being voted on. onTopicSupport sets it before loadData,
     * so initParams and the vote response both act on the same item.
     */
    private var mHandledPos: Int = 0

    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private val mDummyList: ArrayList<Dummy> = ArrayList()
    /**
     * Kept in the same order as the items given to the header, so click positions map back to a
     * title and h5Url. Each successful response replaces the whole list.
     */
    private val mSkillList: MutableList<Material> = ArrayList()
    private val mExplainList: MutableList<Material> = ArrayList()
    /**
     * Vote handlers and the user and detail clicks index this list by the adapter position.
     */
    private val mTopicList: MutableList<Topic> = ArrayList()



    override fun getLayoutResID(): Int {
        return R.layout.fragment_prepare_exam_new
    }

    /**
     * initView must run first because setListener uses mPtrFrame and mHeaderView, which initView
     * assigns; the other order would fail on uninitialized lateinit properties.
     */
    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mPtrFrame = findViewById(R.id.ptr_frame_layout) as PtrClassicFrameLayout
        // Only full refreshes load data here; no paging is done.
        mPtrFrame.setLoadMoreEnable(false)
        mRvDummy = findViewById(R.id.prepare_exam_rv_dummy) as RecyclerView
        mRvDummy.layoutManager = LinearLayoutManager(mContext)
        mDummyAdapter = Dummy2Adapter(mContext!!, mDummyList)
        // The cast fits the adapter type that RecyclerAdapterWithHF expects.
        mHfAdapter = RecyclerAdapterWithHF(mDummyAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        mHeaderView = PrepareExam3HeaderView(mContext!!)
        mHfAdapter.addHeader(mHeaderView)
        mRvDummy.adapter = mHfAdapter
        // The first load starts 150 ms later by simulating a pull. It relies on the handler that
        // setListener installs synchronously right after initView.
        mPtrFrame.postDelayed(Runnable { mPtrFrame.autoRefresh() }, 150)
    }

    private fun setListener() {
        mPtrFrame.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // A refresh only starts the first step; disposeResult requests each step after it.
                loadData(API.BANNER_LIST, false)
            }
        })

        // Header button clicks arrive in onClick.
        mHeaderView.setClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.prepare_exam_3_btn_topic_more -> {
                    // to the club's topic list
                    val bundle = Bundle()
                    // The same club id 6 is sent as snsClubId when fetching topics, so "more"
                    // opens the club whose topics the header shows.
                    bundle.putLong("club_id", 6L)
                    bundle.putString("club_name", "科三社区")
                    switchActivity(ClubTopicsActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * A banner tap opens its detailLink in TbsActivity with sharing off; a null banner is ignored.
     */
    override fun OnBannerClick(data: Banner?, position: Int) {
        data?.let {
            val bundle = Bundle()
            bundle.putBoolean("Can_Share", false)
            bundle.putString("link_title", it.title)
            bundle.putString("link_url", it.detailLink)
            switchActivity(TbsActivity::class.java, bundle)
        }
    }

    override fun disposeResult(api: API?, response: String?) {
        when (api) {
            // Refresh ends when the topics response, the last step of the chain, arrives, or when an
            // earlier step fails. It runs before the null check, so a null response still stops the indicator.
            API.GET_TOPICS -> mPtrFrame.refreshComplete()
            // For these steps the indicator is stopped here only when there is no response; a
            // successful one keeps it spinning because the next request follows.
            API.BANNER_LIST,
            API.GET_POST_LIST_BY_CATEGORY_ID_SKILL,
            API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN -> if (response == null) mPtrFrame.refreshComplete()
            else -> {
            }
        }

        // A missing response shows a toast, and the return inside also exits disposeResult, since
        // also is inline.
        response ?: showToast(R.string.request_failed).also {
            return
        }

        when (api) {
            API.BANNER_LIST -> {
                val result = DataLoadFragment.fromJson(response, ResultBannerList::class.java)
                // A failed step stops the refresh and ends the chain; later sections are not
                // requested and keep their previous data.
                if (!result.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }

                // Null data skips the header update, but the chain still moves on.
                result.data?.let {
                    mHeaderView.setBannerData(it.banners)
                    mHeaderView.setBannerListener(this)
                }

                loadData(API.GET_POST_LIST_BY_CATEGORY_ID_SKILL, false)
            }

            API.VOTE_TOPIC,
            API.VOTE_CANCEL_TOPIC_PRAISE -> {
                val result = DataLoadFragment.fromJson(response, Result::class.java)
                // A failed vote shows the server's message and leaves the local topic unchanged.
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage())
                    return
                }

                // On success only the local topic's vote state is updated and only that row is
                // redrawn, with no reload of the list.
                mTopicList[mHandledPos].updateVoteStatus()
                mHeaderView.notifyTopicItemChangedHF(mHandledPos)
            }

            API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                val result = DataLoadFragment.fromJson(response, ResultMaterialList::class.java)
                if (!result.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }

                // Clearing before addAll stops items from being duplicated when the user refreshes
                // again.
                result.data?.let {
                    mSkillList.clear()
                    mSkillList.addAll(it.items)

                    mHeaderView.setSkillData(it.items)
                    mHeaderView.setOnSkillItemClickListener(this)
                }

                loadData(API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN, false)
            }

            API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN -> {
                val result = DataLoadFragment.fromJson(response, ResultMaterialList::class.java)
                if (!result.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }

                result.data?.let {
                    mExplainList.clear()
                    mExplainList.addAll(it.items)

                    mHeaderView.setExplainData(it.items)
                    mHeaderView.setExplainItemClickListener(this)
                }

                loadData(API.GET_TOPICS, false)
            }

            // The last step requests nothing more; refreshComplete was already called above for
            // this API.
            API.GET_TOPICS -> {
                val result = DataLoadFragment.fromJson(response, ResultGetTopics::class.java)
                if (!result.isSuccess) {
                    return
                }

                result.data?.let {
                    mTopicList.clear()
                    mTopicList.addAll(it.topics)

                    mHeaderView.setTopicData(it.topics)
                    mHeaderView.setTopicActionListener(this)
                }
            }

            else -> {

            }
        }
    }

    /**
     * position must fall inside mSkillList, so clicks only map to items after a successful skill
     * load.
     */
    override fun onSkillItemClick(position: Int) {
        val bundle = Bundle()
        bundle.putBoolean("Can_Share", false)
        bundle.putString("link_title", mSkillList[position].title)
        bundle.putString("link_url", mSkillList[position].h5Url)
        switchActivity(TbsActivity::class.java, bundle)
    }

    override fun onExplainItemClick(position: Int) {
        val bundle = Bundle()
        bundle.putBoolean("Can_Share", false)
        bundle.putString("link_title", mExplainList[position].title)
        bundle.putString("link_url", mExplainList[position].h5Url)
        switchActivity(TbsActivity::class.java, bundle)
    }

    /**
     * Login is required. The topic author's userId is compared with F.mUser, which asserts that
     * the topic has a user.
     */
    override fun onUserDetail(position: Int) {
        if (F.isLogin()) {
            val topic = mTopicList[position]
            if (topic.getUser()!!.getUserId() == F.mUser.getUserId()) {
                // own topic: switch to the "my zone" tab
                EventBus.getDefault().post(SwitchToMyZoneFragmentEvent())
            } else {
                // This starts the activity directly because it needs the user_id extra.
                val intent = Intent(context, OthersZoneActivity::class.java)
                intent.putExtra("user_id", topic.getUser()!!.getUserId())
                context!!.startActivity(intent)
            }
        } else {
            switchActivity(LoginActivity::class.java, null)
        }
    }

    override fun onTopicDetail(position: Int) {
        if (F.isLogin()) {
            val topic = mTopicList[position]
            val bundle = Bundle()
            bundle.putLong("topic_id", topic.getSnsTopicId())
            switchActivity(TopicDetailActivity::class.java, bundle)
        } else {
            switchActivity(LoginActivity::class.java, null)
        }
    }

    /**
     * The request depends on the current state: a topic already voted by the user sends
     * VOTE_CANCEL_TOPIC_PRAISE, otherwise VOTE_TOPIC.
     */
    override fun onTopicSupport(position: Int) {
        if (F.isLogin()) {
            mHandledPos = position

            val topic = mTopicList[position]
            if (topic.isVotedByLoginUser()) {
                loadData(API.VOTE_CANCEL_TOPIC_PRAISE, true)
            } else {
                loadData(API.VOTE_TOPIC, true)
            }
        } else {
            switchActivity(LoginActivity::class.java, null)
        }
    }

    /**
     * Adds per-API fields to param and then always forwards it to loadData, including when param
     * or its api is null or the API has no case here.
     */
    override fun initParams(param: MParam?) {
        param?.let {
            it.api?.let {
                when (it) {
                    API.BANNER_LIST -> {
                        param.addParam("displayPosition", 23)
                        param.addParam("drivingSchoolId", F.drivingSchoolId)
                    }

                    API.VOTE_TOPIC -> {
                        param.addParam("snsTopicId", mTopicList[mHandledPos].getSnsTopicId())
                        // isSupport is the inverse of the current state, and VOTE_TOPIC is only
                        // sent for unvoted topics, so it is true when sent.
                        param.addParam("isSupport", !mTopicList[mHandledPos].isVotedByLoginUser())
                    }

                    API.VOTE_CANCEL_TOPIC_PRAISE -> {
                        param.addParam("snsTopicId", mTopicList[mHandledPos].getSnsTopicId())
                    }

                    API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                        param.addParam("categoryId", "KeMuSanJiQiao")
                        // Only the first page of 10 skill items is fetched.
                        param.addParam("page", 1)
                        param.addParam("countPerPage", 10)
                    }

                    API.GET_POST_LIST_BY_CATEGORY_ID_EXPLAIN -> {
                        param.addParam("categoryId", "KeMuSanXueXi")
                    }

                    API.GET_TOPICS -> {
                        param.addParam("snsClubId", 6)
                        param.addParam("lbsProvince", "")
                        param.addParam("lbsCity", "")
                        param.addParam("takenId", "")
                        // The header shows at most 3 topics from club 6.
                        param.addParam("takeCount", 3)
                    }

                    else -> {

                    }
                }
            }
        }

        loadData(param)
    }

    // 订阅登录成功事件
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime and matched by unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 登录成功后，刷新当前界面内容
    fun onEventMainThread(event: LoginEvent) {
        // This takes the same path as a pull and restarts the chain from BANNER_LIST.
        mPtrFrame.autoRefresh()
    }

}
