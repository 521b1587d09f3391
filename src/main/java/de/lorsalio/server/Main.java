package de.lorsalio.server;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

import java.net.URI;

/**
 * Legt die Tabelle Books beim ersten Start an und startet beide Dienste.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        DBConnection.getInstance().createDB();

        // Die Server-Threads laufen weiter, wenn main zurückkehrt.
        JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:8080/"),
                ResourceConfig.forApplication(new BookApplication()));
        System.out.println("Buecher-Dienst laeuft unter http://localhost:8080/book");

        JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:8081/"),
                ResourceConfig.forApplication(new BesucherApplication()));
        System.out.println("Besucher-Dienst laeuft unter http://localhost:8081/besucher");
    }
}
