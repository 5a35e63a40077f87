/*
 * Service exception that reports HTTP 404 through getDefaultHttpStatusCode and returns its own
 * description text from getDescription.
 */
package ru.branerio.exceptions;

import java.net.HttpURLConnection;

public class NotFoundException extends ServiceException {

    /**
     * The subclass initializer runs after super(...), so constructors that take a description must
     * assign it again in their body, or this default would win.
     */
    private String description = "Not found exception";

    public NotFoundException() {
        super();
    }

    public NotFoundException(String accountId) {
        super(accountId);
    }

    public NotFoundException(String description, String accountId) {
        super(description, accountId);
        this.description = description;
    }

    /**
     * This is the only constructor that passes a logical error code through; the others leave
     * getLogicErrorCode at 0.
     */
    public NotFoundException(String description, String accountId, int logicalCode) {
        super(description, accountId, logicalCode);
        this.description = description;
    }

    public NotFoundException(String description, Throwable t, String accountId) {
        super(description, t, accountId);
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getDefaultHttpStatusCode() {
        return HttpURLConnection.HTTP_NOT_FOUND;
    }
}
