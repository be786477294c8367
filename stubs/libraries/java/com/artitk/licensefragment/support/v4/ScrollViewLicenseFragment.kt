// Replacement for com.artitk:licensefragment (not served by any reachable registry): the
// ScrollViewLicenseFragment (androidx fragment) with the members the app calls.
package com.artitk.licensefragment.support.v4

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.artitk.licensefragment.model.License
import com.artitk.licensefragment.model.LicenseType

/**
 * Shows licences one after the other in a scroll view, each with its title in bold and its text
 * below. Built-in licences come first (addLicense), then the custom ones (addCustomLicense).
 */
class ScrollViewLicenseFragment : Fragment() {

    private val licenseIds = ArrayList<Int>()
    private val customLicenses = ArrayList<License>()

    fun addLicense(ids: ArrayList<Int>) {
        licenseIds.addAll(ids)
    }

    fun addCustomLicense(licenses: ArrayList<License>) {
        customLicenses.addAll(licenses)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.setPadding(padding, padding, padding, padding)
        val all = ArrayList<License>()
        for (id in licenseIds) {
            when (id) {
                ID_RETROFIT -> all.add(License(context, "Retrofit", LicenseType.APACHE_LICENSE_20, "2013", "Square, Inc."))
                ID_OKHTTP -> all.add(License(context, "OkHttp", LicenseType.APACHE_LICENSE_20, "2016", "Square, Inc."))
            }
        }
        all.addAll(customLicenses)
        for (license in all) {
            val title = TextView(context)
            title.text = license.title
            title.setTypeface(title.typeface, Typeface.BOLD)
            title.setPadding(0, padding, 0, padding / 2)
            column.addView(title)
            val text = TextView(context)
            text.text = license.license
            column.addView(text)
        }
        val scrollView = ScrollView(context)
        scrollView.addView(column)
        return scrollView
    }

    companion object {
        /**
         * Built-in entries by the library's ids, as far as the app uses them (Retrofit and OkHttp,
         * by Square); 0 and other ids add nothing.
         */
        private const val ID_RETROFIT = 131072
        private const val ID_OKHTTP = 262144

        @JvmStatic
        fun newInstance(): ScrollViewLicenseFragment = ScrollViewLicenseFragment()
    }
}
