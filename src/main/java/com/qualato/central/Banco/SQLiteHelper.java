/*
 * Opens the local SQLite file and keeps two tables: EmailsBoleto with an autoincrement Id, and
 * DadosCadastrais, whose TEXT columns all come from COLUNAS_DADOS. salvar_dados writes one record
 * by position into those columns, and buscar_dados reads the first row for a client back into a
 * map. The array order must therefore match the parameter order of salvar_dados.
 */
package com.qualato.central.Banco;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local database: boleto e-mails (EmailsBoleto) and the last fetched registration record
 * (DadosCadastrais, whose columns are the keys of the server's reply).
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String BANCO = "CentralISuper.db";
    private static final int VERSAO = 1;
    private static final String TABELA_DADOS = "DadosCadastrais";
    /**
     * onCreate, salvar_dados and buscar_dados all go by position in this array.
     */
    private static final String[] COLUNAS_DADOS = {"CodigoCliente", "Nome", "CNPJ_CNPF", "RG_IE", "CEP", "UF",
            "Cidade", "Bairro", "Endereco", "Numero", "Complemento", "TelComercial", "TelResidencial", "TelCelular", "Email"};

    public SQLiteHelper(Context context) {
        super(context, BANCO, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE EmailsBoleto (Id INTEGER PRIMARY KEY AUTOINCREMENT, TipoEmailBoleto TEXT, EmailEmailBoleto TEXT)");
        // join yields "CodigoCliente TEXT, Nome TEXT, ..." and the trailing " TEXT" types the last
        // column; with no key, one client can have several rows.
        db.execSQL("CREATE TABLE " + TABELA_DADOS + " (" + TextUtils.join(" TEXT, ", COLUNAS_DADOS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables with their data and recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS EmailsBoleto");
        db.execSQL("DROP TABLE IF EXISTS " + TABELA_DADOS);
        onCreate(db);
    }

    /**
     * Deletes every row, for all clients.
     */
    public void deletar_registros_dados() {
        getWritableDatabase().delete(TABELA_DADOS, null, null);
    }

    public long salvar_dados(String codigoCliente, String nome, String cnpjCpf, String rg, String cep, String uf,
                             String cidade, String bairro, String endereco, String numero, String complemento,
                             String telComercial, String telResidencial, String telCelular, String email) {
        String[] valores = {codigoCliente, nome, cnpjCpf, rg, cep, uf, cidade, bairro, endereco, numero, complemento,
                telComercial, telResidencial, telCelular, email};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < COLUNAS_DADOS.length; i++) {
            contentValues.put(COLUNAS_DADOS[i], valores[i]);
        }
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(TABELA_DADOS, null, contentValues);
    }

    /**
     * The saved record of codigoCliente, column name to value (keys as in COLUNAS_DADOS: "Nome",
     * "CNPJ_CNPF", ...); empty when there is none. Closes the database afterwards.
     */
    public Map<String, String> buscar_dados(String codigoCliente) {
        Map<String, String> dados = new LinkedHashMap<>();
        try (Cursor cursor = getReadableDatabase().query(TABELA_DADOS, COLUNAS_DADOS, "CodigoCliente = ?",
                new String[]{codigoCliente}, null, null, null)) {
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                for (int i = 0; i < COLUNAS_DADOS.length; i++) {
                    dados.put(COLUNAS_DADOS[i], cursor.getString(i));
                }
            }
        } finally {
            // Closes even when the query throws; the next getWritableDatabase or
            // getReadableDatabase call reopens it.
            close();
        }
        return dados;
    }
}
