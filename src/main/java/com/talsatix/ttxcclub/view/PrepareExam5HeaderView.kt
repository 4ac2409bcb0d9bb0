/*
 * Builds a header from one inflated layout: an image banner and three vertical lists, one of
 * topics and two separate lists of Material items, each with its own ExplainAdapter. Construction
 * binds each RecyclerView to an adapter built on a list this view owns. The host fills the lists
 * through the matching set...Data methods and routes clicks through the listener setters. Setting
 * topic data also reveals the content container.
 */
package com.talsatix.ttxcclub.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.adapter.BannerImage2Adapter
import com.talsatix.ttxcclub.adapter.ExplainAdapter
import com.talsatix.ttxcclub.adapter.Topic2Adapter
import com.talsatix.ttxcclub.model.Material
import com.talsatix.ttxcclub.model.Topic
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

class PrepareExam5HeaderView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Every public method reads lateinit fields assigned in initView, so this must finish before
     * the host calls any of them.
     */
    private fun init() {
        initView()
    }

    private lateinit var mLlContent: View
    private lateinit var mBanner: Banner<com.talsatix.ttxcclub.model.Banner, BannerImage2Adapter>
    private lateinit var mRvTopics: RecyclerView
    private lateinit var mTopicAdapter: Topic2Adapter
    private val mTopicList = mutableListOf<Topic>()

    /**
     * Each of the two Material lists has its own list, adapter and listener, so data or clicks set
     * for one never reach the other.
     */
    private lateinit var mRvSxqgd: RecyclerView
    private val mSxqgdList = mutableListOf<Material>()
    private lateinit var mSxqgdAdapter: ExplainAdapter
    private lateinit var mRvJsjy: RecyclerView
    private val mJsjyList = mutableListOf<Material>()
    private lateinit var mJsjyAdapter: ExplainAdapter

    // Declared after the lists so they are initialized before the adapters are built
    init {
        inflate(context, R.layout.prepare_exam_5_header, this)
        init()
    }

    private fun initView() {
        mLlContent = findViewById(R.id.prepare_exam_5_ll_content)
        mBanner = findViewById(R.id.prepare_exam_5_banner)
        mRvTopics = findViewById(R.id.prepare_exam_5_rv_topics)
        mRvTopics.layoutManager = LinearLayoutManager(context)
        mTopicAdapter = Topic2Adapter(context, mTopicList)
        mRvTopics.adapter = mTopicAdapter

        mRvSxqgd = findViewById(R.id.prepare_exam_5_rv_sxqgd)
        mRvSxqgd.layoutManager = LinearLayoutManager(context)
        // Each ExplainAdapter is given its own list instance, which later updates clear and refill
        // rather than replace.
        mSxqgdAdapter = ExplainAdapter(context, mSxqgdList)
        mRvSxqgd.adapter = mSxqgdAdapter
        mRvJsjy = findViewById(R.id.prepare_exam_5_rv_jsjy)
        mRvJsjy.layoutManager = LinearLayoutManager(context)
        mJsjyAdapter = ExplainAdapter(context, mJsjyList)
        mRvJsjy.adapter = mJsjyAdapter
    }

    fun setClickListener(listener: OnClickListener) {
        // Only the topic "more" button is registered here; the caller can still check the view id
        // when it shares this listener with other views.
        mutableListOf<Int>(
            R.id.prepare_exam_5_btn_topic_more
        ).forEach {
            findViewById<View>(it).setOnClickListener(listener)
        }
    }

    fun setBannerData(data: List<com.talsatix.ttxcclub.model.Banner>) {
        // A new indicator and adapter are built on every call, so calling again swaps in the new
        // banner list instead of appending to it.
        mBanner.indicator = (CircleIndicator(mBanner.context))
        mBanner.setAdapter(BannerImage2Adapter(data))
    }

    fun setBannerListener(listener: OnBannerListener<com.talsatix.ttxcclub.model.Banner>) {
        mBanner.setOnBannerListener(listener)
    }

    fun setSxqgdData(data: List<Material>) {
        // The list is refilled in place because it is a val handed to the adapter at construction;
        // an empty list clears the section.
        mSxqgdList.clear()
        mSxqgdList.addAll(data)
        mSxqgdAdapter.notifyDataSetChanged()
    }
    /**
     * Affects only the first Material list; the other list takes its listener through
     * setJsjyItemClickListener.
     */
    fun setSxqgdItemClickListener(listen: ExplainAdapter.OnExplainActionListener) {
        mSxqgdAdapter.setOnMaterialActionListener(listen)
    }
    fun setJsjyData(data: List<Material>) {
        mJsjyList.clear()
        mJsjyList.addAll(data)
        mJsjyAdapter.notifyDataSetChanged()
    }
    fun setJsjyItemClickListener(listen: ExplainAdapter.OnExplainActionListener) {
        mJsjyAdapter.setOnMaterialActionListener(listen)
    }
    fun setTopicData(data: List<Topic>) {
        mTopicList.clear()
        mTopicList.addAll(data)
        mTopicAdapter.notifyDataSetChanged()
        // The only place this class changes the container's visibility, so it stays in its layout
        // state until topic data arrives, even if that data is empty.
        mLlContent.visibility = View.VISIBLE
    }

    fun setTopicActionListener(listener: Topic2Adapter.OnTopicActionListener) {
        mTopicAdapter.setOnTopicActionListener(listener)
    }

    /**
     * Redraws just one topic row; position counts from 0 in the last list given to setTopicData.
     */
    fun notifyTopicItemChangedHF(position: Int) {
        mTopicAdapter.notifyItemChanged(position)
    }


}
