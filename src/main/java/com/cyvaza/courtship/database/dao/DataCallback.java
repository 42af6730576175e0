package com.cyvaza.courtship.database.dao;

/**
 * The result of one database operation of DatabaseHelper, on the main thread: the saved row, the rows found (a
 * List), or the number of rows deleted.
 */
public interface DataCallback {

    void onResult(Object result);
}
