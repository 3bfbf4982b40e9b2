/*
 * Reads a whole response body into one String.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.converterfactory

import androidx.annotation.NonNull

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Converter

/**
 * <pre>
 *     desc  : StringResponseBodyConverter
 * </pre>
 */
class StringResponseBodyConverter : Converter<ResponseBody, String> {
    @Throws(IOException::class)
    override fun convert(@NonNull value: ResponseBody): String {
        try {
            // string() decodes the full body in one go. The finally closes the body whether
            // reading succeeds or throws.
            return value.string()
        } finally {
            value.close()
        }
    }
}
