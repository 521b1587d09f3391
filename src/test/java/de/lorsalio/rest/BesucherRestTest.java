/*
 * Exercises the seat service on port 8081, whose bodies are plain text "first: last: row: seat"
 * and whose answers are the occupant as "first: last". The grid is 10 rows by 20 seats, both
 * counted from 0. All tests share one running server, so each test books its own seat (1/2, 2/19,
 * 9/0, 5/5) and test order does not matter.
 */
package de.lorsalio.rest;

import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BesucherRestTest extends ServerTest {
    private static final String URL = "http://localhost:8081/besucher";
    /**
     * Each body must be rejected with 404: the first lacks a seat, the second has a non-numeric
     * row, and the third names row 10, one past the last row 9.
     */
    private static final String[] FALSCH = {"Max: Mustermann: 3", "Max: Mustermann: x: 4", "Max: Mustermann: 10: 0"};

    private static HttpResponse<String> buche(String method, String body) throws Exception {
        return send(method, URL, "text/plain", body);
    }

    private static String platz(String reihePlatz) throws Exception {
        return send("GET", URL + "/" + reihePlatz, null, null).body();
    }

    @Test
    void getAnzahlPlaetze() throws Exception {
        assertEquals("10: 20", send("GET", URL, null, null).body());
    }

    @Test
    void postTakesOnlyFreeSeats() throws Exception {
        HttpResponse<String> response = buche("POST", "Max: Mustermann: 1: 2");
        assertEquals(201, response.statusCode());
        // The Location points at the first name, not at row and seat.
        assertEquals(URL + "/Max", response.headers().firstValue("Location").orElse(""));
        // A second POST on a taken seat answers 204 and leaves Max in place, as the next assertion
        // checks.
        assertEquals(204, buche("POST", "Erika: Muster: 1: 2").statusCode());
        assertEquals("Max: Mustermann", platz("1/2"));
        for (String body : FALSCH)
            assertEquals(404, buche("POST", body).statusCode(), body);
    }

    @Test
    void getSitzplatz() throws Exception {
        buche("POST", "Max: Mustermann: 2: 19");
        assertEquals("Max: Mustermann", platz("2/19"));
        // A free seat holds a visitor with empty names, so its text is just the separator ": ".
        assertEquals(": ", platz("2/18"));
        assertEquals(404, send("GET", URL + "/0/20", null, null).statusCode());
    }

    @Test
    void putTakesAnySeat() throws Exception {
        buche("POST", "Max: Mustermann: 9: 0");
        // Unlike POST, PUT overwrites the occupied seat and still answers 201.
        assertEquals(201, buche("PUT", "Erika: Muster: 9: 0").statusCode());
        assertEquals("Erika: Muster", platz("9/0"));
        for (String body : FALSCH)
            assertEquals(404, buche("PUT", body).statusCode(), body);
    }

    @Test
    void deleteFreesTakenSeats() throws Exception {
        buche("POST", "Max: Mustermann: 5: 5");
        assertEquals(200, send("DELETE", URL + "/5/5", null, null).statusCode());
        assertEquals(": ", platz("5/5"));
        // The freed seat cannot be deleted again, and row 10 lies outside the grid.
        assertEquals(404, send("DELETE", URL + "/5/5", null, null).statusCode());
        assertEquals(404, send("DELETE", URL + "/10/5", null, null).statusCode());
    }
}
