/*
 * Starts one Play test server for the whole class and sends real HTTP requests through
 * HttpURLConnection, comparing each response's status code and body text. The send helper builds
 * the request and writes it. The call helper folds the response into a "status body" string. The
 * token helper produces HS256 tokens whose expiry is offset from now. The expected strings tie
 * together the example controller, the authorization actions and the error handler.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Scanner;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import play.test.Helpers;
import play.test.TestServer;

import static org.junit.Assert.assertEquals;

public class ExampleControllerTest {

    private static final TestServer server = Helpers.testServer();

    @BeforeClass
    public static void start() {
        // The property is set before any connection is made, since HttpURLConnection reads it when
        // its class is first loaded.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true"); // lets the preflight send Origin
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * A negative expiresInMillis gives a correctly signed token that has already expired; for
     * example, -60000 makes it a minute past.
     */
    private static String token(String secret, long expiresInMillis) {
        return JWT.create().withExpiresAt(new Date(System.currentTimeMillis() + expiresInMillis))
                .sign(Algorithm.HMAC256(secret.getBytes(StandardCharsets.UTF_8)));
    }

    /** Sends the request; headers and, after "body", the content type and body come as name, value pairs */
    private static HttpURLConnection send(String method, String path, String... headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        // Arguments are read in pairs, so an odd count fails with an index error on the last name.
        // A body pair connects while writing the body, so any header after it would make
        // setRequestProperty throw; headers must come first.
        for (int i = 0; i < headers.length; i += 2) {
            if ("body".equals(headers[i])) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(headers[i + 1].getBytes(StandardCharsets.UTF_8));
                }
            } else {
                c.setRequestProperty(headers[i], headers[i + 1]);
            }
        }
        return c;
    }

    private static String call(String method, String path, String... headers) throws IOException {
        HttpURLConnection c = send(method, path, headers);
        // HttpURLConnection puts the body of a 400-or-above response in the error stream, and
        // getInputStream would throw for it.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter matches only the start of input, so next returns the whole body as one
        // token; an empty body gives no token and so an empty string.
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return c.getResponseCode() + " " + (s.hasNext() ? s.next() : "");
        }
    }

    @Test
    public void authorizeChecksTheUsersToken() throws IOException {
        String good = token("example-users-secret", 60000);
        assertEquals("200 user", call("GET", "/user", "X-Access-Token", good));
        assertEquals("200 user", call("GET", "/user?access_token=" + good));
        assertEquals("500 Missing access token", call("GET", "/user"));
        // Without a token the expected status is 500, while an expired token gives 401 with
        // UnauthorizedException's default text.
        assertEquals("401 Token has been expired", call("GET", "/user", "X-Access-Token", token("example-users-secret", -60000)));
    }

    @Test
    public void authorizeServiceChecksTheNamedServicesToken() throws IOException {
        assertEquals("200 orders", call("GET", "/service", "X-Service-Access-Token", token("example-orders-secret", 60000)));
        // A token signed with the users secret is refused here, because the orders service
        // verifies against its own configured secret.
        assertEquals("401 Invalid token", call("GET", "/service", "X-Service-Access-Token", token("example-users-secret", 60000)));
        assertEquals("500 Missing service access token", call("GET", "/service"));
    }

    @Test
    public void parametersComeFromFormsOrQueryAndHeaders() throws IOException {
        assertEquals("200 a,b,app,s1", call("POST", "/params", "X-Application-Name", "app", "X-Session-Id", "s1",
                "Content-Type", "application/x-www-form-urlencoded", "body", "name=a&note=b"));
        // The multipart body carries only name, and no application or session headers are sent, so
        // the other three fields print null.
        assertEquals("200 m,null,null,null", call("POST", "/params", "Content-Type", "multipart/form-data; boundary=XX",
                "body", "--XX\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\nm\r\n--XX--\r\n"));
        assertEquals("200 q,null,null,null", call("GET", "/params?name=q&note="));
        assertEquals("500 Missing parameter name", call("GET", "/params?note=n"));
        // An empty value counts as missing for the required parameter, just as the empty note
        // above prints null.
        assertEquals("500 Missing parameter name", call("GET", "/params?name="));
        // A POST without a content type is expected to fail before any parameter is read.
        assertEquals("500 Missing request content type", call("POST", "/params"));
    }

    @Test
    public void optionsAnswersThePreflight() throws IOException {
        HttpURLConnection c = send("OPTIONS", "/any/path", "Origin", "http://localhost:3000");
        assertEquals("http://localhost:3000", c.getHeaderField("Access-Control-Allow-Origin"));
        assertEquals("GET, POST, OPTIONS", c.getHeaderField("Access-Control-Allow-Methods"));
        assertEquals("Accept, X-Access-Token, X-Application-Name, X-Request-Sent-Time, X-Session-Id",
                c.getHeaderField("Access-Control-Allow-Headers"));
        // With no Origin, or with an origin other than localhost:3000, the preflight answers with
        // the wildcard origin.
        assertEquals("*", send("OPTIONS", "/any/path").getHeaderField("Access-Control-Allow-Origin"));
        assertEquals("*", send("OPTIONS", "/any/path", "Origin", "http://other.test").getHeaderField("Access-Control-Allow-Origin"));
    }
}
