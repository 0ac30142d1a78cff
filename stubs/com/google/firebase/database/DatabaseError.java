// Stand-in for com.google.firebase.database.DatabaseError (firebase-database, not served here).
// The in-memory tree never cancels a listener; transactions report a throwing doTransaction here.
package com.google.firebase.database;

/**
 * Lacks the real getCode() and getDetails().
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
