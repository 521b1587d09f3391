/*
 * Keeps one JDBC connection and one shared Statement, opened from the Select resource bundle and
 * handed out through the lazily built singleton from getInstance. createDB makes the Books table
 * and seeds it from the books classpath file only when the table is missing. Inserts skip any book
 * whose five non-key columns match an existing row, while updates target a row by id. Deletes and
 * list reads run on the shared Statement and are synchronized against each other; the other
 * queries use their own prepared statements.
 */
package de.lorsalio.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ResourceBundle;

public class DBConnection {
    private static DBConnection dbInstance = null;
    private final String driver;
    /**
     * Shared by deleteInDB and getBookList; executing on it again closes the ResultSet it last
     * returned.
     */
    private final Statement statement;
    private final Connection connection;

    private DBConnection() {

        // A missing bundle or key throws MissingResourceException before any connection is
        // attempted.
        ResourceBundle bundle = ResourceBundle.getBundle("Select");

        driver = bundle.getString("Driver");
        String dbase = bundle.getString("URL");
        String dbuser = bundle.getString("User");
        String dbpw = bundle.getString("Passwd");

        try {
            this.connection = DriverManager.getConnection(dbase, dbuser, dbpw);
            statement = this.connection.createStatement();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static DBConnection getInstance() {
        // Builds the instance on the first call. If the constructor throws, dbInstance stays null,
        // so the next call tries to connect again.
        if (dbInstance == null)
            dbInstance = new DBConnection();
        return dbInstance;
    }

    public void createDB() throws SQLException, ClassNotFoundException, IOException, URISyntaxException {
        // Loads the driver class named in the bundle; a wrong name ends the method with
        // ClassNotFoundException before any table is checked.
        Class.forName(driver);
        ResultSet tables = this.connection.getMetaData().getTables(null, null, "Books", null);

        // No metadata row means no table named Books was found. An existing table is left as is
        // and is never reseeded.
        if (!tables.next()) {
            String table = "create table Books (\n" +
                    "id integer auto_increment,\n" +
                    "title varchar (80),\n" +
                    "author varchar (80),\n" +
                    "publisher varchar (80),\n" +
                    "rating int ,\n" +
                    "summary varchar(800),\n" +
                    " primary key(id)\n )";
            statement.executeUpdate(table);
            fillDB();
        }
    }

    private void fillDB() throws IOException, URISyntaxException, SQLException {

        // new File accepts only a hierarchical file URI, so the books resource must sit as a plain
        // file on disk rather than inside a jar.
        File file = new File(getClass().getClassLoader().getResource("books").toURI());
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            // Each record spans six lines: the one read by this loop test is dropped, then title,
            // author, publisher, rating and summary follow, so a 12-line file yields two records.
            // A missing or non-numeric rating line throws NumberFormatException.
            while(br.readLine() != null) {

                String title = br.readLine();
                String author = br.readLine();
                String publisher = br.readLine();
                int rating = Integer.parseInt(br.readLine());
                String summary = br.readLine();

                try (PreparedStatement select = connection.prepareStatement("SELECT * FROM Books WHERE title=? AND author=? AND publisher=? AND rating=? AND summary=?")) {
                    select.setString(1, title);
                    select.setString(2, author);
                    select.setString(3, publisher);
                    select.setInt(4, rating);
                    select.setString(5, summary);
                    ResultSet result = select.executeQuery();

                    // Inserts only when no row matches all five values, so a book repeated in the
                    // file is stored once.
                    if (!result.next()){
                        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO Books (title,author,publisher,rating,summary) VALUES (?, ?, ?, ?, ?)")) {
                            insert.setString(1, title);
                            insert.setString(2, author);
                            insert.setString(3, publisher);
                            insert.setInt(4, rating);
                            insert.setString(5, summary);
                            insert.executeUpdate();
                        }
                    }
                }
            }
        }
    }

    public void updateDB(Book book) throws SQLException{

        // Writes all five columns of the row with the book's id; an id with no row changes nothing
        // and raises no error.
        try (PreparedStatement update = connection.prepareStatement("UPDATE Books SET title = ?, author = ?, publisher = ?, rating = ?, summary = ? WHERE id = ?")) {
            update.setString(1, book.getTitle());
            update.setString(2, book.getAuthor());
            update.setString(3, book.getPublisher());
            update.setInt(4, book.getRating());
            update.setString(5, book.getSummary());
            update.setInt(6, book.getId());
            update.executeUpdate();
        }
    }

    public void insertInToDB(Book book) throws SQLException {

        // Posting the same book twice stores one row. The id is left to the auto_increment column,
        // so any id in the Book is ignored.
        try (PreparedStatement select = connection.prepareStatement("SELECT * FROM Books WHERE title=? AND author=? AND publisher=? AND rating=? AND summary=?")) {
            select.setString(1, book.getTitle());
            select.setString(2, book.getAuthor());
            select.setString(3, book.getPublisher());
            select.setInt(4, book.getRating());
            select.setString(5, book.getSummary());
            ResultSet result = select.executeQuery();

            if (!result.next()){
                try (PreparedStatement insert = connection.prepareStatement("INSERT INTO Books (title,author,publisher,rating,summary) VALUES (?, ?, ?, ?, ?)")) {
                    insert.setString(1, book.getTitle());
                    insert.setString(2, book.getAuthor());
                    insert.setString(3, book.getPublisher());
                    insert.setInt(4, book.getRating());
                    insert.setString(5, book.getSummary());
                    insert.executeUpdate();
                }
            }
        }
    }

    public synchronized void deleteInDB(int id) throws SQLException {
        String delete = "DELETE FROM Books WHERE id = " + id + ";";
        // Runs on the shared Statement, and synchronized so it never closes a ResultSet that
        // getBookList is still reading.
        statement.executeUpdate(delete);
    }

    public synchronized ArrayList<Book> getBookList() throws SQLException {

        ArrayList<Book> bookArrayList = new ArrayList<>();
        // Rows are copied into the list before returning, and synchronized so no other call uses
        // the shared Statement while they are read.
        ResultSet rs = statement.executeQuery("SELECT * FROM Books");

        // Adds one Book per row, in the order the database returns them; a NULL rating reads as 0
        // from getInt.
        while(rs.next()) {
            int id = rs.getInt("id");
            String title = rs.getString("title");
            String author = rs.getString("author");
            String publisher = rs.getString("publisher");
            int rating = rs.getInt("rating");
            String summary = rs.getString("summary");
            bookArrayList.add(new Book(id, title, author, publisher, rating, summary));
        }
        return bookArrayList;
    }
}
