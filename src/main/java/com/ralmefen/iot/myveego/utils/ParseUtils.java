package com.ralmefen.iot.myveego.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Helper class for building request parts.
 */
public final class ParseUtils {

    private ParseUtils() {
        // Empty constructor.
    }

    /**
     * Wraps the value as a text/plain multipart body; a null value throws.
     */
    public static RequestBody parseValueToTextRequestBody(String value) {
        // No charset is given, so OkHttp encodes the value as UTF-8 and adds charset=utf-8 to the
        // type.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
