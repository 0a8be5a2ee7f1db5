/*
 * Tests the authentication statement: the list of sessions loaded from the server, the detail
 * screen opened by tapping a row, and the error toast when the server answers with an HTTP error.
 * Rows show date-time as yyyy-MM-dd HH:mm:ss with the duration, then user and IP on a second line.
 * The detail shows dates as dd/MM/yyyy. detalhe clicks a row and opens the started intent through
 * ContratosTest.abrir, and texto reads fields from the detail's decor view.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Authentication statement: the sessions from the server and the detail of a tapped one. */
@RunWith(RobolectricTestRunner.class)
public class ExtratoAutenticacaoTest extends TesteCentral {

    private static String texto(View tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /**
     * performItemClick with a null view still fires the list's click listener for that position.
     * The returned decor view lets texto find the detail's TextViews by id.
     */
    private static View detalhe(ExtratoAutenticacaoActivity lista, int posicao) {
        ListView lv = lista.findViewById(R.id.lvExtratoAutenticacao);
        lv.performItemClick(null, posicao, posicao);
        return ContratosTest.abrir(shadowOf(lista).getNextStartedActivity()).getWindow().getDecorView();
    }

    @Test
    public void sessoesEDetalheComDatasFormatadasEErroMarcado() {
        ExtratoAutenticacaoActivity lista = ContratosTest.abrirPeloMenu(this, "7");
        ListView lv = lista.findViewById(R.id.lvExtratoAutenticacao);
        // The server answers with three sessions; the assertions below depend on that count.
        esperar(() -> lv.getCount() == 3);
        assertEquals("2025-05-01 08:12:40  15:37:22\nmaria.fibra  2001:db8::a12", lv.getItemAtPosition(0));
        assertEquals("2025-05-02 00:01:10  06:28:50\nmaria.fibra  2001:db8::a13", lv.getItemAtPosition(1));
        // The third session has no start, so its row begins with two spaces, and its duration is
        // 00:00:00.
        assertEquals("  00:00:00\nmaria.fibra  2001:db8::a14", lv.getItemAtPosition(2));

        View d = detalhe(lista, 0);
        assertEquals("01/05/2025 08:12:40", texto(d, R.id.txtInicioExtrato));
        // The end matches start plus duration: 08:12:40 + 15:37:22 = 23:50:02 on the same day.
        assertEquals("01/05/2025 23:50:02", texto(d, R.id.txtFinalExtrato));
        assertEquals("maria.fibra|15:37:22|1.2 GB|14.8 GB|Bela Vista|PPPoE|AA:BB:CC:00:00:01|2001:db8::a12",
                String.join("|", texto(d, R.id.txtUsuarioExtrato), texto(d, R.id.txtDuracaoExtrato), texto(d, R.id.txtEnviadosExtrato),
                        texto(d, R.id.txtRecebidosExtrato), texto(d, R.id.txtLocalExtrato), texto(d, R.id.txtOrigemExtrato),
                        texto(d, R.id.txtEstacaoExtrato), texto(d, R.id.txtIpExtrato)));
        // The "error" counter in USER_INFORMATION reads 1 once the list and the first detail have
        // loaded.
        assertEquals(1, app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getInt("error", 0));

        // A session without dates leaves both date fields empty but still shows the IP.
        View semDatas = detalhe(lista, 2);
        assertEquals("", texto(semDatas, R.id.txtInicioExtrato));
        assertEquals("", texto(semDatas, R.id.txtFinalExtrato));
        assertEquals("2001:db8::a14", texto(semDatas, R.id.txtIpExtrato));
    }

    @Test
    public void erroHttpMostraOErroNoServidor() {
        entrar("maria", "1234");
        // With HTTP errors switched on before the screen is built, the list request fails and the
        // erro_servidor toast appears.
        servidorRespondeComErroHttp();
        ExtratoAutenticacaoActivity tela = Robolectric.buildActivity(ExtratoAutenticacaoActivity.class).setup().get();
        esperar(() -> tela.getString(R.string.erro_servidor).equals(ShadowToast.getTextOfLatestToast()));
    }
}
