/*
 * Builds a header from an inflated layout with a banner, a skill grid, a topic list, a text label
 * and a set of clickable buttons. Callers push data in through the setters, which refill the lists
 * bound to the adapters and refresh them. Listeners are passed on to the banner, the adapters or
 * the buttons.
 */
package com.talsatix.ttxcclub.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.adapter.BannerImage2Adapter
import com.talsatix.ttxcclub.adapter.OnSkillItemClickListener
import com.talsatix.ttxcclub.adapter.Skill1Adapter
import com.talsatix.ttxcclub.adapter.Topic2Adapter
import com.talsatix.ttxcclub.model.Material
import com.talsatix.ttxcclub.model.Topic
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

class PrepareExam1HeaderView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private lateinit var mRvSkill: RecyclerView
    private lateinit var mSkillAdapter: Skill1Adapter
    /**
     * Backing list given to Skill1Adapter at construction; setSkillData refills this same instance
     * instead of replacing it.
     */
    private val mSkillList = ArrayList<Material>()
    private lateinit var mRvTopics: RecyclerView
    private lateinit var mTopicAdapter: Topic2Adapter
    /**
     * Backing list for Topic2Adapter, refilled in place by setTopicData.
     */
    private val mTopicList: MutableList<Topic> = ArrayList()
    /**
     * Content container that setTopicData makes visible; nothing here hides it again.
     */
    private lateinit var mLlContent: View
    private lateinit var mBanner: Banner<com.talsatix.ttxcclub.model.Banner, BannerImage2Adapter>
    private lateinit var mTvSxlx: TextView


    /**
     * The layout must be inflated first, because initView finds each child by id and assigns the
     * lateinit fields.
     */
    init {
        inflate(context, R.layout.prepare_exam_1_header, this)
        init()
    }

    private fun init() {
        initView()
    }


    private fun initView() {
        mLlContent = findViewById(R.id.prepare_exam_1_ll_content)
        mBanner = findViewById(R.id.prepare_exam_1_banner)
        mRvSkill = findViewById(R.id.prepare_exam_1_rv_skill)
        // Skills sit three per row, so seven items fill rows of 3, 3 and 1.
        mRvSkill.layoutManager = GridLayoutManager(context, 3)
        mSkillAdapter = Skill1Adapter(context, mSkillList)
        mRvSkill.adapter = mSkillAdapter

        mRvTopics = findViewById(R.id.prepare_exam_1_rv_topics)
        mRvTopics.layoutManager = LinearLayoutManager(context)
        mTopicAdapter = Topic2Adapter(context, mTopicList)
        mRvTopics.adapter = mTopicAdapter

        mTvSxlx = findViewById(R.id.prepare_exam_1_tv_sxlx)
    }

    /**
     * One listener is shared by all eleven views, so it must tell them apart by view id.
     */
    fun setClickListener(listener: OnClickListener) {
        val ids = intArrayOf(
            R.id.prepare_exam_1_btn_sjlx,
            R.id.prepare_exam_1_btn_zxlx,
            R.id.prepare_exam_1_btn_zjlx,
            R.id.prepare_exam_1_btn_wdct,
            R.id.prepare_exam_1_btn_wdsc,
            R.id.prepare_exam_1_btn_ksjl,
            R.id.prepare_exam_1_btn_phb,
            R.id.prepare_exam_1_btn_yyks,
            R.id.prepare_exam_1_ll_sxlx,
            R.id.prepare_exam_1_ll_mnks,
            R.id.prepare_exam_1_btn_topic_more,
        )
        for (id in ids) {
            findViewById<View>(id).setOnClickListener(listener)
        }
    }

    /**
     * Each call installs a new CircleIndicator and a new BannerImage2Adapter built from the given
     * list.
     */
    fun setBannerData(data: List<com.talsatix.ttxcclub.model.Banner>) {
        mBanner.setIndicator(CircleIndicator(mBanner.context))
        mBanner.setAdapter(BannerImage2Adapter(data))
    }

    fun setBannerListener(listener: OnBannerListener<com.talsatix.ttxcclub.model.Banner>) {
        mBanner.setOnBannerListener(listener)
    }

    /**
     * Clears and refills the shared list, then notifyDataSetChanged rebinds every row; an empty
     * list leaves the grid empty.
     */
    fun setSkillData(data: List<Material>) {
        mSkillList.clear()
        mSkillList.addAll(data)
        mSkillAdapter.notifyDataSetChanged()
    }

    fun setOnSkillItemClickListener(listener: OnSkillItemClickListener) {
        mSkillAdapter.setOnSkillItemClickListener(listener)
    }

    /**
     * Uses the same refill and notify steps as setSkillData and also reveals the content
     * container, even for an empty list.
     */
    fun setTopicData(data: List<Topic>) {
        mTopicList.clear()
        mTopicList.addAll(data)
        mTopicAdapter.notifyDataSetChanged()
        mLlContent.visibility = View.VISIBLE

    }

    fun setTopicActionListener(listener: Topic2Adapter.OnTopicActionListener) {
        mTopicAdapter.setOnTopicActionListener(listener)
    }



    /**
     * Rebinds only the topic row at position, an index into the list last passed to setTopicData.
     */
    fun notifyTopicItemChangedHF(position: Int) {
        mTopicAdapter.notifyItemChanged(position)
    }

    fun setSxlxTxt(txt: String) {
        mTvSxlx.text = txt
    }


}
