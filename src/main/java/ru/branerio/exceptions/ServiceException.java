/*
 * Base unchecked exception that carries a description, an account id and an optional logic error
 * code. Subclasses override getDescription and getDefaultHttpStatusCode, so callers get a per-type
 * status and text through the same methods.
 */
package ru.branerio.exceptions;

import java.net.HttpURLConnection;

public class ServiceException extends RuntimeException {

    /**
     * This is an instance field, not a static one. A subclass field with the same name shadows it
     * rather than replacing it, so a different status must come from an overridden
     * getDefaultHttpStatusCode.
     */
    protected final int HTTP_STATUS = HttpURLConnection.HTTP_INTERNAL_ERROR;
    private String description = "Service exception";
    private String accountId;
    /**
     * Stays 0 unless the three-argument constructor is used.
     */
    private int logicErrorCode;

    public ServiceException() {

    }

    /**
     * Leaves the Throwable message null; only constructors with a description pass it to super.
     */
    public ServiceException(String accountId) {
        this.accountId = accountId;
    }

    public ServiceException(String description, String accountId) {
        super(description);
        this.description = description;

        this.accountId = accountId;
    }

    public ServiceException(String description, String accountId, int logicErrorCode) {
        super(description);
        this.description = description;

        this.accountId = accountId;
        this.logicErrorCode = logicErrorCode;
    }

    public ServiceException(String description, Throwable t, String accountId) {
        super(description, t);
        this.accountId = accountId;
        this.description = description;
    }

    public int getLogicErrorCode() {
        return logicErrorCode;
    }

    public int getDefaultHttpStatusCode() {
        return HTTP_STATUS;
    }

    public String getDescription() {
        return description;
    }

    public String getAccountId() {
        return accountId;
    }
}
