/*
 * Shows the contracts returned for the client code saved in preferences as a vertical list, and
 * lets the user narrow that list with ten filter buttons that toggle and allow one choice at a
 * time. On creation the screen applies a theme, binds its views, attaches the adapter and posts a
 * list request built from values in the USER_INFORMATION preferences. The reply comes back through
 * onReturnFromPost, which marks some unsigned contracts as pending and stores the full list in
 * mContratos. Each filter button sets the shared filtro field and calls filtroContratos, which
 * passes a filtered copy of mContratos to the adapter. A Contrato returned from
 * DetalheContratoActivity is merged back into mContratos by contract number.
 */
package com.qualato.central;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Adapter.ListarContratoAdapter;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.Model.contrato.DadosContrato;
import com.qualato.central.Model.contrato.EnvelopeListarContrato;
import com.qualato.central.Model.contrato.ListarContratoElementoJson;
import com.qualato.central.Retrofit.EnviarListarContrato;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements JsonResponseInterface so the activity itself can receive the list reply in
 * onReturnFromPost. Its state is the full contract list, the current filter value and the bound
 * views.
 */
public class ContratosActivity extends AppCompatActivity implements JsonResponseInterface {
    /**
     * Request code checked in onActivityResult. Only results returned under this code are merged
     * into the list.
     */
    public static final int DETALHE_CONTRATO = 1;
    /**
     * Full, unfiltered result of the last successful reply. filtroContratos reads from it and
     * never reassigns it, so clearing a filter restores every contract. It starts as an empty
     * list, so choosing a filter before the reply arrives shows nothing.
     */
    private List<Contrato> mContratos = new ArrayList<>();
    private RecyclerView rvContratos;
    private View constraintFiltros;
    /**
     * Current filter. An empty string means no filter. Otherwise it holds a single-letter code
     * that is compared with getContratoSituacao, or one of ASSINADO, NAO_ASSINADO and PENDENTE.
     * Because it holds one value at a time, the buttons behave as a single choice.
     */
    private String filtro = "";
    private ListarContratoAdapter adapter;
    private String tema;
    private View btnOpenFilter;
    /**
     * The ten filter buttons. Each listener paints its own button filled with white text and
     * resets the other nine to their outline drawable and their own text color.
     */
    private Button btnAtivo, btnEmInstalcao, btnAguardandoInstalacao, btnSuspenso, btnBloqueado, btnTransferido, btnCancelado, btnAssinado, btnNaoAssinado, btnPendente;
    /**
     * The three signature filter values are whole words. This keeps them distinct from the
     * single-letter codes the other buttons store in the same filtro field.
     */
    private String ASSINADO = "Assinado";
    private String NAO_ASSINADO = "NaoAssinado";
    private String PENDENTE = "Pendente";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView, because views already inflated are not
        // restyled by a theme applied afterwards.
        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, tema);

        setContentView(R.layout.activity_contratos);

        isMinhaInternet();
        // init must run first. It assigns rvContratos and every button that the following calls
        // dereference.
        init();
        // The adapter is attached before the request is sent, because onReturnFromPost calls
        // adapter.updateList when the reply arrives.
        setupRecyclerView();
        // Sends the request for the list. No contracts are shown until the reply is handled.
        listarContratosWs();
        // Listeners are wired after init, since each one is set on a field that init fills.
        setupClickListners();

        // The filter panel starts hidden; btnOpenFilter toggles it.
        constraintFiltros.setVisibility(View.GONE);

    }

    /**
     * Wires the panel toggle and the ten filter buttons. Every filter listener follows the same
     * pattern. Clicking the button whose value is already in filtro clears the filter and shows
     * the full list. Clicking any other button stores its value, repaints all ten buttons and
     * filters the list again.
     */
    private void setupClickListners() {
        btnOpenFilter.setOnClickListener(view -> {
            // Only visibility changes here. A selected filter stays in effect while the panel is
            // hidden.
            if (constraintFiltros.getVisibility() == View.VISIBLE){
                constraintFiltros.setVisibility(View.GONE);
            } else {
                constraintFiltros.setVisibility(View.VISIBLE);
            }
        });

        // Selects filtro "A", which filtroContratos compares with getContratoSituacao.
        btnAtivo.setOnClickListener(view -> {
            // Second click on the selected button: clear the filter and return this button to its
            // outline style. Example: filtro is "A", so tapping btnAtivo sets it to "" and the
            // adapter receives all of mContratos.
            if (filtro.equals("A")) {
                filtro = "";
                filtroContratos();
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
            } else {
                // Selecting: this button becomes filled with white text. Every other button,
                // including whichever was selected before, is reset to its outline drawable and
                // its own text color, so only one button ever looks selected.
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.white));
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
                // In its unselected state btnPendente uses the same outline drawable and red text
                // as btnCancelado.
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                // filtro is assigned before filtroContratos runs, because that method reads the
                // field and takes no parameter.
                filtro = "A";
                filtroContratos();
            }
        });

        // Same toggle pattern with situação code "I". The other nine buttons are reset in the same
        // way as above.
        btnEmInstalcao.setOnClickListener( view -> {
            if (filtro.equals("I")) {
                filtro = "";
                filtroContratos();
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
            } else {
                // Filled drawable used only while "I" is the active filter.
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_rounded_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.white));
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                filtro = "I";
                filtroContratos();
            }
        });

        // Same toggle pattern with situação code "E".
        btnAguardandoInstalacao.setOnClickListener(view -> {
            if (filtro.equals("E")) {
                filtro = "";
                filtroContratos();
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
            } else {
                // Filled drawable shown while "E" is selected. The outline drawable set in the
                // clearing branch is the one every other listener resets this button to.
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_buttton_rounded_wating_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.white));
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                filtro = "E";
                filtroContratos();
            }
        });

        // Same toggle pattern with situação code "S".
        btnSuspenso.setOnClickListener(view ->  {
            if (filtro.equals("S")) {
                filtro = "";
                filtroContratos();
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
            } else {
                // Filled drawable for the selected "S" state. The other branch restores the
                // outline drawable with purple text.
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_suspenso));
                btnSuspenso.setTextColor(getResources().getColor(R.color.white));
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                filtro = "S";
                filtroContratos();
            }
        });

        // Same toggle pattern with situação code "B". Its filled and outline drawables are the
        // ones btnNaoAssinado also uses, so the two buttons look alike in each state.
        btnBloqueado.setOnClickListener(view -> {
            if (filtro.equals("B")) {
                filtro = "";
                filtroContratos();
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
            } else {
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.white));
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                filtro = "B";
                filtroContratos();
            }
        });

        // Same toggle pattern with situação code "C".
        btnCancelado.setOnClickListener(view -> {
            if (filtro.equals("C")) {
                filtro = "";
                filtroContratos();
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                // The filled drawable here is also the one btnPendente shows when it is selected.
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_rounded_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.white));
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                filtro = "C";
                filtroContratos();
            }
        });

        // Same toggle pattern with situação code "T".
        btnTransferido.setOnClickListener(view -> {
            if (filtro.equals("T")) {
                filtro = "";
                filtroContratos();
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
            } else {
                // Filled drawable for the selected "T" state. Brown text is restored when it is
                // cleared or when another button is chosen.
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.white));
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                filtro = "T";
                filtroContratos();
            }
        });
        
        // Selects ASSINADO. filtroContratos matches it against getContratoAssinado equal to "S",
        // not against the situação.
        btnAssinado.setOnClickListener(view -> {
            if (filtro.equals(ASSINADO)) {
                filtro = "";
                filtroContratos();
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
            } else {
                // The selected look matches btnAtivo's filled drawable, since both share the same
                // green drawables.
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.white));
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
                filtro = ASSINADO;
                filtroContratos();
            }
        });

        // Selects PENDENTE, which keeps contracts whose assinado value is "P". onReturnFromPost
        // rewrites some unsigned contracts to "P", and this filter is where they appear.
        btnPendente.setOnClickListener(view -> {
            if (filtro.equals(PENDENTE)) {
                filtro = "";
                filtroContratos();
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_rounded_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.white));
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
                filtro = PENDENTE;
                filtroContratos();
            }
        });

        // Selects NAO_ASSINADO, which keeps contracts whose assinado value is "N". Contracts
        // rewritten to "P" in onReturnFromPost no longer match this filter.
        btnNaoAssinado.setOnClickListener(view -> {
            if (filtro.equals(NAO_ASSINADO)) {
                filtro = "";
                filtroContratos();
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
            } else {
                btnNaoAssinado.setBackground(getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
                btnNaoAssinado.setTextColor(getResources().getColor(R.color.white));
                btnAguardandoInstalacao.setBackground(getDrawable(R.drawable.custom_button_round_outine_waiting_for_installation));
                btnAguardandoInstalacao.setTextColor(getResources().getColor(R.color.azul_aguardando_instalacao));
                btnEmInstalcao.setBackground(getDrawable(R.drawable.custom_button_round_outline_in_installation));
                btnEmInstalcao.setTextColor(getResources().getColor(R.color.azul_em_instalacao));
                btnAtivo.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAtivo.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnSuspenso.setBackground(getDrawable(R.drawable.custom_button_round_outline_suspend));
                btnSuspenso.setTextColor(getResources().getColor(R.color.roxo_suspenso));
                btnBloqueado.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_not_signed_blocked));
                btnBloqueado.setTextColor(getResources().getColor(R.color.laranja_bloqueado_nao_assinado));
                btnCancelado.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnCancelado.setTextColor(getResources().getColor(R.color.colorRed));
                btnPendente.setBackground(getDrawable(R.drawable.custom_button_round_outline_cancelado));
                btnPendente.setTextColor(getResources().getColor(R.color.colorRed));
                btnAssinado.setBackground(getDrawable(R.drawable.custom_button_round_outline_active_signed));
                btnAssinado.setTextColor(getResources().getColor(R.color.verde_assinado_ativo));
                btnTransferido.setBackground(getDrawable(R.drawable.custom_button_rounded_outline_transferred));
                btnTransferido.setTextColor(getResources().getColor(R.color.marrom_transferido));
                filtro = NAO_ASSINADO;
                filtroContratos();
            }
        });
        
    }

    /**
     * Vertical, non-reversed list. The adapter is constructed without data; rows are supplied
     * later through updateList.
     */
    private void setupRecyclerView(){
        adapter = new ListarContratoAdapter();
        rvContratos.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContratos.setLayoutManager(linearLayoutManager);
    }

    /**
     * Binds every view field from activity_contratos. The ids must exist in that layout, since
     * later calls use these fields without null checks.
     */
    private void init() {
        rvContratos = findViewById(R.id.rvContratos);

        constraintFiltros = findViewById(R.id.constraintFiltros);
        btnOpenFilter = findViewById(R.id.btnOpenFilter);

        btnAtivo = findViewById(R.id.btnAtivo);
        btnEmInstalcao = findViewById(R.id.btnEmInstalcao);
        btnAguardandoInstalacao = findViewById(R.id.btnAguardandoInstalacao);
        btnSuspenso = findViewById(R.id.btnSuspenso);
        btnBloqueado = findViewById(R.id.btnBloqueado);
        btnTransferido = findViewById(R.id.btnTransferido);
        btnCancelado = findViewById(R.id.btnCancelado);
        btnAssinado = findViewById(R.id.btnAssinado);
        btnNaoAssinado = findViewById(R.id.btnNaoAssinado);
        btnPendente = findViewById(R.id.btnPendente);

        // Shows the action bar's up arrow; onOptionsItemSelected turns a tap on it into back
        // navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Builds the contract list request from saved login data and sends it. The reply is handled in
     * onReturnFromPost, not here.
     */
    private void listarContratosWs() {
        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        Autenticacao autenticacao = new Autenticacao();
        // The integration key is derived from the stored cnpj by ChaveIntegracao. A missing cnpj
        // preference reaches it as null.
        autenticacao.setChaveIntegracao(new ChaveIntegracao().criarChaveIntegracao(sp.getString("cnpj", null)));
        // The user name is read with a null default, like the cnpj.
        autenticacao.setUsuario(sp.getString("usuario", null));

        // The client code defaults to 0 when the preference is absent.
        DadosContrato dadosContrato = new DadosContrato(sp.getInt("codigo_cliente", 0));
        ListarContratoElementoJson listarContratoElementoJson = new ListarContratoElementoJson(autenticacao, dadosContrato);
        // The request is nested three levels deep: authentication and contract data go inside the
        // element, and the element goes inside the envelope that is sent.
        EnvelopeListarContrato envelopeListarContrato = new EnvelopeListarContrato(listarContratoElementoJson);

        // The base host comes from preferences and is passed alongside the envelope.
        String host = sp.getString("host_base", null);

        // The activity passes itself twice. Because it implements JsonResponseInterface, the reply
        // is handled in onReturnFromPost.
        new EnviarListarContrato(this, this).listarContrato(envelopeListarContrato, host);
    }

    /**
     * Handles the list reply. Nothing changes when statusInternet is false, when the object is
     * null, or when its status field is not the string "1". In each of those cases the previous
     * list stays on screen.
     */
    @Override
    public void onReturnFromPost(JsonObject jsonObject, boolean statusInternet) {
        if (statusInternet) {
            if (jsonObject != null && jsonObject.get("status").getAsString().equals("1")) {
                // result must be a JSON array of contract objects. Gson maps it to a List of
                // Contrato through the TypeToken, which keeps the generic element type that a
                // plain class literal would lose.
                JsonArray jsonArrayResult = jsonObject.get("result").getAsJsonArray();
                Type listType = new TypeToken<List<Contrato>>() {}.getType();
                List<Contrato> contratos = new Gson().fromJson(jsonArrayResult, listType);
                // Rewrites the assinado value to "P" when assinado is "N", aceite eletrônico is
                // "B" and situação is "A". Example: a contract with N, B, A becomes P and appears
                // under Pendente instead of NaoAssinado. A contract with N, B, S keeps N.
                for (int i = 0; i < contratos.size(); i++) {
                    if (contratos.get(i).getContratoAssinado().equals("N") && contratos.get(i).getContratoAceiteEletronico().equals("B") && contratos.get(i).getContratoSituacao().equals("A")) {
                        contratos.get(i).setContratoAssinado("P");
                    }
                }
                // The rewritten list replaces any earlier one as the source for filtering. The
                // adapter receives the full list here; a filter already selected is applied again
                // only when a filter button is next clicked.
                mContratos = contratos;
                adapter.updateList(contratos);

            }
        }
    }

    /**
     * Builds the list shown for the current filtro. An empty filtro passes mContratos through
     * unchanged. Otherwise a contract is kept when any branch matches. The three signature filters
     * compare getContratoAssinado with "S", "N" or "P", and the last branch compares
     * getContratoSituacao with filtro itself, which is how the single-letter codes match. Example:
     * filtro "S" skips the first three branches and keeps contracts whose situação is "S".
     */
    private void filtroContratos() {
        if (mContratos == null || filtro.equals("")) {
            adapter.updateList(mContratos);
            return;
        }
        // A new list is built on each call, so a filter never shortens mContratos.
        List<Contrato> listaFiltrada = new ArrayList<>();
        for (Contrato contrato: mContratos){
            if (filtro.equals(ASSINADO) && contrato.getContratoAssinado().equals("S")) {
                listaFiltrada.add(contrato);
            } else if (filtro.equals(NAO_ASSINADO) && contrato.getContratoAssinado().equals("N")) {
                listaFiltrada.add(contrato);
            } else if (filtro.equals(PENDENTE) && contrato.getContratoAssinado().equals("P")) {
                listaFiltrada.add(contrato);
            } else if (contrato.getContratoSituacao().equals(filtro)) {
                listaFiltrada.add(contrato);
            }
        }
        // The adapter gets only the matching contracts. The next call starts again from the full
        // mContratos.
        adapter.updateList(listaFiltrada);
    }

    /**
     * Handles the up arrow enabled in init by running back navigation. The call to super still
     * happens for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void isMinhaInternet() {
    }

    /**
     * Merges an edited contract returned under DETALHE_CONTRATO with RESULT_OK. Other request
     * codes and cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == DETALHE_CONTRATO && resultCode == Activity.RESULT_OK) {
            // The returned contract is read as a Serializable extra under the key
            // DetalheContratoActivity.EXTRA.
            Contrato contrato = (Contrato) data.getSerializableExtra(DetalheContratoActivity.EXTRA);
            atualizarContrato(contrato);
        }
    }

    /**
     * Finds the first contract in mContratos with an equal contract number and copies the three
     * button flags, the situação and the assinado value onto it in place, so the object the list
     * already holds is updated rather than replaced. The adapter is then given the full
     * mContratos, not the filtered view. When no number matches, nothing changes.
     */
    public void atualizarContrato(Contrato contratoAtualizado) {
        for (Contrato contrato : mContratos) {
            if (contrato.getContratoNumero().equals(contratoAtualizado.getContratoNumero())) {
                contrato.setBtnAceite(contratoAtualizado.getBtnAceite());
                contrato.setBtnImprime(contratoAtualizado.getBtnImprime());
                contrato.setBtnSuspend(contratoAtualizado.getBtnSuspend());
                contrato.setContratoSituacao(contratoAtualizado.getContratoSituacao());
                contrato.setContratoAssinado(contratoAtualizado.getContratoAssinado());
                adapter.updateList(mContratos);
                // Stops at the first match, so any later contract with the same number is left as
                // it was.
                break;
            }
        }
    }

}
