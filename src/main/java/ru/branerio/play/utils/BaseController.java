/*
 * Base Play controller whose static helpers read request parameters, headers and per-request
 * values kept in Http.Context args. A non-GET body is parsed once and cached under REQUEST_BODY,
 * so later parameter lookups in the same request reuse it. Token and service-token lookups return
 * what AuthorizeAction and AuthorizeServiceAction stored before the controller method ran, so they
 * are null on routes without those annotations. The options method answers CORS preflight requests
 * with the headers built by accessControlHeaders.
 */
package ru.branerio.play.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import play.mvc.Controller;
import play.mvc.Http;
import play.mvc.Result;

import ru.branerio.commons.identity.ServiceToServiceToken;
import ru.branerio.commons.identity.Token;
import ru.branerio.exceptions.MissingParameterException;

public class BaseController extends Controller {

    /**
     * These keys are shared with the authorize actions, which write the same context args that
     * getToken and getServiceToken read.
     */
    public final static String TOKEN = "token";

    public final static String SERVICE_TOKEN = "service_token";

    public final static String LOCALE = "locale";

    public final static String APPLICATION_NAME_HEADER = "X-Application-Name";

    public final static String REQUEST_SENT_TIME = "X-Request-Sent-Time";

    public final static String SESSION_ID_HEADER = "X-Session-Id";

    /**
     * Sent as Access-Control-Allow-Headers; browsers refuse a cross-origin request carrying a
     * custom header that is not in this list.
     */
    public final static String ALLOWED_HEADERS = "Accept, X-Access-Token, X-Application-Name, X-Request-Sent-Time, X-Session-Id";

    public final static String ALLOWED_METHODS = "GET, POST, OPTIONS";

    public final static String REQUEST_BODY = "requestBody";

    private final static int CLIENT_SERVER_TIME_DIFF = 3;

    private final static String ALLOWED_ORIGINS_KEY = "cors.allowedOrigins";

    /**
     * Stores data in context
     */
    public static void storeRequestBody(Map<String, String[]> reqBody) {
        // Needs a current Http.Context for the request being handled.
        Http.Context context = Http.Context.current();
        context.args.put(REQUEST_BODY, reqBody);
    }

    public static Map<String, String[]> getRequestBody() {
        // Null when nothing has been cached yet; the cast assumes the value was put by
        // storeRequestBody.
        Map<String, String[]> reqBody = null;
        if (ctx().args.containsKey(REQUEST_BODY)) {
            reqBody = (Map<String,String[]>) ctx().args.get(REQUEST_BODY);
        }
        return reqBody;
    }

    public static Map<String, String[]> getAllRequestParameters() {
        return getRequestParameters(Controller.request());
    }

    private static Map<String, String[]> getRequestParameters(Http.Request request) {
        Map<String, String[]> params;
        // The method check is case-sensitive, and every non-GET method, DELETE included, reads the
        // body, unlike RequestHelper.parseParameter.
        if ("GET".equals(request.method())) {
            params = request.queryString();
        } else {
            params = getRequestBody();
            // An empty cached map counts as not cached, so the body is parsed again.
            if (params == null || params.isEmpty()) {
                params = request.body().asFormUrlEncoded();
                if (params == null) {
                    // When the body is not url-encoded, the data fields of a multipart form are
                    // the fallback.
                    if (request.body().asMultipartFormData() != null) {
                        params = request.body().asMultipartFormData().asFormUrlEncoded();
                    }
                }
                // Stored even when null; a later call treats null as not cached and parses again.
                storeRequestBody(params);
                if (params == null) {
                    // Reached when the body is neither url-encoded nor multipart, for example a
                    // JSON body; no account id is known here, so it is null.
                    throw new MissingParameterException("Missing request content type", null);
                }
            }
        }
        return params;
    }

    public static String getApplicationName() {
        return RequestHelper.parseHeader(APPLICATION_NAME_HEADER, Controller.request());
    }

    public static String getSessionId() {
        return RequestHelper.parseHeader(SESSION_ID_HEADER, Controller.request());
    }

    /**
     * Only the first value counts. With ?name= the array is [""], so this throws, while
     * getParameter returns null.
     */
    public static String getRequiredParameter(String paramName) {
        String[] params = getRequestParameters(Controller.request()).get(paramName);
        if (params != null && params.length > 0) {
            if (!params[0].isEmpty()) {
                return params[0];
            } else {
                throw new MissingParameterException("Missing parameter " + paramName, null);
            }
        } else {
            throw new MissingParameterException("Missing parameter " + paramName, null);
        }
    }

    /**
     * An empty value and an absent one both yield null, so callers can't tell them apart.
     */
    public static String getParameter(String paramName) {
        String[] params = getRequestParameters(Controller.request()).get(paramName);
        if (params != null && params.length > 0) {
            if (params[0].isEmpty()) {
                return null;
            } else {
                return params[0];
            }
        } else {
            return null;
        }
    }

    public static Token getToken() {
        Token token = null;
        if (ctx().args.containsKey(TOKEN)) {
            token = (Token) ctx().args.get(TOKEN);
        }
        return token;
    }

    public static ServiceToServiceToken getServiceToken() {
        ServiceToServiceToken token = null;
        if (ctx().args.containsKey(SERVICE_TOKEN)) {
            token = (ServiceToServiceToken) ctx().args.get(SERVICE_TOKEN);
        }
        return token;
    }

    public static String getLocale() {
        String locale = null;
        if (ctx().args.containsKey(LOCALE)) {
            locale = (String) ctx().args.get(LOCALE);
        }
        return locale;
    }

    /**
     * Reloads configuration on every call. An Origin listed in cors.allowedOrigins is echoed back;
     * a missing header, a missing key or an unlisted origin gets "*".
     */
    public CompletableFuture<Result> options(String url) {
        Config config = ConfigFactory.load();
        String requestOrigin = RequestHelper.parseHeader("Origin", request());
        String origin = requestOrigin != null && config.hasPath(ALLOWED_ORIGINS_KEY)
                && config.getStringList(ALLOWED_ORIGINS_KEY).contains(requestOrigin) ? requestOrigin : "*";
        // With no executor given, supplyAsync completes the result on the common fork-join pool.
        return CompletableFuture.supplyAsync(() -> BaseController.withHeaders(ok(), BaseController.accessControlHeaders(origin)));
    }

    public static Result withHeaders(Result result, Map<String, String> headers) {
        // A one-element array is used because the lambda can't reassign a local; each withHeader
        // returns a new Result that replaces the held one.
        final Result[] res = {result};
        headers.forEach((name, value) -> res[0] = res[0].withHeader(name, value));
        return res[0];
    }

    public static Map<String, String> accessControlHeaders(String origin) {
        // Each header is set by name, so the HashMap's iteration order does not matter.
        Map<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Origin", origin);
        map.put("Access-Control-Allow-Methods", ALLOWED_METHODS);
        map.put("Access-Control-Allow-Headers", ALLOWED_HEADERS);
        map.put("Access-Control-Allow-Credentials", "true");

        return map;

    }
}
