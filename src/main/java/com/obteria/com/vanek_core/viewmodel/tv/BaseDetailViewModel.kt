/*
 * Loads provider parameters once, when the view model is created, and exposes them two ways. They
 * go into LiveData as a Resource for observers, and as three alpha-mask strings in
 * BehaviorSubjects that replay the latest value to late subscribers. A successful result posts
 * success and pushes each mask's string form, while an error posts an error Resource. The
 * subscription is held in a composite disposable that is cleared together with the view model.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.provider.ProviderParams
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

/**
 * View model for the details screen.
 */
class BaseDetailViewModel(application: Application,
                          private val providerRepository: ProviderRepository) : AndroidViewModel(application) {
    private val TAG = javaClass.simpleName

       /**
        * Holds the provider params subscription so onCleared can dispose of it, stopping callbacks
        * once the view model is gone.
        */
       private val compositeDisposable = CompositeDisposable()

    val providerParams: MutableLiveData<Resource<ProviderParams>> = MutableLiveData()

    val headerAlphaMask: BehaviorSubject<String> = BehaviorSubject.create()
    val stilAlphaMask: BehaviorSubject<String> = BehaviorSubject.create()
    val detailsAlphaMask: BehaviorSubject<String> = BehaviorSubject.create()

    init {

        Log.e(TAG, "INIT")

        val providerParamsSingle = providerRepository.getProviderParams()

        // The callback gets either params or an error. postValue lets the result be set from
        // whatever thread the Single emits on.
        providerParamsSingle.subscribe { params: ProviderParams?, e ->

            params?.let {
              Log.e(TAG, "providerRepository.getProviderParams().subscribe, ${it.detailScreen}")

                providerParams.postValue(Resource.success(it))

                val detailScreen = it.detailScreen
                if (detailScreen != null) {
                 Log.e(TAG, "detailScreenParams are not null!")
                    headerAlphaMask.onNext(detailScreen.alphaMaskHeader.toString())
                    stilAlphaMask.onNext(detailScreen.alphaMaskStil.toString())
                    detailsAlphaMask.onNext(detailScreen.alphaMaskText.toString())

                } else {
                    // Without detail screen params, header, stil and details masks get an empty string.
                    headerAlphaMask.onNext("")
                    stilAlphaMask.onNext("")
                    detailsAlphaMask.onNext("")
                }
            }
            e?.let {
                providerParams.postValue(Resource.error(it))
            }
        }.addTo(compositeDisposable)
    }


    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }



}
