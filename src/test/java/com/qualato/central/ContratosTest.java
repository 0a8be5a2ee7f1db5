/*
 * Robolectric tests of the contract screens for maria's eight contracts, 3101 to 3108: the list
 * and its filter panel, the detail screen, the PDF download, suspension and acceptance. The static
 * helpers abrir and abrirPeloMenu open screens from the intents the app starts, and other test
 * classes here call them too. Rows are read by binding adapter holders directly. The paraDetalhe
 * field keeps the intent a row tap started, so a test can hand the detail's result back to the
 * list. Server state is checked through noServidor after suspension and acceptance.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.qualato.central.Model.contrato.Contrato;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Contracts of maria (3101..3108): the list with its filters, the detail with its PDF, suspension and acceptance. */
@RunWith(RobolectricTestRunner.class)
public class ContratosTest extends TesteCentral {

    /**
     * These are the contract numbers in list order, so indexOf gives a contract's row; for example
     * 3101 is row 0.
     */
    private static final List<String> TODOS = Arrays.asList("3101", "3102", "3103", "3104", "3105", "3106", "3107", "3108");

    @SuppressWarnings("unchecked")
    static <T extends Activity> T abrir(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded becomes an unchecked IllegalStateException, so
            // the helpers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Login as maria and a tap on the main menu tile of the permission code; returns the screen it opens. */
    static <T extends Activity> T abrirPeloMenu(TesteCentral teste, String codigo) {
        Activity menu = abrir(teste.entrar("maria", "1234"));
        GridView grade = menu.findViewById(R.id.gridMain);
        // The tile whose adapter item equals the permission code has its image clicked, and the
        // next started intent is then opened with abrir.
        for (int i = 0; i < grade.getCount(); i++) {
            if (codigo.equals(grade.getAdapter().getItem(i))) {
                grade.getAdapter().getView(i, null, grade).findViewById(R.id.imgItemMenu).performClick();
            }
        }
        return abrir(proximaTela(menu));
    }

    /** Rows as the adapter binds them: "number - plan|situation|signature". */
    private static List<String> linhas(Activity lista) {
        List<String> r = new ArrayList<>();
        for (RecyclerView.ViewHolder h : holders(lista)) {
            r.add(texto(h.itemView, R.id.tvNomePlano) + "|" + texto(h.itemView, R.id.tvSituacaoStatus) + "|" + texto(h.itemView, R.id.tvAssinaturaStatus));
        }
        return r;
    }

    private static List<String> numeros(Activity lista) {
        List<String> r = new ArrayList<>();
        for (String linha : linhas(lista)) {
            // A row starts with the four-digit contract number; for example "3101 - Fibra 300
            // Mega|Ativo|Pendente" gives "3101".
            r.add(linha.substring(0, 4));
        }
        return r;
    }

    private static List<RecyclerView.ViewHolder> holders(Activity lista) {
        RecyclerView rv = lista.findViewById(R.id.rvContratos);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        List<RecyclerView.ViewHolder> r = new ArrayList<>();
        // A fresh holder is created and bound for each position, so all eight rows are read
        // whatever the RecyclerView has laid out.
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
            a.bindViewHolder(h, i);
            r.add(h);
        }
        return r;
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String texto(Activity a, int id) {
        // This variant searches the activity's whole window, starting from its decor view.
        return texto(a.getWindow().getDecorView(), id);
    }

    private ContratosActivity lista() {
        ContratosActivity lista = abrirPeloMenu(this, "80880");
        // The list counts as ready only once all eight rows are bound.
        esperar(() -> linhas(lista).size() == TODOS.size());
        return lista;
    }

    /**
     * Holds the intent of the last row tap. The suspension test passes it back to the list
     * together with the detail's result.
     */
    private Intent paraDetalhe;

    /** Taps the contract's row and opens the detail screen with the intent the row starts. */
    private DetalheContratoActivity detalhe(ContratosActivity lista, String numero) {
        holders(lista).get(TODOS.indexOf(numero)).itemView.performClick();
        return abrir(paraDetalhe = shadowOf(lista).getNextStartedActivity());
    }

    /**
     * Looks up one field of a contract in maria's server data, or returns null when no contract
     * has that number.
     */
    private String noServidor(String numero, String campo) {
        for (JsonElement c : servidor.cliente("maria").getAsJsonArray("contratos")) {
            if (c.getAsJsonObject().get("ContratoNumero").getAsString().equals(numero)) {
                return c.getAsJsonObject().get(campo).getAsString();
            }
        }
        return null;
    }

    @Test
    public void listaMostraSituacaoEAssinaturaEPendente() {
        // Each row pairs a situation with a signature state, and 3101 alone shows Pendente rather
        // than Assinado or Não assinado.
        assertEquals(Arrays.asList("3101 - Fibra 300 Mega|Ativo|Pendente", "3102 - Fibra 100 Mega|Ativo|Assinado",
                "3103 - Rádio 10 Mega|Cancelado|Assinado", "3104 - Fibra 500 Mega|Em instalação|Não assinado",
                "3105 - Fibra 1 Giga|Aguardando instalação|Assinado", "3106 - TV Básica|Suspenso|Assinado",
                "3107 - Telefone Fixo|Bloqueado|Não assinado", "3108 - Fibra 200 Mega|Transferido|Assinado"), linhas(lista()));
    }

    @Test
    public void cadaFiltroEstreitaAListaEOSegundoToqueLimpa() {
        ContratosActivity lista = lista();
        View painel = lista.findViewById(R.id.constraintFiltros);
        // The filter panel starts hidden, and btnOpenFilter toggles it.
        assertEquals(View.GONE, painel.getVisibility());
        lista.findViewById(R.id.btnOpenFilter).performClick();
        assertEquals(View.VISIBLE, painel.getVisibility());

        // Each entry is a button id followed by the contract numbers its filter must leave; for
        // example btnAtivo leaves 3101 and 3102, the two Ativo rows.
        Object[][] filtros = {
                {R.id.btnAtivo, "3101", "3102"}, {R.id.btnEmInstalcao, "3104"}, {R.id.btnAguardandoInstalacao, "3105"},
                {R.id.btnSuspenso, "3106"}, {R.id.btnBloqueado, "3107"}, {R.id.btnTransferido, "3108"}, {R.id.btnCancelado, "3103"},
                {R.id.btnAssinado, "3102", "3103", "3105", "3106", "3108"}, {R.id.btnNaoAssinado, "3104", "3107"}, {R.id.btnPendente, "3101"}};
        for (Object[] f : filtros) {
            View botao = lista.findViewById((Integer) f[0]);
            botao.performClick();
            // The elements after the id are the expected numbers, in list order.
            assertEquals(Arrays.asList(f).subList(1, f.length), numeros(lista));
            // A second tap on the same button removes the filter, and all eight rows come back.
            botao.performClick();
            assertEquals(TODOS, numeros(lista));
        }
        // Tapping Cancelado while Ativo is active replaces the filter: the result is 3103 alone,
        // not the union 3101, 3102, 3103, and not an empty intersection.
        lista.findViewById(R.id.btnAtivo).performClick();
        lista.findViewById(R.id.btnCancelado).performClick();
        assertEquals(Arrays.asList("3103"), numeros(lista));

        lista.findViewById(R.id.btnOpenFilter).performClick();
        assertEquals(View.GONE, painel.getVisibility());
    }

    @Test
    public void detalheMostraOContratoEEscondeOsCartoesMarcadosComN() {
        ContratosActivity lista = lista();
        DetalheContratoActivity d = detalhe(lista, "3102");
        // For 3102 the hiring and billing-start dates are equal, and the allowance is 100
        // contracted with 25 used.
        String[] valores = {"3102", "Fibra 100 Mega", "15/06/2023", "15/06/2023", "Ativo", "Assinado", "100", "25"};
        int[] campos = {R.id.tvNumero, R.id.tvPlano, R.id.tvContratacao, R.id.tvInicioCobranca, R.id.tvSituacao, R.id.tvAssinatura,
                R.id.tvFranquiaContratada, R.id.tvFranquiaUtilizada};
        for (int i = 0; i < campos.length; i++) {
            assertEquals(valores[i], texto(d, campos[i]));
        }
        // 3102 is already signed, so the accept card is hidden while the PDF and suspend cards are
        // offered.
        assertEquals(View.GONE, d.findViewById(R.id.cardAceitarContrato).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.cardContratoPdf).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.cardSuspenderContrato).getVisibility());

        // For the cancelled 3103, all three action cards and the allowance values and labels are
        // hidden.
        DetalheContratoActivity cancelado = detalhe(lista, "3103");
        for (int id : new int[]{R.id.cardAceitarContrato, R.id.cardContratoPdf, R.id.cardSuspenderContrato,
                R.id.tvFranquiaContratada, R.id.tvLabelFraqContratada, R.id.tvFranquiaUtilizada, R.id.tvLabelFraqUtilizada}) {
            assertEquals(View.GONE, cancelado.findViewById(id).getVisibility());
        }
        // The 3101 detail shows the Pendente signature state, as its list row does.
        assertEquals("Pendente", texto(detalhe(lista, "3101"), R.id.tvAssinatura));
    }

    @Test
    public void pdfPedeOLinkAoServidorEOEntregaAoDownloadManager() {
        DetalheContratoActivity d = detalhe(lista(), "3102");
        d.findViewById(R.id.cardContratoPdf).performClick();
        DownloadManager dm = (DownloadManager) d.getSystemService(Context.DOWNLOAD_SERVICE);
        // The PDF tap asks the server for the link through gerarContratoPDF and then hands exactly
        // one request to DownloadManager.
        esperar(() -> shadowOf(dm).getRequestCount() == 1);
        assertTrue(servidor.requisicoes().contains("gerarContratoPDF"));
        // API 35 never grants the storage permission, and none is asked for
        assertNull(shadowOf(d).getLastRequestedPermission());
        // The download URI is the path of contract 3102's file on the server.
        assertEquals(servidor.url("/arquivos/contrato-3102.pdf"), shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertEquals(d.getString(R.string.downloadContrato), ShadowToast.getTextOfLatestToast());
        // A denied storage result for request code 100 must still give the permissaoStorage toast.
        d.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(d.getString(R.string.permissaoStorage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfComErroHttpAvisa() {
        DetalheContratoActivity d = detalhe(lista(), "3102");
        servidorRespondeComErroHttp();
        d.findViewById(R.id.cardContratoPdf).performClick();
        // String.valueOf turns a missing toast into "null", so the check never fails on null
        // before the error toast arrives.
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 405"));
    }

    @Test
    public void suspensaoComErroHttpAvisaEFica() {
        DetalheContratoActivity d = detalhe(lista(), "3101");
        d.findViewById(R.id.cardSuspenderContrato).performClick();
        SuspenderContratoActivity s = abrir(shadowOf(d).getNextStartedActivity());
        // Confirmation is only tried once the contacts spinner holds the server's two entries.
        esperar(() -> ((Spinner) s.findViewById(R.id.spContatosSuspender)).getCount() == 2);
        servidorRespondeComErroHttp();
        s.findViewById(R.id.btnConfirmarSuspensao).performClick();
        // An HTTP error on confirmation gives semConexao, and the suspension screen stays open.
        esperar(() -> s.getString(R.string.semConexao).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(s.isFinishing());
    }

    @Test
    public void suspensaoVoltaOkEDetalheEListaMostramSuspenso() {
        ContratosActivity lista = lista();
        DetalheContratoActivity d = detalhe(lista, "3101");
        d.findViewById(R.id.cardSuspenderContrato).performClick();
        Intent paraSuspender = shadowOf(d).getNextStartedActivity();
        SuspenderContratoActivity s = abrir(paraSuspender);
        Spinner contatos = s.findViewById(R.id.spContatosSuspender);
        esperar(() -> contatos.getCount() == 2);
        assertEquals("Maria Aparecida Silva", contatos.getSelectedItem());
        s.findViewById(R.id.btnConfirmarSuspensao).performClick();
        esperar(s::isFinishing);
        // A confirmed suspension finishes with RESULT_OK, the toast names the contract, and the
        // server marks its situation "S".
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("Contrato 3101 suspenso", ShadowToast.getTextOfLatestToast());
        assertEquals("S", noServidor("3101", "ContratoSituacao"));

        // RESULT_OK is handed to the detail as if the suspension screen had returned. The detail
        // then shows Suspenso and hides both the suspend and accept cards, though 3101 is still
        // Pendente.
        shadowOf(d).receiveResult(paraSuspender, Activity.RESULT_OK, null);
        assertEquals("Suspenso", texto(d, R.id.tvSituacao));
        assertEquals(View.GONE, d.findViewById(R.id.cardSuspenderContrato).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.cardAceitarContrato).getVisibility());

        // Home in the action bar finishes the detail with RESULT_OK and a result intent. Passing
        // it to the list through paraDetalhe updates row 0 to Suspenso, while its signature stays
        // Pendente.
        d.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(lista).receiveResult(paraDetalhe, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals("3101 - Fibra 300 Mega|Suspenso|Pendente", linhas(lista).get(0));
    }

    @Test
    public void aceiteVoltaOkPeloVoltarEUmSegundoAceiteMostraARecusaDoServidor() {
        DetalheContratoActivity d = detalhe(lista(), "3101");
        d.findViewById(R.id.cardAceitarContrato).performClick();
        Intent paraAceitar = shadowOf(d).getNextStartedActivity();
        AceitarContratoActivity a = abrir(paraAceitar);
        a.findViewById(R.id.btnAceitarContrato).performClick();
        esperar(a::isFinishing);
        // Acceptance finishes with RESULT_OK and marks ContratoAssinado "S" on the server.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("S", noServidor("3101", "ContratoAssinado"));
        shadowOf(d).receiveResult(paraAceitar, Activity.RESULT_OK, null);
        assertEquals("Assinado", texto(d, R.id.tvAssinatura));
        assertEquals(View.GONE, d.findViewById(R.id.cardAceitarContrato).getVisibility());
        // Back, like home, returns RESULT_OK, and the result's "Contrato" extra carries the
        // updated signature.
        d.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("S", ((Contrato) shadowOf(d).getResultIntent().getSerializableExtra("Contrato")).getContratoAssinado());

        // Reopening the same accept intent for a contract that is now signed makes the server
        // refuse. The screen shows that text, keeps the button enabled and stays open.
        AceitarContratoActivity outra = abrir(paraAceitar);
        outra.findViewById(R.id.btnAceitarContrato).performClick();
        esperar(() -> "Contrato não pode ser aceito".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(outra.findViewById(R.id.btnAceitarContrato).isEnabled());
        assertTrue(!outra.isFinishing());
    }
}
