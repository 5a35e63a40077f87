package ru.branerio.commons.identity;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

import ru.branerio.exceptions.UnauthorizedException;

/**
 * A JSON Web Token signed with HMAC-SHA256 that carries its expiry
 */
abstract class SignedToken {

    private final Date expiresAt;

    SignedToken(DecodedJWT jwt) {
        this.expiresAt = jwt.getExpiresAt();
    }

    /**
     * Decodes the token and checks its signature, not its expiry
     */
    static DecodedJWT verify(String accessToken, String secret) {
        try {
            DecodedJWT jwt = JWT.decode(accessToken);
            Algorithm.HMAC256(secret.getBytes(StandardCharsets.UTF_8)).verify(jwt);
            return jwt;
        } catch (JWTVerificationException e) {
            throw new UnauthorizedException("Invalid token", e, null);
        }
    }

    public boolean isExpired() {
        return expiresAt != null && expiresAt.before(new Date());
    }
}
