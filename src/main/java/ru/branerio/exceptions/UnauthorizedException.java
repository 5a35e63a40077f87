/*
 * Exception for a missing or expired credential that reports HTTP 401. The authorize actions throw
 * its no-argument form when a decoded token is expired.
 */
package ru.branerio.exceptions;

import java.net.HttpURLConnection;

public class UnauthorizedException extends ServiceException {

    /**
     * Private, and separate from the parent's HTTP_STATUS, which it shadows. The override of
     * getDefaultHttpStatusCode below is what makes 401 visible to callers.
     */
    private final int HTTP_STATUS = HttpURLConnection.HTTP_UNAUTHORIZED;

    private String description = "Token has been expired";

    public UnauthorizedException() {

    }

    public UnauthorizedException(String accountId) {
        super(accountId);
    }

    public UnauthorizedException(String description, String accountId) {
        super(description, accountId);
        this.description = description;
    }

    public UnauthorizedException(String description, Throwable t, String accountId) {
        super(description, t, accountId);
        this.description = description;
    }

    @Override
    public int getDefaultHttpStatusCode() {
        return HTTP_STATUS;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
