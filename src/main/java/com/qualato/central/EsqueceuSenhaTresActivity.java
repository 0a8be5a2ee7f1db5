/*
 * Runs the third step of a password reset, where the user confirms the code sent by SMS to the
 * phone number carried in the launching intent. onCreate reads the intent extras and wires the
 * views. onResume starts the Play Services SMS Retriever and registers a receiver for retrieved
 * messages. When a message contains the expected code, or the user types one and taps advance, the
 * code and the request id go to EsqueceuSenhaQuatroActivity. Resending the SMS runs on a
 * background thread, and the server's answer arrives in onReturnFromPost, which replaces the
 * expected code.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.qualato.central.BroadcastReceiver.SmsReceiver;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.smsredefinicaosenha.DadosSmsRedefinicaoSenha;
import com.qualato.central.Model.smsredefinicaosenha.EnvelopeSmsRedefinicaoSenha;
import com.qualato.central.Model.smsredefinicaosenha.SmsRedefinicaoSenhaElementoJson;
import com.qualato.central.Retrofit.EnviarSmsRedefinicaoSenha;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.Util.ValidaVersaoWS;

public class EsqueceuSenhaTresActivity extends AppCompatActivity implements JsonResponseInterface {

    private ProgressDialog dialog;
    private Toolbar toolbar;
    private ImageButton arrow_back_button;
    private TextView txtInformativoAguardSMS, txtCelularAguardSMS;
    private EditText edtInputCodigoSMS;
    private Button btnEmEsperaSMS, btnTenteNovamente, btnAvancarConfirSMS;
    private String numeroTelefone, codigoSMS, retornoIdAux;
    private ProgressBar pgAguardeSMS;
    private Handler handler = new Handler();
    private boolean codigoFoiLido = false, codigoValido = false;
    private Context contextMensagem;
    private String[] validaCodigoSMS, retornoEnviaSMS;
    private String[] enviarSMS;
    private SmsReceiver smsReceiver;
    private String resultadoEnviaSMS;
    private String celularNovoUsuario, chaveIntegracao, tema;
    /**
     * Resends left before the retry button closes this screen instead of sending again.
     */
    private int limite = 3;
    private ProgressDialog alertEnviarSMS;
    private AlertDialog alert;
    /**
     * Sent as the request type in the resend payload.
     */
    private String tipo = "custom";
    private static final String CATEGORIA = "central";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaUm(EsqueceuSenhaTresActivity.this, tema);
        setContentView(R.layout.activity_esqueceusenhatres);
        toolbar = (Toolbar) findViewById(R.id.toolbar_autocadastro_tres);
        setSupportActionBar(toolbar);
        getSupportActionBar();

        // initBundle must run before init, because init copies numeroTelefone into the phone
        // label.
        initBundle();
        init();
        initCodigoSMS();
        final ImageButton setinha = this.findViewById(R.id.arrow_back_button_tres);
        // Since onTextChanged and afterTextChanged always follow beforeTextChanged, any edit ends
        // with the back arrow hidden and the advance button shown.
        edtInputCodigoSMS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setinha.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setinha.setVisibility(View.INVISIBLE);
                btnAvancarConfirSMS.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setinha.setVisibility(View.INVISIBLE);
                btnAvancarConfirSMS.setVisibility(View.VISIBLE);
            }
        });
        smsReceiver = new SmsReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only if starting the retriever succeeds; on failure the
        // exception is just logged, and the user can still type the code by hand.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);

                registerReceiver(smsReceiver, intentFilter);
                Log.e("onSuccess", "onSuccess");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                Log.e("testest",  "onFailure" + e.toString());


            }
        });
    }


    /**
     * Without extras, the expected code, request id and phone number stay null.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resultadoEnviaSMS = bundle.getString("resultadoEnviaSMS");
            retornoIdAux = bundle.getString("retornoIdAux");
            numeroTelefone = bundle.getString("celularInformado");
        }
    }

    /**
     * Loads a previously saved code from the shared USER_INFORMATION preferences into the
     * codigoSMS field.
     */
    private void initCodigoSMS() {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        codigoSMS = prefs.getString("codigoSMS", null);
    }


    /**
     * Binds the views, shows the phone number, and makes the arrow button close only this screen.
     */
    private void init() {
        arrow_back_button = (ImageButton) findViewById(R.id.arrow_back_button_tres);
        txtInformativoAguardSMS = (TextView) findViewById(R.id.txtInformativoAguardSMS);
        txtCelularAguardSMS = (TextView) findViewById(R.id.txtCelularAguardSMS);
        edtInputCodigoSMS = (EditText) findViewById(R.id.edtInputCodigoSMS);
        btnEmEsperaSMS = (Button) findViewById(R.id.btnEmEsperaSMS);
        pgAguardeSMS = (ProgressBar) findViewById(R.id.pgAguardeSMS);
        btnTenteNovamente = (Button) findViewById(R.id.btnTenteNovamente);
        btnAvancarConfirSMS = (Button) findViewById(R.id.btnAvancarConfirSMS);

        txtCelularAguardSMS.setText(numeroTelefone);
        edtInputCodigoSMS.setEnabled(true);

        arrow_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * With limite starting at 3, the first three taps resend (limite 3, 2, 1 before each
     * decrement), and the fourth tap sees 0, returns RESULT_OK and finishes.
     */
    public void chamarTenteNovamente(View view) {
        if (limite == 0) {
            setResult(RESULT_OK);
            finish();
        } else if ((limite > 0) && (limite <= 3)) {
            chamarEnviarSMSConfCadastro(view);
        }
        limite--;
    }

    /**
     * Shows a modal, non-cancelable progress dialog while the resend runs off the main thread; the
     * finally block dismisses it whether the request succeeds or throws.
     */
    private void chamarEnviarSMSConfCadastro(final View view) {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();


        alertEnviarSMS = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.envio_sms), false, true);
        alertEnviarSMS.setCanceledOnTouchOutside(false);
        alertEnviarSMS.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

                    ChaveIntegracao chaveIntegracao1 = new ChaveIntegracao();
                    // The integration key is built from the stored cnpj value and kept in the
                    // chaveIntegracao field before the request is sent.
                    chaveIntegracao = chaveIntegracao1.criarChaveIntegracao(prefs.getString("cnpj", null));
                    enviarSMSRedefinirSenha(chaveIntegracao, retornoIdAux);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(CATEGORIA, "Deu ruim: " + e.getMessage());
                } finally {
                    alertEnviarSMS.dismiss();
                }
            }
        }).start();
    }


    /**
     * Sends whatever is typed in the code field, without checking it against the expected code.
     */
    public void chamarBtnConfSMSAvancar(View view) {
        chamarConfSMSTelaQuatro(getApplicationContext(), edtInputCodigoSMS.getText().toString());
    }


    /**
     * Takes the text of an incoming message. It ends the waiting state and enables the advance
     * button and input whether or not the code matches.
     */
    public void receberMensagemValidacaoSMS(String mensagem, final Context context) {
        contextMensagem = context;
        pgAguardeSMS.setVisibility(View.GONE);
        btnEmEsperaSMS.setVisibility(View.GONE);
        btnAvancarConfirSMS.setVisibility(View.VISIBLE);
        edtInputCodigoSMS.setEnabled(true);
        // Matching is by substring: a message such as "Seu código é 4821" matches an expected code
        // of "4821".
        if (mensagem.contains(resultadoEnviaSMS)) {
            codigoFoiLido = true;
            edtInputCodigoSMS.setText(resultadoEnviaSMS);
            Handler handler = new Handler();
            // The recognized code is shown in the field for 1.5 seconds before the next screen
            // opens.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    chamarConfSMSTelaQuatro(context, resultadoEnviaSMS);
                }

            }, 1500);
        } else {
            edtInputCodigoSMS.setError(getString(R.string.digite_codigo_sms));
        }
    }

    /**
     * The code and the request id from the launching intent are the only extras the next step
     * receives.
     */
    private void chamarConfSMSTelaQuatro(final Context context, String codigoSMS) {
        Intent it = new Intent(this, EsqueceuSenhaQuatroActivity.class);
        it.putExtra("codigoRecebidoSMS", codigoSMS);
        it.putExtra("retornoIdAux", retornoIdAux);
        startActivity(it);
    }


    @Override
    public void onBackPressed() {
        // An empty field means there is nothing to lose, so back works normally. Otherwise the
        // user must confirm leaving the reset.
        final String codigoDigitado = edtInputCodigoSMS.getText().toString();

        if (codigoDigitado.isEmpty()) {
            super.onBackPressed();
        } else {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle(R.string.atencao);
            alert.setMessage(getString(R.string.deseja_cancelar_alteracao_senha));
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Não", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Confirming opens a home screen rather than finishing. The screen is picked by a
            // version check on the stored ws_version value against a threshold.
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences sharedPreferencesMenuCentral = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                    ValidaVersaoWS validadorVersaoWS = new ValidaVersaoWS(sharedPreferencesMenuCentral.getString("ws_version", null));
                    Boolean MostrarMais = validadorVersaoWS.validarVersaoWSMostrarNovosMenus("35000000");
                    if (!MostrarMais) {
                        Intent it = new Intent(EsqueceuSenhaTresActivity.this, MainActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(EsqueceuSenhaTresActivity.this, NovaMainActivity.class);
                        startActivity(it);
                    }

                }
            });
            alert.show();
        }
    }

    /**
     * Builds the request from the outside in: authentication (integration key plus stored user),
     * data (request id plus type), the custom element, then the envelope.
     */
    private void enviarSMSRedefinirSenha(String chaveIntegracao, String idAux) {

        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, prefs.getString("usuario", null));
        DadosSmsRedefinicaoSenha dadosEnviarSms = new DadosSmsRedefinicaoSenha(idAux, tipo);
        SmsRedefinicaoSenhaElementoJson custom = new SmsRedefinicaoSenhaElementoJson(autenticacao, dadosEnviarSms);
        EnvelopeSmsRedefinicaoSenha envelope = new EnvelopeSmsRedefinicaoSenha(custom);

//AGORA VAMOS BUSCAR O HOST NO SHAREDPREFERENCES
        String hostBase = prefs.getString("host_base", null);

        // The host comes from preferences, and this activity is handed over as the response
        // handler; onReturnFromPost below is its JsonResponseInterface method.
        EnviarSmsRedefinicaoSenha enviarSms = new EnviarSmsRedefinicaoSenha(hostBase, EsqueceuSenhaTresActivity.this);
        enviarSms.enviarSms(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject retorno, boolean sucesso) {
        // A failure flag, a null body or any status other than "1" counts as an error. erro_desc
        // is read only when a body exists, so the dialog may show an empty message.
        if (!sucesso || retorno == null || !retorno.get("status").getAsString().equals("1")) {
            String erro_desc = retorno != null ? retorno.get("erro_desc").getAsString() : null;
            Log.d("resultado", "run: " + erro_desc);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.atencao);
            builder.setMessage(erro_desc);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });
            alert = builder.create();
            alert.show();
            alert.setCanceledOnTouchOutside(false);
        } else {
            // The returned result becomes the new expected code, so later incoming messages are
            // matched against it. It is also saved under usuarioValidacaoSMS.
            resultadoEnviaSMS = retorno.get("result").getAsString();
            SharedPreferences sharedPreferencesMenuCentral = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferencesMenuCentral.edit();
            editor.putString("usuarioValidacaoSMS", resultadoEnviaSMS).apply();
        }
    }
}
