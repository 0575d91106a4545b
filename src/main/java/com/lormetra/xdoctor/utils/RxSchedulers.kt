/*
 * Holds a shared transformer that subscribes on the io scheduler and delivers results on the
 * Android main thread. Because it is typed Long to Long, it composes only onto Observable<Long>
 * streams.
 */
package com.lormetra.xdoctor.utils

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换：io线程执行，主线程回调
 */
object RxSchedulers {

    val observableScheduler: ObservableTransformer<Long, Long> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
