/*
 * Delivers posted events to every current subscriber of a matching type through a single shared
 * processor. Subscribers receive only events posted after they subscribe, and nothing is replayed.
 */
package com.lormetra.xdoctor.utils

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * 事件总线
 */
class RxBus private constructor() {

    /**
     * toSerialized lets post be called from several threads without overlapping onNext calls.
     */
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    /**
     * 发送事件
     */
    fun post(event: Any) {
        bus.onNext(event)
    }

    /**
     * 接收某一类型的事件
     */
    fun <T> toFlowable(type: Class<T>): Flowable<T> = bus.ofType(type)

    /**
     * 取消订阅
     */
    fun unregister(disposable: Disposable?) {
        // A null or already disposed subscription is left alone.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    companion object {
        private val sInstance: RxBus by lazy { RxBus() }

        fun getInstance(): RxBus = sInstance
    }
}
