/*
 * Registers BookRest as the only resource class of the JAX-RS application, returning the same set
 * on every getClasses call.
 */
package de.lorsalio.server;

import de.lorsalio.rest.BookRest;

import jakarta.ws.rs.core.Application;

import java.util.HashSet;
import java.util.Set;

public class BookApplication extends Application {

    private final Set<Class<?>> classes = new HashSet<>();

    public BookApplication() {
        classes.add(BookRest.class);
    }
    @Override
    public Set<Class<?>> getClasses() {
        return this.classes;
    }
}
