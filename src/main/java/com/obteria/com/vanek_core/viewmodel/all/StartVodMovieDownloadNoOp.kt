/*
 * Does nothing when invoked; fills a () -> Unit callback slot.
 */
package com.obteria.com.vanek_core.viewmodel.all

internal object StartVodMovieDownloadNoOp : () -> Unit {
    override fun invoke() {}
}
