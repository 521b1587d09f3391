/*
 * Immutable value for one book: the constructor sets all six fields once and the getters only read
 * them back, so a changed book is sent as a new instance.
 */
package de.lorsalio.server;

/**
 * One row of the Books table; Gson maps it to and from JSON through its fields.
 */
public class Book {

    /**
     * The tests show the server ignores this id on POST and assigns its own, while on PUT it
     * selects the row that is changed.
     */
    private final int id;
    private final String title;
    private final String author;
    private final String publisher;
    private final int rating;
    private final String summary;

    public Book(int id, String title, String author, String publisher, int rating, String summary) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.rating = rating;
        this.summary = summary;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getRating() {
        return rating;
    }

    public String getSummary() {
        return summary;
    }
}
