/*
 * Takes a login from the form or from the fingerprint handler through to the main menu, and hands
 * off to provider selection when no host_base is stored. entrar keeps the user and password in
 * fields and sends the request. onReturnFromPost uses them with the reply to refill
 * USER_INFORMATION, the kept-login store USER_INFORMATION_AUX, the values in SharedPrefsCentral
 * and the local boleto e-mail table. It then picks the main screen from the web-service version.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.central.Model.mobileappcentral.DadosMobileAppCentral;
import com.qualato.central.Model.mobileappcentral.EnvelopeMobileAppCentral;
import com.qualato.central.Model.mobileappcentral.MobileAppCentralElementoJson;
import com.qualato.central.Retrofit.EnviarMobileAppCentral;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Sensor.FingerprintLoginHandler;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ValidaVersaoWS;

/**
 * Login by user and password (or by the fingerprint linked on the main screen) through
 * EnviarMobileAppCentral; on success stores the session and opens the main menu.
 */
public class LoginActivity extends AppCompatActivity implements JsonResponseInterface {

    public ImageView imgViewDigitalAguardando, imgViewDigitalSucesso, imgViewDigitalErro;
    public TextView txtDigitalLogin;
    private EditText edtUsuario, edtSenha;
    private CheckBox chkManterUsuario;
    private ProgressDialog dialog;
    /**
     * Copied from entrar's arguments because the reply callback stores them; a second entrar
     * before the reply overwrites them.
     */
    private String usuario, senha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logout clears USER_INFORMATION: the provider is looked up again (from URLPREFS lastProv).
        if (getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("host_base", null) == null) {
            startActivity(new Intent(this, SelecionarProvedorActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_entrar);

        edtUsuario = findViewById(R.id.edtUsuario);
        edtSenha = findViewById(R.id.edtSenha);
        chkManterUsuario = findViewById(R.id.chkManterUsuario);
        imgViewDigitalAguardando = findViewById(R.id.imgViewDigitalAguardando);
        imgViewDigitalSucesso = findViewById(R.id.imgViewDigitalSucesso);
        imgViewDigitalErro = findViewById(R.id.imgViewDigitalErro);
        txtDigitalLogin = findViewById(R.id.txtDigitalLogin);

        SharedPreferences aux = getSharedPreferences("USER_INFORMATION_AUX", MODE_PRIVATE);
        // The form is prefilled only when a user was kept; the checkbox state comes from LASTLOG.
        if (aux.getString("usuario", null) != null) {
            edtUsuario.setText(aux.getString("usuario", ""));
            edtSenha.setText(aux.getString("senha", ""));
            chkManterUsuario.setChecked(getSharedPreferences("LASTLOG", MODE_PRIVATE).getBoolean("manterUsuario", false));
        }

        ((Button) findViewById(R.id.btnEntrar)).setOnClickListener(v -> {
            // The user is trimmed for both the check and the request; the password is used exactly
            // as typed.
            if (edtUsuario.getText().toString().trim().isEmpty()) {
                edtUsuario.setError(getString(R.string.login_preencha));
            } else if (edtSenha.getText().toString().isEmpty()) {
                edtSenha.setError(getString(R.string.login_preencha));
            } else {
                entrar(edtUsuario.getText().toString().trim(), edtSenha.getText().toString());
            }
        });
        findViewById(R.id.btnCadastrese).setOnClickListener(v -> startActivity(new Intent(this, CadastroNovoUsuarioTresActivity.class)));

        String usuarioDigital = getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE).getString("usuario_digital", null);
        FingerprintManager manager = getSystemService(FingerprintManager.class);
        // Automatic fingerprint login starts only when a linked user is stored and the device has
        // an enrolled fingerprint.
        if (usuarioDigital != null && !usuarioDigital.isEmpty() && manager != null && manager.hasEnrolledFingerprints()) {
            imgViewDigitalAguardando.setVisibility(View.VISIBLE);
            txtDigitalLogin.setVisibility(View.VISIBLE);
            txtDigitalLogin.setText(R.string.login_digital_aguardando);
            new FingerprintLoginHandler(this).startAuth(manager, null);
        }
    }

    /**
     * Logs in with the credentials linked to the fingerprint in USER_INFORMATION_DIGITAL, through
     * the same entrar path as the form.
     */
    public void acessarPortalComDigital() {
        SharedPreferences digital = getSharedPreferences("USER_INFORMATION_DIGITAL", MODE_PRIVATE);
        entrar(digital.getString("usuario_digital", null), digital.getString("senha_digital", null));
    }

    private void entrar(String usuario, String senha) {
        this.usuario = usuario;
        this.senha = senha;
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // The dialog cannot be cancelled; onReturnFromPost dismisses it.
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.login_entrando), false, false);

        // The key comes from the stored cnpj, but the user is the one now logging in, not the
        // previously stored one.
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null)), usuario);
        EnvelopeMobileAppCentral envelope = new EnvelopeMobileAppCentral(
                new MobileAppCentralElementoJson(autenticacao, new DadosMobileAppCentral(usuario, senha)));
        new EnviarMobileAppCentral(preferences.getString("host_base", null), this).enviarMobileAppCentral(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject jsonObject, boolean b) {
        dialog.dismiss();
        // On failure nothing is stored; the server's erro_desc is shown when present, otherwise
        // the generic text.
        if (!b) {
            if (jsonObject != null && jsonObject.has("erro_desc")) {
                Toast.makeText(this, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.erro_servidor, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Every field goes through texto or numero, so a missing field is stored as "" or 0
        // instead of failing.
        JsonObject r = jsonObject.getAsJsonObject("result");
        String wsVersion = texto(r, "WsVersion");
        getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).edit()
                .putString("usuario", usuario)
                .putString("senha", senha)
                .putInt("codigo_cliente", (int) numero(r, "CodigoCliente"))
                .putString("nome", texto(r, "Nome"))
                .putString("email", texto(r, "Email"))
                .putString("tel_celular", texto(r, "TelCelular"))
                .putString("permissoes", texto(r, "Permissoes"))
                .putString("ws_version", wsVersion)
                .putLong("final_sessao", numero(r, "FinalSessao"))
                .putBoolean("validar_catao_api", "true".equals(texto(r, "ValidarCartaoApi")))
                .apply();
        // The checkbox state is saved even when the user is not kept, so the next prefill restores
        // it.
        getSharedPreferences("LASTLOG", MODE_PRIVATE).edit().putBoolean("manterUsuario", chkManterUsuario.isChecked()).apply();
        if (chkManterUsuario.isChecked()) {
            // As the logout tile: the kept user is offered again even without a logout, and one not kept is forgotten.
            SharedPreferences sessao = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
            // Also copies municipio and posicaoSpn from USER_INFORMATION, giving null and 0 when
            // they are absent.
            getSharedPreferences("USER_INFORMATION_AUX", MODE_PRIVATE).edit().putString("usuario", usuario).putString("senha", senha)
                    .putString("municipio", sessao.getString("municipio", null)).putInt("posicaoSpn", sessao.getInt("posicaoSpn", 0)).apply();
        } else {
            getSharedPreferences("USER_INFORMATION_AUX", MODE_PRIVATE).edit().clear().apply();
        }

        SharedPrefsCentral prefs = SharedPrefsCentral.getInstance();
        prefs.insertValueMN("hasAvisoPerm", texto(r, "HasAvisoPerm"));
        // A missing or non-object UI gives an empty object, so each UI key below is then stored as
        // "" or 0.
        JsonObject ui = r.has("UI") && r.get("UI").isJsonObject() ? r.getAsJsonObject("UI") : new JsonObject();
        for (String chave : new String[]{"TipoCobranca", "CartaoNumTrunc", "CartaoBandeira", "CartaoTitular", "CartaoVencimento",
                "DebitoConta", "DebitoOperacao", "DebitoAgencia", "BancoCobrancaDescricao", "TiposEmailBoleto", "minDate", "maxDate"}) {
            prefs.insertValueUI(chave, texto(ui, chave));
        }
        // DiaVencimento and BancoCobrancaCodigo are narrowed to int; CartaoId is stored as a long.
        prefs.insertValueUI("DiaVencimento", (int) numero(ui, "DiaVencimento"));
        prefs.insertValueUI("BancoCobrancaCodigo", (int) numero(ui, "BancoCobrancaCodigo"));
        prefs.insertValueUI("CartaoId", numero(ui, "CartaoId"));

        EmailBoletoDao dao = new EmailBoletoDao(this);
        // The table is emptied first so it mirrors this reply; a reply without an EmailsBoleto
        // array leaves it empty.
        dao.deleteAll();
        if (r.has("EmailsBoleto") && r.get("EmailsBoleto").isJsonArray()) {
            for (JsonElement e : r.getAsJsonArray("EmailsBoleto")) {
                EmailBoleto emailBoleto = new EmailBoleto();
                emailBoleto.setTipo(texto(e.getAsJsonObject(), "Tipo"));
                emailBoleto.setEmail(texto(e.getAsJsonObject(), "Email"));
                dao.insert(emailBoleto);
            }
        }

        // ValidaVersaoWS checks the reply's WsVersion against the given constant, and its result
        // chooses NovaMainActivity or MainActivity.
        boolean novosMenus = new ValidaVersaoWS(wsVersion).validarVersaoWSMostrarNovosMenus("35000000");
        startActivity(new Intent(this, novosMenus ? NovaMainActivity.class : MainActivity.class));
        // Finishing removes the login screen from the back stack.
        finish();
    }

    /** The value at chave, or "" / 0 when absent or null. */
    private static String texto(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsString() : "";
    }

    /**
     * Gson's getAsLong throws NumberFormatException on a non-numeric string, so only absence and
     * null fall back to 0.
     */
    private static long numero(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsLong() : 0;
    }
}
