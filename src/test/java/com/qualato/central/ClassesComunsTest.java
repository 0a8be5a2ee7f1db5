/*
 * Tests three helpers outside any screen. The e-mail DAO runs insert, get, filtered update,
 * filtered delete and deleteAll on one database, and each step's counts depend on the steps before
 * it. The version check gets strings that only order correctly when compared as numbers. The
 * attachment encoder is a singleton whose list is cleared before each use. It is fed a registered
 * content URI, then one with no stream.
 */
package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.qualato.central.Application.Base64Anex;
import com.qualato.central.Banco.dao.EmailBoletoDao;
import com.qualato.central.Model.EncodedFile;
import com.qualato.central.Model.boletoEmail.EmailBoleto;
import com.qualato.central.Util.ValidaVersaoWS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** The shared classes the screens rest on: the local boleto e-mail store, the version check, the attachment encoder. */
@RunWith(RobolectricTestRunner.class)
public class ClassesComunsTest {

    private final Context contexto = RuntimeEnvironment.getApplication();

    private static EmailBoleto email(String tipo, String endereco) {
        EmailBoleto e = new EmailBoleto();
        e.setTipo(tipo);
        e.setEmail(endereco);
        return e;
    }

    @Test
    public void emailsBoletoSaoGuardadosLidosAlteradosEApagados() {
        EmailBoletoDao dao = new EmailBoletoDao(contexto);
        long id = dao.insert(email("C", "cobranca@cliente.com"));
        dao.insert(email("G", "geral@cliente.com"));
        assertEquals(2, dao.getAll().size());
        assertEquals("cobranca@cliente.com", dao.get(id).getEmail());

        // Filters map a column name to a value. This update turns the G row into type A with a new
        // address and must report one changed row.
        assertEquals(1, dao.update(email("A", "adm@cliente.com"), Collections.singletonMap("TipoEmailBoleto", "G")));
        List<EmailBoleto> adm = dao.getAll(Collections.singletonMap("TipoEmailBoleto", "A"));
        assertEquals("adm@cliente.com", adm.get(0).getEmail());

        // Deleting type C removes the first inserted row, so get by its id returns null, and
        // deleteAll then finds only the A row.
        assertEquals(1, dao.delete(Collections.singletonMap("TipoEmailBoleto", "C")));
        assertNull(dao.get(id));
        assertEquals(1, dao.deleteAll());
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void versaoDoWebServiceComparaNumericamente() {
        // A null server version does not enable the new menus.
        assertFalse(new ValidaVersaoWS(null).validarVersaoWSMostrarNovosMenus("35000000"));
        assertFalse(new ValidaVersaoWS("34999999").validarVersaoWSMostrarNovosMenus("35000000"));
        // As text, "100000000" sorts before "35000000" because 1 precedes 3, so true here shows
        // the comparison is numeric.
        assertTrue(new ValidaVersaoWS("100000000").validarVersaoWSMostrarNovosMenus("35000000"));
    }

    @Test
    public void anexoLegivelViraBase64ComNomeETamanho() {
        byte[] conteudo = new byte[3 * 1024];
        conteudo[0] = 7;
        Uri uri = Uri.parse("content://com.qualato.teste/docs/recibo.pdf");
        shadowOf(contexto.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(conteudo));

        Base64Anex anex = Base64Anex.getInstance();
        anex.clearFiles();
        anex.encodeFile(uri, contexto, 1);
        EncodedFile arquivo = anex.getEncodedFileList().get(0);
        assertEquals("recibo.pdf", arquivo.getDescription());
        // 3 * 1024 bytes is reported as "3 KB".
        assertEquals("3 KB", arquivo.getSize());
        // Whitespace is removed before comparing, so line breaks in the encoded text do not affect
        // the result.
        assertEquals(Base64.getEncoder().encodeToString(conteudo), arquivo.getCode().replaceAll("\\s", ""));

        anex.clearFiles();
        anex.encodeFile(Uri.parse("content://com.qualato.teste/nao-existe"), contexto, 1);
        // A URI with no readable stream adds no entry at all.
        assertTrue(anex.getEncodedFileList().isEmpty());
    }
}
