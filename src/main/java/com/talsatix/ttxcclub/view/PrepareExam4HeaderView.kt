/*
 * Builds a scrolling header from one inflated layout: an image banner, a three-column grid of
 * Material items, a vertical list of Topic items and a text label. Construction wires each
 * RecyclerView to an adapter built on a list this view owns. The host then pushes data in through
 * the set...Data methods, which refill those lists in place and notify the adapters. Click
 * handling is passed through to the buttons, the banner and the adapters. The content container is
 * shown only once topic data arrives.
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

class PrepareExam4HeaderView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Must run before any public method is called, because every one of them reads a lateinit
     * field that initView assigns; touching one earlier throws
     * UninitializedPropertyAccessException.
     */
    private fun init() {
        initView()
    }

    private lateinit var mLlContent: View
    private lateinit var mBanner: Banner<com.talsatix.ttxcclub.model.Banner, BannerImage2Adapter>
    private lateinit var mRvSkill: RecyclerView
    private lateinit var mRvTopics: RecyclerView
    private lateinit var mTvSxlx: TextView
    private lateinit var mTopicAdapter: Topic2Adapter
    /**
     * Owned by this view and handed to the topic adapter once; as a val it can only be cleared and
     * refilled, never replaced.
     */
    private val mTopicList = mutableListOf<Topic>()
    private lateinit var mSkillAdapter: Skill1Adapter
    private val mSkillList = ArrayList<Material>()

    // Declared after the lists so they are initialized before the adapters are built
    init {
        inflate(context, R.layout.prepare_exam_4_header, this)
        init()
    }

    private fun initView() {
        mLlContent = findViewById(R.id.prepare_exam_4_ll_content)
        mBanner = findViewById(R.id.prepare_exam_4_banner)
        mRvSkill = findViewById(R.id.prepare_exam_4_rv_skill)
        // Three columns: for example, 7 skills fill two full rows and leave one item in the third.
        mRvSkill.layoutManager = GridLayoutManager(context, 3)
        mSkillAdapter = Skill1Adapter(context, mSkillList)
        mRvSkill.adapter = mSkillAdapter
        mRvTopics = findViewById(R.id.prepare_exam_4_rv_topics)
        mRvTopics.layoutManager = LinearLayoutManager(context)
        mTopicAdapter = Topic2Adapter(context, mTopicList)
        mRvTopics.adapter = mTopicAdapter
        mTvSxlx = findViewById(R.id.prepare_exam_4_tv_sxlx)
    }

    fun setClickListener(listener: OnClickListener) {
        // Every listed view gets the same listener, so the caller tells them apart by the clicked
        // view's id. Each id must exist in the inflated layout, or the lookup yields null and the
        // call throws.
        mutableListOf<Int>(
            R.id.prepare_exam_4_btn_sjlx,
            R.id.prepare_exam_4_btn_zxlx,
            R.id.prepare_exam_4_btn_zjlx,
            R.id.prepare_exam_4_btn_wdct,
            R.id.prepare_exam_4_btn_wdsc,
            R.id.prepare_exam_4_btn_ksjl,
            R.id.prepare_exam_4_btn_phb,
            R.id.prepare_exam_4_btn_yyks,
            R.id.prepare_exam_4_ll_sxlx,
            R.id.prepare_exam_4_ll_mnks,
            R.id.prepare_exam_4_btn_topic_more
        ).forEach {
            findViewById<View>(it).setOnClickListener(listener)
        }
    }

    fun setBannerData(data: List<com.talsatix.ttxcclub.model.Banner>) {
        // Each call builds a fresh indicator and adapter from the given list, so a second call
        // replaces the banner contents rather than adding to them.
        mBanner.indicator = (CircleIndicator(mBanner.context))
        mBanner.setAdapter(BannerImage2Adapter(data))
    }

    fun setBannerListener(listener: OnBannerListener<com.talsatix.ttxcclub.model.Banner>) {
        mBanner.setOnBannerListener(listener)
    }

    fun setSkillData(data: List<Material>) {
        // Clearing and then adding keeps the same list instance the adapter was given; an empty
        // data list leaves the grid with no items.
        mSkillList.clear()
        mSkillList.addAll(data)
        mSkillAdapter.notifyDataSetChanged()
    }

    fun setOnSkillItemClickListener(listener: OnSkillItemClickListener) {
        mSkillAdapter.setOnSkillItemClickListener(listener)
    }

    fun setTopicData(data: List<Topic>) {
        mTopicList.clear()
        mTopicList.addAll(data)
        mTopicAdapter.notifyDataSetChanged()
        // Visibility is set here and nowhere else in this class, so the container keeps its layout
        // state until topic data is set, even when that data is an empty list.
        mLlContent.visibility = View.VISIBLE
    }

    fun setTopicActionListener(listener: Topic2Adapter.OnTopicActionListener) {
        mTopicAdapter.setOnTopicActionListener(listener)
    }

    /**
     * Rebinds a single row instead of the whole list; position indexes the last list passed to
     * setTopicData, so 0 is its first topic.
     */
    fun notifyTopicItemChangedHF(position: Int) {
        mTopicAdapter.notifyItemChanged(position)
    }

    fun setSxlxTxt(txt: String) {
        mTvSxlx.text = txt
    }

}
