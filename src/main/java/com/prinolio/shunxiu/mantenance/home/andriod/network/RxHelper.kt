package com.prinolio.shunxiu.mantenance.home.andriod.network

import d.a.b0
import d.a.d1.b_2
import d.a.h0
import d.a.s0.d.a_2

import java.util.concurrent.TimeUnit

object RxHelper {
    /**
     * Emits 0, 1, 2… first after initialDelay and then every period, in milliseconds.
     */
    fun intervalMilliSeconds(initialDelay: Long = 0, period: Long): b0<Long> {
        return b0.c3(initialDelay, period, TimeUnit.MILLISECONDS).q0(applySchedulers())
    }

    fun intervalSeconds(initialDelay: Long = 0, period:Long):b0<Long>{
        return b0.c3(initialDelay, period, TimeUnit.SECONDS).q0(applySchedulers())
    }
    fun intervalMinutes(initialDelay: Long = 0, period: Long): b0<Long> {
        return b0.c3(initialDelay, period, TimeUnit.MINUTES).q0(applySchedulers())
    }

    fun intervalHours(initialDelay: Long = 0, period: Long): b0<Long> {
        return b0.c3(initialDelay, period, TimeUnit.HOURS).q0(applySchedulers())
    }

    /**
     * Emits once after s seconds.
     */
    fun timerSecond(s: Long): b0<Long> {
        return b0.N6(s, TimeUnit.SECONDS).q0(applySchedulers())
    }
    fun timerMinutes(s: Long): b0<Long> {
        return b0.N6(s, TimeUnit.MINUTES).q0(applySchedulers())
    }
    fun timerHours(s: Long): b0<Long> {
        return b0.N6(s, TimeUnit.HOURS).q0(applySchedulers())
    }

    /**
     * Subscribes upstream on b_2.d() and delivers results on a_2.c(), so every helper below shares
     * one threading setup.
     */
    fun <T> applySchedulers(): h0<T, T>{
        return h0<T, T> { upstream ->
            upstream.H5(b_2.d())
                .Z3(a_2.c())
        }
    }
}
