/*
 * Service exception that reports HTTP 412 through getDefaultHttpStatusCode and returns its own
 * description text from getDescription.
 */
package ru.branerio.exceptions;

import java.net.HttpURLConnection;

public class PreconditionFailedException extends ServiceException {

    /**
     * Shadows the parent's private field; the no-argument and accountId constructors keep this
     * text, and the others overwrite it after super(...) returns.
     */
    private String description = "Precondition failed exception";

    public PreconditionFailedException() {
        super();
    }

    public PreconditionFailedException(String accountId) {
        super(accountId);
    }

    public PreconditionFailedException(String description, String accountId) {
        super(description, accountId);
        this.description = description;
    }

    /**
     * Only this constructor forwards a logical error code; with any other constructor
     * getLogicErrorCode returns 0.
     */
    public PreconditionFailedException(String description, String accountId, int logicalCode) {
        super(description, accountId, logicalCode);
        this.description = description;
    }

    public PreconditionFailedException(String description, Throwable t, String accountId) {
        super(description, t, accountId);
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getDefaultHttpStatusCode() {
        return HttpURLConnection.HTTP_PRECON_FAILED;
    }
}
