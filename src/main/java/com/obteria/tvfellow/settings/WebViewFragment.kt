/*
 * Shows a web page in a WebView under a toolbar that has a back arrow and a title, both taken from
 * the arguments that newInstance builds. onCreate reads the URL argument. onCreateView passes it
 * through PrefManager.getCustomWebViewUrl and loads the result together with PrefManager's custom
 * headers. The title is applied again in each onResume.
 */
package com.obteria.tvfellow.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.SettingsWebviewFragmentBinding
import com.obteria.tvfellow.utils.BaseFragment

/** Расширение BaseFragment.
 * Фрагмент для просмотра WEB-страниц.*/
class WebViewFragment : BaseFragment() {

    private lateinit var binding: SettingsWebviewFragmentBinding
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString(URL_BUNDLE_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            DataBindingUtil.inflate<SettingsWebviewFragmentBinding>(
                inflater,
                R.layout.settings_webview_fragment,
                container,
                false
            )
        binding = view
        // Nothing is loaded when no URL argument was given or when PrefManager returns no
        // instance.
        url?.also {
            PrefManager.getInstance(requireContext())?.let { prefManager ->
                val customWebViewUrl = prefManager.getCustomWebViewUrl(it)
                val additionalHeaders = prefManager.getCustomWebViewHeaders()
                view.webView.loadUrl(customWebViewUrl, additionalHeaders)
            }

        }
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = this.view?.findViewById<Toolbar>(R.id.toolbar)
        initSupportActionBar(toolbar)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // binding is assigned in onCreateView, which runs before this callback, so the lateinit
        // field is already initialized here.
        initSupportActionBar(binding.toolbar)
        showBackArrowInToolbar()
    }

    override fun onResume() {
        super.onResume()
        // A missing title argument falls back to an empty title.
        setTitle(arguments?.getString(TITLE_BUNDLE_KEY) ?: "")
    }

    companion object {
        const val TITLE_BUNDLE_KEY = "title_bundle_key"
        const val URL_BUNDLE_KEY = "url_bundle_key"

        /**
         * Both keys are always written, even when null; getString then reads them back as null,
         * and the callbacks above treat that as absent.
         */
        fun newInstance(title: String? = null, url: String? = null): WebViewFragment {
            return WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE_BUNDLE_KEY, title)
                    putString(URL_BUNDLE_KEY, url)
                }
            }
        }
    }
}
