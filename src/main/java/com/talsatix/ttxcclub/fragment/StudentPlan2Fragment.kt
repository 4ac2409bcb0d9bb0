/*
 * Switches one content frame between a "new" and a "dated" child fragment, driven by a two-button
 * RadioGroup. initView adds only the new fragment and records it as current. Each later button
 * change resizes the tab text and calls switchContent. switchContent hides the current child and
 * either adds or shows the target, so each child is added once and then toggled by hide and show.
 */
package com.talsatix.ttxcclub.fragment

import android.util.TypedValue
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.talsatix.ttxcclub.R

/**
 * 学车计划
 */
class StudentPlan2Fragment : DataLoadFragment(), RadioGroup.OnCheckedChangeListener {

    private lateinit var mRgTab: RadioGroup
    private lateinit var mRbNew: RadioButton
    private lateinit var mRbDated: RadioButton

    /**
     * Always one of the two child fragments: the one currently shown in dating_car_content_frame.
     */
    private lateinit var mCurrentFragment: Fragment
    private lateinit var mDatingNewFragment: DatingNewFragment
    private lateinit var mDatingDatedFragment: DatingDatedFragment

    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mRgTab = findViewById(R.id.dating_car_rg_tab) as RadioGroup
        mRbNew = findViewById(R.id.dating_car_rb_new) as RadioButton
        mRbDated = findViewById(R.id.dating_car_rb_dated) as RadioButton

        mDatingNewFragment = DatingNewFragment()
        mDatingDatedFragment = DatingDatedFragment()

        val beginTransaction = childFragmentManager.beginTransaction()
        // The dated fragment is not added here; it is added on its first switch.
        beginTransaction.add(R.id.dating_car_content_frame, mDatingNewFragment).commit()
        mCurrentFragment = mDatingNewFragment
    }

    private fun setListener() {
        mRgTab.setOnCheckedChangeListener(this)
    }

    override fun getLayoutResID(): Int = R.layout.fragment_student_plan_2

    /**
     * The numbers 1 and 2 passed to updateTabTxtSize identify buttons, not zero-based indices.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.dating_car_rb_dated -> {
                updateTabTxtSize(2)
                switchContent(mDatingDatedFragment)
            }
            R.id.dating_car_rb_new -> {
                updateTabTxtSize(1)
                switchContent(mDatingNewFragment)
            }
        }
    }

    /**
     * With position 1, mRbNew is set to x32 and mRbDated to x30. With position 2, the sizes are
     * reversed.
     */
    private fun updateTabTxtSize(position: Int) {
        val size1: Float =  resources.getDimension(R.dimen.x32)
        val size2: Float =  resources.getDimension(R.dimen.x30)

        mRbNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 1) size1 else size2)
        mRbDated.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (position == 2) size1 else size2)
    }

    private fun switchContent(to: Fragment) {
        // This is a reference comparison, so re-selecting the tab that is already shown does
        // nothing.
        if (mCurrentFragment !== to) {
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            if (!to.isAdded()) {  // 先判断是否被add过
                // commitAllowingStateLoss lets the switch commit even after state has been saved,
                // at the cost that the change may not survive state restoration.
                transaction.hide(mCurrentFragment).add(R.id.dating_car_content_frame, to).commitAllowingStateLoss()
            } else {
                transaction.hide(mCurrentFragment).show(to).commitAllowingStateLoss()
            }
            // Recorded so the next switch knows which fragment to hide.
            mCurrentFragment = to
        }
    }
}
