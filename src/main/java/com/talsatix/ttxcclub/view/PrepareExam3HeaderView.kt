/*
 * Builds a header by inflating prepare_exam_3_header into this LinearLayout and wiring up a
 * banner, a five-column skill grid and two vertical lists for topics and explanations. Each
 * adapter reads a list owned by this view, and the setters replace that list's contents and then
 * notify the adapter. Listeners are passed straight through to the banner or the matching adapter,
 * and the content container is shown once topic data arrives.
 */
package com.talsatix.ttxcclub.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.adapter.BannerImage2Adapter
import com.talsatix.ttxcclub.adapter.ExplainAdapter
import com.talsatix.ttxcclub.adapter.OnSkillItemClickListener
import com.talsatix.ttxcclub.adapter.Skill2Adapter
import com.talsatix.ttxcclub.adapter.Topic2Adapter
import com.talsatix.ttxcclub.model.Material
import com.talsatix.ttxcclub.model.Topic
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

class PrepareExam3HeaderView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private lateinit var mLlContent: View
    private lateinit var mBanner: Banner<com.talsatix.ttxcclub.model.Banner, BannerImage2Adapter>
    private lateinit var mRvSkill: RecyclerView
    private lateinit var mRvTopics: RecyclerView
    private lateinit var mRvExplain: RecyclerView

    private lateinit var mSkillAdapter: Skill2Adapter
    private lateinit var mTopicAdapter: Topic2Adapter
    private lateinit var mExplainAdapter: ExplainAdapter
    /**
     * Each list is the exact object given to its adapter, so it is refilled in place and never
     * replaced.
     */
    private val mSkillList = mutableListOf<Material>()
    private val mTopicList = mutableListOf<Topic>()
    private val mExplainList = mutableListOf<Material>()

    init {
        // The layout must be inflated into this view first, because initView finds every child by
        // id and assigns all the lateinit fields.
        inflate(context, R.layout.prepare_exam_3_header, this)
        init()
    }

    private fun init() {
        initView()
    }

    private fun initView() {
        mLlContent = findViewById(R.id.prepare_exam_3_ll_content)
        mBanner = findViewById(R.id.prepare_exam_3_banner)

        mRvSkill = findViewById(R.id.prepare_exam_3_rv_skill)
        // With a span count of 5, a list of 7 skills shows as one full row and one row of 2.
        mRvSkill.layoutManager = GridLayoutManager(context, 5)
        mSkillAdapter = Skill2Adapter(context, mSkillList)
        mRvSkill.adapter = mSkillAdapter

        mRvTopics = findViewById(R.id.prepare_exam_3_rv_topics)
        mRvTopics.layoutManager = LinearLayoutManager(context)
        mTopicAdapter = Topic2Adapter(context, mTopicList)
        mRvTopics.adapter = mTopicAdapter

        mRvExplain = findViewById(R.id.prepare_exam_3_rv_explain)
        mRvExplain.layoutManager = LinearLayoutManager(context)
        mExplainAdapter = ExplainAdapter(context, mExplainList)
        mRvExplain.adapter = mExplainAdapter
    }

    fun setClickListener(listener: OnClickListener) {
        // Only the topic "more" button is wired, and the same listener object is set on every id
        // in the array.
        intArrayOf(R.id.prepare_exam_3_btn_topic_more).forEach { resId ->
            findViewById<View>(resId).setOnClickListener(listener)
        }
    }

    fun setBannerData(data: List<com.talsatix.ttxcclub.model.Banner>) {
        // A fresh CircleIndicator and BannerImage2Adapter are made on every call, so the banner
        // shows only the latest list.
        mBanner.setIndicator(CircleIndicator(mBanner.context))
        mBanner.setAdapter(BannerImage2Adapter(data))
    }

    fun setBannerListener(listener: OnBannerListener<com.talsatix.ttxcclub.model.Banner>) {
        mBanner.setOnBannerListener(listener)
    }

    fun setSkillData(data: List<Material>) {
        // Emptying the list before adding the new items stops earlier skills from piling up across
        // calls; notifyDataSetChanged then rebinds the whole grid.
        mSkillList.clear()
        mSkillList.addAll(data)
        mSkillAdapter.notifyDataSetChanged()
    }

    fun setOnSkillItemClickListener(listener: OnSkillItemClickListener) {
        mSkillAdapter.setOnSkillItemClickListener(listener)
    }

    fun setExplainData(data: List<Material>) {
        // This works the same way as the skill refill, but on the explain list and its adapter.
        mExplainList.clear()
        mExplainList.addAll(data)
        mExplainAdapter.notifyDataSetChanged()
    }

    fun setExplainItemClickListener(listen: ExplainAdapter.OnExplainActionListener) {
        mExplainAdapter.setOnMaterialActionListener(listen)
    }

    fun setTopicData(data: List<Topic>) {
        mTopicList.clear()
        mTopicList.addAll(data)
        mTopicAdapter.notifyDataSetChanged()
        // Visibility is set only here, even when the topic list is empty, so the other data
        // setters never reveal the content area.
        mLlContent.visibility = VISIBLE
    }

    fun setTopicActionListener(listener: Topic2Adapter.OnTopicActionListener) {
        mTopicAdapter.setOnTopicActionListener(listener)
    }

    fun notifyTopicItemChangedHF(position:Int) {
        // This redraws a single topic row, for example after its state changes, and the position
        // must be within mTopicList.
        mTopicAdapter.notifyItemChanged(position)
    }
}
