/*
 * Groups provider parameters, colors, contract information, rights, recording mappings and a
 * millisecond value into one data class with read-only properties, generated equality, copy and
 * destructuring.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.ProviderColors
import com.obteria.com.vanek_core.model.provider.ContractInfos
import com.obteria.com.vanek_core.model.provider.ProviderParams
import com.obteria.com.vanek_core.model.recording.RecordingMapping
import com.obteria.com.vanek_core.model.rights.Rights

data class MobileLaunchObject(
    val params: ProviderParams,
    val providerColors: ProviderColors,
    val contractInfos: ContractInfos,
    val rights: Rights,
    val recMapping: List<RecordingMapping>,
    val millis: Long
)
