package com.bellaria.cinebox

import android.app.Activity

// The activity that the app's cinebox:// deep links open.
class MainActivity : Activity()
