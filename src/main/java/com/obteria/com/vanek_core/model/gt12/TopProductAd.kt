/*
 * Ad type that carries no data of its own.
 */
package com.obteria.com.vanek_core.model.gt12

class TopProductAd : Ad()
