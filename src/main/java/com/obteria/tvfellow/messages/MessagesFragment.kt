/*
 * Shows the messaging screen: a Compose view inside a data-binding layout renders messages from a
 * view model shared with the host activity. Tapping a message stores it as the current selection
 * and opens a detail screen. Injection in onCreate must run before the view model lookup, because
 * that lookup reads the injected factory. The toolbar is set up once the activity exists.
 */
package com.obteria.tvfellow.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.MessagesViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.MessagesFragmentBinding
import com.obteria.tvfellow.utils.BaseFragment
import javax.inject.Inject

class MessagesFragment : BaseFragment() {

    lateinit var messagesViewModel: MessagesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because viewModelFactory is a lateinit field filled here and
        // read by the next statement. Reversing the two throws
        // UninitializedPropertyAccessException.
        MobileApplication.graph.inject(this)
        // The view model is scoped to the activity so MessageDetailFragment can get the same
        // instance and read currentSelectedMessage.
        messagesViewModel =
                ViewModelProvider(requireActivity(), viewModelFactory)
                        .get(MessagesViewModel::class.java)
    }


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = DataBindingUtil.inflate<MessagesFragmentBinding>(
            inflater, R.layout.messages_fragment, container, false)
        binding.composeView.setContent {
            MessagesView(messagesViewModel) { message ->
                messagesViewModel.currentSelectedMessage.postValue(message)
                addFragment(MessageDetailFragment())
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)
        // The toolbar comes from the view returned by onCreateView. If view is null, setting the
        // title is skipped.
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = getLabel(Label.txt_menu_messaging)
        initSupportActionBar(toolbar)

        showBackArrowInToolbar()
    }

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

}
