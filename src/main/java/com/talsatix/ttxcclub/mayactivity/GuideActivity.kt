/*
 * Shows a paged onboarding guide and sends the user to the main screen when they tap Enter. init
 * binds the views and the click listener, then starts the banner-list request. initParams adds
 * that request's extra fields and passes the param to loadData. When disposeResult gets a
 * successful response with non-null data, it builds the banner from three bundled images and
 * registers a page listener that toggles the Enter button. The back key is swallowed, so Enter is
 * the only way forward.
 */
package com.talsatix.ttxcclub.mayactivity

import android.view.View
import android.widget.TextView

import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.activity.DataLoadActivity
import com.talsatix.ttxcclub.activity.MainActivity
import com.talsatix.ttxcclub.adapter.BannerImage4Adapter
import com.talsatix.ttxcclub.constants.API
import com.talsatix.ttxcclub.model.MParam
import com.talsatix.ttxcclub.model.RewardRecSharingInfo
import com.talsatix.ttxcclub.result.ResultBannerList
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

/**
 * Guide screen shown in a no-loop banner; the Enter button appears only on the last page of the
 * pager.
 */
class GuideActivity : DataLoadActivity(), View.OnClickListener {

    private lateinit var mBanner: Banner<Int, BannerImage4Adapter>
    private lateinit var mBtnEnter: TextView

    private fun initView() {
        mBanner = findViewById(R.id.guide_banner)
        mBtnEnter = findViewById(R.id.guide_btn_enter)
    }

    override fun init() {
        initView()
        setListener()
        loadData(API.BANNER_LIST, true)
    }

    private fun setListener() {
        intArrayOf(
            R.id.guide_btn_enter
        ).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
    }

    /**
     * No super call is made, so the system back action never runs and the guide cannot be
     * dismissed with the back key.
     */
    override fun onBackPressed() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.guide_btn_enter -> {
                // The flag is written before switching, under this exact key string; anything that
                // reads the flag must use the same string.
                putBoolean("show_guide_version_1_0", true)
                switchActivity(MainActivity::class.java, null)
            }
        }
    }

    override fun initParams(param: MParam?) {
        super.initParams(param)
        // Only the banner-list request gets these two fields; a null or other param goes to
        // loadData unchanged.
        when (param?.api) {
            API.BANNER_LIST -> {
                param.addParam("displayPosition", 26)
                param.addParam("drivingSchoolId", 0)
            }
        }
        loadData(param)
    }

    override fun disposeResult(api: API, response: String?) {
        // A null response counts as a failed request: the user sees a toast and the banner is
        // never set up.
        if (response == null) {
            showToast(R.string.request_failed)
            return
        }

        when (api) {
            API.BANNER_LIST -> {
                val result: ResultBannerList = fromJson(response, ResultBannerList::class.java)
                // An unsuccessful result returns without a message, leaving the banner without an
                // adapter and the Enter button's visibility untouched.
                if (!result.isSuccess) {
                    return
                }

                result.data?.apply {
                    // Looping stays off both here and through the false passed to setAdapter, so
                    // page positions run straight from 0 to itemCount - 1, which the last-page
                    // check below relies on.
                    mBanner.isAutoLoop(false)
                    mBanner.setBannerRound(0f)
                    mBanner.setAdapter(
                        BannerImage4Adapter(
                            arrayListOf(
                                R.mipmap.img_guide_1,
                                R.mipmap.img_guide_2,
                                R.mipmap.img_guide_3
                            )
                        ), false
                    )
                    mBanner.addOnPageChangeListener(object : OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }

                        override fun onPageSelected(position: Int) {
                            // Uses the adapter's page count, not the server list size. For example,
                            // with 3 images the button shows at position 2. INVISIBLE keeps the
                            // button's layout space.
                            mBtnEnter.visibility =
                                if (position == mBanner.adapter.itemCount - 1) View.VISIBLE else View.INVISIBLE
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                        }
                    })
                }
            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_guide
    }
}
