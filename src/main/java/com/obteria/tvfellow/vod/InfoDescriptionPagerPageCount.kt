package com.obteria.tvfellow.vod

// Page count of the info/description pager
private object InfoDescriptionPagerPageCount: () -> Int {
    /**
     * Fixed at two pages, whatever the content.
     */
    override fun invoke(): Int = 2
}
