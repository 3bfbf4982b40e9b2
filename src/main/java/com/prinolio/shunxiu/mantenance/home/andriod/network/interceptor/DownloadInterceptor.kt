/*
 * Wraps each downloaded response body so reading it reports progress to a DownloadListener.
 * intercept swaps in ProgressResponseBody, whose lazily built source counts bytes as the caller
 * reads them and calls onProgress only when the percentage changes, with 100 at end of stream.
 */
package com.prinolio.shunxiu.mantenance.home.andriod.network.interceptor

import com.prinolio.shunxiu.mantenance.home.andriod.network.DownloadListener
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * <pre>
 *     desc  : 下载进度拦截
 * </pre>
 * Reports the share of the response body read so far, in percent, each time it grows.
 */
class DownloadInterceptor(private val listener: DownloadListener) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A response without a body passes through unchanged.
        val body = response.body ?: return response
        return response.newBuilder().body(ProgressResponseBody(body, listener)).build()
    }

    private class ProgressResponseBody(
        private val body: ResponseBody,
        private val listener: DownloadListener
    ) : ResponseBody() {

        /**
         * Built on first use, so body.source() is wrapped once and every read shares one byte
         * counter.
         */
        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                private var read = 0L
                private var reported = -1

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val count = super.read(sink, byteCount)
                    val length = body.contentLength()
                    if (count != -1L) read += count
                    // Example: 2500 of 10000 bytes read gives 25; with an unknown length the last
                    // value is kept, so only end of stream reports 100.
                    val progress = when {
                        count == -1L -> 100
                        length > 0 -> (read * 100 / length).toInt()
                        else -> reported
                    }
                    // Reads that round to the same percent report nothing.
                    if (progress != reported) {
                        reported = progress
                        listener.onProgress(progress)
                    }
                    return count
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
