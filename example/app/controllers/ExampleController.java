/*
 * Exercises the authorization annotations and parameter helpers inherited from BaseController;
 * each action echoes what it read so tests can compare response bodies.
 */
package controllers;

import play.mvc.Result;

import ru.branerio.play.utils.BaseController;
import ru.branerio.play.utils.actions.Authorize;
import ru.branerio.play.utils.actions.AuthorizeService;

public class ExampleController extends BaseController {

    @Authorize
    public Result user() {
        return ok(getToken() != null ? "user" : "no token");
    }

    @AuthorizeService(serviceName = "orders")
    public Result service() {
        return ok(getServiceToken() != null ? "orders" : "no token");
    }

    public Result params() {
        // String concatenation renders a null value as the text null, which gives bodies such as
        // "q,null,null,null".
        return ok(getRequiredParameter("name") + "," + getParameter("note") + ","
                + getApplicationName() + "," + getSessionId());
    }
}
