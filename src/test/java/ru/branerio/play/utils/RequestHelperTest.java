/*
 * Checks that RequestHelper finds headers in several letter cases and reads parameters from the
 * query string or the form body, depending on the method.
 */
package ru.branerio.play.utils;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import play.mvc.Http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RequestHelperTest {

    @Test
    public void parseHeaderFindsExactLowerAndUpperCase() {
        assertEquals("a", RequestHelper.parseHeader("X-Session-Id", headers("X-Session-Id", "a")));
        // The lookup succeeds whether the map key is written as given, in lower case or in upper
        // case.
        assertEquals("b", RequestHelper.parseHeader("X-Session-Id", headers("x-session-id", "b")));
        assertEquals("c", RequestHelper.parseHeader("X-Session-Id", headers("X-SESSION-ID", "c")));
        assertNull(RequestHelper.parseHeader("X-Session-Id", headers("Accept", "d")));
    }

    @Test
    public void parseParameterReadsQueryOrForm() {
        assertEquals("1", RequestHelper.parseParameter("id", new Http.RequestBuilder().method("GET").uri("/a?id=1").build()));
        assertEquals("2", RequestHelper.parseParameter("id", new Http.RequestBuilder().method("DELETE").uri("/a?id=2").build()));
        Http.Request post = new Http.RequestBuilder().method("POST").uri("/a?id=3")
                .bodyForm(Collections.singletonMap("id", "4")).build();
        // For POST the form value 4 wins over the query value 3.
        assertEquals("4", RequestHelper.parseParameter("id", post));
        assertNull(RequestHelper.parseParameter("name", post));
        // A POST with no form body yields null although the query holds id=5, so the query is not
        // consulted for POST.
        assertNull(RequestHelper.parseParameter("id", new Http.RequestBuilder().method("POST").uri("/a?id=5").build()));
    }

    private static Map<String, String[]> headers(String name, String value) {
        return Collections.singletonMap(name, new String[]{value});
    }
}
