/*
 * Shows the text passed in the "message" extra. While resumed, the screen is registered with
 * SignalREventManager, so a SubResume from the hub can take it back to StartActivity.
 */
package com.brilefen.livetvapp.ui.suspend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brilefen.livetvapp.StartActivity
import com.brilefen.livetvapp.databinding.ActivitySuspendBinding
import com.brilefen.livetvapp.signalr.SignalREventManager
import com.brilefen.livetvapp.ui.baseclass.BaseActivity

/**
 * Shown while the subscription is suspended, with the server's message.
 */
class SuspendActivity : BaseActivity() {
    private lateinit var binding: ActivitySuspendBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySuspendBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without the extra, the text is null and the view shows nothing.
        binding.txMessage.text = intent.getStringExtra("message")
    }

    /**
     * SubResume: back to StartActivity, which checks the status again.
     */
    fun handleSubResume() {
        runOnUiThread {
            // This screen finishes as StartActivity opens, so it is not left underneath.
            finish()
            startActivity(Intent(this, StartActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        SignalREventManager.setActiveActivity(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregisters only if this screen is still the active activity, so a screen registered
        // after it keeps receiving events.
        SignalREventManager.getActiveActivity()?.get()?.let {
            if (it == this) {
                SignalREventManager.setActiveActivity(null as Activity?)
            }
        }
    }
}
