/*
 * Serves the single-file upload route by taking the multipart part named file from the request and
 * passing it to FileController.handleFileUpload. The request is treated as multipart only when the
 * framework delivered a MultipartRequest. Otherwise no file can be found, and the call fails with
 * a missing-parameter error before the controller runs. The controller's return value is wrapped
 * in an ObjectView for the framework to turn into the response.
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

public final class FileControllerHandleFileUploadHandler extends MappingHandler {
    /**
     * Kept as Object; onHandle casts it back to FileController, so the adapter must pass a
     * FileController here.
     */
    private Object mHost;

    public FileControllerHandleFileUploadHandler(final Object host, final Mapping mapping, final Addition addition, CrossOrigin crossOrigin) {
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
        object = null;
        // A plain, non-multipart request leaves object null here, which leads to the
        // ParamMissingException below.
        if (multipartRequest != null) {
            object = multipartRequest.getFile("file");
        }
        if (object == null) {
            // The parameter name file is reported so the client learns which part was absent.
            throw new ParamMissingException("file");
        }
        object = ((FileController) mHost).handleFileUpload((MultipartFile) object);
        return new ObjectView(true, object);
    }
}
