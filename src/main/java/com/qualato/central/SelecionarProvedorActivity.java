/*
 * Lets the user choose an internet provider by name, checks it with a web service, and then moves
 * on to login. On create it applies a theme and loads a logo. If a name was saved under lastProv
 * in the URLPREFS preferences, it looks that provider up at once; otherwise the button starts the
 * lookup after the typed name is validated. buscarProvedorWS shows a blocking progress dialog,
 * builds a Provedor request with a SHA-1 key derived from the current date, and hands both to
 * EnviarBuscarProvedor. onReturnFromBuscarProvedor dismisses the dialog and, on success, saves the
 * name and opens LoginActivity. provedorSelecionado carries the name along this path, so it must
 * be set before buscarProvedorWS runs.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.qualato.central.Model.Provedor.Provedor;
import com.qualato.central.Retrofit.EnviarBuscarProvedor;
import com.qualato.central.Util.SHA1;
import com.qualato.central.Util.TemaAplicativo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class SelecionarProvedorActivity extends AppCompatActivity {

    /**
     * Provider name sent in the lookup; it comes from preferences or the text field and is saved
     * only after a successful reply.
     */
    private String provedorSelecionado;
    private ProgressDialog dialog;
    private String tema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selecionar_provedor);

        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, this.tema);

        ImageView ivLogoMI = findViewById(R.id.ivLogoMinhaInternet);
        Glide.with(this).load(getString(R.string.logoISuper)).into(ivLogoMI);

        SharedPreferences sharedPreferences = getSharedPreferences("URLPREFS", MODE_PRIVATE);
        // A null here means nothing was saved, so the screen just waits for input.
        provedorSelecionado = sharedPreferences.getString("lastProv", null);

        SelecionarProvedorActivity.ViewHolder holder = new SelecionarProvedorActivity.ViewHolder();
        // initView must run first, because initBehavior attaches the listener to the button that
        // initView looks up.
        holder.initView(holder);
        holder.initBehavior(holder);

        if (provedorSelecionado != null)
            try {
                buscarProvedorWS();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
    }

    private class ViewHolder {
        private Button btnProvedor;
        private EditText edtProvedor;

        private void initView(SelecionarProvedorActivity.ViewHolder holder) {
            holder.btnProvedor = findViewById(R.id.btnProvedor);
            holder.edtProvedor = findViewById(R.id.edtProvedor);
        }

        private void initBehavior(final SelecionarProvedorActivity.ViewHolder holder) {
            holder.btnProvedor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validaProvedor(holder))
                        try {
                            buscarProvedorWS();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                }
            });
        }
    }

    /**
     * An empty or blank field shows a toast and returns false, leaving provedorSelecionado
     * unchanged; otherwise the trimmed text is stored and true is returned.
     */
    private boolean validaProvedor(SelecionarProvedorActivity.ViewHolder holder) {

        if (holder.edtProvedor.getText().toString().trim().equals(""))
            Toast.makeText(this, R.string.digite_provedor, Toast.LENGTH_SHORT).show();
        else
            provedorSelecionado = holder.edtProvedor.getText().toString().trim();
        return !holder.edtProvedor.getText().toString().trim().equals("");
    }

    private void buscarProvedorWS() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.buscando_provedor), false, true);
        // The dialog cannot be cancelled by touch or the back key, so in this class it closes only
        // in onReturnFromBuscarProvedor.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The key is rebuilt for each request, so it always follows the current day.
        Provedor buscar = new Provedor(this.provedorSelecionado, gerarChaveProvedor(), "xml");

        EnviarBuscarProvedor enviarBuscarProvedor = new EnviarBuscarProvedor(getSharedPreferences("URLPREFS", MODE_PRIVATE).getString("urlProvedores", "https://provedores.example/"), SelecionarProvedorActivity.this, dialog);
        enviarBuscarProvedor.enviarBuscarProvedorCallback(buscar);
    }

    public void onReturnFromBuscarProvedor(ProgressDialog dialog, boolean status) {
        if (status) {
            SharedPreferences sharedPreferences = getSharedPreferences("URLPREFS", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Saving the name here makes the next launch repeat the lookup automatically from
            // onCreate.
            editor.putString("lastProv", this.provedorSelecionado).apply();

            Intent intent = new Intent(this, LoginActivity.class);
            dialog.dismiss();
            startActivity(intent);
            // finish removes this screen, so going back from login does not return to provider
            // selection.
            finish();
        } else {
            dialog.dismiss();
        }
    }

    // Chave de acesso ao serviço, derivada da data atual
    private String gerarChaveProvedor() throws UnsupportedEncodingException, NoSuchAlgorithmException {

        String p1 = "cLc8v5c24_s5";
        String p3 = "s5x4s8w8x5Pchd98Ps65";
        String p5 = "chd5sa9xs3c5";

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so one is added before the month is subtracted from the
        // year along with the day.
        month = month + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String p2 = String.valueOf(year - month - day);
        String p4 = "";
        String p6 = "";
        // p4 pads the day to two digits, so day 7 adds "07", while p6 is the unpadded double of
        // the day, giving "14"; both branches compute p6 the same way.
        if (day < 10) {
            p4 += p3 + String.valueOf("0" + day);
            p6 += String.valueOf(day + day);
        } else {
            p4 += p3 + String.valueOf(day);
            p6 += String.valueOf(day + day);
        }

        // p7 is the combined length of the five parts written in decimal, and p8 is its digit
        // count, so a total of 54 gives "2"; all seven parts are then joined and hashed.
        String p7 = String.valueOf(p2.length() + p1.length() + p4.length() + p6.length() + p5.length());
        String p8 = String.valueOf(p7.length());
        return SHA1.SHA1(p1 + p2 + p4 + p6 + p5 + p7 + p8);
    }
}
