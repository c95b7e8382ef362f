/*
 * Declares an activity that adds nothing to BaseActivity and has no body.
 */
package com.brilefen.livetvapp.ui

import com.brilefen.livetvapp.ui.baseclass.BaseActivity

class MainOldActivity : BaseActivity()
