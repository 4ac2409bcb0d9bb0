/*
 * Shows five exam-preparation fragments in a ViewPager and keeps them in step with a row of five
 * radio tabs. Checking a tab moves the pager to the matching page. Selecting a page, by swipe or
 * by tab, enlarges that tab's text and checks it. The tab ids, the fragment list order and the two
 * position mappings must agree index by index. initView must run before setListener, because the
 * listener setup uses mRgTab.
 */
package com.talsatix.ttxcclub.activity

import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.adapter.IndexPagerAdapter
import com.talsatix.ttxcclub.fragment.PrepareExam1Fragment
import com.talsatix.ttxcclub.fragment.PrepareExam2Fragment
import com.talsatix.ttxcclub.fragment.PrepareExam3Fragment
import com.talsatix.ttxcclub.fragment.PrepareExam4Fragment
import com.talsatix.ttxcclub.fragment.PrepareExam5Fragment

class PrepareExam2Activity : DataLoadActivity(), View.OnClickListener, RadioGroup.OnCheckedChangeListener,
    ViewPager.OnPageChangeListener {
    private lateinit var mRgTab: RadioGroup
    private lateinit var mRbExam1: RadioButton
    private lateinit var mRbExam2: RadioButton
    private lateinit var mRbExam3: RadioButton
    private lateinit var mRbExam4: RadioButton
    private lateinit var mRbExam5: RadioButton
    private lateinit var mViewPager: ViewPager
    private lateinit var mIndexPagerAdapter: IndexPagerAdapter
    private lateinit var mExam1Fragment: PrepareExam1Fragment
    private lateinit var mExam2Fragment: PrepareExam2Fragment
    private lateinit var mExam3Fragment: PrepareExam3Fragment
    private lateinit var mExam4Fragment: PrepareExam4Fragment
    private lateinit var mExam5Fragment: PrepareExam5Fragment

    override fun getLayoutResID(): Int {
        return R.layout.activity_prepare_exam_2
    }

    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mRgTab = findViewById(R.id.prepare_exam_rg_tab)
        mRbExam1 = findViewById(R.id.prepare_exam_rb_one)
        mRbExam2 = findViewById(R.id.prepare_exam_rb_two)
        mRbExam3 = findViewById(R.id.prepare_exam_rb_three)
        mRbExam4 = findViewById(R.id.prepare_exam_rb_four)
        mRbExam5 = findViewById(R.id.prepare_exam_rb_last)
        mExam1Fragment = PrepareExam1Fragment()
        mExam2Fragment = PrepareExam2Fragment()
        mExam3Fragment = PrepareExam3Fragment()
        mExam4Fragment = PrepareExam4Fragment()
        mExam5Fragment = PrepareExam5Fragment()
        val fragmentList = arrayListOf<Fragment>(
            mExam1Fragment,
            mExam2Fragment,
            mExam3Fragment,
            mExam4Fragment,
            mExam5Fragment
        )
        // The adapter gets the fragments in this order, so page 0 is mExam1Fragment and page 4 is
        // mExam5Fragment.
        mIndexPagerAdapter = IndexPagerAdapter(supportFragmentManager, fragmentList)
        mViewPager = findViewById(R.id.prepare_exam_viewpager)
        mViewPager.apply {
            // Registered before the adapter is set so that page selections reach onPageSelected,
            // which drives the tab state.
            setOnPageChangeListener(this@PrepareExam2Activity)
            adapter = mIndexPagerAdapter
            currentItem = 0
        }
    }

    private fun setListener() {
        intArrayOf(
            R.id.review_back
        ).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
        mRgTab.setOnCheckedChangeListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.review_back -> finish()
        }
    }

    /**
     * Maps each tab id to its page index, and any other id leaves the pager where it is. When the
     * item changes, setting currentItem here leads to onPageSelected, which checks the same tab
     * again.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.prepare_exam_rb_one -> {
                mViewPager.currentItem = 0
            }
            R.id.prepare_exam_rb_two -> {
                mViewPager.currentItem = 1
            }
            R.id.prepare_exam_rb_three -> {
                mViewPager.currentItem = 2
            }
            R.id.prepare_exam_rb_four -> {
                mViewPager.currentItem = 3
            }
            R.id.prepare_exam_rb_last -> {
                mViewPager.currentItem = 4
            }
        }
    }

    /**
     * Gives the tab at position the x30 size and the other four the x28 size. getDimension returns
     * pixels, hence COMPLEX_UNIT_PX. For position 2, only mRbExam3 gets x30. A position outside 0
     * to 4 leaves all five at x28.
     */
    private fun updateTabTxtSize(position: Int) {
        val xSmall = resources.getDimension(R.dimen.x30)
        val xMin = resources.getDimension(R.dimen.x28)
        mRbExam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 0) xSmall else xMin)
        mRbExam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 1) xSmall else xMin)
        mRbExam3.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 2) xSmall else xMin)
        mRbExam4.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 3) xSmall else xMin)
        mRbExam5.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 4) xSmall else xMin)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        updateTabTxtSize(position)
        // The listener is removed so that the check() below does not run onCheckedChanged and set
        // the pager item again while a page change is being handled. It is restored right after.
        mRgTab.setOnCheckedChangeListener(null)
        // Uses the same index-to-id mapping as onCheckedChanged, in reverse. A position outside 0
        // to 4 checks the first tab.
        mRgTab.check(when (position) {
            0 -> R.id.prepare_exam_rb_one
            1 -> R.id.prepare_exam_rb_two
            2 -> R.id.prepare_exam_rb_three
            3 -> R.id.prepare_exam_rb_four
            4 -> R.id.prepare_exam_rb_last
            else -> R.id.prepare_exam_rb_one
        })
        mRgTab.setOnCheckedChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
