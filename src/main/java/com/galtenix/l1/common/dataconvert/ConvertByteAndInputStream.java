/*
 * Converts between byte arrays and input streams: one wraps an array in an in-memory stream, the
 * other drains a stream in 100-byte chunks into a new array.
 */
package com.galtenix.l1.common.dataconvert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConvertByteAndInputStream {

    public static final InputStream byte2InputStream(final byte[] b) {
        return new ByteArrayInputStream(b);
    }

    public static final byte[] inputStream2byte(final InputStream inStream){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[100];
        int interval = 0;
        try {
            // Stops when read returns -1 at end of stream. On an IOException the bytes gathered so
            // far are returned. The stream is left open for the caller to close.
            while ((interval = inStream.read(buf, 0, 100)) > 0) {
                bos.write(buf, 0, interval);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  bos.toByteArray();
    }
}
