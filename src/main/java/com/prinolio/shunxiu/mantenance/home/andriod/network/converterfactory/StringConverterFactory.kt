/*
 * Supplies Retrofit with converters that send a String as the request body and read each response
 * body back as a String. The constructor is private, so create is the only way to get an instance.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.converterfactory

import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * <pre>
 *     desc  : 解析String
 * </pre>
 */
class StringConverterFactory private constructor() : Converter.Factory() {

    companion object {
        fun create(): StringConverterFactory {
            return StringConverterFactory()
        }
    }

    /**
     * The type and annotations are ignored and a new converter is returned each time, so this
     * factory never declines any type Retrofit asks about.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        return StringRequestBodyConverter()
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return StringResponseBodyConverter()
    }
}
