/*
 * Drives the book service on port 8080 with JSON that Gson converts to and from Book. The server
 * assigns ids, so the helpers find books by title. Every test uses its own title, because all
 * tests share one database and one server.
 */
package de.lorsalio.rest;

import com.google.gson.Gson;

import de.lorsalio.server.Book;
import de.lorsalio.server.DBConnection;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BookRestTest extends ServerTest {
    private static final String URL = "http://localhost:8080/book";

    private static List<Book> books() throws Exception {
        // GET on the base URL returns all rows as one JSON array.
        return Arrays.asList(new Gson().fromJson(send("GET", URL, null, null).body(), Book[].class));
    }

    private static List<Book> withTitle(String title) throws Exception {
        return books().stream().filter(b -> b.getTitle().equals(title)).collect(Collectors.toList());
    }

    private static int post(String title) throws Exception {
        // The id 9999 sent here is later checked not to be the stored id.
        String json = new Gson().toJson(new Book(9999, title, "Autor", "Verlag", 3, "Zusammenfassung"));
        return send("POST", URL, "application/json", json).statusCode();
    }

    @Test
    void seedsOnFirstStartOnly() throws Exception {
        List<Book> seeded = books();
        // The seed rows exist only because ServerTest dropped the table before createDB ran at
        // startup.
        assertTrue(seeded.stream().anyMatch(b -> b.getTitle().equals("Der Prozess") && b.getRating() == 5));
        // A second createDB on an existing table must add no rows.
        DBConnection.getInstance().createDB();
        assertEquals(seeded.size(), books().size());
    }

    @Test
    void postStoresOnceWithDatabaseId() throws Exception {
        assertEquals(200, post("Neu"));
        // Posting an identical book twice still answers 200 but stores only one row.
        assertEquals(200, post("Neu"));
        List<Book> found = withTitle("Neu");
        assertEquals(1, found.size());
        assertNotEquals(9999, found.get(0).getId());
    }

    @Test
    void putChangesTheRow() throws Exception {
        post("Alt");
        int id = withTitle("Alt").get(0).getId();
        // The body carries the id that was stored, so PUT updates that row instead of adding one.
        String json = new Gson().toJson(new Book(id, "Geaendert", "A", "V", 1, "S"));
        assertEquals(200, send("PUT", URL, "application/json", json).statusCode());
        Book book = withTitle("Geaendert").get(0);
        assertEquals(id, book.getId());
        assertEquals(1, book.getRating());
    }

    @Test
    void deleteRemovesAndUnknownIdIsNotFound() throws Exception {
        post("Weg");
        int id = withTitle("Weg").get(0).getId();
        assertEquals(200, send("DELETE", URL + "/" + id, null, null).statusCode());
        assertTrue(withTitle("Weg").isEmpty());
        // Once the row is gone, the same id answers 404.
        assertEquals(404, send("DELETE", URL + "/" + id, null, null).statusCode());
    }
}
