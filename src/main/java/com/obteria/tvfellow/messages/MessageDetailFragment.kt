/*
 * Shows a message detail screen by hosting a Compose view that reads the activity-scoped
 * MessagesViewModel and closes through the activity's back handling.
 */
package com.obteria.tvfellow.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.viewmodel.all.MessagesViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.utils.BaseFragment
import javax.inject.Inject

class MessageDetailFragment : BaseFragment() {

  /**
   * Obtained from the activity's ViewModelProvider, so it is the same instance that other
   * fragments of that activity get.
   */
  lateinit var messagesViewModel: MessagesViewModel

  @Inject
  lateinit var viewModelFactory: MobileViewModelFactory

  /**
   * Injection has to come before the ViewModelProvider call, because it uses the lateinit factory.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Inject dependencies (ViewModels and so on)
    MobileApplication.graph.inject(this)

    // Get viewModel instance
    messagesViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
      MessagesViewModel::class.java
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    //Change behaviour of Window to edge to edge
    (requireActivity() as? MainActivity)?.let {
      // Turning off decor fitting lets the Compose content draw behind the system bars; this only
      // happens when the host is MainActivity.
      WindowCompat.setDecorFitsSystemWindows(it.window, false)
    }

    // The close callback sends a back press to MainActivity, so leaving this screen goes through
    // the normal back handling.
    return ComposeView(requireContext()).apply {
      setContent {
        MessagesDetailView(
          messagesViewModel,
          closeCallback = {
            (requireActivity() as? MainActivity)?.onBackPressed()
          })
      }
    }

  }


}
