package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import com.obteria.com.vanek_core.model.Resource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J66-J67: the path of [TvCoreExample] gives the stand-in's login, launch, menu, widgets, settings and token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvCoreTest {

    private val example = TvCoreExample().apply { print = {} }

    @After
    fun stop() = example.stop()

    @Test
    fun tvAppLogsInLaunchesAndLoadsMenuWidgetsSettingsAndPairingToken() {
        val result = example.run()
        assertEquals(Resource.Status.SUCCESS, result.login.status)
        assertEquals(Resource.Status.SUCCESS, result.launch.status)
        assertTrue(result.menu.toString(), result.menu.any { it.startsWith("Live TV") } && result.menu.any { it.startsWith("Settings") })
        assertTrue(result.widgets.toString(), result.widgets.any { it.contains("EpgWidget") && !it.endsWith("null") })
        assertTrue(result.widgets.toString(), result.widgets.any { it.contains("PvrSpaceWidget") })
        assertTrue(result.settings.toString(), result.settings.any { it.endsWith(" *") })
        assertEquals(Resource.Status.SUCCESS, result.token.status)
    }
}
