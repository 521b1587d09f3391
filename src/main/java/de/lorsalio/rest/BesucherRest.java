/*
 * Keeps a seating plan of 10 rows by 20 seats in a static array and exposes it over JAX-RS. GET on
 * the root reports the size, GET and DELETE on {reihe}/{platz} read or free one seat, POST books a
 * free seat and PUT books or overwrites any seat. POST and PUT take a plain-text body split on ":
 * ", whose first four parts are two Besucher constructor arguments, the row and the seat. All
 * writes run inside a lock on the array, and bad input is answered with 404 and no body.
 */
package de.lorsalio.rest;

import de.lorsalio.common.Besucher;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.Response.Status;
import jakarta.ws.rs.core.UriBuilder;
import jakarta.ws.rs.core.UriInfo;

@Path("besucher")
public class BesucherRest {
    /**
     * State is static because JAX-RS creates a new root resource for each request by default, so
     * instance fields would not outlive one call; this object stands in for a free seat in GET
     * replies.
     */
    private static final Besucher dummy = new Besucher();
    /**
     * Indexed [row][seat], and null marks a free seat. The sizes are qualified with the class name
     * because an initializer may not read a later static field by its simple name; as compile-time
     * constants they are already 10 and 20 here.
     */
    private static final Besucher[][] sitzplaetze = new Besucher[BesucherRest.maxReihe][BesucherRest.maxPlatz];
    private static final int maxReihe = 10;
    private static final int maxPlatz = 20;

    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public Response getAnzahlPlaetze() {
        // Versendet die Anzahl der Reihen und Plätze.
        System.out.println("Server antwortet mit Anzahl von Reihen: " + maxReihe + " und Plätzen: " + maxPlatz);
        // Body is rows and seats joined by ": ", for example "10: 20".
        return Response.ok(maxReihe + ": " + maxPlatz).build();
    }

    @GET
    @Path("{reihe}/{platz}")
    @Produces(MediaType.TEXT_PLAIN)
    public Response getSitzplatzById(@PathParam("platz") int sitzplatz,
                                     @PathParam("reihe") int sitzreihe) {
        // Antwortet auf eine GET-Anfrage mit dem Besucher auf dem gewünschten Sitzplatz
        if (sitzplatz >= 0 && sitzreihe >= 0 && sitzplatz < maxPlatz && sitzreihe < maxReihe) {
            // Path order is row, then seat, so /besucher/3/5 reads sitzplaetze[3][5]; this read is
            // not inside the lock.
            Besucher besucher = sitzplaetze[sitzreihe][sitzplatz];
            System.out.println("Sitzplatz (" + sitzreihe + "/" + sitzplatz + ") ist belegt von: " + besucher);
            if (besucher == null) {
                // Bei einem freien Sitzplatz wird der Dummy-Besucher geliefert.
                besucher = dummy;
            }
            return Response.ok(besucher.toString()).build();
        } else {
            // Out-of-range indices get 404; a non-numeric path segment fails the int conversion
            // before this method runs.
            System.out.println("Inkorrekte getSitzplatzById Eingabe");
            return Response
                    .noContent()
                    .status(Status.NOT_FOUND)
                    .build();
        }
    }

    @POST
    @Consumes(MediaType.TEXT_PLAIN)
    public Response newBesucher(
            String besucherStr,
            @Context UriInfo uriInfo) {
        // Antwortet auf eine POST-Anfrage, welcher Besucher auf den gewünschten Sitzplatz belegt wurde.
        String[] besucherStrArr = besucherStr.split(": ");
        // Fewer than four parts cannot name a row and a seat, and parts after the fourth are
        // ignored; "A: B: 3: 5" books row 3, seat 5.
        if (besucherStrArr.length < 4) {
            System.out.println("Inkorrekte newBesucher Eingabe");
            return Response
                    .noContent()
                    .status(Status.NOT_FOUND)
                    .build();
        }
        Besucher besucher = new Besucher(besucherStrArr[0], besucherStrArr[1]);
        // The Location of a 201 reply is the request's absolute path plus the first part, e.g.
        // .../besucher/A.
        UriBuilder uriBuilder = uriInfo.getAbsolutePathBuilder();
        uriBuilder.path(besucherStrArr[0]);
        Response response;
        int sitzreihe;
        int sitzplatz;
        try {
            sitzreihe = Integer.parseInt(besucherStrArr[2]);
            sitzplatz = Integer.parseInt(besucherStrArr[3]);
        } catch (NumberFormatException err) {
            System.out.println("Inkorrekte newBesucher Eingabe");
            return Response
                    .noContent()
                    .status(Status.NOT_FOUND)
                    .build();
        }
        // A negative or too large number parses fine and is rejected only here.
        if (!istGueltigerSitzplatz(sitzreihe, sitzplatz)) {
            System.out.println("Inkorrekte newBesucher Eingabe");
            return Response
                    .noContent()
                    .status(Status.NOT_FOUND)
                    .build();
        }
        // Check and assignment share one lock, so of two POSTs for the same free seat only the
        // first succeeds.
        synchronized (sitzplaetze) {
            if (sitzplaetze[sitzreihe][sitzplatz] == null) {
                // Nur ein freier Sitzplatz wird belegt.
                sitzplaetze[sitzreihe][sitzplatz] = besucher;
                System.out.println("Sitzplatz (" + sitzreihe
                        + "/" + sitzplatz + ") wird belegt von: " + besucher);
                response =
                        Response
                                .created(uriBuilder.build())
                                .build();
            } else {
                // A taken seat is left unchanged and answered with 204 and no Location, which is
                // how the caller learns the booking failed.
                response = Response
                        .noContent()
                        .build();
            }
        }
        return response;
    }

    @PUT
    @Consumes(MediaType.TEXT_PLAIN)
    public Response changeBesucher(
            String buchungStr,
            @Context UriInfo uriInfo) {
        // Antwortet auf eine PUT-Anfrage, welcher Besucher auf den gewünschten Sitzplatz belegt wurde.
        String[] besucherStrArr = buchungStr.split(": ");
        if (besucherStrArr.length < 4) {
            System.out.println("Inkorrekte newBesucher Eingabe");
            return Response
                    .noContent()
                    .status(Status.NOT_FOUND)
                    .build();
        }
        Besucher besucher = new Besucher(besucherStrArr[0], besucherStrArr[1]);
        UriBuilder uriBuilder = uriInfo.getAbsolutePathBuilder();
        uriBuilder.path(besucherStrArr[0]);
        try {
            int sitzreihe = Integer.parseInt(besucherStrArr[2]);
            int sitzplatz = Integer.parseInt(besucherStrArr[3]);
            if (!istGueltigerSitzplatz(sitzreihe, sitzplatz)) {
                System.out.println("Inkorrekte newBesucher Eingabe");
                return Response
                        .noContent()
                        .status(Status.NOT_FOUND)
                        .build();
            }
            synchronized (sitzplaetze) {
                // Unlike POST, this replaces any current occupant and still answers 201 Created.
                sitzplaetze[sitzreihe][sitzplatz] = besucher;
            }
            System.out.println("Sitzplatz (" + sitzreihe
                    + "/" + sitzplatz + ") wird belegt von: " + besucher);
            return Response.created(uriBuilder.build()).build();
        } catch (NumberFormatException err) {
            System.out.println("Inkorrekte newBesucher Eingabe");
            return Response
                    .noContent()
                    .status(Status.NOT_FOUND)
                    .build();
        }
    }

    @DELETE
    @Path("{reihe}/{platz}")
    public Response deleteBesucher(
            @PathParam("platz") int sitzplatz,
            @PathParam("reihe") int sitzreihe) {
        // Antwortet auf eine DELETE-Anfrage, ob der Sitzplatz überhaupt belegt ist
        // und wenn ja, wird der Sitzplatz von dem bestimmten Besucher freigegeben
        Response response;
        if (sitzplatz >= 0 && sitzreihe >= 0 && sitzplatz < maxPlatz && sitzreihe < maxReihe) {
            synchronized (sitzplaetze) {
                // Only an occupied seat is freed, with 200; a second DELETE of the same seat gets
                // 404.
                if (sitzplaetze[sitzreihe][sitzplatz] != null) {
                    sitzplaetze[sitzreihe][sitzplatz] = null;
                    System.out.println("Sitzplatz (" + sitzreihe + "/" + sitzplatz + ") wird gelöscht.");
                    response = Response.noContent().status(Status.OK).build();
                } else {
                    System.out.println("Sitzplatz (" + sitzreihe + "/" + sitzplatz + ") ist nicht belegt und wird nicht gelöscht.");
                    response = Response.noContent().status(Status.NOT_FOUND).build();
                }
            }
        } else {
            System.out.println("Inkorrekte deleteBesucher Eingabe");
            response = Response.noContent().status(Status.NOT_FOUND).build();
        }
        return response;
    }

    private static boolean istGueltigerSitzplatz(int sitzreihe, int sitzplatz) {
        // Valid rows are 0..9 and seats 0..19, so (9, 19) passes and (10, 0) fails.
        return sitzplatz >= 0 && sitzreihe >= 0 && sitzplatz < maxPlatz && sitzreihe < maxReihe;
    }
}
