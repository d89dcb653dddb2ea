package com.galtenix.network.okhttp.listener;

/**
 * 文件下载回调, 多了下载进度
 */
public interface DisposeDownloadListener extends DisposeDataListener {

    /**
     * @param progress 0..100
     */
    void onProgress(int progress);
}
