/*
 * Immutable value bundling provider parameters, colors, contract info, rights and a millisecond
 * count; as a data class it gets equality, copy and toString.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.ExtendedColors
import com.obteria.com.vanek_core.model.provider.ContractInfos
import com.obteria.com.vanek_core.model.provider.ProviderParams
import com.obteria.com.vanek_core.model.rights.Rights

data class TvLaunchObject(
    val params: ProviderParams,
    val extendedColors: ExtendedColors,
    val contractInfos: ContractInfos,
    val rights: Rights,
    val millis: Long
)
