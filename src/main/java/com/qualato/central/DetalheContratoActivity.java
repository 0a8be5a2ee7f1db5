/*
 * Shows one contract received as a serialized Contrato under EXTRA, with badges for its status
 * code and signature, its franchise values, and action cards whose visibility follows the
 * contract's button flags. Accept and suspend run in child activities; a RESULT_OK from either
 * updates both the views and the flags on mContrato, and that same object is what goes back to the
 * caller. A PDF download is posted through GerarBoletoPdfCallback, which answers in
 * onReturnFromPostGeracaoBoleto, which then calls baixarContrato. onCreate must call init first,
 * because the listeners and updateView read the views and the contract that init sets.
 */
package com.qualato.central;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.Model.gerarcontratopdf.DadosContrato;
import com.qualato.central.Model.gerarcontratopdf.EnvelopeGerarContratoPDF;
import com.qualato.central.Model.gerarcontratopdf.GerarContratoPDF;
import com.qualato.central.Retrofit.GerarBoletoPdfCallback;
import com.qualato.central.Retrofit.Requests.JsonBoletoResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.Formatter;
import com.qualato.central.Util.TemaAplicativo;

import java.util.ArrayList;

/**
 * Screen for one contract passed in under EXTRA; it shows the contract's state, offers accept,
 * suspend and PDF download, and hands the possibly updated contract back when the Up button or
 * Back is used.
 */
public class DetalheContratoActivity extends BaseActivity implements JsonBoletoResponseInterface {
    /**
     * One key serves three uses: the incoming intent, the intents sent to the accept and suspend
     * screens, and the result intent handed back to the caller.
     */
    public static final String EXTRA = "Contrato";
    
    private TextView tvNumero, tvPlano, tvContratacao, tvInicioCobranca, tvSituacao, tvAssinatura;
    private TextView tvFranquiaContratada, tvFranquiaUtilizada, tvLabelFraqContratada, tvLabelFraqUtilizada;
    private CardView cardContratoPdf, cardSuspenderContrato, cardAceitarContrato;
    private ConstraintLayout viewDetalhes;

    /**
     * Request code that onRequestPermissionsResult matches to retry a download after the storage
     * prompt.
     */
    private static final int REQUEST_DOWNLOAD = 100;
    /**
     * The last file name and URL passed to baixarContrato, kept so a download can be replayed once
     * permission is granted.
     */
    private String mNomeArquivo, mUrl;
    
    /**
     * Read in init and dereferenced there without a null check, changed in onActivityResult, and
     * returned in onOptionsItemSelected and onBackPressed.
     */
    private Contrato mContrato;

    /**
     * Request codes that let onActivityResult tell which child screen returned.
     */
    private static final int ACEITE = 1;
    private static final int SUSPENDER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TemaAplicativo().escolhaTemaDois(this, getResources().getString(R.string.temaISuper));
        setContentView(R.layout.activity_detalhe_contrato);

        init();
        setupClickListers();
        isMinhaInternet();
        updateView();
    }

    /**
     * Each child screen gets the current mContrato, so it sees any flags already changed by
     * earlier results on this screen.
     */
    private void setupClickListers() {
        cardContratoPdf.setOnClickListener(view -> gerarContratoPDF());
        cardSuspenderContrato.setOnClickListener(view -> {
            Intent suspencaoIntent = new Intent(this, SuspenderContratoActivity.class);
            suspencaoIntent.putExtra(EXTRA, mContrato);
            startActivityForResult(suspencaoIntent, SUSPENDER);
        });
        cardAceitarContrato.setOnClickListener(view -> {
            Intent aceiteIntent = new Intent(this, AceitarContratoActivity.class);
            aceiteIntent.putExtra(EXTRA, mContrato);
            startActivityForResult(aceiteIntent, ACEITE);
        });
    }

    /**
     * Only RESULT_OK changes anything; any other result leaves the screen and the contract
     * unchanged. The flag updates keep the returned contract in line with what is shown, for
     * example after acceptance BtnImprime becomes "S" and the PDF card is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ACEITE && resultCode == RESULT_OK){
            cardAceitarContrato.setVisibility(View.GONE);
            cardContratoPdf.setVisibility(View.VISIBLE);
            tvAssinatura.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
            tvAssinatura.setText(getString(R.string.assinado));

            // Flag values use "S" and "N", matching the values that init and updateView test.
            mContrato.setContratoAssinado("S");
            mContrato.setBtnAceite("N");
            mContrato.setBtnImprime("S");
        }
        else if (requestCode == SUSPENDER && resultCode == RESULT_OK){
            cardSuspenderContrato.setVisibility(View.GONE);
            cardAceitarContrato.setVisibility(View.GONE);
            tvSituacao.setBackground(getDrawable(R.drawable.custom_button_round_suspenso));
            tvSituacao.setText(getString(R.string.contrato_suspenso));

            // A suspended contract can no longer be accepted, so the accept flag is cleared too.
            mContrato.setContratoSituacao("S");
            mContrato.setBtnSuspend("N");
            mContrato.setBtnAceite("N");
            mContrato.setBtnImprime("S");
        }
    }

    /**
     * Each known status letter (E, I, A, C, S, T) gets its own badge and text; any other non-null
     * value falls through to the blocked badge. Because equals is called on the returned code, the
     * code must be non-null.
     */
    private void updateView() {
        if (mContrato != null) {
            tvNumero.setText(mContrato.getContratoNumero());
            tvPlano.setText(mContrato.getPlanosDescricao());
            tvContratacao.setText(Formatter.convertToAppDate(mContrato.getContratosInicio()));
            tvInicioCobranca.setText(Formatter.convertToAppDate(mContrato.getContratosInicio()));

            //Atualizando o TextView Situação e Assinatura
            if (mContrato.getContratoSituacao().equals("E")) {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_buttton_rounded_wating_for_installation));
                tvSituacao.setText(getString(R.string.aguardando_instalacao));
            }
            else if (mContrato.getContratoSituacao().equals("I")) {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_in_installation));
                tvSituacao.setText(getString(R.string.contrato_em_instalacao));
            }
            else if (mContrato.getContratoSituacao().equals("A")) {
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
                tvSituacao.setText(getString(R.string.contrato_ativo));
            }
            else if (mContrato.getContratoSituacao().equals("C")){
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_cancelado));
                tvSituacao.setText(getString(R.string.contrato_cancelado));
            }
            else if (mContrato.getContratoSituacao().equals("S")){
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_round_suspenso));
                tvSituacao.setText(getString(R.string.contrato_suspenso));
            }
            else if (mContrato.getContratoSituacao().equals("T")){
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_transferred));
                tvSituacao.setText(getString(R.string.contrato_transferido));
            }
            else{
                tvSituacao.setBackground(getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
                tvSituacao.setText(getString(R.string.contrato_bloqueado));
            }

            // "S" shows signed, "N" shows not signed, and any other value shows pending.
            if (mContrato.getContratoAssinado().equals("S")) {
                tvAssinatura.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
                tvAssinatura.setText(getString(R.string.assinado));
            } else if(mContrato.getContratoAssinado().equals("N")) {
                tvAssinatura.setBackground(getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
                tvAssinatura.setText(getString(R.string.naoassinado));
            }else{
                tvAssinatura.setBackground(getDrawable(R.drawable.custom_button_rounded_cancelado));
                tvAssinatura.setText(getString(R.string.pendente));
            }

            //Franquia contratada
            if (mContrato.getPlanosFranquia().equals("") || Integer.parseInt(mContrato.getPlanosFranquia()) <= 0) {
                tvFranquiaContratada.setVisibility(View.GONE);
                tvLabelFraqContratada.setVisibility(View.GONE);
            } else
                tvFranquiaContratada.setText(mContrato.getPlanosFranquia());

            //Franquia utilizada
            if (mContrato.getPlanosFranquiaSaldo().equals("") || Integer.parseInt(mContrato.getPlanosFranquiaSaldo()) <= 0) {
                tvFranquiaUtilizada.setVisibility(View.GONE);
                tvLabelFraqUtilizada.setVisibility(View.GONE);
            } else
                tvFranquiaUtilizada.setText(mContrato.getPlanosFranquiaSaldo());

        }
    }

    private void novaAlturaViewDetalhe() {
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (250 * scale + 0.5f);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewDetalhes.getLayoutParams();
        params.height = pixels;
        viewDetalhes.setLayoutParams(params);
    }

    /**
     * Binds the views, turns on the Up button and loads the contract. Only the exact value "N"
     * hides a card; any other value leaves it visible as laid out.
     */
    private void init() {
        tvNumero = findViewById(R.id.tvNumero);
        tvPlano = findViewById(R.id.tvPlano);
        tvContratacao = findViewById(R.id.tvContratacao);
        tvInicioCobranca = findViewById(R.id.tvInicioCobranca);
        tvSituacao = findViewById(R.id.tvSituacao);
        tvAssinatura = findViewById(R.id.tvAssinatura);
        tvFranquiaContratada = findViewById(R.id.tvFranquiaContratada);
        tvFranquiaUtilizada = findViewById(R.id.tvFranquiaUtilizada);
        cardContratoPdf = findViewById(R.id.cardContratoPdf);
        cardSuspenderContrato = findViewById(R.id.cardSuspenderContrato);
        cardAceitarContrato = findViewById(R.id.cardAceitarContrato);
        viewDetalhes = findViewById(R.id.viewDetalhes);

        tvLabelFraqContratada = findViewById(R.id.tvLabelFraqContratada);
        tvLabelFraqUtilizada = findViewById(R.id.tvLabelFraqUtilizada);

        // getSupportActionBar is used without a null check, so the theme must supply an action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mContrato = (Contrato) getIntent().getSerializableExtra(EXTRA);

        // Calling equals on each button flag means all three flags must be non-null.
        if(mContrato.getBtnAceite().equals("N"))
            cardAceitarContrato.setVisibility(View.GONE);
        if(mContrato.getBtnImprime().equals("N"))
            cardContratoPdf.setVisibility(View.GONE);
        if(mContrato.getBtnSuspend().equals("N"))
            cardSuspenderContrato.setVisibility(View.GONE);
    }

    private void isMinhaInternet() {
    }

    @Override
    public void onReturnFromPostGeracaoBoleto(JsonObject responseJson, boolean success) {
        if (success && responseJson != null) {
            JsonObject resultJson = responseJson.get("result").getAsJsonObject();
            String linkContrato = resultJson.get("contract_link_download").getAsString();

            baixarContrato(mContrato.getPlanosDescricao().concat(".pdf"), linkContrato);
        } else if (responseJson != null) {
            Toast.makeText(this, responseJson.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the PDF request from values in the USER_INFORMATION preferences (cnpj, usuario,
     * codigo_cliente, host_base). The integration key is derived from cnpj, and a missing
     * codigo_cliente defaults to 0.
     */
    private void gerarContratoPDF(){
        //autenticacao
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        String cnpj = sp.getString("cnpj", null);

        String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);

        String usuario = sp.getString("usuario", null);

        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, usuario);

        //Dados Contratos
        int codigoCliente = sp.getInt("codigo_cliente", 0);
        // The contract number is parsed to int, so it must be numeric text or
        // NumberFormatException is thrown.
        DadosContrato dadosContrato = new DadosContrato(codigoCliente
                , Integer.parseInt(mContrato.getContratoNumero()), new ArrayList<>());

        GerarContratoPDF gContratoPDF = new GerarContratoPDF(autenticacao, dadosContrato);

        // This activity is passed both as the context and as the JsonBoletoResponseInterface that
        // receives the answer.
        GerarBoletoPdfCallback boletoCallback = new GerarBoletoPdfCallback(
                this, sp.getString("host_base", null), this);
        boletoCallback.gerarContratoPdf(new EnvelopeGerarContratoPDF(gContratoPDF), false);
    }

    /**
     * Only REQUEST_DOWNLOAD is handled. On a grant it replays the download with the stored name
     * and URL; on a denial or an empty result array it shows the storage-permission message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_DOWNLOAD){
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    baixarContrato(mNomeArquivo, mUrl);
                else
                    Toast.makeText(this, getString(R.string.permissaoStorage), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Name and URL are stored before the permission check so the retry in
     * onRequestPermissionsResult has them.
     */
    public void baixarContrato(String nomeArquivo, String urlBuscarContrato) {
        mNomeArquivo = nomeArquivo;
        mUrl = urlBuscarContrato;

        // Storage permission is requested only below API 33. From API 33 on it is never granted,
        // and the download proceeds directly.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_DOWNLOAD);
        } else {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Spaces are encoded before parsing, for example "a b.pdf" becomes "a%20b.pdf"; the
            // same encoded text is also used as the description.
            Uri uri = Uri.parse(urlBuscarContrato.replace(" ", "%20"));

            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allows Wi-Fi or mobile data but not roaming, and saves into the public Downloads
            // folder under nomeArquivo.
            request
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(nomeArquivo)
                    .setDescription(urlBuscarContrato.replace(" ", "%20"))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nomeArquivo);

            // The system notification is shown while the download runs and stays after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            downloadManager.enqueue(request);
            Toast.makeText(DetalheContratoActivity.this, getString(R.string.downloadContrato), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Up sets the result with the possibly changed contract and then finishes. The item is still
     * passed to super so other menu handling keeps working.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            Intent backIntent = new Intent();
            backIntent.putExtra(EXTRA, mContrato);
            setResult(RESULT_OK, backIntent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive the contract.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA, mContrato));
        super.onBackPressed();
    }
}
