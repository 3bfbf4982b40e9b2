/*
 * Turns a String into a request body by encoding it as UTF-8 into an okio buffer, then tagging the
 * bytes as JSON.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.converterfactory

import androidx.annotation.NonNull

import java.io.IOException
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.Charset

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import okio.Buffer

import retrofit2.Converter

/**
 * <pre>
 *     desc  : StringRequestBodyConverter
 * </pre>
 */
class StringRequestBodyConverter : Converter<String?, RequestBody> {
    @Throws(IOException::class)
    override fun convert(@NonNull value: String?): RequestBody {
        val buffer = Buffer()
        val writer: Writer = OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8"))
        writer.write(value)
        // Closing flushes the writer's buffered characters into the buffer. Reading before this
        // could give an empty or cut-off body.
        writer.close()
        return buffer.readByteString().toRequestBody("application/json;charset=utf-8".toMediaType())
    }
}
