/*
 * Lets the user browse promotional posters in a gallery banner and share the one on screen. init
 * starts the sharing-info request, and initParams passes it on unchanged. disposeResult copies the
 * returned items into mShareInfoList and hands that same list to the banner adapter. The share and
 * rule buttons look up the current poster with currentItem - 1 and do nothing until the list has
 * been filled. Each share first asks for storage read and write permission, then calls the
 * inherited ShareBaseActivity method with the poster.
 */
package com.talsatix.ttxcclub.mayactivity

import android.Manifest
import android.view.Gravity
import android.view.View
import android.view.Window

import com.talsatix.ttxcclub.F
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.adapter.BannerImageAdapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.dialog.RecommendRuleDialog
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.model.RewardRecSharingInfo
import com.talsatix.ttxcclub.result.ResultRewardRecSharingInfo
import com.tbruyelle.rxpermissions.RxPermissions
import com.youth.banner.Banner

import rx.functions.Action1

/**
 * 海报推广
 */
class Recommend2Activity : ShareBaseActivity(), View.OnClickListener {

    private lateinit var mBanner: Banner<RewardRecSharingInfo, BannerImageAdapter>

    /**
     * Shared by the banner adapter and every click handler, so list indexes match banner pages; it
     * is only appended to, never cleared.
     */
    private val mShareInfoList: ArrayList<RewardRecSharingInfo> = ArrayList()

    override fun init() {
        initView()
        setListener()
        loadData(API.RECOMMENDATION_SHARING_INFO, true)
    }

    private fun initView() {
        mBanner = findViewById(R.id.recommend_post_banner)
    }

    private fun setListener() {
        intArrayOf(
            R.id.btn_back,
            R.id.recommend_btn_rule,
            R.id.recommend_btn_history,
            R.id.recommend_btn_wechat,
            R.id.recommend_btn_moment,
            R.id.recommend_btn_qq
        ).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_recommend
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
            R.id.recommend_btn_rule -> showRecommendRuleDialog()
            R.id.recommend_btn_history -> switchActivity(RecommendListActivity::class.java, null)
            R.id.recommend_btn_wechat -> {
                // Maps the pager index to a list index, e.g. currentItem 1 gives item 0; an
                // out-of-range index such as -1, or any index before data loads, yields null and
                // the tap returns quietly.
                val data: RewardRecSharingInfo =
                    mShareInfoList.getOrNull(mBanner.currentItem - 1) ?: return
                // The poster is picked before the permission prompt, so it is the one on screen at
                // tap time; sharing runs only when granted is true, otherwise nothing happens.
                RxPermissions(this)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe(Action1 { granted ->
                        if (granted) {
                            shareViaWeChat(data.poster)
                        }
                    })
            }
            // Same lookup and permission flow as WeChat, but shares to Moments.
            R.id.recommend_btn_moment -> {
                val data: RewardRecSharingInfo =
                    mShareInfoList.getOrNull(mBanner.currentItem - 1) ?: return
                RxPermissions(this)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe(Action1 { granted ->
                        if (granted) {
                            shareViaMoments(data.poster)
                        }
                    })
            }
            R.id.recommend_btn_qq -> {
                val data: RewardRecSharingInfo =
                    mShareInfoList.getOrNull(mBanner.currentItem - 1) ?: return
                RxPermissions(this)
                    .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .subscribe(Action1 { granted ->
                        if (granted) {
                            shareViaQQ(data.poster)
                        }
                    })
            }
        }
    }

    /**
     * Shows the current poster's introduction as rule text in a dialog pinned to the top of the
     * window at full display width.
     */
    private fun showRecommendRuleDialog() {
        val data: RewardRecSharingInfo =
            mShareInfoList.getOrNull(mBanner.currentItem - 1) ?: return
        val dialog = RecommendRuleDialog(this)
        dialog.setRuleTxt(data.introduction)
        val window: Window? = dialog.window
        // The attributes are read, widened and assigned back, and assigning them back is what
        // makes the window apply the new width; if window is null nothing changes and the dialog
        // still shows.
        val params = window?.attributes
        params?.width = F.mDisplayWidth
        dialog.window?.attributes = params
        dialog.window?.setGravity(Gravity.TOP)
        dialog.show()
    }

    override fun initParams(param: MParam?) {
        super.initParams(param)
        loadData(param)
    }

    override fun disposeResult(api: API, response: String?) {
        if (response == null) {
            showToast(R.string.request_failed)
            return
        }
        when (api) {
            API.RECOMMENDATION_SHARING_INFO -> {
                val result = fromJson(response, ResultRewardRecSharingInfo::class.java)
                if (result.isSuccess) {
                    result.data?.apply {
                        // This return leaves disposeResult itself, since apply is inline: an empty
                        // item list adds nothing and the banner gets no adapter.
                        if (this.items.isEmpty()) {
                            return
                        }
                        this@Recommend2Activity.mShareInfoList.addAll(this.items)
                        mBanner.isAutoLoop(false)
                        mBanner.setBannerRound(20f)
                        mBanner.setAdapter(BannerImageAdapter(this@Recommend2Activity.mShareInfoList))
                        mBanner.setBannerGalleryEffect(28, 10)
                    }
                } else {
                    // A failed result shows the server's message, while a null response shows the
                    // generic request-failed toast.
                    showToast(result.friendlyMessage)
                }
            }
        }
    }

}
