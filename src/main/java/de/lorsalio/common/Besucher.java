package de.lorsalio.common;

public class Besucher {
    private final String vorname;
    private final String nachname;

    public Besucher() {
        // Der Dummy-Besucher für einen freien Sitzplatz hat leere Namen.
        this("", "");
    }

    public Besucher(String vorname, String nachname) {
        this.vorname = vorname;
        this.nachname = nachname;
    }

    @Override
    public String toString() {
        // Gleiches Trennzeichen wie in den Anfragen, damit ein Besucher so zurückkommt, wie er gesendet wurde.
        return vorname + ": " + nachname;
    }
}
