/*
 * Checks token decoding against the secrets in the test configuration. Tokens signed with the
 * expected secret decode whatever their expiry, and only isExpired tells past from future. Wrong
 * secrets and malformed strings must both end in UnauthorizedException with the description
 * Invalid token.
 */
package ru.branerio.commons.identity;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import org.junit.Test;

import ru.branerio.exceptions.UnauthorizedException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TokenTest {

    /**
     * Signs an HS256 token that expires expiresInMillis from now; -60000 makes one already a
     * minute past.
     */
    static String sign(String secret, long expiresInMillis) {
        return JWT.create().withExpiresAt(new Date(System.currentTimeMillis() + expiresInMillis))
                .sign(Algorithm.HMAC256(secret.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decodesTokensSignedWithTheirSecretAndTellsExpiry() {
        assertFalse(Token.decode(sign("users-test-secret", 60000)).isExpired());
        assertTrue(Token.decode(sign("users-test-secret", -60000)).isExpired());
        ServicesSecrets orders = ServicesSecrets.valueOf("orders");
        assertFalse(ServiceToServiceToken.decode(sign("orders-test-secret", 60000), orders).isExpired());
        assertTrue(ServiceToServiceToken.decode(sign("orders-test-secret", -60000), orders).isExpired());
    }

    @Test
    public void refusesWrongSignatureAndNonJwt() {
        assertInvalid(() -> Token.decode(sign("other-secret", 60000)));
        assertInvalid(() -> Token.decode("not.a-jwt"));
        // A well-formed token signed with another service's secret is still refused.
        assertInvalid(() -> ServiceToServiceToken.decode(sign("reports-test-secret", 60000),
                ServicesSecrets.valueOf("orders")));
    }

    /**
     * Fails the test if decoding returns normally; an exception of any other type propagates and
     * fails it too.
     */
    private static void assertInvalid(Runnable decode) {
        try {
            decode.run();
            fail("token accepted");
        } catch (UnauthorizedException e) {
            assertEquals("Invalid token", e.getDescription());
        }
    }
}
