/*
 * Pairs a five-button RadioGroup with a ViewPager of five child fragments and keeps the two in
 * step in both directions. Tapping a button moves the pager to the matching page. Swiping calls
 * onPageSelected, which resizes the tab text and checks the matching button. While it checks the
 * button, the group listener is detached so the change does not loop back into onCheckedChanged.
 */
package com.talsatix.ttxcclub.fragment

import android.util.TypedValue
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.adapter.IndexPagerAdapter

/**
 * 备考考试
 */
class PrepareExamFragment : DataLoadFragment(), RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private lateinit var mRgTab: RadioGroup
    private lateinit var mRbExam1: RadioButton
    private lateinit var mRbExam2: RadioButton
    private lateinit var mRbExam3: RadioButton
    private lateinit var mRbExam4: RadioButton
    private lateinit var mRbExam5: RadioButton

    private lateinit var mViewPager: ViewPager

    /**
     * Holds the five exam fragments in list order, so page i matches the i-th radio button.
     */
    private lateinit  var mIndexPagerAdapter: IndexPagerAdapter
    private lateinit  var mExam1Fragment: PrepareExam1Fragment
    private lateinit  var mExam2Fragment: PrepareExam2Fragment
    private lateinit  var mExam3Fragment: PrepareExam3Fragment
    private lateinit  var mExam4Fragment: PrepareExam4Fragment
    private lateinit  var mExam5Fragment: PrepareExam5Fragment

    /**
     * initView must run before setListener, because setListener reads mRgTab, which initView
     * assigns.
     */
    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mRgTab = findViewById(R.id.prepare_exam_rg_tab) as RadioGroup
        mRbExam1 = findViewById(R.id.prepare_exam_rb_one) as RadioButton
        mRbExam2 = findViewById(R.id.prepare_exam_rb_two) as RadioButton
        mRbExam3 = findViewById(R.id.prepare_exam_rb_three) as RadioButton
        mRbExam4 = findViewById(R.id.prepare_exam_rb_four) as RadioButton
        mRbExam5 = findViewById(R.id.prepare_exam_rb_last) as RadioButton

        mExam1Fragment = PrepareExam1Fragment()
        mExam2Fragment = PrepareExam2Fragment()
        mExam3Fragment = PrepareExam3Fragment()
        mExam4Fragment = PrepareExam4Fragment()
        mExam5Fragment = PrepareExam5Fragment()

        // The child manager is used because the pages live inside this fragment rather than
        // directly in the activity.
        val fragmentManager: FragmentManager = childFragmentManager
        // This order fixes the page indices 0 to 4 that onCheckedChanged and onPageSelected both
        // assume.
        val fragments: ArrayList<Fragment> = arrayListOf(
                mExam1Fragment,
                mExam2Fragment,
                mExam3Fragment,
                mExam4Fragment,
                mExam5Fragment
        )

        mIndexPagerAdapter = IndexPagerAdapter(fragmentManager, fragments)

        val pager = findViewById(R.id.prepare_exam_viewpager) as ViewPager
        // The listener is attached before the adapter and current item are set.
        pager.setOnPageChangeListener(this)

        pager.adapter = mIndexPagerAdapter
        pager.currentItem = 0
        mViewPager = pager
    }

    private fun setListener() {
        mRgTab.setOnCheckedChangeListener(this)
    }

    /**
     * Maps each button id to its page index, and ignores any other id. Changing the page then
     * reaches onPageSelected, which re-checks the same button with the listener detached.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.prepare_exam_rb_one -> mViewPager.currentItem = 0
            R.id.prepare_exam_rb_two -> mViewPager.currentItem = 1
            R.id.prepare_exam_rb_three -> mViewPager.currentItem = 2
            R.id.prepare_exam_rb_four -> mViewPager.currentItem = 3
            R.id.prepare_exam_rb_last -> mViewPager.currentItem = 4
        }

    }

    override fun getLayoutResID(): Int = R.layout.fragment_prepare_exam

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Enlarges only the selected tab. For position 2, the third button gets x30 and the other four
     * get x28. getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX. A
     * position outside 0 to 4 leaves every button at the smaller size.
     */
    private fun updateTabTxtSize(position: Int) {
        val size1: Float =  resources.getDimension(R.dimen.x30)
        val size2: Float =  resources.getDimension(R.dimen.x28)

        mRbExam1.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 0) size1 else size2)
        mRbExam2.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 1) size1 else size2)
        mRbExam3.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 2) size1 else size2)
        mRbExam4.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 3) size1 else size2)
        mRbExam5.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 4) size1 else size2)
    }

    /**
     * Runs both after a swipe and after onCheckedChanged changes the page.
     */
    override fun onPageSelected(position: Int) {
        updateTabTxtSize(position)
        // Detaching the listener stops check() from calling back into onCheckedChanged. The
        // listener is restored just below.
        mRgTab.setOnCheckedChangeListener(null)
        val checkedId = when (position) {
            0 -> R.id.prepare_exam_rb_one
            1 -> R.id.prepare_exam_rb_two
            2 -> R.id.prepare_exam_rb_three
            3 -> R.id.prepare_exam_rb_four
            4 -> R.id.prepare_exam_rb_last
            else -> R.id.prepare_exam_rb_one
        }
        mRgTab.check(checkedId)
        mRgTab.setOnCheckedChangeListener(this)

    }
}
