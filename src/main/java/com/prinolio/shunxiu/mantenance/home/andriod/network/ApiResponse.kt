/*
 * Wraps a server reply of code, data and msg, and turns it into either the payload or an
 * ApiException. Both data() variants and isSuccess() depend only on code. Code 200 means success.
 * In data(clazz) and isSuccess(), code 401 also clears stored user info and opens the login
 * screen.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network

import com.prinolio.shunxiu.mantenance.home.andriod.base.App
import com.prinolio.shunxiu.mantenance.home.andriod.util.ActivityNavigator

import java.io.Serializable

class ApiResponse<T> : Serializable {
    companion object {
        /** 成功  */
        const val CODE_SUCCESS = 200

        /** 未登陆  */
        const val CODE_NO_LOGIN = 401

        /** 默认错误码的包装  */
        const val CODE_DEFAULT = -100
        const val CODE = "code"
        const val DATA = "data"
        const val MSG = "msg"
    }

    var code: Int = 0
    var data: T? = null
    var msg: String = ""
        /**
         * The getter is renamed on the JVM so it does not clash with the explicit getMsg() below.
         */
        @JvmName("msgValue") get

    fun getMsg(): String = msg

    /**
     * Returns data only for code 200, and the !! fails if data is null there. Every other code,
     * 401 included, throws ApiException with msg and code and opens no login screen.
     */
    fun data(): T {
        when (code) {
            CODE_SUCCESS -> {
                return data!!
            }

            201 -> {
                throw ApiException(msg, code)
            }

            500 -> {
                throw ApiException(msg, code)
            }

            else -> {
                throw ApiException(msg, code)
            }
        }
    }


    /**
     * 有data数据的判断
     * @return data数据为空，自动在堆中创建
     */
    @Throws(
        ApiException::class,
        IllegalAccessException::class,
        InstantiationException::class
    )
    fun data(clazz: Class<T>): T {
        when (code) {
            CODE_SUCCESS -> {
                // On success a null payload is replaced by clazz.newInstance(), so clazz needs an
                // accessible no-arg constructor. The created object stays in data for later calls.
                if (data == null) {
                    @Suppress("UNCHECKED_CAST")
                    data = clazz.newInstance() as T?
                }
                return data!!
            }

            // After clearing user info and opening login, this case drops out of the when and
            // still throws at the end.
            CODE_NO_LOGIN -> {
                val appState = App.appState
                App.ContextHolder.clearUserInfo()
                ActivityNavigator.openLogin(appState.appContext())
            }

            201 -> {
                throw ApiException(msg, code)
            }

            500 -> {
                throw ApiException(msg, code)
            }
        }
        throw ApiException(msg, code)
    }

    /**
     * Reading this, or the isSuccess property, on a 401 has the logout-and-redirect side effect.
     * isLoginSuccess() compares the code without it.
     */
    fun isSuccess(): Boolean {
        if (code == CODE_NO_LOGIN) {
            val appState = App.appState
            App.ContextHolder.clearUserInfo()
            ActivityNavigator.openLogin(appState.appContext())
        }
        return code == CODE_SUCCESS
    }

    /**
     * isSuccess() read as a property.
     */
    val isSuccess: Boolean
        @JvmName("isSuccessValue") get() = isSuccess()

    fun isLoginSuccess(): Boolean {
        return code == CODE_SUCCESS
    }
}
