/*
 * Runs the core's Retrofit services against a local BackendServer. The fields build the object
 * graph by hand, calling the Dagger modules' provide methods, with one interceptor passed to both
 * the HTTP client and the user repository. JUnit builds a fresh instance per test, so each test
 * gets its own started server, which stopServer shuts down afterwards. login runs the repository's
 * email login against the server's base URL and blocks for the first result. The tests use it
 * either to sign in before channel, EPG, stream and recording calls, or to check that a wrong
 * password is refused.
 */
package com.obteria.com.vanek_core.infrastructure

import android.app.Application
import backend.BackendServer
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule
import com.obteria.com.vanek_core.dependency_injection.NetworkModule
import com.obteria.com.vanek_core.model.login.EmailLoginInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * The app's Retrofit services, built by its Dagger modules and sent through CustomInterceptor,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the core alone: not the app's MobileApplication
class BackendServicesTest {

    /**
     * Started during field initialisation, before any test method runs.
     */
    private val server = BackendServer(BackendServer.Settings().port(0)).start()
    private val application = RuntimeEnvironment.getApplication()
    private val applicationModule = ApplicationModule(application)
    /**
     * This single interceptor object reaches both the HTTP client and the user repository, so both
     * work with the same instance.
     */
    private val interceptor = applicationModule.provideInterceptor()
    private val retrofit = applicationModule.provideRetrofit(
        applicationModule.provideHttpClient(interceptor, applicationModule.provideCache())
    )
    private val networkModule = NetworkModule(application)
    private val userRepository = networkModule.provideUserRepository(
        networkModule.provideUserDao(networkModule.provideUserDatabase(application)),
        applicationModule.provideExecutor(),
        applicationModule.provideAuthorizationService(retrofit),
        interceptor,
        applicationModule.provideProviderServiceService(retrofit)
    )

    @After
    fun stopServer() = server.stop()

    /**
     * blockingFirst rethrows a failed login, and wrongPasswordIsRefused depends on that.
     */
    private fun login(password: String) = userRepository.login(
        EmailLoginInfo("test@example.com", password, "YOUR_WORLD_ID", "Robolectric", 1), server.baseUrl()
    ).blockingFirst()

    @Test
    fun loggedInUserReadsChannelsEpgStreamAndManagesARecording() {
        val credentials = login("test1234")
        assertTrue(credentials.username!!.isNotEmpty())

        // Every later call uses the first channel's id.
        val channels = applicationModule.provideChannelService(retrofit).getChannels("all").blockingGet().allChannels
        assertFalse(channels.isEmpty())
        val channelId = channels.first().id

        // Minute precision with a literal Z, in UTC. The window runs from now to now + 6 ×
        // 3,600,000 ms, that is 21,600,000 ms or six hours.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = System.currentTimeMillis()
        val epg = applicationModule.provideChannelService(retrofit)
            .getChannelEpgEntries(channelId, utc.format(Date(now)), utc.format(Date(now + 6 * 3600_000L)))
            .blockingFirst()
        assertFalse(epg.isEmpty())

        val stream = applicationModule.provideStreamingService(retrofit).getTvStreamObject(channelId).blockingGet()
        // The stream URL has to point back at this test server.
        assertTrue(stream.url.startsWith(server.baseUrl()))

        val recordings = applicationModule.provideRecordingService(retrofit)
        // The last entry of the six-hour window is the one that gets recorded.
        val future = epg.last()
        // The recording is added, found in the list by its jobId, deleted, and then checked as
        // gone, so the test leaves no recording behind.
        val jobId = recordings.addRecording(RecordingsService.EventRecordingProxy(channelId, future.id.toString()))
            .blockingGet().jobId
        assertTrue(recordings.getRecordings().blockingGet().any { it.jobId == jobId })
        assertTrue(recordings.deleteRecording(jobId).blockingGet().isSuccessful)
        assertFalse(recordings.getRecordings().blockingGet().any { it.jobId == jobId })
    }

    @Test
    fun wrongPasswordIsRefused() {
        val refused = runCatching { login("wrong") }.exceptionOrNull()
        // Accepts the HttpException either as thrown or as the cause of what was thrown. Anything
        // else fails the cast and so fails the test.
        assertEquals(401, ((refused as? HttpException) ?: refused?.cause as HttpException).code())
    }
}
