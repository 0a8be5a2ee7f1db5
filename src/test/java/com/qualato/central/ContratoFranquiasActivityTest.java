/*
 * Robolectric tests of the contract data-allowance screen. Allowance rows come from the server
 * into a RecyclerView. A refused or failed request shows a no-record text and image, while a set
 * "error" preference or a missing network skips the request. linhas turns each adapter position
 * into a pipe-joined string of its four texts, so tests compare whole rows, and the reload test
 * counts list refreshes with a data observer.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Data allowance of the contracts: rows from the server, the refused request, and the cases that skip it. */
@RunWith(RobolectricTestRunner.class)
public class ContratoFranquiasActivityTest extends TesteCentral {

    /**
     * A fresh view holder is created and bound for each position instead of reading laid-out
     * children, so every item is read whatever fits on screen. Each row string ends with a
     * trailing '|'.
     */
    private static List<String> linhas(ContratoFranquiasActivity tela) {
        RecyclerView rv = tela.findViewById(R.id.recyclerViewContratoFranquias);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, 0);
            a.bindViewHolder(h, i);
            StringBuilder linha = new StringBuilder();
            for (int id : new int[]{R.id.tvDescricaoFranquia, R.id.tvUsoFranquia, R.id.tvPorcentagemFranquia, R.id.tvSituacaoFranquia}) {
                linha.append(((TextView) h.itemView.findViewById(id)).getText()).append('|');
            }
            r.add(linha.toString());
        }
        return r;
    }

    @Test
    public void franquiasVemDoServidor() {
        ContratoFranquiasActivity tela = ContratosTest.abrirPeloMenu(this, "8");
        // The server returns two allowances for maria, and the wait holds until the adapter
        // reports both.
        esperar(() -> linhas(tela).size() == 2);
        // A use of 25 of 100 GB gives 25% used and 75% available. The second row, 18 of 20 GB,
        // gives 90% and 10%.
        assertEquals("Franquia mensal de dados|Utilizado: 25 GB de 100 GB|25% utilizado · 75% disponível|Situação: Ativa|", linhas(tela).get(0));
        assertEquals("Franquia de dados móveis|Utilizado: 18 GB de 20 GB|90% utilizado · 10% disponível|Situação: Ativa|", linhas(tela).get(1));
        assertEquals(View.GONE, tela.findViewById(R.id.txtNaoDeuFranquia).getVisibility());
    }

    @Test
    public void voltarATelaRecarregaSemRepetirLinhas() {
        entrar("maria", "1234");
        ActivityController<ContratoFranquiasActivity> c = Robolectric.buildActivity(ContratoFranquiasActivity.class).setup();
        esperar(() -> linhas(c.get()).size() == 2);
        // The count is a one-element array so that the anonymous observer can increment it.
        int[] recargas = {0};
        ((RecyclerView) c.get().findViewById(R.id.recyclerViewContratoFranquias)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() { @Override public void onChanged() { recargas[0]++; } });
        // onStart must reload exactly once: one onChanged, and still two rows, so the reload
        // replaces the items instead of adding to them.
        c.pause().stop().restart().resume(); // restart runs onStart
        esperar(() -> recargas[0] == 1);
        assertEquals(2, linhas(c.get()).size());
    }

    @Test
    public void recusaOuErroHttpMostraSemRegistroESemRedeOuComErroNaoPede() throws InterruptedException {
        entrar("maria", "1234");
        // Client code 1002 makes the server refuse. Both the text and the image of the empty state
        // appear, and a "Nao tem nenhum registro" toast is shown.
        app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putInt("codigo_cliente", 1002).commit();
        ContratoFranquiasActivity recusada = Robolectric.buildActivity(ContratoFranquiasActivity.class).setup().get();
        esperar(() -> recusada.findViewById(R.id.txtNaoDeuFranquia).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, recusada.findViewById(R.id.imgDocumentoNaoContrato).getVisibility());
        assertEquals("Nao tem nenhum registro", ShadowToast.getTextOfLatestToast());
        // This request count, taken after the refused load, is what the screens below are checked
        // against.
        int pedidos = servidor.requisicoes().size();

        servidorRespondeComErroHttp();
        // The toasts are reset so the identical toast left by the refused screen cannot meet the
        // wait.
        ShadowToast.reset();
        Robolectric.buildActivity(ContratoFranquiasActivity.class).setup();
        esperar(() -> "Nao tem nenhum registro".equals(ShadowToast.getTextOfLatestToast()));

        // With the "error" preference at 1, the screen is only set up. The preference goes back to
        // 0 before the no-network case, so only the missing network accounts for that skip.
        app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putInt("error", 1).commit();
        Robolectric.buildActivity(ContratoFranquiasActivity.class).setup();
        app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putInt("error", 0).commit();
        // A null active network makes the screen show semConexao during setup.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContratoFranquiasActivity semRede = Robolectric.buildActivity(ContratoFranquiasActivity.class).setup().get();
        assertEquals(semRede.getString(R.string.semConexao), ShadowToast.getTextOfLatestToast());
        // The pause and the looper idle give any background request time to reach the server. The
        // count must still equal the one taken after the refused load.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pedidos, servidor.requisicoes().size());
    }
}
