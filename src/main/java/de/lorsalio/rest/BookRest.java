/*
 * Serves the Books table as a JSON resource at path "book": list, create, update, and delete by
 * id. Each handler turns the request body into a Book with Gson, or the result into JSON, then
 * calls the one shared DBConnection. SQL errors in the first three handlers are rethrown
 * unchecked, while delete declares SQLException.
 */
package de.lorsalio.rest;

import com.google.gson.Gson;

import de.lorsalio.server.Book;
import de.lorsalio.server.DBConnection;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.sql.SQLException;
import java.util.ArrayList;

@Path("book")
public class BookRest {

    /**
     * Fetched when the class initializes, so a connection failure there stops this resource class
     * from loading.
     */
    private static final DBConnection dbConnection = DBConnection.getInstance();

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response getBookList(){
        try{
            System.out.println("Server antwortet mit Buecherliste");
            String json = new Gson().toJson(dbConnection.getBookList());
            return Response.ok(json).build();
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public Response newBook(String bookJSON){
        Book book = new Gson().fromJson(bookJSON, Book.class);

        try{
            // Answers 200 even when insertInToDB skipped the insert because an identical row
            // already existed.
            dbConnection.insertInToDB(book);
            System.out.println(book.getTitle() + " erstellt");
            return Response.ok().build();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    public Response changeBook(String bookJSON){
        Book book = new Gson().fromJson(bookJSON, Book.class);

        try{
            // Rows match by id only, so an unknown id changes nothing yet still answers 200.
            dbConnection.updateDB(book);
            System.out.println(book.getTitle() + " aktualisiert.");
            return Response.ok().build();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @DELETE
    @Path("{id}")
    public Response deleteBook(@PathParam("id") int id) throws SQLException {

        boolean deleted = false;
        // Scans the full list so the reply shows whether the id existed: 200 if a row matched,
        // else 404. status() replaces the 204 that noContent() starts with.
        ArrayList<Book> bookArrayList = dbConnection.getBookList();
        for (Book book: bookArrayList){
            if (book.getId() == id){
                System.out.println(book.getTitle() + " wurde geloescht.");
                dbConnection.deleteInDB(id);
                deleted = true;
            }
        }
        Response response;
        if (deleted){
            response = Response.noContent().status(Response.Status.OK).build();
        } else {
            response = Response.noContent().status(Response.Status.NOT_FOUND).build();
        }
        return response;
    }
}
