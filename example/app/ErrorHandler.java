/*
 * Turns Play request failures into HTTP results. Client errors keep their own status and message.
 * Server errors use the status and description of the first ServiceException in the cause chain,
 * and fall back to a bare 500.
 */
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import play.http.HttpErrorHandler;
import play.mvc.Http;
import play.mvc.Result;
import play.mvc.Results;

import ru.branerio.exceptions.ServiceException;

/**
 * Answers a ServiceException with its HTTP status and description
 */
public class ErrorHandler implements HttpErrorHandler {

    @Override
    public CompletionStage<Result> onClientError(Http.RequestHeader request, int statusCode, String message) {
        return CompletableFuture.completedFuture(Results.status(statusCode, message));
    }

    @Override
    public CompletionStage<Result> onServerError(Http.RequestHeader request, Throwable exception) {
        // Walks the cause chain from outer to inner, so a ServiceException that the framework has
        // wrapped still sets the response status.
        for (Throwable t = exception; t != null; t = t.getCause()) {
            if (t instanceof ServiceException) {
                ServiceException e = (ServiceException) t;
                return CompletableFuture.completedFuture(Results.status(e.getDefaultHttpStatusCode(), e.getDescription()));
            }
        }
        return CompletableFuture.completedFuture(Results.internalServerError());
    }
}
