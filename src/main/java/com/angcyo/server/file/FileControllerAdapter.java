/*
 * Registers three POST routes on a single shared FileController and gives the framework a lookup
 * from each route description to the handler that serves it. The constructor builds each Mapping
 * from a Path and a Method, pairs it with an empty Addition and no cross-origin setting, and
 * stores the handler. getMappingMap and getHost then expose that table and the controller.
 */
package com.angcyo.server.file;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FileControllerAdapter extends MappingAdapter {
    /**
     * One controller instance is passed to all three handlers, so any state it holds is shared
     * across uploads and messages.
     */
    private FileController mHost = new FileController();
    /**
     * LinkedHashMap keeps the routes in the order they are registered below.
     */
    private Map<Mapping, RequestHandler> mMappingMap = new LinkedHashMap<>();

    public FileControllerAdapter() {
        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            // Both the slash-terminated and the bare form are listed so that either request path
            // matches, e.g. /uploadFile/ and /uploadFile.
            path.addRule("/uploadFile/");
            path.addRule("/uploadFile");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("POST");
            mapping.setMethod(method);
            Addition addition = new Addition();
            mMappingMap.put(mapping, new FileControllerHandleFileUploadHandler(mHost,mapping, addition, null));
        }

        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/uploadFiles");
            path.addRule("/uploadFiles/");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("POST");
            mapping.setMethod(method);
            Addition addition = new Addition();
            mMappingMap.put(mapping, new FileControllerHandleFileUploadHandler1(mHost,mapping, addition, null));
        }

        {
            Mapping mapping = new Mapping();
            Path path = new Path();
            path.addRule("/body/");
            path.addRule("/body");
            mapping.setPath(path);
            Method method = new Method();
            method.addRule("POST");
            mapping.setMethod(method);
            Addition addition = new Addition();
            mMappingMap.put(mapping, new FileControllerHandleMessageHandler(mHost,mapping, addition, null));
        }
    }

    @Override
    protected Map<Mapping, RequestHandler> getMappingMap() {
        return mMappingMap;
    }

    @Override
    protected FileController getHost() {
        return mHost;
    }
}
