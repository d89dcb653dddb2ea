package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.commonui.userinfo.PasswordPop
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.hiprint.R

class SizeSettingActivity : BlueServerInitActivity() {

    /**
     * Shows one step of the popup guide; tag picks the step (0, 1 or 2) and layout must be the
     * layout whose view ids that step looks up. Each step's buttons dismiss this popup and then
     * open the next or previous step.
     */
    fun mPopWindow2(tag: Int = 0, layout: Int = 0) {
        myLog("mPopWindow2()--tag:" + tag)
        backgroundAlpha(0.4f)
        val mView = LayoutInflater.from(this).inflate(layout, null, false)
        // The popup is 200 px narrower and 100 px shorter than the window, e.g. a 1080x2340 window
        // gives 880x2240.
        val widthPixelsPop =
            ScreenUtil.getWindowSize(this).x - 200
        val heightPixelsPop =
            ScreenUtil.getWindowSize(this).y - 100
        val mPopWindow2 =
            PopupWindow(mView, widthPixelsPop, heightPixelsPop, true)
        mPopWindow2.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopWindow2.isOutsideTouchable = false
        mPopWindow2.isTouchable = true
        mPopWindow2.isFocusable = false
        mPopWindow2.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopWindow2.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Showing a popup on a finishing or destroyed activity throws a bad-token error, so the
        // popup is skipped then; listeners are still attached below.
        if (!mPopWindow2.isShowing && !this.isFinishing && !this.isDestroyed) {
            mPopWindow2.showAtLocation(findViewById<RecyclerView>(R.id.recyclerView), Gravity.CENTER, 0, 0)
        }
        //消失时背景恢复正常
        mPopWindow2.setOnDismissListener { backgroundAlpha(1f) }

        when (tag) {
            0 -> {
                mView.findViewById<TextView>(R.id.tv_next8).setOnClickListener {
                    // Dismiss must come before opening the next step: the dismiss listener resets
                    // the alpha to 1, so doing it afterwards would undo the 0.4 dim the new popup
                    // just set.
                    mPopWindow2.dismiss()
                    mPopWindow2(1, R.layout.tips_layout_nine)
                }
                mView.findViewById<TextView>(R.id.tv_back8).setOnClickListener {
                    mPopWindow2.dismiss()
                    finish()
                }
                mView.findViewById<TextView>(R.id.guide_view_quit2).setOnClickListener {
                    mPopWindow2.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
            1 -> {
                var text9 = getString(R.string.tips_twenty_two)
                // Devices outside the listed ranges keep the "200" text and the layout's own
                // image. The ranges use until, so 400, 3100, 600 and 5600 are excluded.
                var texts = String.format(text9, "200")
                when (AppShareData.deviceVersion) {
                    in 300 until 400 -> {
                        texts = String.format(text9, "110")
                        mView.findViewById<ImageView>(R.id.ivTipNine).setImageResource(R.drawable.gv_distance_l2)
                    }
                    in 3000 until 3100 -> {
                        texts = String.format(text9, "110")
                        mView.findViewById<ImageView>(R.id.ivTipNine).setImageResource(R.drawable.gv_distance_l2)
                    }
                    in 550 until 600 -> {
                        texts = String.format(text9, "115")
                        mView.findViewById<ImageView>(R.id.ivTipNine).setImageResource(R.drawable.gv_distance_l3)
                    }
                    in 5500 until 5600 -> {
                        texts = String.format(text9, "115")
                        mView.findViewById<ImageView>(R.id.ivTipNine).setImageResource(R.drawable.gv_distance_l3)
                    }
                }
                mView.findViewById<TextView>(R.id.tvDistance).text = texts
                mView.findViewById<TextView>(R.id.tv_next9).setOnClickListener {
                    mPopWindow2.dismiss()
                    mPopWindow2(2, R.layout.tips_layout_three)
                }
                mView.findViewById<TextView>(R.id.tv_back9).setOnClickListener {
                    mPopWindow2.dismiss()
                    // With no arguments this reopens step 0, so the layout default of 0 is only
                    // valid for callers that pass both arguments.
                    mPopWindow2()
                }
                mView.findViewById<TextView>(R.id.guide_view_quit2).setOnClickListener {
                    mPopWindow2.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
            2 -> {
                var text3 = getString(R.string.tips_thirty_seven)
                var text6 = getString(R.string.tips_six)
                // Devices outside the listed ranges show "5V2A"; every listed range shows "12V5A".
                var texts = String.format(text3, "5V2A")
                var texts6 = String.format(text6, "5V2A")
                when (AppShareData.deviceVersion) {
                    in 300 until 400, in 3000 until 3100 -> {
                        texts = String.format(text3, "12V5A")
                        texts6 = String.format(text6, "12V5A")
                    }
                    in 550 until 600, in 5500 until 5600 -> {
                        texts = String.format(text3, "12V5A")
                        texts6 = String.format(text6, "12V5A")
                    }
                }
                mView.findViewById<TextView>(R.id.tvTipsThree).text = texts
                mView.findViewById<TextView>(R.id.tvTipsThree2).text = texts6
                mView.findViewById<TextView>(R.id.tv_next3).setOnClickListener {
                    mPopWindow2.dismiss()
                    // The last step hands the stored username and password to the password popup,
                    // which is anchored on the llSizeRoot view.
                    val name = SpUserInfo.getUsername(this)
                    val pw = SpUserInfo.getPassword(this)
                    PasswordPop.mPasswordPopWindow(this, findViewById<LinearLayout>(R.id.llSizeRoot), pw, name, 0)
                }
                mView.findViewById<TextView>(R.id.tv_back3).setOnClickListener {
                    mPopWindow2.dismiss()
                    mPopWindow2(1, R.layout.tips_layout_nine)
                }
                mView.findViewById<TextView>(R.id.guide_view_quit2).setOnClickListener {
                    mPopWindow2.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
        }
    }

    fun showGuideView() {
        // recyPosition must be set before getGuideView so the guide highlights adapter item 0. If
        // the adapter has no view for it, the method returns and no guide is shown.
        viewModel.recyPosition = 0
        val builder = GuideBuilder()
        var target: View = viewModel.mAdapter.getGuideView(viewModel.recyPosition) ?: return

        builder.setTargetView(target)
                .setAlpha(155)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOutsideTouchable(true)

        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown(tag: Int) {

                // The size fields are prefilled with 25 while the highlight is visible.
                findViewById<EditText>(R.id.etSizeW).setText("25")
                findViewById<EditText>(R.id.etSizeH).setText("25")
            }

            override fun onDismiss(tag: Int) {
                // The dismiss tag decides what follows. dismissBack reopens popup step 2,
                // dismissQuit clears both fields and ends the guide, and any other tag keeps 25
                // and passes 13 to handleData.
                if (tag == viewModel.dismissBack){
                    mPopWindow2(2, R.layout.tips_layout_three)
                }else if (tag == viewModel.dismissQuit){
                    findViewById<EditText>(R.id.etSizeW).setText("")
                    findViewById<EditText>(R.id.etSizeH).setText("")
                    GuideUtil.guideViewFinish()
                }else{
                    findViewById<EditText>(R.id.etSizeW).setText("25")
                    findViewById<EditText>(R.id.etSizeH).setText("25")

                    handleData(13)
                }
            }
        })

        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View? {
                var view: View = inflater.inflate(R.layout.tips_layout_ten, null)
                view.findViewById<TextView>(R.id.tv_next10).setOnClickListener {

                }
                return view
            }

            override fun getAnchor(): Int {
                return 4
            }

            override fun getFitPosition(): Int {
                return 48
            }

            override fun getXOffset(): Int {
                return 0
            }

            override fun getYOffset(): Int {
                return -20
            }

            override fun getHeadView(inflater: LayoutInflater): View? {
                var view: View = inflater.inflate(R.layout.hl_head, null)
                view.findViewById<ImageView>(R.id.guide_view_back).setOnClickListener {
                    // Dismissing with dismissBack routes the back button through onDismiss rather
                    // than handling navigation here.
                    viewModel.guide.dismiss(viewModel.dismissBack)
                }
                return view
            }

            override fun getFooterView(inflater: LayoutInflater): View? {
                var view: View = inflater.inflate(R.layout.hl_footer, null)
                view.findViewById<TextView>(R.id.guide_view_quit).setOnClickListener {
                    // Dismissing with dismissQuit routes the quit button through onDismiss, which
                    // clears the fields.
                    viewModel.guide.dismiss(viewModel.dismissQuit)
                }
                return view
            }
        })
        // The guide is stored in viewModel because the head and footer click handlers reach it
        // from there to dismiss it.
        viewModel.guide = builder.createGuide()
        viewModel.guide.show(this)
    }

    private fun showGuideView2() {
        // This is the second highlight step and targets adapter item 1.
        viewModel.recyPosition = 1
        val builder = GuideBuilder()
        val target = viewModel.mAdapter.getGuideView(viewModel.recyPosition)

        builder.setTargetView(target)
            .setAlpha(155)
            .setHighTargetCorner(20)
            .setHighTargetPadding(0)
            .setOutsideTouchable(true)

        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown(tag: Int) {

                findViewById<EditText>(R.id.etSizeW).setText("25")
                findViewById<EditText>(R.id.etSizeH).setText("25")
            }

            override fun onDismiss(tag: Int) {
                // Back returns to the first highlight step. Quit ends the guide without clearing
                // the fields, unlike the first step. Any other tag passes 14 to handleData.
                if (tag == viewModel.dismissBack){
                    showGuideView()
                }else if (tag == viewModel.dismissQuit){
                    GuideUtil.guideViewFinish()
                }else{
                    findViewById<EditText>(R.id.etSizeW).setText("25")
                    findViewById<EditText>(R.id.etSizeH).setText("25")

                    handleData(14)
                }
            }
        })

        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View? {
                val view: View = inflater.inflate(R.layout.tips_layout_twelve, null)
                view.findViewById<TextView>(R.id.tv_next12).setOnClickListener {

                }
                return view
            }

            override fun getAnchor(): Int {
                return 4
            }

            override fun getFitPosition(): Int {
                return 48
            }

            override fun getXOffset(): Int {
                // The component is shifted 50 px left; the first step uses a 20 px upward shift
                // instead.
                return -50
            }

            override fun getYOffset(): Int {
                return 0
            }

            override fun getHeadView(inflater: LayoutInflater): View? {
                val view: View = inflater.inflate(R.layout.hl_head, null)
                view.findViewById<ImageView>(R.id.guide_view_back).setOnClickListener {
                    viewModel.guide.dismiss(viewModel.dismissBack)
                }
                return view
            }

            override fun getFooterView(inflater: LayoutInflater): View? {
                val view: View = inflater.inflate(R.layout.hl_footer, null)
                view.findViewById<TextView>(R.id.guide_view_quit).setOnClickListener {
                    viewModel.guide.dismiss(viewModel.dismissQuit)
                }
                return view
            }
        })
        viewModel.guide = builder.createGuide()
        viewModel.guide.show(this)
    }

}
