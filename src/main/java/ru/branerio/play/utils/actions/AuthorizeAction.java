/*
 * Play action behind the Authorize annotation that decodes the caller's access token before the
 * controller runs. The token comes from the X-Access-Token header or, for GET only, from the
 * access_token query parameter. It is stored in the context args under BaseController.TOKEN, where
 * getToken reads it, and only then is the wrapped action called.
 */
package ru.branerio.play.utils.actions;

import java.util.concurrent.CompletionStage;

import play.mvc.Action;
import play.mvc.Http;
import play.mvc.Result;

import ru.branerio.commons.identity.Token;
import ru.branerio.exceptions.MissingParameterException;
import ru.branerio.exceptions.UnauthorizedException;
import ru.branerio.play.utils.BaseController;
import ru.branerio.play.utils.RequestHelper;

class AuthorizeAction extends Action<Authorize> {

    private static final String ACCESS_TOKEN_HEADER = "X-Access-Token";

    public AuthorizeAction() {
    }

    @Override
    public CompletionStage<Result> call(Http.Context ctx) {
        String tokenString = parseTokenString(ctx.request());
        Token token = authorize(tokenString);
        // Must run before delegate.call, since the controller reads the token from this same
        // context.
        ctx.args.put(BaseController.TOKEN, token);
        return delegate.call(ctx);
    }

    private static String parseTokenString(Http.Request request) {
        String tokenString = RequestHelper.parseHeader(ACCESS_TOKEN_HEADER, request);
        if (tokenString == null && "GET".equalsIgnoreCase(request.method())) {
            String[] params = request.queryString().get("access_token");
            tokenString = params != null && params.length > 0 ? params[0] : null;
        }
        return tokenString;
    }

    /**
     * A null token throws MissingParameterException, which reports 500, and an expired one throws
     * UnauthorizedException with 401; either way call never reaches the delegate.
     */
    private static Token authorize(String accessToken) {
        if (accessToken == null) {
            throw new MissingParameterException("Missing access token", null);
        }
        Token token = Token.decode(accessToken);
        if (token.isExpired()) {
            throw new UnauthorizedException();
        }
        return token;
    }
}
