package com.kuaishou.solar.userinfo_edit

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kwai.app.rx.utils.RxBus
import com.velbeno.gifshow.fragment.common.RightInActivity
import com.velbeno.solar.event.EditUserDescEvent

/**
 * Edits the self-introduction given in the "content" extra and hands it back to the profile
 * editor as an EditUserDescEvent; the editor saves it with the rest of the profile.
 */
class UserEditDescActivity : RightInActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_edit_text_activity)
        findViewById<TextView>(R.id.titleView)!!.setText(R.string.solar_userinfo_desc)
        val editText = findViewById<EditText>(R.id.editTextView)!!
        editText.setText(intent.getStringExtra("content") ?: "")
        findViewById<View>(R.id.backView)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.finishView)!!.setOnClickListener {
            RxBus.post(EditUserDescEvent(editText.text.toString().trim()))
            finish()
        }
    }

    override fun getPageName() = "PROFILE_EDIT_DESC"
}
