/*
 * Verifies a user access token with the secret configured under identity.token.secret, loading
 * configuration on each decode; expiry is checked separately through isExpired.
 */
package ru.branerio.commons.identity;

import com.auth0.jwt.interfaces.DecodedJWT;
import com.typesafe.config.ConfigFactory;

public class Token extends SignedToken {

    private static final String SECRET_KEY = "identity.token.secret";

    private Token(DecodedJWT jwt) {
        super(jwt);
    }

    public static Token decode(String accessToken) {
        return new Token(verify(accessToken, ConfigFactory.load().getString(SECRET_KEY)));
    }
}
