/*
 * Shows and edits a customer's account settings on one screen: the billing due day, the current
 * payment method (boleto codes B, R or S, card C, debit D) and which boleto e-mail groups are set.
 * The displayed state lives in SharedPrefsCentral under keys such as TipoCobranca, DiaVencimento,
 * Cartao* and Debito*. initLayout rebuilds the selection objects from those keys and redraws, so
 * each change writes the keys first and then calls initLayout. Due days and payment methods are
 * fetched through Retrofit callback classes that are handed this fragment, and each list is shown
 * in a bottom sheet whose adapter also gets the fragment and the current selection. Card and debit
 * changes come back through onActivityResult, keyed by result code, while a switch to boleto is
 * posted to the server and applied in onReturnFromPost only when it succeeds.
 */
package com.qualato.central.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.qualato.central.Adapter.FormaPagamentoAdapter;
import com.qualato.central.Adapter.VencimentoAdapter;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.BaseActivity;
import com.qualato.central.EmailsBoletoActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.DebitoConta;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.alterarFormaPagamento.AlterarFormaPagamento;
import com.qualato.central.Model.alterarFormaPagamento.DadosPagamento;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Model.alterarVencimento.AlterarDiaVencimento;
import com.qualato.central.Model.alterarVencimento.DadosClienteAlterarVencimento;
import com.qualato.central.Model.alterarVencimento.EnvelopeAlterarDiaVencimento;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarFormaPagamento.DadosClienteListarFormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.EnvelopeListarFormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.ListarFormaPagamento;
import com.qualato.central.Model.listarOperacao.Operacao;
import com.qualato.central.Model.listarVencimento.DadosClienteListarVencimentos;
import com.qualato.central.Model.listarVencimento.DiasVencimentoListar;
import com.qualato.central.Model.listarVencimento.EnvelopeDiasVencimentoListar;
import com.qualato.central.R;
import com.qualato.central.Retrofit.AlterarDiaVencimentoCallback;
import com.qualato.central.Retrofit.AlterarFormaPagamentoCallback;
import com.qualato.central.Retrofit.DiasVencimentoListarCallback;
import com.qualato.central.Retrofit.FormasPagamentoListarCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ValidaVersaoWS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements JsonResponseInterface so that AlterarFormaPagamentoCallback, which receives this
 * fragment, can hand the boleto change result to onReturnFromPost.
 */
public class MinhaContaFragment extends Fragment implements JsonResponseInterface {

    /**
     * Root view kept from onCreateView; every findViewById in this class goes through it, so no
     * method here may run before onCreateView.
     */
    private View mView;
    private ImageView ivVencimento, ivFormaPagamento, ivEmailsBoleto;
    private TextView tvVencimento, tvFormaPagamento;
    /**
     * A new dialog is created each time a list arrives. enviarAlteracao and
     * enviarAlteracaoFormaPagamentoBoleto dismiss these dialogs, so each of those may only run
     * after its matching sheet was shown.
     */
    private BottomSheetDialog mDialogVencimento, mDialogFormasPagamento;
    /**
     * Rebuilt from the stored DiaVencimento on each initLayout call; onResponseAlterarVencimento
     * replaces it with the day the server returned.
     */
    private Vencimento mVencimentoSelecionado;
    /**
     * Its code picks the panel initLayout draws: B, R or S for boleto, C for card, D for debit.
     * showDialogFormasPagamento puts this same object first in the payment list.
     */
    private FormaPagamento mFormaPagamentoSelecionada;
    /**
     * Card and debit details shown in the payment panel and passed to FormaPagamentoAdapter.
     * initLayout replaces them with values read from the stored keys when the method is C or D.
     */
    private CartaoCliente mCartaoFormaPagamento;
    private DebitoConta mDebitoFormaPagamento;
    private RecyclerView mRvVencimento, mRvFormasPagamento;
    /**
     * Compared with resultCode, not requestCode, in onActivityResult. The e-mails screen is
     * started with request code 1, so only the result code tells the returns apart.
     */
    public static int RESULT_CARTAO = 100, RESULT_DEBITO =  200, RESULT_EMAILS = 300;

    /**
     * Refilled from EmailBoletoDao on every initLayout; only its size is read here, to decide
     * whether the e-mail edit icon shows.
     */
    private List<EmailBoleto> mEmailBoletoList;

    public MinhaContaFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return this.mView = inflater.inflate(R.layout.fragment_minha_conta, container, false);
    }

    /**
     * Runs once the view exists, so the views can be found. initLayout must come before setColors,
     * because setColors colours tvVencimento and tvFormaPagamento, which initLayout assigns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayout();
        setColors();

        // Loads the stored card and debit details after initLayout has drawn the panel. This card
        // also gets its stored CartaoId. Missing keys give 0 or empty strings.
        SharedPrefsCentral sharedPrefs = SharedPrefsCentral.getInstance();
        mCartaoFormaPagamento = new CartaoCliente();
        mCartaoFormaPagamento.setId(sharedPrefs.getValueUI("CartaoId", 0L));
        mCartaoFormaPagamento.setCartaoNumeroV(sharedPrefs.getValueUI("CartaoNumTrunc", ""));
        mCartaoFormaPagamento.setCartaoBandeira(sharedPrefs.getValueUI("CartaoBandeira", ""));
        mCartaoFormaPagamento.setNomePortador(sharedPrefs.getValueUI("CartaoTitular", ""));
        mCartaoFormaPagamento.setCartaoVencimento(sharedPrefs.getValueUI("CartaoVencimento", ""));

        mDebitoFormaPagamento = new DebitoConta();
        // Banco and Operacao are created first because the operation and bank codes below are
        // written through their getters.
        mDebitoFormaPagamento.setBanco(new Banco());
        mDebitoFormaPagamento.setOperacao(new Operacao());
        mDebitoFormaPagamento.setConta(sharedPrefs.getValueUI("DebitoConta", ""));
        mDebitoFormaPagamento.getOperacao().setCodigo(sharedPrefs.getValueUI("DebitoOperacao", ""));
        mDebitoFormaPagamento.setAgencia(sharedPrefs.getValueUI("DebitoAgencia", ""));
        mDebitoFormaPagamento.getBanco().setCodigo(sharedPrefs.getValueUI("BancoCobrancaCodigo", 0));
        mDebitoFormaPagamento.getBanco().setDescricao(sharedPrefs.getValueUI("BancoCobrancaDescricao", ""));

        preencherEmailsBoleto();
    }

    /**
     * Handles returns from the card, debit and e-mail screens. Each branch stores the new data in
     * SharedPrefsCentral before calling initLayout, because initLayout redraws only from those
     * keys. Any other result code changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseActivity) getActivity()).hideKeyboard(getActivity());

        if (resultCode == RESULT_CARTAO) {
            // For this result code the returned Intent must be present and carry the extra; a null
            // data Intent throws here.
            mCartaoFormaPagamento = (CartaoCliente)data.getSerializableExtra("CartaoClienteExtra");
            preencherCardFormaCartao();

            SharedPrefsCentral sharedPrefs = SharedPrefsCentral.getInstance();
            // TipoCobranca is set to C before initLayout runs, so its switch takes the card branch
            // and redraws from the keys stored just below.
            sharedPrefs.insertValueUI("TipoCobranca", "C");
            sharedPrefs.insertValueUI("CartaoId", mCartaoFormaPagamento.getId());
            sharedPrefs.insertValueUI("CartaoNumTrunc", mCartaoFormaPagamento.getCartaoNumeroV());
            sharedPrefs.insertValueUI("CartaoBandeira", mCartaoFormaPagamento.getCartaoBandeira());
            sharedPrefs.insertValueUI("CartaoTitular", mCartaoFormaPagamento.getNomePortador());
            sharedPrefs.insertValueUI("CartaoVencimento", mCartaoFormaPagamento.getCartaoVencimento());

            initLayout();
        } else if (resultCode == RESULT_DEBITO) {
            mDebitoFormaPagamento = (DebitoConta)data.getSerializableExtra("DebitoConta");
            preencherCardFormaDebito();

            SharedPrefsCentral sharedPrefs = SharedPrefsCentral.getInstance();
            sharedPrefs.insertValueUI("TipoCobranca", "D");
            sharedPrefs.insertValueUI("BancoCobrancaCodigo", mDebitoFormaPagamento.getBanco().getCodigo());
            sharedPrefs.insertValueUI("BancoCobrancaDescricao", mDebitoFormaPagamento.getBanco().getDescricao());
            // Reads back the D just stored; initLayout further down creates a new selection from
            // the same key.
            mFormaPagamentoSelecionada.setCodigo(sharedPrefs.getValueUI("TipoCobranca", ""));

            // An empty operation or "0" means there is no operation, so the previously stored
            // DebitoOperacao is cleared. preencherCardFormaDebito uses the same test to
            // hide the operation row.
            if (mDebitoFormaPagamento.getOperacao() != null && !mDebitoFormaPagamento.getOperacao().getCodigo().isEmpty()
                    && !mDebitoFormaPagamento.getOperacao().getCodigo().equals("0")) {
                sharedPrefs.insertValueUI("DebitoOperacao", mDebitoFormaPagamento.getOperacao().getCodigo());
            } else {
                sharedPrefs.insertValueUI("DebitoOperacao", "");
            }

            sharedPrefs.insertValueUI("DebitoAgencia",mDebitoFormaPagamento.getAgencia());
            sharedPrefs.insertValueUI("DebitoConta", mDebitoFormaPagamento.getConta());
            initLayout();
        } else if (resultCode == RESULT_EMAILS) {
            // The e-mails screen changes what initLayout and preencherEmailsBoleto read, so both
            // run again: one for the edit icon, one for the group rows.
            initLayout();
            preencherEmailsBoleto();
        }
    }

    /**
     * Colours every section title and value label with colorPrimary. Because it uses fields set by
     * initLayout, it must run after initLayout.
     */
    private void setColors() {
        TextView tvBanco = mView.findViewById(R.id.tvBanco);
        TextView tvAgencia = mView.findViewById(R.id.tvAgencia);
        TextView tvConta = mView.findViewById(R.id.tvConta);
        TextView tvOpe = mView.findViewById(R.id.tvOperacao);
        TextView tvNumero = mView.findViewById(R.id.tvNumero);
        TextView tvVenc = mView.findViewById(R.id.tvVencimentoCartao);
        TextView tvTitular = mView.findViewById(R.id.tvTitular);
        ((TextView)mView.findViewById(R.id.tvCadastroGeral)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        ((TextView)mView.findViewById(R.id.tvContatosGerais)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        ((TextView)mView.findViewById(R.id.tvContatosAdministrativos)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvVencimento.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvFormaPagamento.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        ((TextView)mView.findViewById(R.id.tvTitulo)).setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvNumero.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvVenc.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvTitular.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvBanco.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvAgencia.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvConta.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        tvOpe.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    /**
     * Rebuilds the screen from stored values and can run again after every change. Each call
     * creates fresh selection objects, replaces the three click listeners and recomputes
     * visibility, so callers store new values before calling it.
     */
    private void initLayout(){
        SharedPrefsCentral sharedPrefs = SharedPrefsCentral.getInstance();
        mFormaPagamentoSelecionada = new FormaPagamento();
        mFormaPagamentoSelecionada.setCodigo(sharedPrefs.getValueUI("TipoCobranca", ""));
        mVencimentoSelecionado = new Vencimento();
        mVencimentoSelecionado.setDia(sharedPrefs.getValueUI("DiaVencimento", 0));
        tvVencimento = (TextView) mView.findViewById(R.id.tvVencimento);
        tvFormaPagamento = (TextView) mView.findViewById(R.id.tvFormaPagamento);
        // With no stored day the label shows the R.string.dia text followed by 0.
        tvVencimento.setText(String.format("%s %d", getString(R.string.dia), mVencimentoSelecionado.getDia()));

        ivVencimento = (ImageView) mView.findViewById(R.id.ivOperacaoVencimento);
        ivVencimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVencimentos();
            }
        });

        ivFormaPagamento = (ImageView) mView.findViewById(R.id.ivOperacaoFormaPagamento);
        ivFormaPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFormasPagamento();
            }
        });

        ivEmailsBoleto = (ImageView) mView.findViewById(R.id.ivOperacaoBoletoEmail);
        ivEmailsBoleto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmailsBoletoActivity.class);
                // Request code 1 is not checked on return; the e-mails screen is recognised only
                // by RESULT_EMAILS.
                startActivityForResult(intent, 1);
            }
        });

        // ws_version gates the edit icons; every check below compares it with the same 35000000
        // threshold through ValidaVersaoWS.
        SharedPreferences preferences = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(preferences.getString("ws_version", null));
        // Permissions arrive as one comma-separated string, e.g. "140,142" gives ["140", "142"].
        // The parts are not trimmed, so a space after a comma stays part of the next code.
        List<String> permissoes = Arrays.asList(MyUser.getInstance().getPermissions().split(","));

        // Permission codes are compared whole, so holding "1420" does not grant "142". Editing the
        // due day also needs the web service to pass the "35000000" version check.
        if (permissoes.contains("142") && validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
            ivVencimento.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when editing is not allowed.
            ivVencimento.setVisibility(View.INVISIBLE);
        }

        if (permissoes.contains("140") && validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
            ivFormaPagamento.setVisibility(View.VISIBLE);
        } else {
            ivFormaPagamento.setVisibility(View.INVISIBLE);
        }

        // A fresh list on each call, so repeated initLayout calls do not add the same e-mails
        // twice.
        mEmailBoletoList = new ArrayList<>();
        mEmailBoletoList.addAll( new EmailBoletoDao(getActivity()).getAll());

        // The e-mail card belongs only to the boleto codes B, R and S. For C, D or an empty code
        // it is removed from the layout entirely.
        if (mFormaPagamentoSelecionada.getCodigo().equals("B") || mFormaPagamentoSelecionada.getCodigo().equals("R")  || mFormaPagamentoSelecionada.getCodigo().equals("S")) {
            mView.findViewById(R.id.cardBoletoEmail).setVisibility(View.VISIBLE);

            // The edit icon needs at least one stored e-mail, permission 141 and the version
            // check. With an empty list it stays hidden even when the other two pass.
            if (mEmailBoletoList.size() > 0 && permissoes.contains("141") && validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
                ivEmailsBoleto.setVisibility(View.VISIBLE);
            } else {
                ivEmailsBoleto.setVisibility(View.INVISIBLE);
            }

        } else {
            mView.findViewById(R.id.cardBoletoEmail).setVisibility(View.GONE);
        }


        // Codes other than B, R, S, C and D match no case. This includes the empty default. The
        // payment panel then keeps whatever it showed before.
        switch (mFormaPagamentoSelecionada.getCodigo()) {
            case "B":
            case "R":
            case "S":
                preencherCardFormaBoleto();
                break;
            case "C":
                // Replaces the fragment's card with one rebuilt from the stored keys, so the
                // payment sheet adapter later receives these values.
                mCartaoFormaPagamento = new CartaoCliente();
                mCartaoFormaPagamento.setCartaoNumeroV(sharedPrefs.getValueUI("CartaoNumTrunc", ""));
                mCartaoFormaPagamento.setCartaoBandeira(sharedPrefs.getValueUI("CartaoBandeira", ""));
                mCartaoFormaPagamento.setNomePortador(sharedPrefs.getValueUI("CartaoTitular", ""));
                mCartaoFormaPagamento.setCartaoVencimento(sharedPrefs.getValueUI("CartaoVencimento", ""));
                preencherCardFormaCartao();
                break;
            case "D":
                mDebitoFormaPagamento = new DebitoConta();
                Banco banco = new Banco();
                // A missing bank code defaults to 0; with no description the bank line then reads
                // "0 - ".
                banco.setCodigo(sharedPrefs.getValueUI("BancoCobrancaCodigo", 0));
                banco.setDescricao(sharedPrefs.getValueUI("BancoCobrancaDescricao", ""));
                Operacao operacao = new Operacao();
                operacao.setCodigo(sharedPrefs.getValueUI("DebitoOperacao", ""));
                mDebitoFormaPagamento.setBanco(banco);
                mDebitoFormaPagamento.setOperacao(operacao);
                mDebitoFormaPagamento.setAgencia(sharedPrefs.getValueUI("DebitoAgencia", ""));
                mDebitoFormaPagamento.setConta(sharedPrefs.getValueUI("DebitoConta", ""));
                preencherCardFormaDebito();
                break;
        }
    }

    /**
     * Shows the due-day list in a bottom sheet. Its adapter receives this fragment, the list and
     * the current day.
     */
    private void showDialogVencimento(List<Vencimento> diasVencimentos) {
        mDialogVencimento = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_vencimento, null);
        mDialogVencimento.setContentView(sheetView);
        mDialogVencimento.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                BottomSheetDialog d = (BottomSheetDialog) dialog1;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Expanding and setting the peek height to the sheet's measured height makes it
                // open at full height rather than partly peeking.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(bottomSheet.getMeasuredHeight());
            }
        });
        mDialogVencimento.show();

        // The list is bound after show(); sheetView already holds the inflated layout, so the
        // RecyclerView can be found there.
        mRvVencimento = (RecyclerView) sheetView.findViewById(R.id.rvVencimento);
        mRvVencimento.setAdapter(new VencimentoAdapter(this, diasVencimentos, mVencimentoSelecionado));
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvVencimento.setLayoutManager(verticalLayoutManager);
    }

    /**
     * Same sheet setup as showDialogVencimento. Its adapter also gets the dialog itself and the
     * current card and debit details.
     */
    private void showDialogFormasPagamento(List<FormaPagamento> formasPagamento) {
        mDialogFormasPagamento = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_forma_pagamento, null);
        mDialogFormasPagamento.setContentView(sheetView);
        mDialogFormasPagamento.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                BottomSheetDialog d = (BottomSheetDialog) dialog1;

                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(bottomSheet.getMeasuredHeight());
            }
        });
        mDialogFormasPagamento.show();

        /* A forma de pagamento atual vai no topo da lista */
        // This changes the caller's list in place, putting the current method at index 0. The list
        // must be mutable, and each call adds the entry again.
        formasPagamento.add(0, mFormaPagamentoSelecionada);

        mRvFormasPagamento = (RecyclerView) sheetView.findViewById(R.id.rvFormaPagamento);
        mRvFormasPagamento.setAdapter(new FormaPagamentoAdapter(mDialogFormasPagamento, this, formasPagamento,
                mFormaPagamentoSelecionada, mCartaoFormaPagamento, mDebitoFormaPagamento));
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvFormasPagamento.setLayoutManager(verticalLayoutManager);
    }

    /* REQUESTS -------------------------------------------------- */

    public void requestVencimentos() {
        // Builds the list-due-days request. Autenticacao pairs an integration key, made from the
        // stored cnpj, with the stored usuario. The client code defaults to 0 when absent. The
        // envelope goes to host_base through DiasVencimentoListarCallback, which receives this
        // fragment.
        SharedPreferences preferences = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));

        DadosClienteListarVencimentos dadosClienteListarVencimentos = new DadosClienteListarVencimentos(preferences.getInt("codigo_cliente", 0));
        DiasVencimentoListar diasVencimentoListar = new DiasVencimentoListar(autenticacao, dadosClienteListarVencimentos);
        EnvelopeDiasVencimentoListar envelopeDiasVencimentoListar = new EnvelopeDiasVencimentoListar(diasVencimentoListar);
        new DiasVencimentoListarCallback(preferences.getString("host_base", null), this).listarVencimentos(envelopeDiasVencimentoListar);
    }

    /**
     * Only opens the sheet; an empty result gives an empty list in it.
     */
    public void onResponseListarVencimentos(List<Vencimento> resultado) {
        showDialogVencimento(resultado);
    }

    /**
     * Dismisses the due-day sheet first, so showDialogVencimento must have run. Only the chosen
     * day is sent. The label and the stored DiaVencimento stay as they are here;
     * onResponseAlterarVencimento updates them.
     */
    public void enviarAlteracao(Vencimento vencimento) {
        mDialogVencimento.dismiss();
        SharedPreferences preferences = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));
        DadosClienteAlterarVencimento dadosClienteAlterarVencimento = new DadosClienteAlterarVencimento(preferences.getInt("codigo_cliente", 0), vencimento.getDia());
        AlterarDiaVencimento alterarDiaVencimento = new AlterarDiaVencimento(autenticacao, dadosClienteAlterarVencimento);
        EnvelopeAlterarDiaVencimento envelopeAlterarDiaVencimento = new EnvelopeAlterarDiaVencimento(alterarDiaVencimento);
        new AlterarDiaVencimentoCallback(preferences.getString("host_base", null), this).alterarVencimento(envelopeAlterarDiaVencimento);
    }

    /**
     * Applies the day the server returned to both the label and DiaVencimento, so later initLayout
     * calls show the same day. For example, day 10 is stored as 10 and shown as the dia text
     * followed by 10.
     */
    public void onResponseAlterarVencimento(Vencimento vencimento) {
        mVencimentoSelecionado = vencimento;
        tvVencimento.setText(String.format("%s %d", getString(R.string.dia), mVencimentoSelecionado.getDia()));
        SharedPrefsCentral sharedPrefs = SharedPrefsCentral.getInstance();
        sharedPrefs.insertValueUI("DiaVencimento", mVencimentoSelecionado.getDia());
    }

    public void requestFormasPagamento() {
        // Uses the same authentication and client-code steps as requestVencimentos but sends
        // through FormasPagamentoListarCallback; the list it yields reaches
        // showDialogFormasPagamento via onResponseListarFormasPagamento.
        SharedPreferences preferences = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));
        DadosClienteListarFormaPagamento dadosClienteListarFormaPagamento = new DadosClienteListarFormaPagamento(preferences.getInt("codigo_cliente", 0));
        ListarFormaPagamento listarFormaPagamento = new ListarFormaPagamento(autenticacao, dadosClienteListarFormaPagamento);
        EnvelopeListarFormaPagamento envelopeListarFormaPagamento = new EnvelopeListarFormaPagamento(listarFormaPagamento);
        new FormasPagamentoListarCallback(preferences.getString("host_base", null), this).listarFormasPagamento(envelopeListarFormaPagamento);
    }

    public void onResponseListarFormasPagamento(List<FormaPagamento> resultado) {
        // showDialogFormasPagamento inserts the current method at the head of this very list, so
        // the caller's list changes.
        showDialogFormasPagamento(resultado);
    }

    public void enviarAlteracaoFormaPagamentoBoleto(FormaPagamento formaPagamento) {
        // The argument is not read: the request always sets method B, with card and debit data
        // null. It dismisses the payment sheet first, so that sheet must have been shown.
        mDialogFormasPagamento.dismiss();
        SharedPreferences preferences = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(preferences.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));
        DadosPagamento dadosPagamento = new DadosPagamento();
        dadosPagamento.setCodigoCliente(preferences.getInt("codigo_cliente", 0));
        dadosPagamento.setDadosCartao(null);
        dadosPagamento.setDadosDebito(null);
        dadosPagamento.setFormaPagamento("B");
        AlterarFormaPagamento alterarFormaPagamento = new AlterarFormaPagamento(autenticacao, dadosPagamento);
        EnvelopeAlterarFormaPagamento envelope = new EnvelopeAlterarFormaPagamento(alterarFormaPagamento);
        // This callback also gets the activity and this fragment; its outcome comes back through
        // onReturnFromPost.
        new AlterarFormaPagamentoCallback(getActivity(), preferences.getString("host_base", null), this).alterarFormaPagamento(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject jsonResult, boolean status) {
        // A change the server did not make leaves the current method as it is.
        if (!status) {
            return;
        }
        // On success B is stored before initLayout, so the redraw takes the boleto branch: it
        // shows the e-mail card and fills the boleto panel. The jsonResult body is not read.
        SharedPrefsCentral sharedPrefs = SharedPrefsCentral.getInstance();
        sharedPrefs.insertValueUI("TipoCobranca", "B");
        initLayout();
        preencherCardFormaBoleto();
    }

    /**
     * Boleto has no detail panel, so both the card and debit panels are removed and only the label
     * changes.
     */
    public void preencherCardFormaBoleto() {
        tvFormaPagamento.setText(getString(R.string.boleto));
        mView.findViewById(R.id.lnlCartao).setVisibility(View.GONE);
        mView.findViewById(R.id.lnlDebito).setVisibility(View.GONE);
    }

    /**
     * TiposEmailBoleto holds letters in any order: C controls tvCadastroGeral, G controls
     * tvContatosGerais and A controls tvContatosAdministrativos. For example "CA" shows the first
     * and third rows and hides the second; an empty string hides all three.
     */
    public void preencherEmailsBoleto() {
        SharedPrefsCentral sharedPrefs = SharedPrefsCentral.getInstance();
        String tipoEmail = sharedPrefs.getValueUI("TiposEmailBoleto", "");

        // With a null stored value the three rows keep their current visibility.
        if (tipoEmail != null) {
            if (tipoEmail.contains("C")) {
                mView.findViewById(R.id.tvCadastroGeral).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.tvCadastroGeral).setVisibility(View.GONE);
            }

            if (tipoEmail.contains("G")) {
                mView.findViewById(R.id.tvContatosGerais).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.tvContatosGerais).setVisibility(View.GONE);
            }

            if (tipoEmail.contains("A")) {
                mView.findViewById(R.id.tvContatosAdministrativos).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.tvContatosAdministrativos).setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no card only the card panel is hidden; the label and the debit panel are left as they
     * were.
     */
    public void preencherCardFormaCartao() {
        if (mCartaoFormaPagamento != null) {
            tvFormaPagamento.setText(getString(R.string.cartao));
            mView.findViewById(R.id.lnlCartao).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.lnlDebito).setVisibility(View.GONE);

            ImageView ivLogo = mView.findViewById(R.id.ivLogo);
            TextView tvNumero = mView.findViewById(R.id.tvNumero);
            TextView tvVenc = mView.findViewById(R.id.tvVencimentoCartao);
            TextView tvTitular = mView.findViewById(R.id.tvTitular);
            tvVenc.setText(mCartaoFormaPagamento.getCartaoVencimento());
            tvTitular.setText(mCartaoFormaPagamento.getNomePortador());

            // With an empty number the logo and number keep their previous content, while expiry
            // and holder are still written. An unknown brand letter also leaves the logo and
            // number untouched.
            if (!mCartaoFormaPagamento.getCartaoNumeroV().isEmpty()) {
                switch (mCartaoFormaPagamento.getCartaoBandeira()) {
                    case "A":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_amex));
                        // Asterisks are stripped and the rest trimmed, so a masked value ending in
                        // "1234" shows just "1234" after the dots. Brand A uses a different dot
                        // grouping from the others.
                        tvNumero.setText(String.format("•••• •••••• • %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "D":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_diners));
                        // Every brand except A uses the same four-group mask, e.g.
                        // "************5678" shows as "•••• •••• •••• 5678".
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "E":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_elo));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "V":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_visa));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "M":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_mastercard));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "R":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_discover));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "H":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "J":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_jcb));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                    case "U":
                        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_aura));
                        tvNumero.setText(String.format("•••• •••• •••• %s", mCartaoFormaPagamento.getCartaoNumeroV().replace("*", "").trim()));
                        break;
                }
            }
        } else {
            mView.findViewById(R.id.lnlCartao).setVisibility(View.GONE);
        }
    }

    /**
     * With no debit data only the debit panel is hidden. Otherwise the bank line joins code and
     * description, e.g. code 1 and description "Banco" give "1 - Banco".
     */
    public void preencherCardFormaDebito() {
        if (mDebitoFormaPagamento != null) {
            tvFormaPagamento.setText(getString(R.string.debito_conta));
            mView.findViewById(R.id.lnlDebito).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.lnlCartao).setVisibility(View.GONE);

            TextView tvBanco = mView.findViewById(R.id.tvBanco);
            TextView tvAgencia = mView.findViewById(R.id.tvAgencia);
            TextView tvConta = mView.findViewById(R.id.tvConta);
            TextView tvOpe = mView.findViewById(R.id.tvOperacao);

            tvBanco.setText(String.format("%s - %s", mDebitoFormaPagamento.getBanco().getCodigo(), mDebitoFormaPagamento.getBanco().getDescricao()));
            tvAgencia.setText(mDebitoFormaPagamento.getAgencia());
            tvConta.setText(mDebitoFormaPagamento.getConta());
            // An operation code such as "13" is shown in its row. An empty code or "0" removes the
            // row and clears the text.
            if (mDebitoFormaPagamento.getOperacao() != null && !mDebitoFormaPagamento.getOperacao().getCodigo().isEmpty()
                    && !mDebitoFormaPagamento.getOperacao().getCodigo().equals("0")) {
                mView.findViewById(R.id.layoutOperacao).setVisibility(View.VISIBLE);
                tvOpe.setText(mDebitoFormaPagamento.getOperacao().getCodigo());
            } else {
                mView.findViewById(R.id.layoutOperacao).setVisibility(View.GONE);
                tvOpe.setText("");
            }
        } else {
            mView.findViewById(R.id.lnlDebito).setVisibility(View.GONE);
        }
    }
}
