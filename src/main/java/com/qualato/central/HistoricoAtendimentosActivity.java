package com.qualato.central;

import android.os.Bundle;

/** The tickets tile: the user's chat tickets, as SelecionarAtendimentoChatActivity lists them, under its own title. */
public class HistoricoAtendimentosActivity extends SelecionarAtendimentoChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so this title is the one left in place.
        setTitle(R.string.historicoAtendimento);
    }
}
