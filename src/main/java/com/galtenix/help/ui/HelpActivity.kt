/*
 * Shows the help home page. onCreate inflates the layout, stores each view in a nullable field,
 * and wires the back button and title before initView sets up a one-item list, the contact rows
 * and language-dependent text. Each time the language matters it is checked with a fresh
 * LangUtil().isZh call. Non-Chinese locales get the Facebook icon and QR image, the net forum
 * address and an international dial string. The link row reads its URL back from tv_http, so the
 * forum text set at the end of initView decides where it points.
 */
package com.galtenix.help.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.base.FullscreenActivity
import com.galtenix.help.R
import com.galtenix.help.ui.adapter.HelpActAdapter
import com.galtenix.l1.common.utils.LangUtil

import org.jetbrains.anko.startActivity

/**
 *
 * 帮助主页
 *
 */
class HelpActivity : FullscreenActivity() {

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, HelpActivity::class.java))
        }
    }

    private var v2Back: ImageView? = null
    private var v2Title: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var rl1: RelativeLayout? = null
    private var rl2: RelativeLayout? = null
    private var rl_wx: RelativeLayout? = null
    private var tv_http: TextView? = null
    private var iv_wx_qr: ImageView? = null
    private var iv_wx: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_act_mian)
        v2Back = findViewById(R.id.v2_back)
        v2Title = findViewById(R.id.v2_title)
        recyclerView = findViewById(R.id.recyclerView)
        rl1 = findViewById(R.id.rl1)
        rl2 = findViewById(R.id.rl2)
        rl_wx = findViewById(R.id.rl_wx)
        tv_http = findViewById(R.id.tv_http)
        iv_wx_qr = findViewById(R.id.iv_wx_qr)
        iv_wx = findViewById(R.id.iv_wx)
        v2Back?.setOnClickListener {
            finish()
        }
        v2Title?.text = resources.getString(R.string.help_auxiliary_help_title)
        initView()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // The adapter reports the tapped position. Only position 0, the common problem row, opens
        // CommonProblemActivity, and any other position does nothing.
        val myAdapter = HelpActAdapter { it ->
            when (it) {
                0 -> {
                    startActivity<CommonProblemActivity>()
                }
            }
        }
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = myAdapter
        rl1?.setOnClickListener {
            callPhone()
        }
        rl2?.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // The URL is whatever text initView put into tv_http for the current language, so
            // changing that string resource changes the link target.
            intent.data = Uri.parse(tv_http?.text.toString())
            startActivity(intent)
        }
        rl_wx?.setOnClickListener {
            // The QR image is only made visible here and nothing in this class hides it again.
            // Outside Chinese locales the Facebook QR replaces the image from the layout.
            iv_wx_qr?.visibility = View.VISIBLE
            if (!LangUtil().isZh(this@HelpActivity)) {
                iv_wx_qr?.setImageResource(R.drawable.help_qr_facebook)
            }
        }
        // This runs once during onCreate, so the icon and forum text only follow a language change
        // when the activity is created again.
        if (!LangUtil().isZh(this)) {
            iv_wx?.setImageResource(R.drawable.help_icon_facebook)
            tv_http?.text = getString(R.string.help_official_forum_discussion_zone_http_net)
        } else {
            tv_http?.text = getString(R.string.help_official_forum_discussion_zone_http)
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. Outside
     * Chinese locales the number carries the +86 country code.
     */
    private fun callPhone() {
        val intent = Intent(Intent.ACTION_DIAL)
        if (!LangUtil().isZh(this@HelpActivity)) {
            intent.data = Uri.parse("tel:+86-(0)755-55501234")
            startActivity(intent)
        } else {
            intent.data = Uri.parse("tel:0755-55501234")
            startActivity(intent)
        }
    }
}
