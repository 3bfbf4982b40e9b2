package com.prinolio.shunxiu.mantenance.home.andriod.network

/**
 * Receives download progress as a percentage, for example 42 means 42%.
 */
interface DownloadListener {
    /**
     * 进度回调
     * @param progress 当前下载的进度
     */
    fun onProgress(progress: Int)
}
