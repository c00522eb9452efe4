package com.kuaishou.solar.userinfo_edit

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.toast.Toasts
import com.velbeno.gifshow.fragment.common.RightInActivity
import com.velbeno.solar.event.EditUserNickNameEvent

/**
 * Edits the nickname given in the "nickname" extra and hands it back to the profile editor as an
 * EditUserNickNameEvent; the editor saves it with the rest of the profile.
 */
class UserEditNickNameActivity : RightInActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_edit_text_activity)
        findViewById<TextView>(R.id.titleView)!!.setText(R.string.solar_userinfo_nickname)
        val editText = findViewById<EditText>(R.id.editTextView)!!
        editText.setText(intent.getStringExtra("nickname") ?: "")
        findViewById<View>(R.id.backView)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.finishView)!!.setOnClickListener {
            val nickName = editText.text.toString().trim()
            if (nickName.isEmpty()) {
                Toasts.infoRes(R.string.solar_userinfo_nickname_empty)
            } else {
                RxBus.post(EditUserNickNameEvent(nickName))
                finish()
            }
        }
    }

    override fun getPageName() = "PROFILE_EDIT_NICKNAME"
}
