/*
 * Play action behind AuthorizeService that checks a service-to-service token before the controller
 * runs. It reads the token only from the X-Service-Access-Token header, with no query fallback. It
 * decodes the token with the secrets named by the annotation's serviceName and stores it under
 * BaseController.SERVICE_TOKEN for getServiceToken, then calls the wrapped action.
 */
package ru.branerio.play.utils.actions;

import java.util.concurrent.CompletionStage;

import play.mvc.Action;
import play.mvc.Http;
import play.mvc.Result;

import ru.branerio.commons.identity.ServiceToServiceToken;
import ru.branerio.commons.identity.ServicesSecrets;
import ru.branerio.exceptions.MissingParameterException;
import ru.branerio.exceptions.UnauthorizedException;
import ru.branerio.play.utils.BaseController;
import ru.branerio.play.utils.RequestHelper;

class AuthorizeServiceAction extends Action<AuthorizeService> {

    private static final String X_SERVICE_ACCESS_TOKEN = "X-Service-Access-Token";

    public AuthorizeServiceAction() {
    }

    @Override
    public CompletionStage<Result> call(Http.Context ctx) {
        // configuration is the AuthorizeService instance on the annotated class or method.
        String serviceName = configuration.serviceName();
        String tokenString = parseTokenString(ctx.request());
        ServiceToServiceToken token = authorize(tokenString, serviceName);
        ctx.args.put(BaseController.SERVICE_TOKEN, token);
        return delegate.call(ctx);
    }

    private static String parseTokenString(Http.Request request) {
        return RequestHelper.parseHeader(X_SERVICE_ACCESS_TOKEN, request);
    }

    /**
     * A missing header gives MissingParameterException and an expired token gives
     * UnauthorizedException. serviceName must be a name that ServicesSecrets.valueOf accepts.
     */
    private static ServiceToServiceToken authorize(String accessToken, String serviceName) {
        if (accessToken == null) {
            throw new MissingParameterException("Missing service access token", null);
        }
        ServicesSecrets servicesSecrets = ServicesSecrets.valueOf(serviceName);
        ServiceToServiceToken token = ServiceToServiceToken.decode(accessToken, servicesSecrets);
        if (token.isExpired()) {
            throw new UnauthorizedException();
        }
        return token;
    }
}
