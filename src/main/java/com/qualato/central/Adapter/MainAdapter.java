/*
 * Builds the main menu grid from an array of permission codes, one tile per code, and routes each
 * tile click to a screen, a customer lookup, a web link or a logout. Most tiles run the same guard
 * when clicked: reset the stored "error" flag, check connectivity, then compare the clock with the
 * stored session end, either showing a toast, handing off to the activity's session check, or
 * starting the target activity. The "1" tile starts a worker thread that calls buscarCadastro, and
 * the reply comes back to this adapter through onReturnFromPost, which saves the customer record
 * locally and opens the registration screen. Click handlers and the callback share the adapter's
 * instance fields: session timestamps, the progress dialog, the integration key and the
 * registration strings.
 */
package com.qualato.central.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.BaseActivity;
import com.qualato.central.ContatoActivity;
import com.qualato.central.ContatosChatActivity;
import com.qualato.central.ContratoFranquiasActivity;
import com.qualato.central.ContratosActivity;
import com.qualato.central.DadosCadastraisActivity;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.ExtratoAutenticacaoActivity;
import com.qualato.central.GraficosUsoActivity;
import com.qualato.central.HistoricoAtendimentosActivity;
import com.qualato.central.HistoricoPagamentosActivity;
import com.qualato.central.LoginActivity;
import com.qualato.central.MeusCartoesActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.buscacliente.BuscaClienteElementoJson;
import com.qualato.central.Model.buscacliente.DadosBuscarCliente;
import com.qualato.central.Model.buscacliente.EnvelopeBuscaCliente;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarBuscaCliente;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.SolicitarAtendimentoActivity;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.ValidaVersaoWS;

import java.util.Date;

/**
 * Adapter that turns each permission code in permissoes into a menu tile with an icon, a
 * label and a click action. Codes are matched by exact string equality. A code with no matching
 * branch still produces a row, showing the layout's default icon and text with no click listener.
 */
public class MainAdapter extends BaseAdapter implements JsonResponseInterface{
    /**
     * Read from the LASTLOG preferences on the worker thread of the "1" tile. It is used only as
     * the input for building the integration key.
     */
    private String cnpj;
    /**
     * Rebuilt on every click of the "1" tile and then passed to buscarCadastro. A later click
     * replaces the key an earlier click stored.
     */
    private String chaveIntegracao;
    /**
     * Progress dialog for the "1" tile's lookup. The field keeps only the most recently shown
     * dialog, and the worker's finally block dismisses that one.
     */
    private ProgressDialog dialog;
    private ProgressDialog diaglog;
    /**
     * The order of the codes sets the order of the rows. A null array makes an empty grid, because
     * getCount returns 0 for it.
     */
    private String[] permissoes;
    private Handler handler = new Handler();
    private BaseActivity activity;
    /**
     * Scratch values for the session check. Every click handler overwrites both fields and
     * compares them within that same click, so no value is carried from one click to the next.
     */
    private long horaAtual, finalSessao;
    /**
     * Filled by onReturnFromPost from the "result" object and then written to SQLite. They start
     * as empty strings and keep the last successful response between lookups.
     */
    private String nome = "", cnpj_cnpf = "", rg = "", cep = "", uf = "", cidade = "", bairro = "",
            endereco = "", numero = "", complemento = "", telComercial = "", telResidencial = "",
            telCelular = "", email = "";
    /**
     * Log tag used when the "1" tile's background lookup throws.
     */
    private static final String CATEGORIA = "centralBuscar";
    private static final String CATEGORIA_DADOS = "dados";

    /**
     * The activity is used to inflate rows, resolve strings, run the session check and start
     * screens. The array reference is stored as given, so later changes to it show on the next
     * getView.
     */
    public MainAdapter(String[] pPermissoes, BaseActivity pActivity){
        this.activity = pActivity;
        permissoes = pPermissoes;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list never indexes a missing array.
        return permissoes != null ? permissoes.length : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns the raw code string. The position must be within the array, or the array access
        // throws ArrayIndexOutOfBoundsException.
        return permissoes[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the array is reordered.
        return position;
    }

    @Override
    public View getView(int posicao, View view, final ViewGroup parent) {
        // A fresh row is inflated on every call and the recycled view is ignored. Each row
        // therefore starts from the layout defaults, and no icon or listener from another code can
        // carry over.
        final View linha = activity.getLayoutInflater().inflate(R.layout.item_main, null);
        // Captured by every click lambda below. Because it is read at click time, "final_sessao"
        // reflects the latest stored session end rather than its value when the row was drawn.
        final SharedPreferences sharedPreferences = linha.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        final TextView textoItem = (TextView) linha.findViewById(R.id.txtItemMenu);
        final ImageView imagemItem = (ImageView) linha.findViewById(R.id.imgItemMenu);

        // Each entry must be non-null, because the branches below call equals on it.
        String opcao = permissoes[posicao];


        // Registration-data tile: instead of opening a screen directly, it fetches the customer
        // record first.
        if(opcao.equals("1")) {
            imagemItem.setImageResource(R.drawable.ic_account_edit_white_48dp);
            textoItem.setText(linha.getResources().getString(R.string.dadosCadastrais));
            // The listener is on the image only, so taps on the label do nothing.
            imagemItem.setOnClickListener((View v)-> {

                final SharedPreferences.Editor editor;
                Date now = new Date();

                // Resets the shared "error" flag to 0 before any check runs. apply writes the
                // change asynchronously.
                editor = linha.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();

                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(linha.getContext());

                // Session check: if "final_sessao" is missing it reads as 0, so any current time
                // counts as expired. With final_sessao = 1000 and now = 1000 the session is also
                // expired, because the test is >=.
                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                // Connectivity is tested first, so an offline user only sees the toast and
                // verificaSessao is not called.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(linha.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                } else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }
                if (!connection_not_available) {

                    // The dialog cannot be cancelled by the user, so it stays up until the
                    // worker's finally block dismisses it.
                    dialog = ProgressDialog.show(v.getContext(), activity.getString(R.string.aguarde), activity.getString(R.string.carregando_dados_cadastrais), false, true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    // The request is built and sent on a separate thread rather than on the UI
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final SharedPreferences preferences = linha.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                            SharedPreferences ultimo_login = linha.getContext().getSharedPreferences("LASTLOG", Context.MODE_PRIVATE);

                            // Defaults to null when no last CNPJ has been stored; the value is
                            // passed to ChaveIntegracao unchanged.
                            cnpj = ultimo_login.getString("lastCnpj", null);

                            MainAdapter.this.chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);
                            // Defaults to 0 when no customer code is stored.
                            final int codigo_cliente = preferences.getInt("codigo_cliente", 0);
                            try {
                                // The response is handled in onReturnFromPost, not here. Any
                                // exception is logged under CATEGORIA and the user gets no toast.
                                buscarCadastro(MainAdapter.this.chaveIntegracao, codigo_cliente);
                            } catch (Exception e) {
            /* Em caso de erro, fazer log */
                                Log.e(CATEGORIA, e.getMessage(), e);
                            } finally {
                                // Runs whether buscarCadastro returns or throws, so the dialog
                                // closes as soon as the call comes back.
                                dialog.dismiss();
                            }
                        }
                    }).start();
                }
            });

        } else if(opcao.equals("2")) {
            // Pending-debts tile: same session guard as above, then opens the screen directly.
            textoItem.setText(linha.getResources().getString(R.string.debitosPendentes));
            imagemItem.setImageResource(R.drawable.ic_attach_money_white_48dp);
            imagemItem.setOnClickListener(v-> {
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();

                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());

                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                // Same order as the "1" tile: offline gives only a toast, and only an online,
                // expired session calls verificaSessao.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                }  else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }

                if (!connection_not_available) {
                    // Reached only when online and the current time is still before final_sessao.
                    Intent i = new Intent(v.getContext(), DebitosPendentesActivity.class);
                    v.getContext().startActivity(i);
                }
            });
        } else if(opcao.equals("3")) {
            // Payment-history tile with the same guard.
            imagemItem.setImageResource(R.drawable.ic_calendar_clock_white_48dp);
            textoItem.setText(linha.getResources().getString(R.string.historicoPagamento));
            imagemItem.setOnClickListener(v-> {
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();

                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());

                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                } else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }
                if (!connection_not_available) {
                    Intent i = new Intent(v.getContext(), HistoricoPagamentosActivity.class);
                    v.getContext().startActivity(i);
                }
            });
        } else if(opcao.equals("4")) {
            // Service-request tile with the same guard.
            imagemItem.setImageResource(R.drawable.ic_calendar_plus);
            textoItem.setText(linha.getResources().getString(R.string.solicitarAtendimento));
            imagemItem.setOnClickListener(v-> {
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();

                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());

                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                } else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }

                if (!connection_not_available) {
                    Intent i = new Intent(v.getContext(), SolicitarAtendimentoActivity.class);
                    v.getContext().startActivity(i);
                }
            });
        } else if(opcao.equals("5")) {
            // Service-history tile with the same guard.
            imagemItem.setImageResource(R.drawable.ic_restore);
            textoItem.setText(linha.getResources().getString(R.string.historicoAtendimento));
            imagemItem.setOnClickListener(v-> {
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();

                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());

                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                }  else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }
                if (!connection_not_available) {
                    Intent i = new Intent(v.getContext(), HistoricoAtendimentosActivity.class);
                    v.getContext().startActivity(i);
                }
            });
        } else if(opcao.equals("6")) {
            // Usage-charts tile with the same guard.
            imagemItem.setImageResource(R.drawable.ic_elevation_rise);
            textoItem.setText(linha.getResources().getString(R.string.graficosUso));
            imagemItem.setOnClickListener(v-> {
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();
                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());
                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                } else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }
                if (!connection_not_available) {
                    Intent i = new Intent(v.getContext(), GraficosUsoActivity.class);
                    v.getContext().startActivity(i);
                }
            });
        } else if(opcao.equals("7")) {
            // Authentication-statement tile with the same guard.
            imagemItem.setImageResource(R.drawable.ic_file_document);
            textoItem.setText(linha.getResources().getString(R.string.extratoAutenticacoes));
            imagemItem.setOnClickListener(v->{
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();
                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());
                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                } else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }
                if (!connection_not_available) {
                    Intent i = new Intent(v.getContext(), ExtratoAutenticacaoActivity.class);
                    v.getContext().startActivity(i);
                }
            });
        } else if(opcao.equals("8")) {
            // Franchise-consumption tile with the same guard.
            imagemItem.setImageResource(R.drawable.ic_contratosfranquias);
            textoItem.setText(linha.getResources().getString(R.string.consultAoConsumoFranquia));
            imagemItem.setOnClickListener(v -> {
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();
                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());
                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                } else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }

                if (!connection_not_available) {
                    Intent i = new Intent(v.getContext(), ContratoFranquiasActivity.class);
                    v.getContext().startActivity(i);
                }
            });
        } else if(opcao.equals("10")) {
            // Contact tile with the same guard.
            imagemItem.setImageResource(R.drawable.ic_map_marker_radius);
            textoItem.setText(linha.getResources().getString(R.string.contato));
            imagemItem.setOnClickListener(v-> {
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();
                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());
                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                } else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }
                if (!connection_not_available) {
                    Intent i = new Intent(v.getContext(), ContatoActivity.class);
                    v.getContext().startActivity(i);
                }
            });
        } else if(opcao.equals("9")) {
            // Cards tile. It appears after "10" in the chain, which has no effect because matching
            // is by exact string equality. The label is set straight from the resource id.
            imagemItem.setImageResource(R.drawable.ic_credit_card_black_24dp);
            textoItem.setText(R.string.meus_cartoes);
            imagemItem.setOnClickListener(v -> {
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();
                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());
                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                } else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }

                if (!connection_not_available) {
                    // Started through the activity rather than the clicked view's context, unlike
                    // the tiles above.
                    activity.startActivity(new Intent(activity, MeusCartoesActivity.class));
                }
            });
        } else if(opcao.equals("11")) {
            // Reads the stored web-service version, which is null if absent, and checks it against
            // the literal threshold below.
            ValidaVersaoWS mostrarNovosMenus = new ValidaVersaoWS(activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));
            // The logout tile is shown only when the check returns false; otherwise the row is
            // hidden.
            if (!mostrarNovosMenus.validarVersaoWSMostrarNovosMenus("35000000")) {
                imagemItem.setImageResource(R.drawable.ic_logout);
                textoItem.setText(linha.getResources().getString(R.string.sair));
                imagemItem.setOnClickListener(v-> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle(R.string.sair);
                    builder.setMessage(R.string.certeza);
                    // "No" only closes the dialog and leaves all stored data untouched.
                    builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogo, int which) {
                            dialogo.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogo, int which) {
                            dialogo.dismiss();
                            final SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                            final SharedPreferences ultimo_login = activity.getSharedPreferences("LASTLOG", Context.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                            final SharedPreferences.Editor editorAux = v.getContext().getSharedPreferences("USER_INFORMATION_AUX", Context.MODE_PRIVATE).edit();

                            // Without "manterUsuario" the auxiliary store is wiped. With it,
                            // usuario, senha, municipio and posicaoSpn are copied there before the
                            // main store is cleared, so they survive logout.
                            if (!ultimo_login.getBoolean("manterUsuario", false)) {
                                Log.d("Boolean", "manter Usuario Selecionado nao selecionado");
                                editorAux.clear();
                                editorAux.apply();
                            } else {
                                Log.d("Boolean", "manter Usuario Selecionado selecionado");
                                String valorUsuario = preferences.getString("usuario", null);
                                String valorSenha = preferences.getString("senha", null);
                                String valorMunicipio = preferences.getString("municipio", null);
                                int posicaoSpn = preferences.getInt("posicaoSpn", 0);
                                editorAux.putString("usuario", valorUsuario);
                                editorAux.putString("senha", valorSenha);
                                editorAux.putString("municipio", valorMunicipio);
                                editorAux.putInt("posicaoSpn", posicaoSpn);
                                editorAux.apply();
                            }

                            // Clears every USER_INFORMATION key and then deletes the local
                            // database file, so the next session starts with no cached data.
                            editor.clear();
                            editor.apply();
                            v.getContext().deleteDatabase("CentralISuper.db");

                            // The login screen opens and the current activity finishes, so Back
                            // does not return to the menu.
                            Intent it = new Intent(v.getContext(), LoginActivity.class);
                            v.getContext().startActivity(it);
                            activity.finish();
                        }
                    });
                    builder.show();
                });
            } else {
                // The hidden row still counts in getCount, so the position stays occupied but
                // shows nothing.
                linha.setVisibility(View.GONE);
            }
        } else if(opcao.equals("75")) {
            // Chat tile: it checks only connectivity. It does not reset "error" or check the
            // session.
            imagemItem.setImageResource(R.drawable.ic_wechat);
            textoItem.setText(R.string.chat);
            imagemItem.setOnClickListener((View v)-> {
                boolean connection_not_available = false;
                if (!new ConnectionDetector(linha.getContext()).isConnectingToInternet()) {
                    Toast.makeText(linha.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                }
                if (!connection_not_available) {
                    activity.startActivity(new Intent(activity, ContatosChatActivity.class));
                }
            });
        } else if(opcao.equals("9999")) {
            // WhatsApp tile: the label is a fixed string, not a resource, and the check is
            // connectivity only.
            imagemItem.setImageResource(R.drawable.ic_whatsapp);
            textoItem.setText("WhatsApp");
            imagemItem.setOnClickListener(v -> {
                boolean connection_not_available = false;
                if (!new ConnectionDetector(linha.getContext()).isConnectingToInternet()) {
                    Toast.makeText(linha.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                }
                if (!connection_not_available) {
                    // The URL comes from the "URLWhatsapp" preference, and the default null is
                    // passed through unchanged.
                    redirectUrl(sharedPreferences.getString("URLWhatsapp", null));
                }
            });
        } else if(opcao.equals("80880")) {
            // Contracts tile with the full session guard.
            imagemItem.setImageResource(R.drawable.ic_file_document_multiple_outline);
            textoItem.setText(linha.getResources().getString(R.string.contratos));
            imagemItem.setOnClickListener((View v) ->{
                final SharedPreferences.Editor editor;
                Date now = new Date();
                editor = v.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
                editor.putInt("error", 0);
                editor.apply();

                boolean connection_not_available = false;
                ConnectionDetector cd = new ConnectionDetector(v.getContext());

                horaAtual = now.getTime();
                finalSessao = sharedPreferences.getLong("final_sessao", 0);

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(v.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    connection_not_available = true;
                }  else if ((horaAtual >= finalSessao)) {
                    connection_not_available = true;
                    activity.verificaSessao();
                }

                if (!connection_not_available) {
                    Intent i = new Intent(v.getContext(), ContratosActivity.class);
                    v.getContext().startActivity(i);
                }
            });
        }

        // A code matched by no branch returns the row with the layout's defaults and no listener.
        return linha;
    }

    /**
     * Runs on the worker thread of the "1" tile. It nests the integration key plus the stored
     * "usuario" and the customer code into the request envelope, and sends it to "host_base" with
     * this adapter as the reply callback.
     */
    private void buscarCadastro(String chaveIntegracao, int codigo){

        SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));
        DadosBuscarCliente dadosBuscarCliente = new DadosBuscarCliente(codigo);
        BuscaClienteElementoJson buscaClienteElementoJson = new BuscaClienteElementoJson(autenticacao, dadosBuscarCliente);
        EnvelopeBuscaCliente envelopeBuscaCliente = new EnvelopeBuscaCliente(buscaClienteElementoJson);
        EnviarBuscaCliente buscaCliente = new EnviarBuscaCliente(preferences.getString("host_base", null), this);
        buscaCliente.enviarBuscaCliente(envelopeBuscaCliente);

    }

    @Override
    public void onReturnFromPost(JsonObject jsonObject, boolean b) {

        // Success requires all three: the flag b, a non-null object and status "1". Anything else
        // shows the not-found toast.
        if(b && jsonObject != null && jsonObject.get("status").getAsString().equals("1")) {
            final SharedPreferences preferences = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
            // The customer code is read again from preferences rather than taken from the reply,
            // and defaults to 0.
            final int codigo_cliente = preferences.getInt("codigo_cliente", 0);

            JsonObject resultado = jsonObject.get("result").getAsJsonObject();

            nome = resultado.get("Nome").getAsString();
            // Strips the characters ; ! ? and } from the name. For example, "Ana; Silva!" becomes
            // "Ana Silva".
            nome = nome.replaceAll("[;!?}]", "");

            cnpj_cnpf = resultado.get("CNPJ_CNPF").getAsString();
            rg = resultado.get("RG_IE").getAsString();
            cep = resultado.get("CEP").getAsString();
            uf = resultado.get("UF").getAsString();
            cidade = resultado.get("Cidade").getAsString();
            bairro = resultado.get("Bairro").getAsString();
            endereco = resultado.get("Endereco").getAsString();
            // Same character stripping as the name, applied to the address.
            endereco = endereco.replaceAll("[;!?}]", "");

            numero = resultado.get("Numero").getAsString();
            complemento = resultado.get("Complemento").getAsString();
            // Same character stripping as the name, applied to the complement.
            complemento = complemento.replaceAll("[;!?}]", "");

            telComercial = resultado.get("TelComercial").getAsString();
            telResidencial = resultado.get("TelResidencial").getAsString();
            telCelular = resultado.get("TelCelular").getAsString();
            email = resultado.get("Email").getAsString();
            email = email.replaceAll("[;,:!?} ]","");

            // Existing saved data records are deleted first, then one row is saved with every
            // field trimmed. For example, " Rua A " is stored as "Rua A".
            SQLiteHelper sql = new SQLiteHelper(activity);
            sql.deletar_registros_dados();
            sql.salvar_dados(String.valueOf(codigo_cliente), nome.trim(), cnpj_cnpf.trim(), rg.trim(), cep.trim(), uf.trim(), cidade.trim(), bairro.trim(), endereco.trim(), numero.trim(), complemento.trim(), telComercial.trim(), telResidencial.trim(), telCelular.trim(), email.trim());
            sql.close();

            // The customer code is sent as a String extra named "codigo".
            Intent intent = new Intent(activity, DadosCadastraisActivity.class);
            intent.putExtra("codigo", String.valueOf(codigo_cliente));
            activity.startActivity(intent);

        } else {
            Toast.makeText(activity, R.string.clienteNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW, so whichever installed app handles that URI receives it.
     */
    private void redirectUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(browserIntent);
    }
}
