package com.galvalio.smartpro3.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import com.galvalio.smartpro3.R
import com.galvalio.smartpro3.fragment.GeneralSettingsFragment
import com.galvalio.smartpro3.utils.AppConst

class SettingsActivity : BaseActivity() {
    var sharedPrefs: SharedPreferences? = null
    var settingsSharedPrefs: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefs = getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, MODE_PRIVATE)
        settingsSharedPrefs = getSharedPreferences(AppConst.SETTINGS_SHARED_PREFERENCE, MODE_PRIVATE)
        setContentView(R.layout.activity_settings)
        val fragment = GeneralSettingsFragment()
        supportFragmentManager.beginTransaction().replace(R.id.settings_container, fragment).commit()
        // Runs once the container is attached, after the fragment's list is in place.
        findViewById<View>(R.id.settings_container)!!.post { fragment.requestFocusFirstItem() }
    }
}
