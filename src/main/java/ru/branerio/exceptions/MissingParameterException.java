/*
 * Exception for absent or empty request input. It does not override getDefaultHttpStatusCode, so
 * it reports the 500 inherited from ServiceException.
 */
package ru.branerio.exceptions;

public class MissingParameterException extends ServiceException {

    /**
     * Shadows the parent's private field. The no-argument and accountId constructors keep this
     * text; the others replace it with the given description.
     */
    private String description = "Missing params exception";

    public MissingParameterException() {

    }

    public MissingParameterException(String accountId) {
        super(accountId);
    }

    public MissingParameterException(String description, String accountId) {
        super(description, accountId);
        this.description = description;
    }

    public MissingParameterException(String description, Throwable t, String accountId) {
        super(description, t, accountId);
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
