package com.qualato.central.Banco.dao;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;
import java.util.Map;

/**
 * Operations of a DAO over one table. Map parameters are column = value conditions.
 */
public interface GenericDao<T> {

    T get(long id);

    T get(Map<String, String> parameters);

    List<T> getAll();

    List<T> getAll(Map<String, String> parameters);

    long insert(T object);

    int update(T object, Map<String, String> parameters);

    int delete(Map<String, String> parameters);

    int deleteAll();

    /**
     * Turns the cursor's current row into T. getContentValues maps T back to column values for
     * writes.
     */
    T makeObject(Cursor cursor);

    ContentValues getContentValues(T object);

    /** The base SELECT of the table, without WHERE. */
    String getSql();
}
