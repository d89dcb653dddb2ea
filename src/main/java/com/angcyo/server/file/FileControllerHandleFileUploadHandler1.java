/*
 * Serves the multi-file upload route by collecting every multipart part named files, copying them
 * into an array and passing the array to the array form of FileController.handleFileUpload. A
 * request that is not multipart, or that carries no part under that name, fails with a
 * missing-parameter error, so the controller never receives an empty or null array. The
 * controller's result is returned inside an ObjectView for the framework to render.
 */
package com.angcyo.server.file;

import android.content.Context;

import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpMethod;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.RequestBody;
import com.yanzhenjie.andserver.http.multipart.MultipartFile;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

import java.util.List;

public final class FileControllerHandleFileUploadHandler1 extends MappingHandler {
    private Object mHost;

    public FileControllerHandleFileUploadHandler1(final Object host, final Mapping mapping, final Addition addition, CrossOrigin crossOrigin) {
        super(host, mapping, addition, crossOrigin);
        mHost = host;
    }

    @Override
    protected final View onHandle(HttpRequest request, HttpResponse response)
            throws Throwable {
        Context context = (Context) request.getAttribute("android.context");
        String path = request.getPath();
        HttpMethod httpMethod = request.getMethod();
        MultipartRequest multipartRequest;
        RequestBody requestBody;
        Object object;
        MessageConverter converter = null;
        object = request.getAttribute("http.message.converter");
        if ((object != null) && ((object instanceof MessageConverter))) {
            converter = (MessageConverter) object;
        }
        if (request instanceof MultipartRequest) {
            multipartRequest = (MultipartRequest) request;
        } else {
            multipartRequest = null;
        }
        requestBody = null;
        if (httpMethod.allowBody()) {
            requestBody = request.getBody();
        }
        getPathVariable(path);
        List<MultipartFile> fileList = null;
        // Only a MultipartRequest can supply parts; for any other request fileList stays null.
        if (multipartRequest != null) {
            fileList = multipartRequest.getFiles("files");
        }
        if ((fileList == null) || (fileList.isEmpty())) {
            throw new ParamMissingException("files");
        }
        // The array is sized exactly to the list, so toArray fills it in place and keeps the part
        // order; three parts yield an array of length three.
        int size = fileList.size();
        MultipartFile[] files = new MultipartFile[size];
        if (size > 0) {
            fileList.toArray(files);
        }
        // The cast relies on the adapter constructing this handler with a FileController host.
        object = ((FileController) mHost).handleFileUpload(files);
        return new ObjectView(true, object);
    }
}
