/*
 * Single injected holder of three RxJava subjects for message boxes, TV commands and mobile
 * commands; subscribers only receive items emitted after they subscribe.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.UiCommandReceiver

import io.reactivex.subjects.PublishSubject

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UIManager  @Inject constructor() {
    val TAG = javaClass.name

    val messageBoxSubject = PublishSubject.create<MessageBoxModel>()

    val tvUiCommandSubject = PublishSubject.create<UiCommandReceiver.Companion.Command>()

    val mobileUiCommandSubject = PublishSubject.create<UiCommand>()
}
