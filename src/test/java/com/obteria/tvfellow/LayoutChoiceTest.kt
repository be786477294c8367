/*
 * Checks that inflating remote_complete yields the phone binding class by default and the
 * sw600dp-land binding class under those qualifiers, and that R.bool.isTablet changes with them.
 * Both tests inflate through the same helper, then compare the concrete binding class and check
 * that a view of that variant is bound.
 */
package com.obteria.tvfellow

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import com.obteria.tvfellow.databinding.RemoteCompleteBinding
import com.obteria.tvfellow.databinding.RemoteCompleteBindingImpl
import com.obteria.tvfellow.databinding.RemoteCompleteBindingSw600dpLandImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The phone and tablet resources, and data-binding layouts found through DataBindingUtil by their tags. */
@RunWith(RobolectricTestRunner::class)
class LayoutChoiceTest {

    private fun inflateRemoteControl(): RemoteCompleteBinding {
        // Wrapping the application in the app theme lets themed attributes in the layout resolve.
        // No parent is given, so the root is not attached.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppThemeNormalLight)
        return DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.remote_complete, null, false)
    }

    @Test
    fun phoneGetsThePhoneLayout() {
        // Without qualifiers, Robolectric's default configuration must not select the tablet
        // resources.
        assertFalse(RuntimeEnvironment.getApplication().resources.getBoolean(R.bool.isTablet))
        val binding = inflateRemoteControl()
        assertEquals(RemoteCompleteBindingImpl::class.java, binding.javaClass)
        assertNotNull(binding.viewpager)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletGetsTheTabletLayout() {
        assertTrue(RuntimeEnvironment.getApplication().resources.getBoolean(R.bool.isTablet))
        val binding = inflateRemoteControl()
        assertEquals(RemoteCompleteBindingSw600dpLandImpl::class.java, binding.javaClass)
        assertNotNull(binding.tabLayout)
    }
}
