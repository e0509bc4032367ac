/*
 * Builds and posts one Android notification showing up to six movie posters from a map passed in
 * from JavaScript, exposed as an Expo async function. A call checks the notification permission,
 * ensures the channel exists, then reads the movie list and looks up two custom layouts by
 * resource name. It fills those layouts with the title, a tap target and a downloaded, downscaled
 * bitmap for each poster slot. It then attaches a fallback tap target and posts the notification.
 * Posters download one after another inside the call, so slow servers delay the post.
 */
package expo.modules.trendingmovienotification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class TrendingMovieNotificationModule : Module() {
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * The same channel id is used to create the channel and to build the notification, so the two
     * must stay identical or the post targets a channel that was never created.
     */
    private val channelId = "movie-updates"
    /**
     * A fixed id means each call replaces the notification from the previous call instead of
     * stacking a new one.
     */
    private val notificationId = 4101
    // Posters are scaled to fit this many pixels on their longer side, so the nine bitmaps that the
    // two views carry stay well inside the binder limit when the notification is posted.
    private val posterMaxSize = 180

    override fun definition() = ModuleDefinition {
        Name("TrendingMovieNotification")

        // The promise resolves to true once the notification is posted, and any exception thrown
        // below rejects it.
        AsyncFunction("showTrendingNotification") { data: Map<String, Any?> ->
            val context = appContext.reactContext ?: throw IllegalStateException("Android context is unavailable")

            // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip
            // the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permission = context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    throw IllegalStateException("Notification permission has not been granted. Request it in JavaScript first.")
                }
            }

            // Channels exist only from API 26, and creating an existing channel again does not
            // reset its importance if the user changed it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel =
                    NotificationChannel(
                        channelId,
                        "Movie Updates",
                        NotificationManager.IMPORTANCE_DEFAULT,
                    ).apply {
                        description = "Trending movies and movie recommendations"
                    }
                val manager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.createNotificationChannel(channel)
            }

            // A missing or non-list value gives an empty list, and entries that are not maps are
            // dropped silently; eight entries with one string become seven maps, and only the
            // first six are kept to match the six poster slots.
            val movies =
                ((data["movies"] as? List<*>)?.mapNotNull { it as? Map<String, Any?> } ?: emptyList())
                    .take(6)
            if (movies.isEmpty()) {
                throw IllegalArgumentException("Provide at least one movie.")
            }

            val title = data["title"] as? String ?: "Trending on WaffBox"
            val moreUrl = data["moreUrl"] as? String ?: "cinebox://"

            val collapsedRemoteViews =
                RemoteViews(
                    context.packageName,
                    context.resources.getIdentifier(
                        "notification_trending_collapsed",
                        "layout",
                        context.packageName,
                    ),
                )

            val expandedRemoteViews =
                RemoteViews(
                    context.packageName,
                    context.resources.getIdentifier(
                        "notification_trending_expanded",
                        "layout",
                        context.packageName,
                    ),
                )

            // getIdentifier returns 0 when a resource name is not found, so both layouts are
            // checked before any view in them is touched.
            if (collapsedRemoteViews.layoutId == 0 || expandedRemoteViews.layoutId == 0) {
                throw IllegalStateException("Custom notification layouts could not be found.")
            }

            // The title is set in both views because the system shows either one depending on
            // whether the notification is expanded.
            collapsedRemoteViews.setTextViewText(
                context.resources.getIdentifier("notification_title", "id", context.packageName),
                title,
            )

            expandedRemoteViews.setTextViewText(
                context.resources.getIdentifier("notification_title", "id", context.packageName),
                title,
            )

            // List position 0 maps to poster_1, so movie index and slot index stay aligned through
            // the loop below.
            val posterIds =
                (1..6).map { index ->
                    context.resources.getIdentifier("poster_$index", "id", context.packageName)
                }

            // The collapsed layout only shows the first three posters.
            posterIds.forEachIndexed { index, viewId ->
                val movie = movies.getOrNull(index)

                // Slots past the end of the list are hidden; with four movies, poster_5 and
                // poster_6 disappear from the expanded view, while the collapsed view keeps all
                // three of its slots.
                if (movie == null) {
                    expandedRemoteViews.setViewVisibility(viewId, android.view.View.GONE)
                    if (index < 3) {
                        collapsedRemoteViews.setViewVisibility(viewId, android.view.View.GONE)
                    }
                    return@forEachIndexed
                }

                // A missing id yields an empty string, which still produces a deep link with an
                // empty id parameter.
                val movieId = movie["id"]?.toString().orEmpty()
                val movieTitle = movie["title"]?.toString() ?: "Movie"
                val posterUrl = movie["posterUrl"]?.toString().orEmpty()
                val mediaType = "movie"

                // The title is percent-encoded so spaces or ampersands in it cannot split the
                // query string.
                val movieIntent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "cinebox://movie-details?id=$movieId&type=$mediaType&title=${Uri.encode(movieTitle)}",
                        ),
                        context,
                        Class.forName("com.bellaria.cinebox.MainActivity"),
                    )

                // Request codes run from 4200 to 4205, one per slot. FLAG_UPDATE_CURRENT refreshes
                // an existing PendingIntent with this call's intent, and FLAG_IMMUTABLE is
                // required when targeting API 31 or later.
                val posterPendingIntent =
                    PendingIntent.getActivity(
                        context,
                        4200 + index,
                        movieIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )

                expandedRemoteViews.setOnClickPendingIntent(viewId, posterPendingIntent)

                if (index < 3) {
                    collapsedRemoteViews.setOnClickPendingIntent(viewId, posterPendingIntent)
                }

                if (posterUrl.isNotBlank()) {
                    // Poster download failures are ignored; the view keeps its placeholder.
                    try {
                        // Connect and read timeouts of five seconds each limit how long a single
                        // poster can hold up the post.
                        val connection = (URL(posterUrl).openConnection() as HttpURLConnection).apply {
                            connectTimeout = 5000
                            readTimeout = 5000
                            instanceFollowRedirects = true
                        }
                        try {
                            connection.connect()
                            connection.inputStream.use { input ->
                                val bitmap = BitmapFactory.decodeStream(input)?.let {
                                    // The scale is capped at 1, so images are only ever shrunk; a
                                    // 500×750 poster gives 180/750 = 0.24 and becomes 120×180,
                                    // while a 100×150 poster stays as it is. The floor of 1 stops
                                    // an extreme aspect ratio from producing a zero dimension.
                                    val scale = minOf(1f, posterMaxSize.toFloat() / maxOf(it.width, it.height))
                                    Bitmap.createScaledBitmap(
                                        it,
                                        maxOf(1, (it.width * scale).toInt()),
                                        maxOf(1, (it.height * scale).toInt()),
                                        true,
                                    )
                                }
                                // decodeStream returns null when the response is not a decodable
                                // image, and the slot then keeps its layout placeholder.
                                if (bitmap != null) {
                                    expandedRemoteViews.setImageViewBitmap(viewId, bitmap)
                                    if (index < 3) {
                                        collapsedRemoteViews.setImageViewBitmap(viewId, bitmap)
                                    }
                                }
                            }
                        } finally {
                            // Disconnecting in finally releases the connection even when reading
                            // or decoding throws.
                            connection.disconnect()
                        }
                    } catch (_: Exception) {
                    }
                }
            }

            // Tapping the notification body outside the poster slots opens moreUrl, which defaults
            // to the bare app scheme.
            val moreIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(moreUrl), context, Class.forName("com.bellaria.cinebox.MainActivity"))
            // Request code 4300 lies outside the poster range, so this intent never overwrites a
            // poster's PendingIntent.
            val morePendingIntent =
                PendingIntent.getActivity(
                    context,
                    4300,
                    moreIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )

            // The decorated style keeps the system header and icon around the custom views, and
            // the small icon reuses the application's own icon.
            val builder =
                NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(context.applicationInfo.icon)
                    .setContentTitle(title)
                    .setContentText("Discover the latest trending movies")
                    .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(collapsedRemoteViews)
                    .setCustomBigContentView(expandedRemoteViews)
                    .setContentIntent(morePendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)

            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(notificationId, builder.build())
            // The fixed return value only signals success, since every failure path above throws
            // instead.
            true
        }
    }
}
