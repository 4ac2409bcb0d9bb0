/*
 * Lists material posts in a pull-to-refresh RecyclerView and opens the tapped item's H5 page in
 * TbsWebActivity. Each refresh, whether automatic at startup or pulled by the user, requests one
 * page of up to 100 posts for a fixed category. disposeResult replaces mSkillList with the
 * returned items and redraws through the header/footer wrapper adapter. Item clicks index
 * mSkillList by position, so it must hold the items in the order the adapter shows them.
 */
package com.talsatix.ttxcclub.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.adapter.OnSkillItemClickListener
import com.talsatix.ttxcclub.adapter.Skill3Adapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.fragment.DataLoadFragment
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.model.Material
import com.talsatix.ttxcclub.result.ResultMaterialList
import com.vallazo.common.view.cptr.PtrClassicFrameLayout
import com.vallazo.common.view.cptr.PtrDefaultHandler
import com.vallazo.common.view.cptr.PtrFrameLayout
import com.vallazo.common.view.cptr.recyclerview.RecyclerAdapterWithHF

class SkillListActivity : DataLoadActivity(), View.OnClickListener, OnSkillItemClickListener {
    private lateinit var mRvSkill: RecyclerView
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    private lateinit var mSkillAdapter: Skill3Adapter
    private val mSkillList = arrayListOf<Material>()

    override fun getLayoutResID(): Int {
        return R.layout.activity_skill_list
    }

    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mPtrFrame = findViewById(R.id.ptr_frame_layout)
        mPtrFrame.apply {
            // Load-more is off, so the list only ever holds the first page of up to 100 items.
            setLoadMoreEnable(false)
            ptrHandler = object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    // Every refresh goes through initParams, which always asks for page 1.
                    loadData(API.GET_POST_LIST_BY_CATEGORY_ID_SKILL, false)
                }
            }
        }
        mSkillAdapter = Skill3Adapter(this, mSkillList)
        mHfAdapter = RecyclerAdapterWithHF(mSkillAdapter)
        mRvSkill = findViewById(R.id.skill_list_rv_skill)
        mRvSkill.apply {
            layoutManager = LinearLayoutManager(this@SkillListActivity)
            adapter = mHfAdapter
        }
        // init starts no load of its own; the first fetch comes from this automatic refresh 150 ms
        // after setup.
        mPtrFrame.postDelayed({ mPtrFrame.autoRefresh() }, 150)
    }

    private fun setListener() {
        intArrayOf(
            R.id.review_back
        ).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
        mSkillAdapter.setOnSkillItemClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.review_back -> finish()
        }
    }

    /**
     * position is used as an index into mSkillList. The item's title and H5 URL go to
     * TbsWebActivity in the bundle.
     */
    override fun onSkillItemClick(position: Int) {
        val bundle = Bundle()
        bundle.putString("TBS_TITLE", mSkillList[position].title)
        bundle.putString("TBS_URL", mSkillList[position].h5Url)
        switchActivity(TbsWebActivity::class.java, bundle)
    }

    override fun initParams(param: MParam?) {
        param?.apply {
            when (param.api) {
                API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                    addParam("categoryId", "KeMuErJiQiao")
                    addParam("page", 1)
                    addParam("countPerPage", 100)
                }
            }
        }
        loadData(param)
    }

    override fun disposeResult(api: API?, response: String?) {
        // Ends the refresh animation first, so it stops on every outcome, including a null
        // response or a failed result.
        mPtrFrame.refreshComplete()
        if (response == null) {
            showToast(R.string.request_failed)
            return
        }
        api?.apply {
            when (api) {
                API.GET_POST_LIST_BY_CATEGORY_ID_SKILL -> {
                    val result = DataLoadFragment.fromJson(response, ResultMaterialList::class.java)
                    // On an unsuccessful result, the previous items stay on screen.
                    if (!result.isSuccess) {
                        return
                    }
                    // Clearing before addAll makes each refresh replace the list rather than
                    // append to it. Null data leaves the list empty.
                    mSkillList.clear()
                    result.data?.apply {
                        mSkillList.addAll(items)
                    }
                    // The wrapper adapter is the one notified, because it is the adapter attached
                    // to the RecyclerView.
                    mHfAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
