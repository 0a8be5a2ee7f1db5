package com.qualato.central;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The web chat button: handed to Chrome, or to any browser when Chrome is not installed. */
@RunWith(RobolectricTestRunner.class)
public class ChatClienteActivityTest {

    private static final String CHROME = "googlechrome://navigate?url=https://www.provedor.example/novo_site/chat.php";
    private static final String PAGINA = "https://www.provedor.example/novo_site/chat.php";

    /**
     * Registers a fake app that resolves ACTION_VIEW for exactly this address; the activity name
     * is built from the package only so the ResolveInfo is complete.
     */
    private static void instalar(ShadowPackageManager pm, String endereco, String pacote) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pacote;
        info.activityInfo.name = pacote + ".Navegador";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(endereco)), info);
    }

    @Test
    public void abreNoChromeESemEleNoNavegador() {
        // Without this, starting an unresolvable intent would succeed silently and the fallback
        // could not be observed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        instalar(pm, CHROME, "com.android.chrome");
        instalar(pm, PAGINA, "org.navegador");
        Activity tela = Robolectric.buildActivity(ChatClienteActivity.class).setup().get();

        tela.findViewById(R.id.btnEntrar).performClick();
        assertEquals(Uri.parse(CHROME), shadowOf(tela).getNextStartedActivity().getData());

        // Only the googlechrome handler is removed, so the browser's stays and the second click
        // must fall back to the https address.
        pm.removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(CHROME)), "com.android.chrome");
        tela.findViewById(R.id.btnEntrar).performClick();
        assertEquals(Uri.parse(PAGINA), shadowOf(tela).getNextStartedActivity().getData());
    }
}
