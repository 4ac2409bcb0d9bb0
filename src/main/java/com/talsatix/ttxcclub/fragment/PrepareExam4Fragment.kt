/*
 * Builds an exam-preparation screen: a pull-to-refresh frame around a RecyclerView whose visible
 * content comes from a header view showing banners, practice progress, skill articles and
 * community topics. A refresh fires three requests at once. Only the banner reply leads on to the
 * skill-list request, and that reply leads on to the topics request, whose arrival ends the
 * refresh indicator. Each outgoing request passes through initParams, which adds the fields for
 * its API, and each reply comes back through disposeResult, which parses it and fills the header.
 * Header buttons open web pages from the loaded question-bank site, mostly behind a login check.
 * Voting on a topic relies on mHandledPos, which carries the chosen index from the click through
 * to the request and its reply.
 */
package com.talsatix.ttxcclub.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.F
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.activity.AppointExamActivity
import com.talsatix.ttxcclub.activity.ClubTopicsActivity
import com.talsatix.ttxcclub.activity.LoginActivity
import com.talsatix.ttxcclub.activity.OthersZoneActivity
import com.talsatix.ttxcclub.activity.TbsActivity
import com.talsatix.ttxcclub.activity.TopicDetailActivity
import com.talsatix.ttxcclub.adapter.Dummy2Adapter
import com.talsatix.ttxcclub.adapter.OnSkillItemClickListener
import com.talsatix.ttxcclub.adapter.Topic2Adapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.model.Banner
import com.talsatix.ttxcclub.model.Dummy
import com.talsatix.ttxcclub.model.LoginEvent
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.model.Material
import com.talsatix.ttxcclub.model.QuestionBankSite
import com.talsatix.ttxcclub.model.SwitchToMyZoneFragmentEvent
import com.talsatix.ttxcclub.model.Topic
import com.talsatix.ttxcclub.result.Result
import com.talsatix.ttxcclub.result.ResultBannerList
import com.talsatix.ttxcclub.result.ResultGetTopics
import com.talsatix.ttxcclub.result.ResultMaterialList
import com.talsatix.ttxcclub.result.ResultPracticeProgress
import com.talsatix.ttxcclub.result.ResultQuestionBankSite
import com.talsatix.ttxcclub.view.PrepareExam4HeaderView
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF
import com.youth.banner.listener.OnBannerListener

import de.greenrobot.event.EventBus

/**
 * Acts as its own listener for header buttons, banner clicks, topic actions and skill-item clicks,
 * so all navigation is handled in this class.
 */
class PrepareExam4Fragment : DataLoadFragment(), View.OnClickListener, OnBannerListener<Banner>,
    Topic2Adapter.OnTopicActionListener, OnSkillItemClickListener {
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mRvDummy: RecyclerView
    private lateinit var mDummyAdapter: Dummy2Adapter
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    private lateinit var mHeaderView: PrepareExam4HeaderView
    private val mDummyList: ArrayList<Dummy> = ArrayList()
    private val mSkillList: MutableList<Material> = ArrayList()
    private val mTopicList: MutableList<Topic> = ArrayList()
    /**
     * Stays null until a DRIVING_TEST_QUESTION_BANK_SITE reply succeeds; until then the practice
     * buttons in onClick do nothing.
     */
    private var mQuestionBankSite: QuestionBankSite? = null
    /**
     * Index into mTopicList of the topic being voted on. onTopicSupport sets it, initParams reads
     * it to build the vote request, and disposeResult reads it to update that row.
     */
    private var mHandledPos = 0

    /**
     * initView must run before setListener, because setListener uses mPtrFrame and mHeaderView,
     * which are lateinit and only assigned in initView; reversing the order would throw
     * UninitializedPropertyAccessException.
     */
    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mPtrFrame = findViewById(R.id.ptr_frame_layout) as PtrClassicFrameLayout
        mPtrFrame.setLoadMoreEnable(false)

        mRvDummy = findViewById(R.id.prepare_exam_rv_dummy) as RecyclerView
        mRvDummy.setLayoutManager(LinearLayoutManager(mContext))
        // The !! on mContext throws if the fragment has no context at this point.
        mDummyAdapter = Dummy2Adapter(mContext!!, mDummyList)
        // Wraps the list adapter so PrepareExam4HeaderView can sit above the list rows; the header
        // is added before the wrapper is set on the RecyclerView.
        mHfAdapter =
            RecyclerAdapterWithHF(mDummyAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        mHeaderView = PrepareExam4HeaderView(mContext!!)
        mHfAdapter.addHeader(mHeaderView)
        mRvDummy.setAdapter(mHfAdapter)

        // The refresh is posted 150 ms later rather than called directly. By then init has run
        // setListener, so the handler that onRefreshBegin belongs to is in place.
        mPtrFrame.postDelayed({
            mPtrFrame.autoRefresh()
        }, 150)
    }

    private fun setListener() {
        // All three requests start in parallel. Of these, only the BANNER_LIST reply goes on to
        // request skills and then topics, so the refresh indicator's end depends on that chain.
        mPtrFrame.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(API.BANNER_LIST, false)
                loadData(API.PRACTICE_PROGRESS, false)
                loadData(API.DRIVING_TEST_QUESTION_BANK_SITE, false)
            }
        })
        mHeaderView.setClickListener(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_prepare_exam_new
    }

    /**
     * Each practice button follows the same gate: without login it opens LoginActivity and stops.
     * With login it opens TbsActivity with sharing off, a fixed title and the matching URL from
     * mQuestionBankSite, and it silently does nothing if the site has not loaded yet.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.prepare_exam_4_ll_sxlx -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "顺序练习")
                    bundle.putString("link_url", mQuestionBankSite!!.sequencePracticeUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            R.id.prepare_exam_4_ll_mnks -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "模拟考试")
                    bundle.putString("link_url", mQuestionBankSite!!.mockExamUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            R.id.prepare_exam_4_btn_zjlx -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "章节练习")
                    bundle.putString("link_url", mQuestionBankSite!!.chapterPracticeUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            R.id.prepare_exam_4_btn_sjlx -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "随机练习")
                    bundle.putString("link_url", mQuestionBankSite!!.randomPracticeUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            R.id.prepare_exam_4_btn_zxlx -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "专项练习")
                    bundle.putString("link_url", mQuestionBankSite!!.specialPracticeUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            R.id.prepare_exam_4_btn_ksjl -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "考试记录")
                    bundle.putString("link_url", mQuestionBankSite!!.examRecordUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            R.id.prepare_exam_4_btn_wdct -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "我的错题")
                    bundle.putString("link_url", mQuestionBankSite!!.errorUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            R.id.prepare_exam_4_btn_wdsc -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "我的收藏")
                    bundle.putString("link_url", mQuestionBankSite!!.favouriteUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // Unlike the buttons above, the ranking button has no login check; it needs only the
            // question-bank site.
            R.id.prepare_exam_4_btn_phb -> {
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "排行榜")
                    bundle.putString("link_url", mQuestionBankSite!!.rankUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            R.id.prepare_exam_4_btn_yyks ->
                switchActivity(AppointExamActivity::class.java, null)
            // Uses the same club id, 7, that initParams sends as snsClubId for GET_TOPICS, so the
            // "more" page lists the same club's topics.
            R.id.prepare_exam_4_btn_topic_more -> {
                val bundle = Bundle()
                bundle.putLong("club_id", 7)
                bundle.putString("club_name", "科四社区")
                switchActivity(
                    ClubTopicsActivity::class.java,
                    bundle
                )
            }
            else -> {}
        }
    }

    /**
     * A null banner is ignored; otherwise its title and detail link are shown in TbsActivity with
     * sharing off.
     */
    override fun OnBannerClick(data: Banner?, position: Int) {
        if (data != null) {
            val bundle = Bundle()
            bundle.putBoolean("Can_Share", false)
            bundle.putString("link_title", data.title)
            bundle.putString("link_url", data.detailLink)
            switchActivity(TbsActivity::class.java, bundle)
        }
    }

    /**
     * Re-requests progress each time the fragment resumes, so returning from another screen
     * re-reads the header's progress text. On first display this runs alongside the refresh's own
     * PRACTICE_PROGRESS request.
     */
    override fun onResume() {
        super.onResume()
        loadData(API.PRACTICE_PROGRESS, false)
    }

    /**
     * Adds API-specific fields to the request, then hands it to loadData(param); a null param
     * skips the additions and is passed on unchanged. Vote example: topic at index 2 is not yet
     * voted, so onTopicSupport sets mHandledPos to 2 and picks VOTE_TOPIC. Here that becomes
     * snsTopicId of item 2 with isSupport = !false = true.
     */
    override fun initParams(param: MParam?) {
        if (param != null) {
            when (param.api) {
                API.BANNER_LIST -> {
                    param.addParam("displayPosition", 24)
                    param.addParam("drivingSchoolId", F.drivingSchoolId)
                }
                API.PRACTICE_PROGRESS -> param.addParam("courseId", 4)
                API.DRIVING_TEST_QUESTION_BANK_SITE -> param.addParam("courseId", 4)
                API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                    param.addParam("categoryId", "KeMuSiJiQiao")
                    param.addParam("page", 1)
                    param.addParam("countPerPage", 3)
                }
                API.GET_TOPICS -> {
                    param.addParam("snsClubId", 7)
                    param.addParam("lbsProvince", "")
                    param.addParam("lbsCity", "")
                    param.addParam("takenId", "")
                    param.addParam("takeCount", 3)
                }
                API.VOTE_TOPIC -> {
                    param.addParam("snsTopicId", mTopicList[mHandledPos].snsTopicId)
                    param.addParam("isSupport", !mTopicList[mHandledPos].isVotedByLoginUser)
                }
                API.VOTE_CANCEL_TOPIC_PRAISE -> param.addParam(
                    "snsTopicId",
                    mTopicList[mHandledPos].snsTopicId
                )
                else -> {}
            }
        }
        loadData(param)
    }

    /**
     * Routes each reply by API. Replies are parsed with fromJson into their result types, and most
     * failed results return without a message.
     */
    override fun disposeResult(api: API?, response: String?) {
        // The refresh indicator is cleared when the GET_TOPICS response arrives, the last link in
        // the chain. This runs before the null check, so a failed topic request still ends the
        // refresh. A failed banner or skill link ends the chain early and clears it there.
        if (api === API.GET_TOPICS) {
            mPtrFrame.refreshComplete()
        }
        if (response == null) {
            showToast(R.string.request_failed)
            if (api === API.BANNER_LIST || api === API.GET_POST_LIST_BY_CATEGORY_ID_SKILL) mPtrFrame.refreshComplete()
            return
        }
        // A null response has already returned above, so every branch here parses a non-null
        // string.
        when (api) {
            API.BANNER_LIST -> {
                val result =
                    fromJson(response, ResultBannerList::class.java)
                // A failed banner reply stops the chain, so skills and topics are never requested;
                // the refresh has to be ended here or the indicator would keep spinning.
                if (!result.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }
                // Missing banner data does not stop the chain; the skill list is still requested.
                if (result.data != null) {
                    mHeaderView.setBannerData(result.data.banners)
                    mHeaderView.setBannerListener(this)
                }
                loadData(
                    API.GET_POST_LIST_BY_CATEGORY_ID_SKILL,
                    false
                )
            }
            API.PRACTICE_PROGRESS -> {
                val progress =
                    fromJson(response, ResultPracticeProgress::class.java)
                // Progress is not part of the refresh chain, so a failure here leaves the refresh
                // indicator alone.
                if (!progress.isSuccess) return
                if (progress.data != null) {
                    mHeaderView.setSxlxTxt(progress.data!!.progress)
                }
            }
            API.DRIVING_TEST_QUESTION_BANK_SITE -> {
                val site =
                    fromJson(response, ResultQuestionBankSite::class.java)
                if (!site.isSuccess) return
                // Stored even when data is null, which leaves the practice buttons inert until a
                // later refresh.
                mQuestionBankSite = site.data
            }
            API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                val materials =
                    fromJson(response, ResultMaterialList::class.java)
                if (!materials.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }
                // The items are copied into mSkillList as well as the header, because
                // onSkillItemClick resolves positions against mSkillList. Clearing first makes
                // each refresh replace the list rather than append to it.
                if (materials.data != null) {
                    mSkillList.clear()
                    mSkillList.addAll(materials.data!!.items)
                    mHeaderView.setSkillData(materials.data!!.items)
                    mHeaderView.setOnSkillItemClickListener(this)
                }
                loadData(API.GET_TOPICS, false)
            }
            API.GET_TOPICS -> {
                val resultGetTopics =
                    fromJson(response, ResultGetTopics::class.java)
                // A failure returns here; the refresh indicator was already cleared at the top of
                // the method.
                if (!resultGetTopics.isSuccess) return
                if (resultGetTopics.data != null) {
                    // The list is replaced, and the topic callbacks index into it by position.
                    mTopicList.clear()
                    val result: ResultGetTopics.Data? = resultGetTopics.data
                    mTopicList.addAll(result!!.topics)
                    mHeaderView.setTopicData(result.topics)
                    mHeaderView.setTopicActionListener(this)
                }
            }
            // Both vote APIs share one handler. On failure it shows the server's friendly message;
            // on success it updates the local vote state of the item at mHandledPos and redraws
            // only that row through the header.
            API.VOTE_TOPIC, API.VOTE_CANCEL_TOPIC_PRAISE -> {
                val result: Result = fromJson(
                    response,
                    Result::class.java
                )
                if (!result.isSuccess) {
                    showToast(result.friendlyMessage)
                    return
                }
                mTopicList[mHandledPos].updateVoteStatus()
                mHeaderView.notifyTopicItemChangedHF(mHandledPos)
            }
            else -> {}
        }
    }

    /**
     * Position indexes mSkillList as filled by the GET_POST_LIST_BY_CATEGORY_ID_SKILL reply.
     * Unlike the other TbsActivity launches, no Can_Share flag is put in the bundle.
     */
    override fun onSkillItemClick(position: Int) {
        val bundle = Bundle()
        bundle.putString("link_title", mSkillList[position].title)
        bundle.putString("link_url", mSkillList[position].h5Url)
        switchActivity(TbsActivity::class.java, bundle)
    }

    /**
     * Compares the topic's author with the logged-in user. For the user's own topic it posts
     * SwitchToMyZoneFragmentEvent for another subscriber to handle; for anyone else it opens
     * OthersZoneActivity. The !! on context throws if the fragment is detached.
     */
    override fun onUserDetail(position: Int) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        val topic = mTopicList[position]
        if (topic.user.userId == F.mUser.userId) {
            EventBus.getDefault().post(SwitchToMyZoneFragmentEvent())
        } else {
            val intent = Intent(context, OthersZoneActivity::class.java)
            intent.putExtra("user_id", topic.user.userId)
            context!!.startActivity(intent)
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

    /**
     * Stores the position before loading because initParams and disposeResult both read
     * mHandledPos. The API depends on the current state: an already voted topic sends
     * VOTE_CANCEL_TOPIC_PRAISE, otherwise VOTE_TOPIC.
     */
    override fun onTopicSupport(position: Int) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        mHandledPos = position
        loadData(
            if (mTopicList[position].isVotedByLoginUser) API.VOTE_CANCEL_TOPIC_PRAISE else API.VOTE_TOPIC,
            true
        )
    }

    /**
     * Registration here is paired with unregistering in onDestroy, so events are delivered for the
     * fragment's whole lifetime and not after it is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus finds this method by its onEventMainThread name and delivers LoginEvent on the main
     * thread. A login reruns the full refresh chain so the screen reloads its data for the new
     * session.
     */
    fun onEventMainThread(event: LoginEvent) {
        mPtrFrame.autoRefresh()
    }
}
