package com.qualato.central;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.stub.ServidorCentral;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Base of the screen tests: the stand-in server started and pointed at, and a bounded wait on the main looper. */
public abstract class TesteCentral {

    protected ServidorCentral servidor;
    protected android.app.Application app;

    @Before
    public void iniciarServidor() throws IOException {
        // A new server for each test, so recorded requests and client data never carry over.
        servidor = new ServidorCentral();
        servidor.iniciar();
        app = RuntimeEnvironment.getApplication();
        // The app is pointed at the server before any screen is built, because screens read the
        // stored addresses when they start.
        servidor.apontarApp(app);
    }

    @After
    public void pararServidor() throws IOException {
        // Screens outlive a Robolectric test: drop them so the socket's closing callbacks reach no screen.
        CentralViewHolder.getInstance().telaDoChatActivity = null;
        CentralViewHolder.getInstance().telaLoadingChat = null;
        // So does the ChatCentral singleton, which a new process would start without contacts.
        ChatCentral.getInstance().clearContatos();
        // The server stops only after the screens and contacts are dropped, so closing the socket
        // finds nothing to call back.
        servidor.parar();
    }

    /** Points the stored web service at a path that the stand-in answers with HTTP 405 and no body. */
    protected void servidorRespondeComErroHttp() {
        String fora = servidor.url("/fora/");
        // Both keys are overwritten, so neither address still reaches the working path.
        app.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit()
                .putString("host_base", fora).putString("host_base_principal", fora).commit();
    }

    /** Runs the main looper until the condition holds (replies arrive there, as on a phone), for at most 30 s. */
    protected static void esperar(BooleanSupplier condicao) {
        // The wait is capped at 30 000 ms, so a reply that never comes fails the test instead of
        // hanging it.
        long fim = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < fim) {
            // Idling before each check runs replies already posted to the main thread. The 20 ms
            // sleep leaves network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception, so callers need no
                // throws clause.
                throw new RuntimeException(e);
            }
        }
        fail("condição não alcançada em 30 s");
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    protected static Intent proximaTela(Activity activity) {
        Intent[] proxima = new Intent[1];
        // getNextStartedActivity removes what it returns, so the intent is kept in an array the
        // lambda can write to.
        esperar(() -> (proxima[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return proxima[0];
    }

    /** Picks the provider on the launcher screen, as a user does; returns the intent of the screen it opens. */
    protected Intent escolherProvedor(String nome) {
        // A remembered provider is looked up on start, under a dialog the user cannot tap past: forget it so only the typed one is.
        app.getSharedPreferences("URLPREFS", Context.MODE_PRIVATE).edit().remove("lastProv").commit();
        Activity tela = Robolectric.buildActivity(SelecionarProvedorActivity.class).setup().get();
        ((EditText) tela.findViewById(R.id.edtProvedor)).setText(nome);
        tela.findViewById(R.id.btnProvedor).performClick();
        return proximaTela(tela);
    }

    /** Provider lookup and login with user and password; returns the intent of the main screen it opens. */
    protected Intent entrar(String usuario, String senha) {
        // The provider name is typed in lower case here. The test of known providers also checks
        // other spellings.
        Intent login = escolherProvedor("qualato");
        Activity tela = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) tela.findViewById(R.id.edtUsuario)).setText(usuario);
        ((EditText) tela.findViewById(R.id.edtSenha)).setText(senha);
        tela.findViewById(R.id.btnEntrar).performClick();
        Intent principal = proximaTela(tela);
        return principal;
    }
}
