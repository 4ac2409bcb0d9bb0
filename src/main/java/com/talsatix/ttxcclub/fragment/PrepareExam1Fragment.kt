/*
 * Builds an exam-preparation screen as a pull-to-refresh list whose single header view carries
 * banners, practice shortcuts, a progress line, skill articles and community topics. A refresh
 * fires the banner, practice-progress and question-bank-site requests together. initParams adds
 * each request's parameters, and disposeResult parses each reply. A successful banner reply
 * triggers the skill request, and a successful skill reply triggers the topics request, so the
 * refresh indicator is cleared at the end of that chain or wherever it stops. The stored
 * question-bank site supplies the URLs that most header buttons open in TbsActivity, and topic
 * votes pass their target through mHandledPos.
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
import com.talsatix.ttxcclub.view.PrepareExam1HeaderView
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF
import com.youth.banner.listener.OnBannerListener

import de.greenrobot.event.EventBus

/**
 * 科目一备考
 */
class PrepareExam1Fragment : DataLoadFragment(), View.OnClickListener, OnBannerListener<Banner>,
    Topic2Adapter.OnTopicActionListener, OnSkillItemClickListener {
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mRvDummy: RecyclerView
    /**
     * The adapter for the list body, over mDummyList. It is wrapped in mHfAdapter so that the
     * header view can sit above it.
     */
    private lateinit var mDummyAdapter: Dummy2Adapter
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    private var mDummyList: ArrayList<Dummy> = ArrayList()
    private lateinit var mHeaderView: PrepareExam1HeaderView
    /**
     * Stays null until a question-bank-site reply succeeds. While it is null, the practice buttons
     * in onClick do nothing beyond their login check.
     */
    private var mQuestionBankSite: QuestionBankSite? = null
    /**
     * Mirrors the skill items last handed to the header, so onSkillItemClick can map a header
     * position back to its title and URL.
     */
    private var mSkillList: MutableList<Material> = java.util.ArrayList()
    /**
     * Mirrors the topics last handed to the header. Topic callbacks and vote handling index into
     * it by header position.
     */
    private var mTopicList: MutableList<Topic> = java.util.ArrayList()
    /**
     * The topic position of the vote in flight. onTopicSupport writes it, and both initParams and
     * disposeResult read it, so all three address the same topic.
     */
    private var mHandledPos = 0
    override fun getLayoutResID(): Int {
        return R.layout.fragment_prepare_exam_new
    }

    /**
     * initView must run before setListener, because setListener uses mPtrFrame and mHeaderView,
     * which initView creates.
     */
    override fun init() {
        initView()
        setListener()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        mPtrFrame = findViewById(R.id.ptr_frame_layout) as PtrClassicFrameLayout
        // Only pull-down refresh is used; there is no paging at the bottom of this list.
        mPtrFrame.setLoadMoreEnable(false)
        mRvDummy = findViewById(R.id.prepare_exam_rv_dummy) as RecyclerView
        mRvDummy.layoutManager= LinearLayoutManager(mContext)
        mDummyAdapter = Dummy2Adapter(mContext!!, mDummyList)
        // RecyclerAdapterWithHF takes an adapter typed on the base ViewHolder, so the
        // Dummy2Adapter is passed through an unchecked cast.
        @Suppress("UNCHECKED_CAST")
        mHfAdapter = RecyclerAdapterWithHF(mDummyAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        mHeaderView = PrepareExam1HeaderView(mContext!!)
        // All of the screen's loaded content is rendered inside this header, which occupies the
        // first row of the wrapped adapter.
        mHfAdapter!!.addHeader(mHeaderView!!)
        mRvDummy.adapter = mHfAdapter
        // The refresh is posted instead of being called here, so it runs after init returns. By
        // then, setListener has installed the handler that issues the requests.
        mPtrFrame.postDelayed({ mPtrFrame.autoRefresh() }, 150)
    }

    /**
     * 设置监听器
     */
    private fun setListener() {
        // The three requests start independently. Only the banner request continues into the skill
        // and topics requests, which is what finally clears the indicator.
        mPtrFrame.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(API.BANNER_LIST, false)
                loadData(API.PRACTICE_PROGRESS, false)
                loadData(API.DRIVING_TEST_QUESTION_BANK_SITE, false)
            }
        })
        // The header forwards its button clicks to onClick below.
        mHeaderView!!.setClickListener(this)
    }

    /**
     * Every branch except ranking, exam appointment and more topics first sends a logged-out user
     * to LoginActivity. Each question-bank branch opens one URL from mQuestionBankSite in
     * TbsActivity, with sharing disabled and the button's label as the title.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // 随机练习
            R.id.prepare_exam_1_btn_sjlx -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "随机练习")
                    bundle.putString("link_url", this.mQuestionBankSite!!.randomPracticeUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // 专项练习
            R.id.prepare_exam_1_btn_zxlx -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "专项练习")
                    bundle.putString("link_url", this.mQuestionBankSite!!.specialPracticeUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // 章节练习
            R.id.prepare_exam_1_btn_zjlx -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "章节练习")
                    bundle.putString("link_url", this.mQuestionBankSite!!.chapterPracticeUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // 我的错题
            R.id.prepare_exam_1_btn_wdct -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "我的错题")
                    bundle.putString("link_url", this.mQuestionBankSite!!.errorUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // 我的收藏
            R.id.prepare_exam_1_btn_wdsc -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "我的收藏")
                    bundle.putString("link_url", this.mQuestionBankSite!!.favouriteUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // 考试记录
            R.id.prepare_exam_1_btn_ksjl -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "考试记录")
                    bundle.putString("link_url", this.mQuestionBankSite!!.examRecordUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // 排行榜
            R.id.prepare_exam_1_btn_phb -> {
                // Ranking skips the login check, but it still needs the question-bank site to have
                // loaded.
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "排行榜")
                    bundle.putString("link_url", this.mQuestionBankSite!!.rankUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // 预约考试
            R.id.prepare_exam_1_btn_yyks -> {
                // Exam appointment needs neither login nor the question-bank site.
                switchActivity(AppointExamActivity::class.java, null)
                return
            }
            // 顺序练习
            R.id.prepare_exam_1_ll_sxlx -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "顺序练习")
                    bundle.putString("link_url", this.mQuestionBankSite!!.sequencePracticeUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // 模拟考试
            R.id.prepare_exam_1_ll_mnks -> {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity::class.java, null)
                    return
                }
                if (mQuestionBankSite != null) {
                    val bundle = Bundle()
                    bundle.putBoolean("Can_Share", false)
                    bundle.putString("link_title", "模拟考试")
                    bundle.putString("link_url", this.mQuestionBankSite!!.mockExamUrl)
                    switchActivity(TbsActivity::class.java, bundle)
                }
            }
            // 更多社区话题
            R.id.prepare_exam_1_btn_topic_more -> {
                // Club id 4 is the same snsClubId that the GET_TOPICS request in initParams uses,
                // so "more" opens the club whose first three topics appear in the header.
                val bundle = Bundle()
                bundle.putLong("club_id", 4L)
                bundle.putString("club_name", "科一社区")
                switchActivity(ClubTopicsActivity::class.java, bundle)
            }
        }
    }

    /**
     * Banner clicks open the banner's own detail link in TbsActivity; a null banner is ignored.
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
     * Only practice progress is re-requested on every resume, including the return from a practice
     * page opened by this fragment, so the progress text in the header stays current without a
     * full refresh.
     */
    override fun onResume() {
        super.onResume()
        loadData(API.PRACTICE_PROGRESS, false)
    }

    /**
     * Adds the parameters each request needs, then passes the param on to loadData. A null param,
     * a null api or an unlisted api passes through with no parameters added.
     */
    override fun initParams(param: MParam?) {
        val api = param?.api
        if (param != null && api != null) {
            when (api) {
                API.BANNER_LIST -> {
                    param.addParam("displayPosition", 21)
                    param.addParam("drivingSchoolId", F.drivingSchoolId)
                }
                // Progress and question-bank site both ask for the same courseId as each other.
                API.PRACTICE_PROGRESS -> param.addParam("courseId", 1)
                API.DRIVING_TEST_QUESTION_BANK_SITE -> param.addParam("courseId", 1)
                // Asks for the first page with three skill posts per page.
                API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                    param.addParam("categoryId", "KeMuYiJiQiao")
                    param.addParam("page", 1)
                    param.addParam("countPerPage", 3)
                }
                // Asks for three topics from club 4.
                API.GET_TOPICS -> {
                    param.addParam("snsClubId", 4)
                    param.addParam("lbsProvince", "")
                    param.addParam("lbsCity", "")
                    param.addParam("takenId", "")
                    param.addParam("takeCount", 3)
                }
                // Reads the topic at mHandledPos, which onTopicSupport set before starting this
                // request. VOTE_TOPIC is only chosen when the topic is not yet voted, so isSupport
                // comes out true here.
                API.VOTE_TOPIC -> {
                    param.addParam("snsTopicId", mTopicList!![mHandledPos]!!.snsTopicId)
                    param.addParam("isSupport", !mTopicList!![mHandledPos]!!.isVotedByLoginUser)
                }
                API.VOTE_CANCEL_TOPIC_PRAISE -> param.addParam("snsTopicId",
                    mTopicList!![mHandledPos]!!.snsTopicId)
                else -> {}
            }
        }
        // Runs for every api, including those that got no parameters above.
        loadData(param)
    }

    /**
     * Handles each reply by api. The banner, skill and topics replies form a chain, each started
     * by the success of the one before it. The other replies update a single piece of state.
     */
    override fun disposeResult(api: API?, response: String?) {
        if (api == API.GET_TOPICS) {
            // The pull-to-refresh indicator is cleared here, when the topics response arrives,
            // and before the null check so that a failed topics request still stops it. Topics are
            // loaded only at the end of the banner → skill → topics chain, so a failed step earlier
            // in that chain clears it where the chain stops.
            mPtrFrame.refreshComplete()
        }
        // A null response means the request failed. The chain stops here, so the banner and skill
        // steps clear the indicator themselves, since the topics step that would clear it will
        // never run.
        if (response == null) {
            showToast(R.string.request_failed)
            if (api == API.BANNER_LIST || api == API.GET_POST_LIST_BY_CATEGORY_ID_SKILL) mPtrFrame.refreshComplete()
            return
        }
        when (api) {
            API.BANNER_LIST -> {
                val resultBannerList: ResultBannerList =
                    fromJson(response, ResultBannerList::class.java)
                // An unsuccessful banner reply ends the chain, so the indicator is cleared here
                // and the skill request is never sent.
                if (!resultBannerList.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }
                val bannerList: ResultBannerList.Data? = resultBannerList.data
                if (bannerList != null) {
                    mHeaderView!!.setBannerData(bannerList.banners)
                    mHeaderView!!.setBannerListener(this)
                }
                // The skill request depends only on the banner reply being successful. It is still
                // sent when that reply carries no data.
                loadData(API.GET_POST_LIST_BY_CATEGORY_ID_SKILL, false)
            }
            API.PRACTICE_PROGRESS -> {
                val resultPracticeProgress: ResultPracticeProgress =
                    fromJson(response, ResultPracticeProgress::class.java)
                // Progress failures are silent and leave the previous progress text on screen.
                if (!resultPracticeProgress.isSuccess) return
                val progress: ResultPracticeProgress.Data? = resultPracticeProgress.data
                if (progress != null) {
                    mHeaderView!!.setSxlxTxt(progress.progress)
                }
            }
            API.DRIVING_TEST_QUESTION_BANK_SITE -> {
                val resultQuestionBankSite: ResultQuestionBankSite =
                    fromJson(response, ResultQuestionBankSite::class.java)
                if (!resultQuestionBankSite.isSuccess) return
                // This is stored even when data is null, which disables the question-bank buttons
                // again until a later successful reply.
                this.mQuestionBankSite = resultQuestionBankSite.data
            }
            API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                val resultMaterialList: ResultMaterialList =
                    fromJson(response, ResultMaterialList::class.java)
                if (!resultMaterialList.isSuccess) {
                    mPtrFrame.refreshComplete()
                    return
                }
                val materialList: ResultMaterialList.Data? = resultMaterialList.data
                if (materialList != null) {
                    // The list is cleared before refilling, so a refresh replaces the skills
                    // instead of appending duplicates.
                    mSkillList!!.clear()
                    mSkillList!!.addAll(materialList.items)
                    mHeaderView!!.setSkillData(materialList.items)
                    mHeaderView!!.setOnSkillItemClickListener(this)
                }
                // Topics are requested only after a successful skill reply, including one with no
                // data.
                loadData(API.GET_TOPICS, false)
            }
            API.GET_TOPICS -> {
                val resultTopics: ResultGetTopics = fromJson(response, ResultGetTopics::class.java)
                // The indicator was already cleared at the top of this method, so a failed topics
                // reply only leaves the old topics in place.
                if (!resultTopics.isSuccess) return
                val topicsList: ResultGetTopics.Data? = resultTopics.data
                if (topicsList != null) {
                    mTopicList!!.clear()
                    mTopicList!!.addAll(topicsList.topics)
                    mHeaderView!!.setTopicData(topicsList.topics)
                    mHeaderView!!.setTopicActionListener(this)
                }
            }
            // Vote and vote-cancel replies are handled alike: on failure the server's message is
            // shown and the topic is left unchanged. For example, voting on topic 2 sends
            // VOTE_TOPIC for mTopicList[2] and then updates item 2.
            API.VOTE_TOPIC, API.VOTE_CANCEL_TOPIC_PRAISE -> {
                val result: Result = fromJson(response, Result::class.java)
                if (!result.isSuccess) {
                    showToast(result.friendlyMessage)
                    return
                }
                // The local topic's vote state is updated only after the server accepts the vote.
                // Then only that header row is redrawn.
                mTopicList!![mHandledPos].updateVoteStatus()
                mHeaderView!!.notifyTopicItemChangedHF(mHandledPos)
            }
            else -> {}
        }
    }

    /**
     * The position indexes mSkillList, which holds the same items that were handed to the header
     * in the skill reply.
     */
    override fun onSkillItemClick(position: Int) {
        val bundle = Bundle()
        bundle.putBoolean("Can_Share", false)
        bundle.putString("link_title", mSkillList[position].title)
        bundle.putString("link_url", mSkillList[position].h5Url)
        switchActivity(TbsActivity::class.java, bundle)
    }

    /**
     * Compares the topic author with the logged-in user. For their own topic, an EventBus event is
     * posted so another screen can switch to the user's own zone. Any other author's zone opens in
     * OthersZoneActivity, keyed by user_id.
     */
    override fun onUserDetail(position: Int) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        val topic: Topic = mTopicList[position]!!
        if (topic.user.userId == F.mUser.userId) {
            // 切换到我的圈子
            EventBus.getDefault().post(SwitchToMyZoneFragmentEvent())
        } else {
            // 跳转其他用户的圈子
            val intent = Intent(this@PrepareExam1Fragment.context, OthersZoneActivity::class.java)
            intent.putExtra("user_id", topic.user.userId)
            this.context!!.startActivity(intent)
        }
    }

    /**
     * Opens the topic by its snsTopicId after the login check.
     */
    override fun onTopicDetail(position: Int) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        val topic = mTopicList[position]!!
        val bundle = Bundle()
        bundle.putLong("topic_id", topic.snsTopicId)
        switchActivity(TopicDetailActivity::class.java, bundle)
    }

    /**
     * Login is required before voting. The current vote state picks which request is sent: voted
     * topics send the cancel request, and unvoted ones send the vote request.
     */
    override fun onTopicSupport(position: Int) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity::class.java, null)
            return
        }
        // This must be set before loadData, because initParams reads it to build the vote
        // parameters.
        mHandledPos = position
        loadData(
            if (mTopicList[position]!!.isVotedByLoginUser)
                API.VOTE_CANCEL_TOPIC_PRAISE else API.VOTE_TOPIC, true)
    }

    /**
     * Registration lasts from onCreate to onDestroy, matching the unregister call there, so login
     * events are received for the whole life of the fragment.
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
     * EventBus calls methods with this name on the main thread for each posted LoginEvent. After a
     * login, the whole screen is refreshed so that progress, question-bank URLs and topic vote
     * states reflect the new user.
     */
    fun onEventMainThread(event: LoginEvent) {
        mPtrFrame!!.autoRefresh()
    }

}
