/*
 * Empty Android ViewModel with no state or methods of its own.
 */
package com.obteria.com.vanek_core.viewmodel.all

import androidx.lifecycle.ViewModel

class VodCoverflowViewModel: ViewModel()
