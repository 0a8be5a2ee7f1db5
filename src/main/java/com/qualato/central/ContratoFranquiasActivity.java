/*
 * Loads the client's allowance contracts from the web service and lists them in a RecyclerView.
 * onStart skips the request when there is no connection or when the "error" flag in
 * USER_INFORMATION equals 1. Otherwise it shows a progress dialog and starts a worker thread that
 * builds an authenticated envelope (an integration key from "cnpj", the user and the client code)
 * and passes it to EnviarFranquia with this activity as the JsonResponseInterface.
 * onReturnFromPost parses the "result" array into private Post objects, copies them into
 * ContratoFranquias entries in the list the adapter was built with, and notifies the adapter. On a
 * failed or empty reply it shows a placeholder image and text instead.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Adapter.ContratoFranquiasAdapter;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ContratoFranquias;
import com.qualato.central.Model.franquia.DadosFranquia;
import com.qualato.central.Model.franquia.EnvelopeFranquia;
import com.qualato.central.Model.franquia.FranquiaElementoJson;
import com.qualato.central.Retrofit.EnviarFranquia;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the client's data allowance contracts, loaded in the background on each onStart into one
 * shared list that each reply refills.
 */
public class ContratoFranquiasActivity extends AppCompatActivity implements JsonResponseInterface {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ContratoFranquiasAdapter mAdapter;
    /**
     * Created on the thread that builds the activity, which is the main thread.
     */
    private Handler handler = new Handler();
    private ProgressDialog dialog;
    private ImageView imgDocumentoNao;
    private TextView txtNaoDeuRegisto;
    /**
     * The adapter is built with this list instance, and replies clear and refill it in place
     * before notifying the adapter.
     */
    private List<ContratoFranquias> contratoFranquias = new ArrayList<>();

    private static final String CATEGORIA_FRANQUIAS = "Franquias";

    private String tema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo trocarTema = new TemaAplicativo();
        trocarTema.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_contrato_franquias);
        setupActionBar();
        init();
        // This runs after setContentView, because it looks up the RecyclerView from the inflated
        // layout.
        inicializandoRecyclerView();

    }

    private void init() {
        imgDocumentoNao = (ImageView) findViewById(R.id.imgDocumentoNaoContrato);
        txtNaoDeuRegisto = (TextView) findViewById(R.id.txtNaoDeuFranquia);
    }

    private void inicializandoRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewContratoFranquias);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ContratoFranquiasAdapter(contratoFranquias, this);
        mRecyclerView.setAdapter(mAdapter);
        // The first notify happens while the list is still empty, so nothing is shown until a
        // successful reply arrives.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();

        ConnectionDetector detector = new ConnectionDetector(this);

        // This flag is set to true whenever either check below means no request should be sent.
        boolean naoBuscarDadosServidor = false;

        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        // The request is skipped when offline or when the stored "error" flag equals 1.
        if(!detector.isConnectingToInternet()) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            naoBuscarDadosServidor = true;

        } else if (sharedPreferences.getInt("error", 0) == 1) {
            naoBuscarDadosServidor = true;
        }


        if(!naoBuscarDadosServidor) {
            // The dialog is shown on the main thread before the worker starts, and the two setters
            // below make it impossible to dismiss by touch or Back.
            dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_franquias), false, true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // The preferences are read and the request is built on this worker thread rather than
            // on the main thread.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                    ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
                    String chave = chaveIntegracao.criarChaveIntegracao(sharedPreferences.getString("cnpj", null));
                    int codigo_cliente = sharedPreferences.getInt("codigo_cliente", 0);
                    Log.d("codigoCliente", String.valueOf(codigo_cliente));
                    try {
                        buscarContratosFranquias(chave, codigo_cliente);
                    } catch (Exception ex) {
                        Log.d("Franquias", "Deu ruim: " + ex.getMessage());
                        ex.printStackTrace();
                    } finally {
                        // The finally block closes the dialog once buscarContratosFranquias
                        // returns or throws, so a failed request does not leave it on screen.
                        dialog.dismiss();
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Set up the {@link ActionBar}.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The user comes from "usuario" and the server address from "host_base" in USER_INFORMATION;
     * both are null when never stored.
     */
    private void buscarContratosFranquias(String chave, int codigoCliente) {

        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        Autenticacao autenticacao = new Autenticacao(chave, sharedPreferences.getString("usuario", null));
        DadosFranquia dadosFranquia = new DadosFranquia(codigoCliente);
        FranquiaElementoJson franquiaElementoJson = new FranquiaElementoJson(autenticacao, dadosFranquia);
        EnvelopeFranquia envelopeFranquia = new EnvelopeFranquia(franquiaElementoJson);

        EnviarFranquia enviarFranquia = new EnviarFranquia(sharedPreferences.getString("host_base", null), this);
        enviarFranquia.enviarFranquia(envelopeFranquia);
    }

    @Override
    public void onReturnFromPost(JsonObject resposta, boolean sucesso) {
        // Success needs all three conditions: the sucesso flag set, a non-null reply, and a
        // "status" field whose string value is "1". For example, status "1" with a "result" array
        // of two objects produces two list entries.
        if (sucesso && resposta != null && resposta.get("status").getAsString().equals("1")) {
            JsonArray result = resposta.get("result").getAsJsonArray();
            // A TypeToken subclass keeps the generic type List<Post> at runtime, which Gson needs
            // to build Post elements instead of generic maps.
            Type tipoLista = new TypeToken<List<Post>>() {}.getType();
            Gson gson = new Gson();
            List<Post> posts = gson.fromJson(result, tipoLista);

            // Clearing first means that repeated onStart loads replace the entries instead of
            // appending duplicates.
            contratoFranquias.clear();
            for(Post post: posts) {
                // The arguments are passed in this order: description, used, allowance, start day,
                // status, used percentage, then available percentage. The contract and plan fields
                // are not copied.
                ContratoFranquias franquias = new ContratoFranquias(post.getDescricao(), post.getUtilizado(), post.getFranquia(), post.getDiaInicio(), post.getSituacao(),
                        post.getUtilizadoPorcentagem(), post.getDisponivelPorcentagem());
                contratoFranquias.add(franquias);
            }
            mAdapter.notifyDataSetChanged();

        } else {
            // Only on API level 22 exactly is the placeholder image swapped for a different
            // drawable before it is shown.
            if (Build.VERSION.SDK_INT == 22) {
                imgDocumentoNao.setImageDrawable(getResources().getDrawable(R.drawable.ic_documento_nao_dois));
            }
            imgDocumentoNao.setVisibility(View.VISIBLE);
            txtNaoDeuRegisto.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Nao tem nenhum registro", Toast.LENGTH_SHORT).show();
            Log.d("Teste WS", "teste Error");
        }
    }

    /**
     * Gson fills these fields from capitalized JSON keys through SerializedName. Every value, the
     * percentages included, is kept as a String.
     */
    private class Post {
        @SerializedName("Contrato")
        private String contrato;
        @SerializedName("Plano")
        private String plano;
        @SerializedName("Descricao")
        private String descricao;
        @SerializedName("Franquia")
        private String franquia;
        @SerializedName("Utilizado")
        private String utilizado;
        @SerializedName("DiaInicio")
        private String diaInicio;
        @SerializedName("Situacao")
        private String situacao;
        @SerializedName("DisponivelPorcentagem")
        private String disponivelPorcentagem;
        @SerializedName("UtilizadoPorcentagem")
        private String utilizadoPorcentagem;

        public Post(String contrato, String plano, String descricao, String franquia, String utilizado, String diaInicio, String situacao, String disponivelPorcentagem, String utilizadoPorcentagem) {
            this.contrato = contrato;
            this.plano = plano;
            this.descricao = descricao;
            this.franquia = franquia;
            this.utilizado = utilizado;
            this.diaInicio = diaInicio;
            this.situacao = situacao;
            this.disponivelPorcentagem = disponivelPorcentagem;
            this.utilizadoPorcentagem = utilizadoPorcentagem;
        }

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getPlano() {
            return plano;
        }

        public void setPlano(String plano) {
            this.plano = plano;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getFranquia() {
            return franquia;
        }

        public void setFranquia(String franquia) {
            this.franquia = franquia;
        }

        public String getUtilizado() {
            return utilizado;
        }

        public void setUtilizado(String utilizado) {
            this.utilizado = utilizado;
        }

        public String getDiaInicio() {
            return diaInicio;
        }

        public void setDiaInicio(String diaInicio) {
            this.diaInicio = diaInicio;
        }

        public String getSituacao() {
            return situacao;
        }

        public void setSituacao(String situacao) {
            this.situacao = situacao;
        }

        public String getDisponivelPorcentagem() {
            return disponivelPorcentagem;
        }

        public void setDisponivelPorcentagem(String disponivelPorcentagem) {
            this.disponivelPorcentagem = disponivelPorcentagem;
        }

        public String getUtilizadoPorcentagem() {
            return utilizadoPorcentagem;
        }

        public void setUtilizadoPorcentagem(String utilizadoPorcentagem) {
            this.utilizadoPorcentagem = utilizadoPorcentagem;
        }
    }

    /**
     * The home (Up) item finishes the screen; returning false for other items leaves them to
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }
}
