/*
 * Shows ProfileTagFragment as the activity's whole content. The fragment gets a fixed user id
 * under the key from ProfileActivity.getUserIdKey().
 */
package com.dalraria.android.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.kwai.kt.extensions.setArg
import com.dalraria.android.profile.tag.ProfileTagFragment

class ProfileTestActivity : FragmentActivity() {

    companion object {
        const val PARAMS_USER_ID_KEY = "PARAMS_USER_ID_KEY"
        
        /**
         * Starts this activity with userId placed in the intent extras under PARAMS_USER_ID_KEY.
         */
        private fun open(activity: Activity, userId: String) {
            val intent = Intent(activity, ProfileTestActivity::class.java).apply {
                putExtra(PARAMS_USER_ID_KEY, userId)
            }
            activity.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        ProfileTagFragment().apply { 
            setArg(ProfileActivity.getUserIdKey(), "100000")
        }.let {
            // replace swaps out any fragment already in the content container.
            // commitAllowingStateLoss lets the commit go through after the activity state has been
            // saved instead of throwing.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitAllowingStateLoss()
        }
        
    }
    
}
