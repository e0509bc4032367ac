/*
 * Drives TrendingMovieNotificationModule through its definition's showTrendingNotification async
 * function under Robolectric, with POST_NOTIFICATIONS granted before each test. Each call to show
 * builds a fresh module and AppContext. The tests then read the notification posted under id 4101
 * and inflate its collapsed and expanded RemoteViews to inspect the title, the poster slots and
 * the click targets. One test serves a real PNG from a local HttpServer and points a second poster
 * at a closed port. The others check the defaults, the slot limits and the three rejections.
 */
package expo.modules.trendingmovienotification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import expo.modules.kotlin.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class TrendingMovieNotificationModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)!!

    @Before
    fun allowNotifications() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * The context defaults to the application, and passing null exercises the missing-context
     * rejection; an exception thrown by the function body reaches the caller unchanged.
     */
    private fun show(data: Map<String, Any?>, context: Context? = app) =
        TrendingMovieNotificationModule().apply { appContext = AppContext(context) }
            .definition().callAsyncFunction("showTrendingNotification", data)

    /**
     * Looks up the notification that the module posted under id 4101.
     */
    private fun posted(): Notification = shadowOf(manager).getNotification(4101)

    /**
     * Layout ids are resolved by name through resources at runtime, so views are named by string,
     * as in "poster_3".
     */
    private fun View.view(name: String): View? = findViewById(app.resources.getIdentifier(name, "id", app.packageName))

    /**
     * Inflates the RemoteViews into a real view tree under a throwaway FrameLayout, so its views
     * can be found and clicked.
     */
    private fun RemoteViews.shown() = apply(app, FrameLayout(app))

    /**
     * Gives the 1-based slot numbers whose poster is VISIBLE; for example, two movies give [1, 2].
     */
    private fun View.visibleSlots() = (1..6).filter { view("poster_$it")?.visibility == View.VISIBLE }

    /**
     * Each movie has id n and title "Movie n" and no posterUrl, so every slot has no image to
     * fetch.
     */
    private fun movies(count: Int) = (1..count).map { mapOf("id" to it, "title" to "Movie $it") }

    /**
     * savedIntent is the Intent the PendingIntent was built around, which the tests use to check
     * its data URI.
     */
    private fun PendingIntent.opens() = shadowOf(this).savedIntent

    @Test
    fun postsTrendingNotificationWithPostersThatOpenTheirMovies() {
        // A poster of ordinary web size, which the module scales down to 120 x 180.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(500, 750, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { body -> body.write(png) } }
        server.start()
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // download for 603 is refused.
        val refusedPort = ServerSocket(0).use { it.localPort }
        val result =
            try {
                show(
                    mapOf(
                        "title" to "Trending now",
                        "moreUrl" to "cinebox://trending",
                        "movies" to listOf(
                            mapOf("id" to 550, "title" to "Fight & Club", "posterUrl" to "http://localhost:${server.address.port}/550.png"),
                            mapOf("id" to 603, "title" to "The Matrix", "posterUrl" to "http://localhost:$refusedPort/603.png"),
                        ),
                    ),
                )
            } finally {
                // Stopping in finally frees the port even when show throws; a delay of 0 does not
                // wait for exchanges in progress.
                server.stop(0)
            }

        assertEquals(true, result)
        val notification = posted()
        assertEquals("movie-updates", notification.channelId)
        val channel = manager.getNotificationChannel("movie-updates")
        assertEquals("Movie Updates", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.importance)
        val collapsed = notification.contentView.shown()
        val expanded = notification.bigContentView.shown()
        for (view in listOf(collapsed, expanded)) {
            assertEquals("Trending now", (view.view("notification_title") as TextView).text.toString())
            assertEquals(listOf(1, 2), view.visibleSlots())
            val poster = ((view.view("poster_1") as ImageView).drawable as BitmapDrawable).bitmap
            assertEquals(listOf(120, 180), listOf(poster.width, poster.height))
        }
        // A refused download still leaves slot 2 visible, but without a bitmap.
        assertTrue((expanded.view("poster_2") as ImageView).drawable !is BitmapDrawable)

        expanded.view("poster_1")!!.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.bellaria.cinebox.MainActivity", opened.component?.className)
        // The title is percent-encoded in the query: the space becomes %20 and the & becomes %26.
        assertEquals("cinebox://movie-details?id=550&type=movie&title=Fight%20%26%20Club", opened.data.toString())
        assertEquals("cinebox://trending", notification.contentIntent.opens().data.toString())
    }

    @Test
    fun usesDefaultsAndShowsAtMostSixPosters() {
        // Seven movies are passed to check the cap of six posters.
        assertEquals(true, show(mapOf("movies" to movies(7))))

        val notification = posted()
        assertEquals("Trending on WaffBox", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("cinebox://", notification.contentIntent.opens().data.toString())
        // The collapsed view shows only three slots, while the expanded view below shows all six.
        assertEquals(listOf(1, 2, 3), notification.contentView.shown().visibleSlots())
        assertEquals((1..6).toList(), notification.bigContentView.shown().visibleSlots())
    }

    @Test
    fun rejectsAndPostsNothingWithoutMoviesPermissionOrContext() {
        val rejections =
            listOf(
                { show(mapOf("movies" to emptyList<Any>())) } to "Provide at least one movie.",
                { show(mapOf("movies" to movies(1)), context = null) } to "Android context is unavailable",
                {
                    // Permission is revoked only inside the third call, so the first two calls run
                    // with it granted and reach their own checks.
                    shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
                    show(mapOf("movies" to movies(1)))
                } to "Notification permission has not been granted. Request it in JavaScript first.",
            )
        for ((call, message) in rejections) {
            val error = runCatching { call() }.exceptionOrNull()
            // A call that did not throw yields null here, which fails against the expected
            // message.
            assertEquals(message, error?.message)
        }
        assertEquals(0, manager.activeNotifications.size)
    }
}
