/*
 * Generic SQLite data access for one table. Subclasses supply the SELECT text through getSql, the
 * row-to-object mapping through makeObject and the object-to-column mapping through
 * getContentValues, while this class builds the WHERE clauses and runs every read and write. Each
 * public method opens its own database through a new SQLiteHelper and closes it in finally, so no
 * connection outlives a call. Exceptions are caught and printed: reads then return null or the
 * rows gathered so far, and writes return -1.
 */
package com.qualato.central.Banco.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualato.central.Banco.SQLiteHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractDao<T> implements GenericDao<T> {
    protected Context mContext;
    /**
     * Table name used by insert, update and delete; reads use the full statement from getSql
     * instead, so both should name the same table.
     */
    protected String mTable;
    /**
     * Key columns for getSqlWithWhere; each adds one ? placeholder, and get(long) fills it with
     * the id.
     */
    protected String[] mColumnId;

    public AbstractDao(Context context, String mTable, String[] mColumnId){
        this.mContext = context;
        this.mTable = mTable;
        this.mColumnId = mColumnId;
    }

    /**
     * Starts from the always-true " 1 = 1 " so every column can be appended with AND; with {"Id"}
     * and "SELECT * FROM EmailsBoleto" this gives "SELECT * FROM EmailsBoleto WHERE  1 = 1  AND Id
     * = ?".
     */
    public String getSqlWithWhere(){
        String where = " 1 = 1 ";

        for(String coluna : mColumnId){
            where += " AND "+coluna+" = ?";
        }

        return getSql()+" WHERE "+where;
    }

    /**
     * The id is bound as text and only the first row is mapped; no match or any exception yields
     * null.
     */
    @Override
    public T get(long id) {
        SQLiteDatabase db = new SQLiteHelper(mContext).getReadableDatabase();
        Cursor cursor;
        T object = null;
        try{
            cursor = db.rawQuery(getSqlWithWhere(), new String[]{String.valueOf(id)});
            if(cursor.moveToNext()){
                object = makeObject(cursor);
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
        return object;
    }

    /**
     * Each entry becomes column = ?, and its placeholder and argument are filled in the same loop
     * so they stay in step; keys enter the SQL as written while values are bound. An empty map
     * leaves only 1 = 1, so the first row of the whole query comes back.
     */
    @Override
    public T get(Map<String, String> parameters) {
        SQLiteDatabase db = new SQLiteHelper(mContext).getReadableDatabase();
        Cursor cursor;
        T object = null;
        String[] where_args;
        int i=0;
        String where = " 1 = 1";
        try{
            where_args = new String[parameters.size()];

            Iterator iterator = parameters.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry pair = (Map.Entry) iterator.next();

                where += " AND "+pair.getKey()+" = ?";
                where_args[i] = (String) pair.getValue();

                i++;
            }

            cursor = db.rawQuery(getSql() + " Where " + where, where_args);
            if(cursor.moveToNext()){
                object = makeObject(cursor);
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
        return object;
    }

    /**
     * Maps rows in cursor order; an empty table or a failed query gives an empty list, never null.
     */
    @Override
    public List<T> getAll() {
        List<T> objects = new ArrayList<>();
        SQLiteDatabase db = new SQLiteHelper(mContext).getReadableDatabase();
        Cursor cursor;
        try{
            cursor = db.rawQuery(getSql(), null);
            while(cursor.moveToNext()){
                objects.add(makeObject(cursor));
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
        return objects;
    }

    /**
     * Same filter as get(Map) but collects every match; {"TipoEmailBoleto": "X"} runs getSql() + "
     * Where  1 = 1 AND TipoEmailBoleto = ?" with args ["X"].
     */
    @Override
    public List<T> getAll(Map<String, String> parameters) {
        List<T> objects = new ArrayList<>();
        SQLiteDatabase db = new SQLiteHelper(mContext).getReadableDatabase();
        String[] where_args;
        int i=0;
        String where = " 1 = 1";
        Cursor cursor;
        try{
            where_args = new String[parameters.size()];

            Iterator iterator = parameters.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry pair = (Map.Entry) iterator.next();

                where += " AND "+pair.getKey()+" = ?";
                where_args[i] = (String) pair.getValue();

                i++;
            }

            cursor = db.rawQuery(getSql() + " Where " + where, where_args);
            while(cursor.moveToNext()){
                objects.add(makeObject(cursor));
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            db.close();
        }
        return objects;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is itself -1 when the insert fails.
     */
    @Override
    public long insert(T object) {
        SQLiteDatabase db = new SQLiteHelper(mContext).getWritableDatabase();
        ContentValues contentValues;
        long retorno;
        try{
            contentValues = getContentValues(object);
            retorno = db.insert(mTable, null, contentValues);
        }catch(Exception e){
            retorno = -1;
            e.printStackTrace();
        }finally {
            db.close();
        }
        return retorno;
    }

    /**
     * Returns the number of rows changed; an empty map matches every row of mTable.
     */
    @Override
    public int update(T object, Map<String, String> parameters) {
        SQLiteDatabase db = new SQLiteHelper(mContext).getWritableDatabase();
        String[] where_args;
        int i=0;
        String where = " 1 = 1";
        int retorno;
        try{
            where_args = new String[parameters.size()];

            Iterator iterator = parameters.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry pair = (Map.Entry) iterator.next();

                where += " AND "+pair.getKey()+" = ?";
                where_args[i] = (String) pair.getValue();

                i++;
            }

            ContentValues contentValues = getContentValues(object);
            retorno = db.update(mTable, contentValues, where, where_args);
        }catch(Exception e){
            retorno = -1;
            e.printStackTrace();
        }finally {
            db.close();
        }
        return retorno;
    }

    /**
     * Returns the number of rows removed; as with update, an empty map reduces the clause to 1 = 1
     * and deletes every row.
     */
    @Override
    public int delete(Map<String, String> parameters) {
        SQLiteDatabase db = new SQLiteHelper(mContext).getWritableDatabase();
        int retorno = 0;
        String[] where_args;
        int i=0;
        String where = " 1 = 1";
        try{
            where_args = new String[parameters.size()];

            Iterator iterator = parameters.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry pair = (Map.Entry) iterator.next();

                where += " AND "+pair.getKey()+" = ?";
                where_args[i] = (String) pair.getValue();

                i++;
            }

            retorno = db.delete(mTable, where, where_args);
        }catch(Exception e){
            retorno = -1;
            e.printStackTrace();
        }finally {
            db.close();
        }
        return retorno;
    }

    /**
     * A null where clause makes SQLiteDatabase.delete remove all rows and report their count.
     */
    @Override
    public int deleteAll() {
        int retorno;
        SQLiteDatabase db = new SQLiteHelper(mContext).getWritableDatabase();
        try{
            retorno = db.delete(mTable, null, null);
        }catch(Exception e){
            retorno = -1;
            e.printStackTrace();
        }finally {
            db.close();
        }
        return retorno;
    }

    /**
     * Receives a cursor already on a row and must not move it, since the read loops advance it
     * themselves.
     */
    @Override
    public abstract T makeObject(Cursor cursor);

    @Override
    public abstract ContentValues getContentValues(T object);
}
