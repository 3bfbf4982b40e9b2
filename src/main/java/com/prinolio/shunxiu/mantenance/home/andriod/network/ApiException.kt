/*
 * Carries the server's message and numeric code out of ApiResponse when a reply is not a success.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network

class ApiException(val errorMessage: String, val errorCode: Int) : Throwable()
