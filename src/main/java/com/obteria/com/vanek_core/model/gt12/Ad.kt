package com.obteria.com.vanek_core.model.gt12

/**
 * Common super class of all GT12 ads.
 */
open class Ad
