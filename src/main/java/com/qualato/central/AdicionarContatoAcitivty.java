/*
 * Shows the descriptions of the complements passed under "AdicionarContato_Extra" as a plain list,
 * one line per item, using the platform's simple list item layout.
 */
package com.qualato.central;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.qualato.central.Model.post.ComplementoChat;

import java.util.ArrayList;
import java.util.List;

/** Add contact: shows the complements received from ContatosChatActivity. */
public class AdicionarContatoAcitivty extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_contato);
        setTitle(R.string.rot_adicionar_contato);

        // Unchecked cast: the extra must be a serializable list of ComplementoChat. A missing
        // extra leaves the list empty instead of failing.
        List<ComplementoChat> complementos = (List<ComplementoChat>) getIntent().getSerializableExtra("AdicionarContato_Extra");
        List<String> descricoes = new ArrayList<>();
        if (complementos != null) {
            for (ComplementoChat complemento : complementos) {
                descricoes.add(complemento.getDescricao());
            }
        }
        ((ListView) findViewById(R.id.lvComplementosContato)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, descricoes));
    }
}
