package expo.modules.trendingmovienotification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import expo.modules.kotlin.AppContext
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

// The start, run under Robolectric: does the Expo host's part for one call of
// showTrendingNotification with the JSON file given as -Dinput, and prints what was posted.
//   mvn -q test -Dtest=TrendingNotificationExample -Dinput=trending.json
@RunWith(RobolectricTestRunner::class)
class TrendingNotificationExample {
    @Test
    fun showTrendingNotification() {
        val app = RuntimeEnvironment.getApplication()
        // What the user's "Allow" grants when the app asks for notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val module = TrendingMovieNotificationModule().apply { appContext = AppContext(app) }
        val data = JSONObject(File(System.getProperty("input")).readText()).toKotlin()
        val result =
            try {
                module.definition().callAsyncFunction("showTrendingNotification", data)
            } catch (e: Exception) {
                println("rejected: ${e.message}")
                return
            }
        println("resolved: $result")
        for (posted in app.getSystemService(NotificationManager::class.java)!!.activeNotifications) {
            val notification = posted.notification
            println("notification ${posted.id} on channel ${notification.channelId}: ${notification.extras.getString(Notification.EXTRA_TITLE)}")
            val expanded = notification.bigContentView.apply(app, FrameLayout(app))
            for (slot in 1..6) {
                val poster = expanded.findViewById<ImageView>(app.resources.getIdentifier("poster_$slot", "id", app.packageName))!!
                if (poster.visibility != View.VISIBLE) {
                    println("  poster $slot: gone")
                    continue
                }
                poster.performClick()
                val opened = shadowOf(app).nextStartedActivity
                val image = if (poster.drawable is BitmapDrawable) "poster arrived" else "placeholder"
                println("  poster $slot: shows, $image, opens ${opened.data} in ${opened.component?.className}")
            }
        }
    }

    // The runtime hands a JavaScript object to the function as a Map, an array as a List.
    private fun Any?.toKotlin(): Any? =
        when (this) {
            is JSONObject -> keys().asSequence().associateWith { opt(it).toKotlin() }
            is JSONArray -> (0 until length()).map { opt(it).toKotlin() }
            JSONObject.NULL -> null
            else -> this
        }
}
