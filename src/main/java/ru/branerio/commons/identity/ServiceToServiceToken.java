/*
 * Verifies a token against one named service's secret and keeps its expiry; decode throws
 * UnauthorizedException when decoding or the signature check fails.
 */
package ru.branerio.commons.identity;

import com.auth0.jwt.interfaces.DecodedJWT;

public class ServiceToServiceToken extends SignedToken {

    private ServiceToServiceToken(DecodedJWT jwt) {
        super(jwt);
    }

    public static ServiceToServiceToken decode(String accessToken, ServicesSecrets servicesSecrets) {
        return new ServiceToServiceToken(verify(accessToken, servicesSecrets.getSecret()));
    }
}
