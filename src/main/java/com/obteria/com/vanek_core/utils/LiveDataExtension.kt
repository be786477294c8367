/*
 * Builds derived LiveData by adding sources to a MediatorLiveData, so values are computed only
 * while the result has active observers. map and mapSkipNulls transform one source. The pair
 * combineLatest waits until both sources are non-null, while the triple version emits partial
 * results.
 */
package com.obteria.com.vanek_core.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

fun <X, Y> LiveData<X>.map(func: (X) -> Y): MutableLiveData<Y> {
    val data = MediatorLiveData<Y>()
    // Every value goes through func, null included.
    data.addSource(this) { data.value = func(it) }
    return data
}

fun <X, Y> LiveData<X>.mapSkipNulls(func: (X) -> Y): MutableLiveData<Y> {
    val data = MediatorLiveData<Y>()
    data.addSource(this) {
        // Null source values are dropped, so observers keep the last mapped value.
        it ?: return@addSource
        data.value = func(it)
    }
    return data
}

fun <A, B> LiveData<A>.combineLatest(b: LiveData<B>): LiveData<Pair<A, B>> {
    // The latest values are kept in these locals for each call. For example: A=1 emits nothing,
    // B="x" emits (1,"x"), A=null emits null once, and A=2 emits (2,"x").
    var lastA: A? = null
    var lastB: B? = null
    val data = MediatorLiveData<Pair<A, B>>()
    data.addSource(this) {
        if (it == null && data.value != null) data.value = null
        lastA = it
        if (lastA != null && lastB != null) data.value = lastA!! to lastB!!
    }
    data.addSource(b) {
        if (it == null && data.value != null) data.value = null
        lastB = it
        if (lastA != null && lastB != null) data.value = lastA!! to lastB!!
    }
    return data
}

private fun <A, B, C> Triple<A?, B?, C?>?.combineLatestCopyWithFirst(o: A?): Triple<A?, B?, C?> =
    this?.copy(first = o) ?: Triple(o, null, null)
private fun <A, B, C> Triple<A?, B?, C?>?.combineLatestCopyWithSecond(o: B?): Triple<A?, B?, C?> =
    this?.copy(second = o) ?: Triple(null, o, null)
private fun <A, B, C> Triple<A?, B?, C?>?.combineLatestCopyWithThird(o: C?): Triple<A?, B?, C?> =
    this?.copy(third = o) ?: Triple(null, null, o)

fun <A, B, C> combineLatest(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A?, B?, C?>> {
    val data = MediatorLiveData<Triple<A?, B?, C?>>()
    // Each emission copies the current triple with one slot replaced, creating it with the other
    // slots null on first use.
    data.addSource(a) { data.value = data.value.combineLatestCopyWithFirst(it) }
    data.addSource(b) {  data.value = data.value.combineLatestCopyWithSecond(it) }
    data.addSource(c) {  data.value = data.value.combineLatestCopyWithThird(it) }
    return data
}
