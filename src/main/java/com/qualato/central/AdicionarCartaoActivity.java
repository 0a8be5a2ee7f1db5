/*
 * Lets the user enter a payment card, shows it live on a card mock-up, detects its brand and sends
 * it for registration. onCreate binds the views into a ViewHolder, fills the month, year and type
 * spinners, and adds watchers that copy the name, CVV and expiry into the preview. Each edit of
 * the number that leaves 13 or more unmasked digits runs brand detection. Detection is done
 * locally by regular expressions, or remotely, in which case the reply comes back through
 * ExibirBandeiraCartao. Both paths set the shared valid flag and write the brand letter on
 * dadosCartao, which the add button checks and completes before sending. A card.io scan puts its
 * number in the same field, so detection runs exactly as for typed input.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarBandeiraCartao.BuscarBandeiraCartao;
import com.qualato.central.Model.BuscarBandeiraCartao.DadosBuscarBandeiraCartao;
import com.qualato.central.Model.BuscarBandeiraCartao.EnvelopeBuscarBandeiraCartao;
import com.qualato.central.Model.CartoesCadastrar.CartoesCadastrar;
import com.qualato.central.Model.CartoesCadastrar.DadosCartoesCadastrar;
import com.qualato.central.Model.CartoesCadastrar.EnvelopeCartoesCadastrar;
import com.qualato.central.Retrofit.EnviarBuscarBandeiraCartao;
import com.qualato.central.Retrofit.EnviarCartoesCadastrar;
import com.qualato.central.Util.CardMaskCVV;
import com.qualato.central.Util.CardMaskUtil;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All state is held in instance fields shared by the anonymous listeners built in onCreate and by
 * the public callback methods, so a listener always reads the latest valid flag and card data at
 * the moment it fires.
 */
public class AdicionarCartaoActivity extends BaseActivity {

    /**
     * Theme key read from resources in onCreate and passed to TemaAplicativo before the layout is
     * inflated.
     */
    private String tema;
    private ProgressDialog diaglog;

    private static final String TAG = "MainActivity";
    /**
     * Static, so the last scanned number is shared by every instance of this activity and outlives
     * any one of them; only onActivityResult writes it.
     */
    private static String cardNumber;
    private static final int MY_SCAN_REQUEST_CODE = 99;
    /**
     * Submission gate: true only after a brand was found for the current number, by the regex path
     * or by ExibirBandeiraCartao. Dropping below 13 digits, a failed match and the start of a
     * remote lookup each clear it.
     */
    private boolean valid = false;
    /**
     * Created with the instance so the listeners declared inside onCreate can capture it through a
     * final field and reach every bound view.
     */
    final AdicionarCartaoActivity.ViewHolder myViewHolder = new AdicionarCartaoActivity.ViewHolder();
    /**
     * One card payload reused for every submit. Detection writes the brand letter into it while
     * typing, and the add button fills the other fields just before sending.
     */
    final DadosCartoesCadastrar dadosCartao = new DadosCartoesCadastrar();

    public static String getCardNumber() {
        return cardNumber;
    }

    /**
     * Called from onActivityResult with the scanned number, which is read back at once through
     * getCardNumber to fill the number field.
     */
    public static void setCardNumber(String cardNumber) {
        AdicionarCartaoActivity.cardNumber = cardNumber;
    }

    /**
     * Takes a View so it fits the onClick handler signature a layout can name. It shows the
     * dialog_meus_cartoes layout in a dialog whose Ok button only closes it.
     */
    public void DisplayHelp(View v){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdicionarCartaoActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_meus_cartoes, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Closes the screen only when finalizar is true. With false the form keeps what the user
     * typed, so it can be corrected and sent again.
     */
    public void onReturnFromPostCadastro(boolean finalizar) {
        if (finalizar == true) {
            finish();
        }
    }

    /**
     * The theme must be applied before setContentView so the inflated views pick it up. Everything
     * after that only binds views and attaches listeners; no network call starts until the user
     * types or taps.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo classtemaAplicativo = new TemaAplicativo();
        classtemaAplicativo.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_adicionar_cartao);

        //findViewById Campos
        myViewHolder.imgPadraozinho = (ImageView) findViewById(R.id.imgPadraozinho);
        myViewHolder.txtCVVreq = (TextView) findViewById(R.id.txtCvvReq);
        myViewHolder.txtPadraozinho = (TextView) findViewById(R.id.txtPadraozinho);
        myViewHolder.edtCardNomeCadastro = (EditText) findViewById(R.id.edtCardnome);
        myViewHolder.spnCardvencimentoCadastroMes = (Spinner) findViewById(R.id.spnCardvencimentoCadastroMes);
        myViewHolder.spnCardvencimentoCadastroAno = (Spinner) findViewById(R.id.spnCardvencimentoCadastroAno);
        myViewHolder.spnCardTipo = (Spinner) findViewById(R.id.spnCardTipo);
        myViewHolder.edtCardNumberCadastro = (EditText) findViewById(R.id.edtCardnumber);
        myViewHolder.imgCardio = (ImageView) findViewById(R.id.imgCardio);
        myViewHolder.imgCardLogo = (ImageView) findViewById(R.id.imgCardLogo);
        myViewHolder.txtCardnumber = (EditText) findViewById(R.id.txtCardnumber);
        myViewHolder.txtCardconta = (TextView) findViewById(R.id.txtCardconta);
        myViewHolder.txtCardnome = (TextView) findViewById(R.id.txtCardnome);
        myViewHolder.txtSituacao = (TextView) findViewById(R.id.textView);
        myViewHolder.txtCardvencimento = (TextView) findViewById(R.id.txtCardvencimento);
        myViewHolder.btnCardAdd = (Button) findViewById(R.id.btnCardadd);
        myViewHolder.layoutCard = (ConstraintLayout) findViewById(R.id.relativeLayout3);
        myViewHolder.txtCVV = (TextView) findViewById(R.id.txtCVV);
        myViewHolder.swchPadrao = (Switch) findViewById(R.id.swchPadrao);

        //configuração do swith Padrão
        myViewHolder.swchPadrao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The CVV-required label follows the default switch, matching the submit check
                // that asks for a CVV only when the card is marked default.
                if(myViewHolder.swchPadrao.isChecked()){
                    myViewHolder.txtCVVreq.setVisibility(View.VISIBLE);
                }else {
                    myViewHolder.txtCVVreq.setVisibility(View.INVISIBLE);
                }
            }
        });

        //focus
        myViewHolder.edtCardNumberCadastro.requestFocus();

        //spinner - mes vencimento
        ArrayAdapter<String> adapter_CardMM = new ArrayAdapter<String>(this, R.layout.item_card_spinner, getResources().getStringArray(R.array.spinnerMM));
        adapter_CardMM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spnCardvencimentoCadastroMes.setAdapter(adapter_CardMM);

        // Backs the year spinner. Index 0 is the "AA" placeholder that the date check on submit
        // rejects.
        final List<String> spinner2array = new ArrayList<String>();
        // The two-digit year comes from the last two characters of the current four-digit year, so
        // in 2025 anoAtual is "25" and anoInicial is 25.
        String anoAtual = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
        int anoInicial = Integer.parseInt(anoAtual);
        spinner2array.add("AA");
        // Adds eleven consecutive years. For example, with anoInicial 25 the list becomes AA, 25,
        // 26 and so on up to 35.
        for (int i = 0; i < 11; i++) {
            spinner2array.add(String.valueOf(anoInicial + i));
        }

        //spinner - ano vencimento
        ArrayAdapter<String> adapter_CardYYYY = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_card_spinner, spinner2array);
        adapter_CardYYYY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spnCardvencimentoCadastroAno.setAdapter(adapter_CardYYYY);

        myViewHolder.spnCardvencimentoCadastroMes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both spinner listeners rebuild the full MM/AA text from both current selections,
                // so a change in either one refreshes the preview. The placeholders show until
                // both are picked.
                myViewHolder.txtCardvencimento.setText(myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        myViewHolder.spnCardvencimentoCadastroAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                myViewHolder.txtCardvencimento.setText(myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //spinner Card tipo
        ArrayAdapter<String> adapter_CardTipo = new ArrayAdapter<String>(this, R.layout.item_card_spinner, getResources().getStringArray(R.array.spinnerCardTipo));
        adapter_CardTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        myViewHolder.spnCardTipo.setAdapter(adapter_CardTipo);

        myViewHolder.spnCardTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An entry of one character or less counts as a placeholder and leaves both the
                // preview label and the switch as they are.
                if(myViewHolder.spnCardTipo.getSelectedItem().toString().length()>1){
                    myViewHolder.txtCardconta.setText(myViewHolder.spnCardTipo.getSelectedItem().toString());
                    // A debit card cannot be the default card. The switch is unchecked, which
                    // through its own listener also hides the CVV-required label, and it stays
                    // disabled until another type is chosen.
                    if(myViewHolder.spnCardTipo.getSelectedItem().toString().equals(getString(R.string.debito))){
                        myViewHolder.swchPadrao.setChecked(false);
                        myViewHolder.swchPadrao.setEnabled(false);
                    }else {
                        myViewHolder.swchPadrao.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Mask
        myViewHolder.edtCardNumberCadastro.addTextChangedListener(CardMaskUtil.insert(myViewHolder.edtCardNumberCadastro));

        //Mask CVV
        myViewHolder.edtCardCVV = (EditText) findViewById(R.id.edtCVV);
        // The mask watcher is added to the CVV field before the mirroring watcher below, so both
        // run on every change.
        myViewHolder.edtCardCVV.addTextChangedListener(CardMaskCVV.insert(myViewHolder.edtCardCVV));

        myViewHolder.edtCardCVV.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged (CharSequence s,int start, int count, int after){}
            public void onTextChanged (CharSequence s,int start, int before,int count) {
                // Copies the whole current field text on every change instead of using the change
                // arguments, so deletions and pasted text show up the same way.
                myViewHolder.txtCVV.setText(myViewHolder.edtCardCVV.getText());
            }
        });

        //API validar cartao
        myViewHolder.edtCardNumberCadastro.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The 13-digit threshold is tested on the number from CardMaskUtil.unmask, not on
                // the raw field text.
                String cartao = CardMaskUtil.unmask(myViewHolder.edtCardNumberCadastro.getText().toString());
                //validar cartao
                if (cartao.length() >= 13) {

                    // The flag is read again on each qualifying edit, so a changed setting takes
                    // effect on the next keystroke without reopening the screen. A missing flag
                    // means the regex path.
                    SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                    Boolean validarCartao = settings.getBoolean("validar_catao_api", false);

                    // With the API flag set, the brand is resolved asynchronously. valid and the
                    // brand are only updated later, in ExibirBandeiraCartao. Until that response
                    // arrives, valid stays cleared, so the edited number cannot be submitted.
                    if(validarCartao){ //usar API validar cartao
                        valid = false;

                        Log.d("json: ", "usar api validar cartao true");
                        // Both values default to null when absent from the preferences. cnpj is
                        // passed to ChaveIntegracao to build the integration key sent with the
                        // request.
                        String cnpj = settings.getString("cnpj", null);
                        String usuario = settings.getString("usuario", null);

                        ChaveIntegracao CI = new ChaveIntegracao();
                        Autenticacao autenticacao = new Autenticacao();
                        String chaveIntegracao = CI.criarChaveIntegracao(cnpj);
                        autenticacao.setChaveIntegracao(chaveIntegracao);
                        autenticacao.setUsuario(usuario);

                        DadosBuscarBandeiraCartao dados = new DadosBuscarBandeiraCartao();
                        dados.setNumeroCartao(cartao);

                        // The request carries only the authentication and the bare unmasked
                        // number, wrapped in an envelope object.
                        BuscarBandeiraCartao buscarBandeiraCartao = new BuscarBandeiraCartao(autenticacao, dados);
                        EnvelopeBuscarBandeiraCartao envelopeBuscarBandeiraCartao = new EnvelopeBuscarBandeiraCartao();
                        envelopeBuscarBandeiraCartao.setBuscarBandeiraCartao(buscarBandeiraCartao);

                        String urlBase = settings.getString("host_base", null);
                        EnviarBuscarBandeiraCartao enviarBuscarBandeiraCartao = new EnviarBuscarBandeiraCartao(urlBase, AdicionarCartaoActivity.this);
                        // Every qualifying edit sends its own request, and the activity is handed
                        // to the sender so the reply can be applied back on this screen.
                        enviarBuscarBandeiraCartao.enviarBuscarBandeiraCartaoCallback(envelopeBuscarBandeiraCartao);

                    }else { //validar cartao via regex

                        Log.d("json: ", "usar api validar cartao false");

                        // Stays empty only if no pattern below matches. It decides between the
                        // green and red outcomes after the checks.
                        String logo = "";
                        // The brand checks run in sequence and are not exclusive. When several
                        // patterns match, the last one wins because it overwrites both logo and
                        // the drawable. Reordering these blocks changes which brand is chosen.
                        if (cartao.matches("^(?:401178|401179|431274|438935|451416|457393|457631|457632|504175|627780|636297|636368|655000|655001|651652|651653|651654|650485|650486|650487|650488|506699|5067[0-6][0-9]|50677[0-8]|509\\d{3})\\d{10}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_elo));
                            logo = "E";
                        }
                        // For example, 5500000000000004 has prefix 5500, which fits
                        // 5[1-5][0-9]{2}, and then 12 more digits, 16 in all. So logo becomes "M"
                        // unless a later block also matches.
                        if (cartao.matches("^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_mastercard));
                            logo = "M";
                        }
                        // 606282 followed by 10 digits gives 16 digits, or 19 with the optional
                        // three. 3841 followed by 15 digits gives 19.
                        if (cartao.matches("^(606282\\d{10}(\\d{3})?)|(3841\\d{15})$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));
                            logo = "H";
                        }
                        // Elo's 655000 and 655001 numbers are left to the Elo pattern above.
                        if (cartao.matches("^(?!65500[01]\\d{10}$)65[4-9][0-9]{13}|64[4-9][0-9]{13}|6011[0-9]{12}|(622(?:12[6-9]|1[3-9][0-9]|[2-8][0-9][0-9]|9[01][0-9]|92[0-5])[0-9]{10})$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_discover));
                            logo = "R";
                        }
                        // 3 followed by 00 to 05, 6x or 8x, then 11 digits, makes 14 digits in
                        // total.
                        if (cartao.matches("^3(?:0[0-5]|[68][0-9])[0-9]{11}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_diners));
                            logo = "D";
                        }
                        // A 15-digit number starting with 34 or 37 matches here, and it cannot
                        // match the Visa test below, which needs a leading 4.
                        if (cartao.matches("^3[47][0-9]{13}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_amex));
                            logo = "A";
                        }
                        // This pattern accepts any length beyond the "50" prefix, except the
                        // numbers the Elo pattern above takes.
                        if (cartao.matches("^(50)(?!(?:4175|6699|67[0-6][0-9]|677[0-8]|9\\d{3})\\d{10}$)[0-9]*")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_aura));
                            logo = "U";
                        }
                        // 2131 or 1800 followed by 11 digits gives 15 digits. 35 followed by three
                        // digits and 11 more gives 16.
                        if (cartao.matches("^(?:2131|1800|35\\d{3})\\d{11}$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_jcb));
                            logo = "J";
                        }
                        // Visa is tested last, so a number matching it always ends as "V". Only
                        // 13- or 16-digit numbers starting with 4 match, except the Elo ones.
                        if (cartao.matches("^(?!(?:401178|401179|431274|438935|451416|457393|457631|457632)\\d{10}$)4[0-9]{12}(?:[0-9]{3})?$")) {
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_visa));
                            logo = "V";
                        }
                        // A non-empty logo means at least one block above matched. Its value is
                        // the letter of the last matching block.
                        if (!logo.isEmpty()) {
                            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
                            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
                            // The brand letter is stored on the shared dadosCartao object now, not at
                            // submit time. Whatever brand was last detected is the one sent.
                            dadosCartao.setCartaoBandeira(logo);
                            valid = true;
                        } else {
                            // Red state: error on the field, error logo and red card. valid is
                            // cleared so submit is refused, while dadosCartao keeps whatever brand
                            // it held before.
                            myViewHolder.edtCardNumberCadastro.setError(AdicionarCartaoActivity.this.getString(R.string.numero_invalido));
                            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_error));
                            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_red));
                            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#F73E3E"));
                            valid = false;
                        }
                        // Both outcomes show the logo and mark the card layout active. The
                        // under-13 branch below undoes both.
                        myViewHolder.imgCardLogo.setVisibility(View.VISIBLE);
                        myViewHolder.layoutCard.setActivated(true);
                    }
                } else {
                    // Fewer than 13 digits, including an emptied field: the preview returns to its
                    // neutral black look and valid is cleared. No lookup is made and the brand on
                    // dadosCartao is left unchanged.
                    myViewHolder.imgCardLogo.setVisibility(View.INVISIBLE);
                    myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_black));
                    myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#243037"));
                    myViewHolder.layoutCard.setActivated(false);
                    valid = false;
                }
            }
        });

        //Listeners
        myViewHolder.edtCardNomeCadastro.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                myViewHolder.txtCardnome.setText(myViewHolder.edtCardNomeCadastro.getText().toString().toUpperCase());
            }
        });

        // Card IO Scan
        myViewHolder.imgCardio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Clearing the field first drops the number below 13 digits, which resets the
                // preview and clears valid before the scanner opens.
                myViewHolder.edtCardNumberCadastro.setText("");
                Intent scanIntent = new Intent(AdicionarCartaoActivity.this, CardIOActivity.class);

                // Hide the card.io logo
                scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_INSTRUCTIONS, true);

                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY,true); // hide manual button
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION,true); // hide confirmation
                scanIntent.putExtra(CardIOActivity.EXTRA_GUIDE_COLOR,ContextCompat.getColor(AdicionarCartaoActivity.this, R.color.colorPrimary)); // card guides / viewfinder color


                // MY_SCAN_REQUEST_CODE is arbitrary and is only used within this activity.
                startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
            }
        });

        // Adicionar Cartao
        myViewHolder.btnCardAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selections are read as display strings, so the placeholders stay in mesAno
                // and are caught by the date check below.
                String mes = myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString();
                String ano = myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString();
                String mesAno = mes + "/" + ano;
                ConnectionDetector cd = new ConnectionDetector(AdicionarCartaoActivity.this);

                // Without connectivity nothing is validated; only a toast is shown. Otherwise the
                // checks run in order and stop at the first failure, so each tap reports one
                // problem.
                if (cd.isConnectingToInternet()) {

                    // This measures the field text as displayed, mask characters included, unlike
                    // the unmasked 13-digit check in the number watcher.
                    if (myViewHolder.edtCardNumberCadastro.getText().toString().length() < 16) {
                        myViewHolder.edtCardNumberCadastro.setError(AdicionarCartaoActivity.this.getResources().getString(R.string.preenchaCorretamente));
                        myViewHolder.edtCardNumberCadastro.requestFocus();
                    } else if (myViewHolder.edtCardNomeCadastro.getText().toString().length() < 4) {
                        myViewHolder.edtCardNomeCadastro.setError(AdicionarCartaoActivity.this.getResources().getString(R.string.preenchaCorretamente));
                        myViewHolder.edtCardNomeCadastro.requestFocus();
                    }else if (myViewHolder.edtCardCVV.getText().toString().length() < 3 && myViewHolder.swchPadrao.isChecked()) {
                        myViewHolder.edtCardCVV.setError(AdicionarCartaoActivity.this.getResources().getString(R.string.preenchaCorretamente));
                        myViewHolder.edtCardCVV.requestFocus();
                    } else if (myViewHolder.spnCardTipo.getSelectedItem().toString().length() < 4) {
                        Toast.makeText(AdicionarCartaoActivity.this, R.string.selecione_cartao, Toast.LENGTH_SHORT).show();
                    } else if (mesAno.contains("AA") || mesAno.contains("MM")) {
                        Toast.makeText(AdicionarCartaoActivity.this, R.string.selecione_data_valida, Toast.LENGTH_SHORT).show();
                    } else {
                        // valid reflects the last detection. On the API path it stays false from
                        // the moment an edit sends a lookup until the reply confirms a brand.
                        if (valid == true) {

                            SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                            String cnpj = settings.getString("cnpj", null);
                            String usuario = settings.getString("usuario", null);

                            ChaveIntegracao CI = new ChaveIntegracao();
                            Autenticacao autenticacao = new Autenticacao();
                            String chaveIntegracao = CI.criarChaveIntegracao(cnpj);
                            autenticacao.setChaveIntegracao(chaveIntegracao);
                            autenticacao.setUsuario(usuario);

                            // pegar código do cliente
                            int cd_cliente = settings.getInt("codigo_cliente", 0);
                            // codigo_cliente defaults to 0 when it was never stored.
                            dadosCartao.setCodigoCliente(cd_cliente);
                            dadosCartao.setCartaoNumero(CardMaskUtil.unmask(myViewHolder.edtCardNumberCadastro.getText().toString()));
                            dadosCartao.setCartaoPrincipal(myViewHolder.swchPadrao.isChecked());
                            // The holder name is taken from the upper-cased preview text, not from
                            // the input field, so it is always sent in capitals.
                            dadosCartao.setPortadorNome(myViewHolder.txtCardnome.getText().toString());
                            dadosCartao.setCartaoCVV(myViewHolder.edtCardCVV.getText().toString());
                            // The two-digit year gets a "20" prefix, so month "07" with year "27"
                            // is stored as "07/2027".
                            dadosCartao.setCartaoVencimento(myViewHolder.spnCardvencimentoCadastroMes.getSelectedItem().toString() + "/20" + myViewHolder.spnCardvencimentoCadastroAno.getSelectedItem().toString());

                            int tipo = myViewHolder.spnCardTipo.getSelectedItemPosition();
                            // Spinner positions map to type codes: 0 → "C", 1 → "D", 2 → "A". The
                            // order of R.array.spinnerCardTipo must match this. Any other position
                            // leaves the previously stored type on dadosCartao unchanged.
                            switch (tipo) {
                                case 0:
                                    dadosCartao.setCartaoTipo("C");
                                    break;
                                case 1:
                                    dadosCartao.setCartaoTipo("D");
                                    break;
                                case 2:
                                    dadosCartao.setCartaoTipo("A");
                                    break;
                            }

                            // dadosCartao is a single instance reused across submissions. Fields not set
                            // in this block keep values from earlier attempts.
                            CartoesCadastrar c = new CartoesCadastrar(autenticacao, dadosCartao);

                            EnvelopeCartoesCadastrar envelopecartoesCadastrar = new EnvelopeCartoesCadastrar();
                            envelopecartoesCadastrar.setCartoesCadastrar(c);

                            String urlBase = settings.getString("host_base", null);
                            // The arguments go in a different order from
                            // EnviarBuscarBandeiraCartao: the activity comes first and the base
                            // URL second.
                            EnviarCartoesCadastrar enviarCartoesCadastrar = new EnviarCartoesCadastrar(AdicionarCartaoActivity.this, urlBase);
                            enviarCartoesCadastrar.enviarCartoesCadastrarCallback(envelopecartoesCadastrar);

                        } else {
                            // Reached when every field check passes but no brand was confirmed,
                            // including while a remote lookup has not answered yet.
                            myViewHolder.edtCardNumberCadastro.setError(AdicionarCartaoActivity.this.getString(R.string.numero_invalido));
                            myViewHolder.edtCardNumberCadastro.requestFocus();
                        }
                    }
                }else{
                    Toast.makeText(AdicionarCartaoActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Applies a brand lookup reply. A non-null object with status 1 gives the letter from
     * result.Bandeira, which is stored on dadosCartao and mapped to the same logos as the regex
     * path. Anything else shows the red invalid state. A status of 1 with a letter not listed
     * still turns the card green and sets valid, but leaves the current logo in place.
     */
    public void ExibirBandeiraCartao(JsonObject Json){
        if(Json!=null && (Json.get("status").getAsInt())==1){
            JsonObject objJson = Json.getAsJsonObject("result");
            //pegar bandeira

            String logo = objJson.get("Bandeira").getAsString();
            dadosCartao.setCartaoBandeira(logo);
            if (logo.equals("E"))
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_elo));
            if (logo.equals("M"))
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_mastercard));
            if (logo.equals("H"))
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));
            if (logo.equals("R"))
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_discover));
            if (logo.equals("D"))
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_diners));
            if (logo.equals("A"))
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_amex));
            if (logo.equals("U"))
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_aura));
            if (logo.equals("J"))
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_jcb));
            if (logo.equals("V"))
                myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_visa));

            // The green state and valid are set for any accepted reply, whether or not the letter
            // matched one of the checks above.
            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_green));
            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#23C057"));
            valid = true;
        }
        else {
            myViewHolder.edtCardNumberCadastro.setError(AdicionarCartaoActivity.this.getString(R.string.numero_invalido));
            myViewHolder.imgCardLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_error));
            myViewHolder.layoutCard.setBackground(getResources().getDrawable(R.drawable.card_background_red));
            myViewHolder.txtCardnumber.setBackgroundColor(Color.parseColor("#F73E3E"));
            valid = false;
        }
        // As on the regex path, both outcomes show the logo and mark the card layout active.
        myViewHolder.imgCardLogo.setVisibility(View.VISIBLE);
        myViewHolder.layoutCard.setActivated(true);
    }

    /**
     * Acts only on the scan request code. Every other result is handled by the superclass call
     * alone.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MY_SCAN_REQUEST_CODE)
        {
            String resultStr;
            // A cancelled scan returns no data or no scan extra. The number field then stays
            // empty, because the scan click handler cleared it.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT))
            {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
                resultStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";

                Log.d( TAG, "Card Number " + resultStr);
                // setText fires the number field's watchers, so the mask and brand detection run
                // on the scanned number just as if it had been typed.
                setCardNumber(scanResult.cardNumber);
                EditText n = (EditText) findViewById(R.id.edtCardnumber);
                n.setText(getCardNumber());
            }
            else
            {
                resultStr = "Scan was canceled.";
            }
            Log.d("CARDTAG",resultStr);
        }
    }

    /**
     * Only the up arrow is handled: it hides the keyboard and then goes back. Returning false lets
     * normal menu handling go on for any other item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        // Verifica se o botão clicado foi o home(seta para voltar) e fecha a activity ao chamar o evento
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            hideKeyboard(this);
            onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * The colors are stored in URLPREFS as hex strings without "#", which is added here before
     * parsing. Color.parseColor throws IllegalArgumentException if a stored value is not a valid
     * hex color.
     */
    private void setupMinhaThemeStatus(final AdicionarCartaoActivity.ViewHolder viewHolder) {

        // Criar os sharedPreferences
        final SharedPreferences sharedPreferences = getSharedPreferences("URLPREFS", MODE_PRIVATE);

        final String colorPrimary = "#" + sharedPreferences.getString("colorPrimary", null);
        final String colorAccent = sharedPreferences.getString("colorAccent", null);
        final String colorPrimaryDark = "#" + sharedPreferences.getString("colorPrimaryDark", null);

        // Define a cor de fundo da barra de status igual ao color primary dark
        Window window = this.getWindow();
        // The translucent flag must be cleared and system bar drawing enabled before
        // setStatusBarColor, or the color does not show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(colorPrimaryDark));

        //mostra o icone da home na tela e seta tudo como padrão
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Muda a cor de fundo da action bar para padrão
        ColorDrawable pegar_cor_primary = new ColorDrawable(Color.parseColor(colorPrimary));
        getSupportActionBar().setBackgroundDrawable(pegar_cor_primary);

        ColorDrawable pegar_cor_fundo_btn = new ColorDrawable(Color.parseColor(colorPrimary));
        viewHolder.btnCardAdd.setBackground(pegar_cor_fundo_btn);
    }


    /**
     * Plain holder for the screen's views, filled once in onCreate. As an inner class its private
     * fields can be used directly by the activity and its listeners.
     */
    public class ViewHolder {

        private TextView txtPadraozinho, txtSituacao, txtCardconta, txtCVVreq, txtCardvencimento, txtCardnome, txtCVV;
        private ImageView imgCardio, imgPadraozinho, imgCardLogo, imgLogoCard;
        private Spinner spnCardvencimentoCadastroMes, spnCardvencimentoCadastroAno, spnCardTipo;
        private EditText edtCardNomeCadastro, edtCardNumberCadastro, txtCardnumber, edtCardCVV;
        private ConstraintLayout layoutCard;
        private Button btnCardAdd;
        private Switch swchPadrao;


    }
}
