package com.qualato.central;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class ChatClienteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_cliente);

        Button btnEntrar = findViewById(R.id.btnEntrar);
        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Usar o chrome de preference
                try {
                    Uri uri = Uri.parse("googlechrome://navigate?url=https://www.provedor.example/novo_site/chat.php");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK opens the browser in its own task, separate from this app's stack.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                //Se Chrome nao estiver instalado, usar o navegadaor padrao do aparelho
                catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("https://www.provedor.example/novo_site/chat.php");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        });
    }
}
