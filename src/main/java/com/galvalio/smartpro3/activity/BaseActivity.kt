package com.galvalio.smartpro3.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.galvalio.smartpro3.repository.MyCustomRepositoryClass
import com.galvalio.smartpro3.utils.Common

/** Every screen's base: opens the app's local store once. */
open class BaseActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Common.repo == null) Common.repo = MyCustomRepositoryClass(applicationContext)
    }
}
