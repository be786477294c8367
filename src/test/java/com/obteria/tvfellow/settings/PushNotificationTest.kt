/*
 * Drives the app's messaging service directly with hand-built RemoteMessage bundles and inspects
 * what it posts through Robolectric's NotificationManager shadow. A data-only message must post
 * nothing. A message with a notification part must post exactly one notification that shows its
 * body, uses a registered channel and opens MainActivity when tapped.
 */
package com.obteria.tvfellow.settings

import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MyFireBaseMessagingService
import com.obteria.tvfellow.testing.RunningApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J65: push notifications, handed to the service as Firebase hands them. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * A new instance per test, so each test gets its own backend server and device setup, which
     * stop() releases afterwards.
     */
    private val run = RunningApp()

    @After
    fun stop() = run.stop()

    /** A message as Firebase hands it to the service: the notification part in gcm.* keys of the data bundle. */
    private fun remoteMessage(body: String?): RemoteMessage = RemoteMessage(Bundle().apply {
        putString("google.message_id", "0:1")
        putString("from", "123456")
        if (body != null) {
            // The gcm.n.e flag and the gcm.notification keys together are how such a bundle
            // carries a notification part; the null branch sends only a data key.
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "News")
            putString("gcm.notification.body", body)
        } else putString("info", "data only")
    })

    @Test
    fun pushNotificationIsPostedAndOpensTheMainScreen() {
        val service = Robolectric.buildService(MyFireBaseMessagingService::class.java).create().get()
        val manager = shadowOf(run.app.getSystemService(NotificationManager::class.java))
        // The data-only message is checked before the other one is sent, so the count of zero can
        // only come from it.
        service.onMessageReceived(remoteMessage(null))
        assertEquals(0, manager.allNotifications.size)
        service.onMessageReceived(remoteMessage("New films this week"))
        // single() also fails if the one message led to more than one notification.
        val notification = manager.allNotifications.single()
        assertEquals("New films this week", shadowOf(notification).contentText)
        // The channel id must belong to a channel the service registered with the manager, not
        // just any id.
        assertTrue(manager.notificationChannels.any { (it as android.app.NotificationChannel).id == notification.channelId })
        // savedIntent is the Intent inside the PendingIntent, which is what a tap on the
        // notification starts.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component?.className)
    }
}
