/*
 * Shows one of two fragments in a shared content frame, picked by a two-button radio tab. The
 * new-list fragment is added at start-up and the dated one only the first time its tab is picked;
 * after that, switching just hides one fragment and shows the other, so neither is rebuilt. init
 * looks up the views before wiring listeners, because the listeners use them. onCheckedChanged
 * enlarges the picked tab's text and hands the fragment to switchContent, which keeps
 * mCurrentFragment pointing at the visible one.
 */
package com.talsatix.ttxcclub.activity

import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.talsatix.ttxcclub.R
import com.talsatix.ttxcclub.fragment.DatingDatedFragment
import com.talsatix.ttxcclub.fragment.DatingNewFragment

class StudentPlan2Activity : DataLoadActivity(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {

    private lateinit var mRgTab: RadioGroup
    private lateinit var mRbNew: RadioButton
    private lateinit var mRbDated: RadioButton

    private lateinit var mCurrentFragment: Fragment
    private lateinit var mDatingNewFragment: DatingNewFragment
    private lateinit var mDatingDatedFragment: DatingDatedFragment

    override fun getLayoutResID(): Int = R.layout.activity_student_plan_2

    override fun init() {
        initView()
        setListener()
    }

    private fun initView() {
        mRgTab = findViewById(R.id.dating_car_rg_tab)
        mRbNew = findViewById(R.id.dating_car_rb_new)
        mRbDated = findViewById(R.id.dating_car_rb_dated)

        mDatingNewFragment = DatingNewFragment()
        mDatingDatedFragment = DatingDatedFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.dating_car_content_frame, mDatingNewFragment)
            .commit()
        // Must be set here, because the first switchContent hides this fragment, and reading a
        // lateinit field before it is set throws.
        mCurrentFragment = mDatingNewFragment
    }

    private fun setListener() {
        // The id array lets more clickable views share this activity as their listener.
        for (id in intArrayOf(R.id.review_back)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        mRgTab.setOnCheckedChangeListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.review_back -> finish()
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.dating_car_rb_new -> {
                updateTabTxtSize(1)
                switchContent(mDatingNewFragment)
            }
            R.id.dating_car_rb_dated -> {
                updateTabTxtSize(2)
                switchContent(mDatingDatedFragment)
            }
        }
    }

    /**
     * Position 1 is the new tab and 2 the dated tab; the matching button gets x32 and the other
     * x30, both in pixels, so any other value leaves both at the normal size.
     */
    private fun updateTabTxtSize(position: Int) {
        val textSize = resources.getDimension(R.dimen.x32)
        val textNormalSize = resources.getDimension(R.dimen.x30)
        mRbNew.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, if (position == 1) {
                textSize
            } else {
                textNormalSize
            }
        )
        mRbDated.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, if (position == 2) {
                textSize
            } else {
                textNormalSize
            }
        )
    }

    private fun switchContent(to: Fragment?) {
        // Picking the tab that is already shown changes nothing.
        if (mCurrentFragment != null && to != null && mCurrentFragment != to) {
            val transaction = supportFragmentManager.beginTransaction()
            // The first switch to a fragment adds it, and later switches only show it, because
            // adding one fragment twice to the same manager fails.
            if (!to.isAdded) {
                transaction.hide(mCurrentFragment!!)
                    .add(R.id.dating_car_content_frame, to)
                    .commitAllowingStateLoss()
            } else {
                transaction.hide(mCurrentFragment!!)
                    .show(to)
                    .commitAllowingStateLoss()
            }
            // Updated so that the next switch hides this fragment.
            mCurrentFragment = to
        }
    }
}
