/*
 * Static helpers that read one parameter or header value from a Play request or from a raw header
 * map, returning the first value or null.
 */
package ru.branerio.play.utils;

import java.util.Map;

import play.mvc.Http;

public class RequestHelper {

    /**
     * Private constructor in order to allow only static usage of this class
     */
    private RequestHelper() {

    }

    /**
     * GET and DELETE, matched ignoring case, read the query string. Other methods read the
     * url-encoded body, and any exception there, such as a body that is not form data, is
     * swallowed so the result is null.
     */
    public static String parseParameter(String paramName, final Http.Request request) {
        String[] param = null;
        if ("GET".equalsIgnoreCase(request.method()) || "DELETE".equalsIgnoreCase(request.method())) {
            param = request.queryString().get(paramName);
        } else {
            try {
                param = request.body().asFormUrlEncoded().get(paramName);
            } catch (Exception e) {
                // no-op
            }
        }

        if (param != null && param.length > 0) {
            return param[0];
        } else {
            return null;
        }
    }

    public static String parseHeader(String headerName, Http.Request request) {
        return request.getHeader(headerName);
    }

    /**
     * Tries the name as given, then lower-cased, then upper-cased, and a later hit replaces an
     * earlier one. With keys "X-Id" and "X-ID" both present, "X-Id" matches first and "X-ID" then
     * wins.
     */
    public static String parseHeader(String headerName, final Map<String, String[]> headers) {
        String[] header = null;
        if (headers.containsKey(headerName)) {
            header = headers.get(headerName);
        }
        headerName = headerName.toLowerCase();
        if (headers.containsKey(headerName)) {
            header = headers.get(headerName);
        }
        headerName = headerName.toUpperCase();
        if (headers.containsKey(headerName)) {
            header = headers.get(headerName);
        }

        if (header != null && header.length > 0) {
            return header[0];
        } else {
            return null;
        }
    }
}
