package com.galtenix.network.okhttp.listener;

/**
 * 网络请求的业务回调
 */
public interface DisposeDataListener {

    /**
     * 请求成功: 解析好的对象(或下载的 InputStream)
     */
    void onSuccess(Object responseObj);

    /**
     * 请求失败: 异常
     */
    void onFailure(Object reasonObj);
}
