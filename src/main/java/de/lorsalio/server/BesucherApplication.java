/*
 * Registers BesucherRest as the only resource class, which the JAX-RS runtime then instantiates to
 * serve requests.
 */
package de.lorsalio.server;

import de.lorsalio.rest.BesucherRest;

import jakarta.ws.rs.core.Application;

import java.util.HashSet;
import java.util.Set;

public class BesucherApplication extends Application {

    private final Set<Class<?>> classes = new HashSet<>();

    public BesucherApplication() {
        classes.add(BesucherRest.class);
    }

    @Override
    public Set<Class<?>> getClasses() {
        return classes;
    }
}
