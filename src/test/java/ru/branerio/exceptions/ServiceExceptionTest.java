/*
 * Pins each exception kind's default HTTP status and description, both with no arguments and with
 * an explicit description that replaces the default.
 */
package ru.branerio.exceptions;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ServiceExceptionTest {

    private static void assertKind(ServiceException e, int status, String description) {
        assertEquals(status, e.getDefaultHttpStatusCode());
        assertEquals(description, e.getDescription());
    }

    @Test
    public void eachKindHasItsStatusAndDescription() {
        // The base kind and MissingParameterException both map to 500, so a missing parameter is
        // reported as a server error rather than 400.
        assertKind(new ServiceException(), 500, "Service exception");
        assertKind(new ServiceException("failed", null), 500, "failed");
        assertKind(new MissingParameterException(), 500, "Missing params exception");
        assertKind(new MissingParameterException("Missing parameter id", null), 500, "Missing parameter id");
        assertKind(new NotFoundException(), 404, "Not found exception");
        assertKind(new NotFoundException("no account", "acc", 7), 404, "no account");
        assertKind(new PreconditionFailedException(), 412, "Precondition failed exception");
        assertKind(new PreconditionFailedException("stale", "acc", 3), 412, "stale");
        // UnauthorizedException's default text speaks of expiry; signature failures pass their own
        // description.
        assertKind(new UnauthorizedException(), 401, "Token has been expired");
        assertKind(new UnauthorizedException("Invalid token", null), 401, "Invalid token");
    }
}
