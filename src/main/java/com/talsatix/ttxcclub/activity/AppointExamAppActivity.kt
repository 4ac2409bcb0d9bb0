/*
 * Screen that sends the user to an external app to book an exam. The book button checks whether a
 * fixed package is installed. If it is, that app's launch intent is started; otherwise a toast
 * says the app is not installed. No server data is loaded.
 */
package com.talsatix.ttxcclub.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View

import com.talsatix.ttxcclub.R

class AppointExamAppActivity : DataLoadActivity(), View.OnClickListener {

    override fun init() {
        initView()
        setListener()
    }

    private fun setListener() {
        for (id in setOf(
                R.id.review_back,
                R.id.appoint_exam_app_btn_appoint)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //返回
            R.id.review_back -> finish()
            //打开其他APP
            R.id.appoint_exam_app_btn_appoint -> openOtherAppByPackageName("com.tmri.app.main")
        }
    }

    private fun initView() {
    }

    /**
     * 打开其他APP
     *
     * @param packPageName : APP包名
     */
    private fun openOtherAppByPackageName(packPageName: String) {
        val packMgr: PackageManager = packageManager
        // checkPackInfo decides whether the package is installed, and the launch intent is
        // requested only when it returns true.
        val flag = checkPackInfo(packPageName)
        if (flag) {
            val openApp: Intent? = packMgr.getLaunchIntentForPackage(packPageName)
            startActivity(openApp)
        } else {
            showToast("您没有安装交管12123 APP")
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：APP包名
     */
    private fun checkPackInfo(packageName: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            // Flag 0 asks for no extra package details, because only whether the lookup succeeds
            // matters here.
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // A missing package throws NameNotFoundException and leaves packageInfo null, so the
        // result is false.
        return packageInfo != null
    }

    override fun getLayoutResID(): Int = R.layout.activity_appoint_exam_app
}
