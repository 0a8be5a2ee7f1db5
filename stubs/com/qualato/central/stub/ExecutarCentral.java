// Runs the app against the stand-in for the provider's servers: launcher, provider lookup, login, main menu, printing each screen.
package com.qualato.central.stub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualato.central.R;
import com.qualato.central.SelecionarProvedorActivity;
import com.qualato.central.TesteCentral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Not a test (the name does not end in Test): it is the app running under Robolectric against
 * ServidorCentral, as a user would use it. Provider, user and password come from -Dprovedor,
 * -Dusuario and -Dsenha (default qualato, maria, 1234).
 */
@RunWith(RobolectricTestRunner.class)
public class ExecutarCentral extends TesteCentral {

    private static final Logger LOG_SERVIDOR = Logger.getLogger(MockWebServer.class.getName());

    static {
        LOG_SERVIDOR.setLevel(Level.WARNING);
    }

    @Test
    public void executar() {
        String provedor = System.getProperty("provedor", "qualato"), usuario = System.getProperty("usuario", "maria");
        Activity tela = Robolectric.buildActivity(SelecionarProvedorActivity.class).setup().get();
        mostrar(tela);
        System.out.println("> provedor " + provedor + ", Continuar");
        ((EditText) tela.findViewById(R.id.edtProvedor)).setText(provedor);
        tela.findViewById(R.id.btnProvedor).performClick();
        tela = abrir(proximaTela(tela));

        System.out.println("> usuário " + usuario + ", senha, Entrar");
        ((EditText) tela.findViewById(R.id.edtUsuario)).setText(usuario);
        ((EditText) tela.findViewById(R.id.edtSenha)).setText(System.getProperty("senha", "1234"));
        tela.findViewById(R.id.btnEntrar).performClick();
        abrir(proximaTela(tela));
    }

    private static Activity abrir(Intent intent) {
        Activity tela = Robolectric.buildActivity(carregar(intent), intent).setup().get();
        mostrar(tela);
        return tela;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> carregar(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen's title and the visible texts, fields and buttons; list rows and menu tiles one per line. */
    private static void mostrar(Activity tela) {
        System.out.println("\n== " + tela.getClass().getSimpleName() + ": " + tela.getTitle());
        mostrar(tela.getWindow().getDecorView(), "  ");
    }

    private static void mostrar(View v, String recuo) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                mostrar(adapter.getView(i, null, (ViewGroup) v), recuo + "- ");
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                mostrar(((ViewGroup) v).getChildAt(i), recuo);
            }
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            String texto = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!texto.isEmpty()) {
                System.out.println(recuo + (v instanceof EditText ? "[" + texto + "]" : v.isClickable() ? "<" + texto + ">" : texto));
            }
        }
    }
}
