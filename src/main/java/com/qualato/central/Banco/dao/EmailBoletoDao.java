/*
 * Binds the generic DAO to the EmailsBoleto table, converting rows to EmailBoleto objects and back
 * through the TipoEmailBoleto and EmailEmailBoleto columns, with Id as the key column that
 * get(long) matches.
 */
package com.qualato.central.Banco.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qualato.central.Model.boletoEmail.EmailBoleto;

public class EmailBoletoDao extends AbstractDao<EmailBoleto> {

    public EmailBoletoDao(Context context){
        super(context, "EmailsBoleto", new String[]{"Id"});
    }

    /**
     * Only type and address are read; Id is matched by get(long) but not copied into the object.
     */
    @Override
    public EmailBoleto makeObject(Cursor cursor) {
        EmailBoleto email = new EmailBoleto();
        email.setTipo(cursor.getString(cursor.getColumnIndex("TipoEmailBoleto")));
        email.setEmail(cursor.getString(cursor.getColumnIndex("EmailEmailBoleto")));
        return email;
    }

    @Override
    public String getSql() {
        return "SELECT * FROM EmailsBoleto";
    }

    @Override
    public ContentValues getContentValues(EmailBoleto object) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("TipoEmailBoleto", object.getTipo());
        contentValues.put("EmailEmailBoleto", object.getEmail());
        return contentValues;
    }
}
