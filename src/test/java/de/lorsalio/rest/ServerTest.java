/*
 * Starts the server once for all REST tests, with the database named in the Select bundle, and
 * gives them one HttpClient for requests.
 */
package de.lorsalio.rest;

import de.lorsalio.server.Main;

import org.junit.jupiter.api.BeforeAll;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ResourceBundle;

/**
 * Startet das Programm einmal wie Main, auf der Testdatenbank aus src/test/resources/Select.properties,
 * die ohne Tabelle Books beginnt.
 */
abstract class ServerTest {
    private static boolean gestartet = false;
    private static final HttpClient client = HttpClient.newHttpClient();

    @BeforeAll
    static void starten() throws Exception {
        if (gestartet)
            return;
        ResourceBundle bundle = ResourceBundle.getBundle("Select");
        try (Connection connection = DriverManager.getConnection(bundle.getString("URL"),
                bundle.getString("User"), bundle.getString("Passwd"))) {
            // Dropping Books makes createDB build and seed a new table, which
            // seedsOnFirstStartOnly relies on.
            connection.createStatement().executeUpdate("DROP TABLE IF EXISTS Books");
        }
        Main.main(new String[0]);
        gestartet = true;
    }

    static HttpResponse<String> send(String method, String url, String contentType, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url));
        // Without a body no Content-Type is set, so contentType may be null.
        if (body == null)
            request.method(method, HttpRequest.BodyPublishers.noBody());
        else
            request.header("Content-Type", contentType).method(method, HttpRequest.BodyPublishers.ofString(body));
        // Any status is returned as is, so tests can assert on 404 without an exception.
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }
}
