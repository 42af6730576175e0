/*
 * Hosts one user's dynamic list: it reads uid from the launching intent, sets up a white status
 * bar and a banner with a back arrow, then places a PersonDynamicListFragment for that uid into
 * R.id.fragment.
 */
package com.cyvaza.live.flowers.dynamic.activity.dynamic

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.live.flowers.dynamic.R
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.PersonDynamicListFragment
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate
import app.jump.IntentExtras
import app.ui.listener.ClickListener

/**
 * 用户的个人动态
 * */
class PersonDynamicListActivity : FlowersActivityTemplate() {

    private var uid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before the fragment is built, because setUid below hands this value over.
        uid = IntentExtras.getString("uid", intent)

        initStatusBar()
        setStatusBarColor(Color.WHITE)
        setContentView(R.layout.jy_live_loveu_activity_person_dynamic_list)

        initBanner()

        val fragment = PersonDynamicListFragment()
        fragment.setUid(uid)
        // Each time onCreate runs, including after recreation, the container gets a new fragment
        // instance in place of whatever it held.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment, fragment)
        transaction.commit()
    }

    private fun initBanner() {
        val backImageView = findViewById<ImageView>(R.id.flower_banner_back_arrow)
        // Tapping the back arrow closes the activity.
        backImageView.setOnClickListener(object : ClickListener() {
            override fun onViewClick(v: View?) {
                finish()
            }
        })
        val titleTextView = findViewById<TextView>(R.id.flower_banner_title)
        titleTextView.setText(R.string.jy_live_str_my_dynamic)
    }


}
