/*
 * Supplies a screen header. The colors and logo are read once from PrefManager at construction. A
 * one-second interval drives the clock, and each tick posts the formatted time and date to
 * LiveData. The interval subscription is disposed in onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.DefaultScreenHeaderColors
import com.obteria.com.vanek_core.utils.PrefManager

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class HeaderViewModel @Inject constructor(
  application: Application
) : AndroidViewModel(
    application
) {
  val colors: DefaultScreenHeaderColors = PrefManager.getInstance(application.applicationContext).getExtendedColors()
      .defaultScreenHeader
  /**
   * Falls back to an empty string when the provider params, the start screen or its logo is null.
   */
  val logo =
    PrefManager.getInstance(application.applicationContext).getProviderParams()?.startScreen?.logo ?: ""

  val timeString = MutableLiveData<String>("")
  val dateString = MutableLiveData<String>("")
  private val compositeDisposable = CompositeDisposable()
  /**
   * The initial delay of 0 fires the first tick immediately, so both strings are filled without a
   * one-second wait.
   */
  private val timer = Observable.interval(0, 1, TimeUnit.SECONDS)

  init {
    timer.subscribeOn(Schedulers.io())
        .subscribe({
          val date = Date()
          // The "HH:mm" pattern gives zero-padded 24-hour time, e.g. 09:05; the formatters use the
          // default locale and time zone.
          timeString.postValue(SimpleDateFormat("HH:mm").format(date))
          dateString.postValue(SimpleDateFormat("EEEE, dd. MMMM yyyy").format(date))
        }, { Timber.e(it) }).addTo(compositeDisposable)
  }

  override fun onCleared() {
    super.onCleared()
    compositeDisposable.clear()
  }
}
