/*
 * Serves the /body route by reading the whole request body as text and passing it to
 * FileController.handleMessage, then wrapping the result in an ObjectView. The body is fetched
 * only when the request method allows one, and the adapter registers this route for POST alone. A
 * null body string is rejected with a body-missing error before the controller is called.
 */
package com.angcyo.server.file;

import android.content.Context;

import com.yanzhenjie.andserver.error.BodyMissingException;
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
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;

public final class FileControllerHandleMessageHandler extends MappingHandler {
    /**
     * Held as Object and cast back on each request.
     */
    private Object mHost;

    public FileControllerHandleMessageHandler(final Object host, final Mapping mapping, final Addition addition, CrossOrigin crossOrigin) {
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
        // The body is read into a String in one call, so its full content is held in memory before
        // handleMessage sees it.
        object = requestBody.string();
        if (object == null) {
            throw new BodyMissingException();
        }
        // The stored host is cast back to FileController, which is the type the adapter passes in.
        object = ((FileController) mHost).handleMessage((String) object);
        return new ObjectView(true, object);
    }
}
