/*
 * Runs the chat screen for the current support session held in the shared ChatCentral singleton.
 * onCreate registers its views and itself in the shared CentralViewHolder and binds a
 * MensagemListarAdapter over the session's message list. Text messages, typing notices and file
 * attachments go out as Gson-serialized Message objects over chatCentral.ws. Outside code reaches
 * the screen through notifyNewMessage, showTyping, trancaTela and trancaTelaProblem, which rely on
 * onCreate having filled appViews and created the adapter. The exit dialogs clear the session's
 * messages before finishing, and several of them first close the socket with code 1001 while
 * connected is true.
 */
package com.qualato.central;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualato.central.Adapter.MensagemListarAdapter;
import com.qualato.central.Application.Base64Anex;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Model.Atendente;
import com.qualato.central.Model.EncodedFile;
import com.qualato.central.Model.Message;
import com.qualato.central.Util.ValidaVersaoWS;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Iterator;

public class ChatActivity extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult by pickImage and matched in onActivityResult.
     * pickImage's own requestType argument uses a different numbering: 1 for gallery, 2 for camera
     * and 3 for documents.
     */
    public static final int IMAGE_GALLERY_REQUEST = 0;
    public static final int CAMERA_IMAGE_REQUEST = 1;
    private static final int DOCUMENT_RQUEST = 2;

    /**
     * Holds the last dialog built by onBackPressed, trancaTela or trancaTelaProblem. Each of them
     * overwrites this field before showing the dialog.
     */
    private AlertDialog dialog;
    /**
     * Shared singletons: the view holder lets other code reach this screen's views, and
     * chatCentral supplies the session, the attendants and the socket.
     */
    private CentralViewHolder appViews = CentralViewHolder.getInstance();
    private ChatCentral chatCentral = ChatCentral.getInstance();
    /**
     * Counts messages that arrived while the list was scrolled away from the end. The count is
     * shown in txtCount and reset to 0 when the scroll listener finds the last item fully visible.
     */
    private int messageCont = 0;
    /**
     * Starts true and is only read in this class, as the condition for calling
     * chatCentral.ws.close. It is public so other code can change it.
     */
    public boolean connected = true;

    private MensagemListarAdapter adapter;
    /**
     * True while the last list item is fully visible. It decides whether new messages scroll the
     * list into view or raise the unread badge, and whether the typing dots are shown.
     */
    private boolean isOnBottom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Publishing this activity in the holder lets other code call its public methods;
        // onDestroy sets the field back to null.
        appViews.telaDoChatActivity = this;

        //Instanciando view holder com as views essenciais
        appViews.imgClipAnex = findViewById(R.id.imgClipAnex);
        appViews.messageList = findViewById(R.id.messageList);
        appViews.txtAtt = findViewById(R.id.txtAtt);
        appViews.txtAtendimento = findViewById(R.id.txtAtendimento);
        // A current session must already exist in chatCentral before this screen starts, because
        // its number is read here.
        appViews.txtAtendimento.setText(getString(R.string.atendimento_doispontos)+" "+chatCentral.getAtendimentoAtual().getNumeroAtend());
        appViews.linearTyping = findViewById(R.id.linearTyping);
        appViews.btnScroll = findViewById(R.id.floatBtnScroll);
        appViews.frameScroll = findViewById(R.id.frameScroll);
        appViews.txtCount = findViewById(R.id.txtCount);
        appViews.linearCount = findViewById(R.id.linearCount);
        // The unread badge stays hidden until notifyNewMessage counts a message that arrived while
        // the list was away from the end.
        appViews.linearCount.setVisibility(View.GONE);

        //Habilitar botao enviar e clicar no anexo
        habilitarTela();

        // Replaces the stored attendant with the matching entry from the online list, and shows
        // that entry's name.
        selectAtt(chatCentral.getAtendenteAtual().getUser());
        // Must run after the views are bound, since it attaches the adapter and the scroll
        // listener to appViews.messageList.
        loadAdapter();
    }

    /**
     * Funcao clique do botao voltar do celular
     */
    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. On SIM the session is torn down and the user lands
        // on a fresh task.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.atencao);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_chat_close, null);
        builder.setView(dialogView);

        builder.setPositiveButton("SIM", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Se ainda eta conectado, descconecta no websocket
                if(connected){
                    // Code 1001 is the WebSocket "going away" close status.
                    chatCentral.ws.close(1001, "Usuario desconectou");
                }
                chatCentral.getAtendimentoAtual().clearMessages();

                // Permissions are a comma-separated string and must contain the exact token "71".
                // For example, "12,71" routes to the history screen, but "710" does not.
                if(Arrays.asList(MyUser.getInstance().getPermissions().split(",")).contains("71")){
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back
                    // there cannot return to this chat.
                    startActivity(new Intent(ChatActivity.this, HistoricoAtendimentosActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }else{
                    SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                    // Without token 71, ValidaVersaoWS uses the ws_version stored in the
                    // USER_INFORMATION preferences and the value "35000000" to choose between
                    // NovaMainActivity and MainActivity.
                    ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(prefs.getString("ws_version", null));
                    if(validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
                        startActivity(new Intent(ChatActivity.this, NovaMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }else {
                        startActivity(new Intent(ChatActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                }
                finish();
            }
        });

        builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = builder.create();
        // Touches outside do not cancel the dialog, and the key listener consumes every key, back
        // included. Only the two buttons can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true; // Do nothing
            }
        });

        dialog.show();
    }

    /**
     * Mostrar as bolinhas de no topo do chat o qual o cliente esta digitando
     */
    public void showTyping(){
        // Dots are shown only at the end of the list and hidden again 700 ms later. new Handler()
        // binds to the calling thread's Looper, so callers must be on the main thread.
        if(isOnBottom){
            appViews.linearTyping.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    appViews.linearTyping.setVisibility(View.GONE);
                }
            }, 700);
        }
    }

    /**
     * Funcao que habilita os eventos de todas as funcionalidades do chat
     */
    public void habilitarTela(){
        //Referencia do componente que ira pegar o texto da mensagem a ser enviada
        EditText edtMensagem = findViewById(R.id.edtMensagem);

        /** Funcao de clique do botao de enviar mensagem */
        ImageView btnSend = findViewById(R.id.btnSend);
        // Sends the typed text as a chat message.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Pegar texto do editext
                if(edtMensagem.getText().toString().trim().length() > 0) {
                    Gson gson = new GsonBuilder().create();
                    //Gerar timestamp do tipo long
                    String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
                    // The session's numeroAtend fills two of buildMessage's arguments; destiny and
                    // the database come from chatCentral too.
                    Message message = new Message().buildMessage(chatCentral.getDatabase(), chatCentral.getAtendimentoAtual().getNumeroAtend(), chatCentral.getAtendimentoAtual().getNumeroAtend(), chatCentral.getAtendimentoAtual().getDestiny(), edtMensagem.getText().toString(), timeStamp);
                    // The message is stored in the session's list before being serialized and sent
                    // over the socket.
                    chatCentral.getAtendimentoAtual().addMessage(message);
                    // The field is cleared only after its text has been copied into the message.
                    edtMensagem.setText("");
                    String json = gson.toJson(message);

                    // Jumps to the newest item so the user's own message is visible.
                    appViews.messageList.scrollToPosition(adapter.getItemCount()-1);
                    chatCentral.ws.send(json);
                }
            }
        });

        //Avisar o atendente que o cliente esta digitando quando algum texto for adicionado
        edtMensagem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i1 counts replaced characters and i2 counts inserted ones. Typing one letter (0
                // to 1) sends a notice, and pasting 5 characters over 3 also sends one; deleting
                // does not.
                if (i2 > i1) { //I check, added text because if I hit the backspace the i2 count of characters is always lower than i1
                    //Alguma letra foi adicionada
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new GsonBuilder().create();
                            String json = gson.toJson(new Message().buildTyping(chatCentral.getDatabase(), chatCentral.getAtendimentoAtual().getNumeroAtend(), chatCentral.getAtendimentoAtual().getNumeroAtend(), chatCentral.getAtendimentoAtual().getDestiny()));
                            chatCentral.ws.send(json);
                        }
                    }).start();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /** Funcao de clique do botao de enviar imagens */
        appViews.imgClipAnex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                criarDialogImage();
            }
        });
    }

    /**
     * Monta o diaglog para clicar no clip e ir para camera ou galeria
     */
    private void criarDialogImage(){
        // The picker sheet opens only when both camera and storage permissions are held. Otherwise
        // permission is requested, and this call does not open the sheet afterwards.
        if(permissaoDisk()) {
            LayoutInflater inflater = LayoutInflater.from(ChatActivity.this);
            final BottomSheetDialog bottomDialog = new BottomSheetDialog(ChatActivity.this);
            View view = inflater.inflate(R.layout.dialog_pick_image_anex, null);
            LinearLayout btnCamera = view.findViewById(R.id.btnCamera);
            btnCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                    // The sheet buttons map to pickImage codes: camera 2, gallery 1 and documents
                    // 3. Each button dismisses the sheet first.
                    pickImage(2);
                }
            });
            LinearLayout btnGaleria = view.findViewById(R.id.btnGaleria);
            btnGaleria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                    pickImage(1);
                }
            });

            LinearLayout btnDocumentos = view.findViewById(R.id.btnDocumentos);
            btnDocumentos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                    pickImage(3);
                }
            });

            ImageView btnClose = view.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismiss();
                }
            });
            bottomDialog.setContentView(view);
            bottomDialog.show();
        }else{
            //Nao tem permissao de gravar, autorizar
            ActivityCompat.requestPermissions(ChatActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Trancas a tela do chat e exibe mansagem de erro de acordo com oq ocorreu, no caso pode ser o erro apartir do webservice ou internet
     */
    public void trancaTela(String errorData){
        // With errorData the session has ended and the dialog shows that HTML text; with null it
        // waits for an attendant to accept.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //Com mensagem de erro monta dialog de encerramento, sem ela monta dialog para aguardar o aceite dos atendentes
        if(errorData != null) {
            builder.setTitle(R.string.atencao);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_chat_encerrado, null);
            TextView txtAlert = dialogView.findViewById(R.id.txtAlertDialog);
            // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
            // one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                txtAlert.setText(Html.fromHtml(errorData, Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtAlert.setText(Html.fromHtml(errorData));
            }
            builder.setView(dialogView);
            // This close path clears messages and routes by token 71 to the history screen or to
            // MainActivity. It does not check the socket or the ws_version.
            builder.setNegativeButton("FECHAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chatCentral.getAtendimentoAtual().clearMessages();
                    if(Arrays.asList(MyUser.getInstance().getPermissions().split(",")).contains("71")){
                        startActivity(new Intent(ChatActivity.this, HistoricoAtendimentosActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }else{
                        startActivity(new Intent(ChatActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                    finish();
                }
            });
        }else{
            builder.setTitle(R.string.aguarde);
            builder.setMessage(R.string.conectando_atendente);
            // Cancelling the wait closes the socket if connected, clears messages and finishes
            // without starting another screen.
            builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(connected){
                        chatCentral.ws.close(1001, "Usuario desconectou");
                    }
                    chatCentral.getAtendimentoAtual().clearMessages();
                    finish();
                }
            });
        }

        dialog = builder.create();
        // Like the exit dialog, this cannot be dismissed by outside touches or keys, only by its
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true; // Do nothing
            }
        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the reference so the holder does not keep a destroyed activity; code using
        // telaDoChatActivity must handle null.
        appViews.telaDoChatActivity = null;
    }

    /**
     * Dispara dialog para ocorrencia de algum problema
     */
    public void trancaTelaProblem(int problema){
        // 0 builds the dialog_chat_attoff dialog with Recarregar and Fechar, and 1 builds the
        // dialog_chat_netoff dialog with Fechar only. For any other value nothing is built, and
        // show acts on whatever dialog already holds.
        if(problema == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.atencao);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_chat_attoff, null);
            builder.setView(dialogView);

            builder.setPositiveButton("Recarregar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                //Se ainda eta conectado, descconecta no websocket
                    if(connected){
                        chatCentral.ws.close(1001, "Usuario desconectou");
                    }
                    chatCentral.getAtendimentoAtual().clearMessages();
                    // Recarregar starts BeforeChatActivity without task flags, so it stacks on the
                    // current task once this activity finishes.
                    startActivity(new Intent(ChatActivity.this, BeforeChatActivity.class));
                    finish();
                }
            });

            builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(connected){
                        chatCentral.ws.close(1001, "Usuario desconectou");
                    }
                    chatCentral.getAtendimentoAtual().clearMessages();
                    finish();
                }
            });
            dialog = builder.create();
        }else if(problema == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.atencao);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_chat_netoff, null);
            builder.setView(dialogView);

            // This close path does not touch the socket; it clears messages and routes by token 71
            // like trancaTela.
            builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chatCentral.getAtendimentoAtual().clearMessages();
                    if(Arrays.asList(MyUser.getInstance().getPermissions().split(",")).contains("71")){
                        startActivity(new Intent(ChatActivity.this, HistoricoAtendimentosActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }else{
                        startActivity(new Intent(ChatActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                    chatCentral.getAtendimentoAtual().clearMessages();
                    finish();
                }
            });
            dialog = builder.create();
        }

        dialog.show();
    }

    /** Cliclou na setinha do topo para voltar */
    public void voltarSetinha(View view){
        // Takes a View so it can serve as a layout click handler, and reuses the back-button
        // confirmation.
        onBackPressed();
    }

    /** Notifica para o adpter que chegou uma nova mensagem no lista de mensagens */
    public void notifyNewMessage(int pos){
        // Does nothing until loadAdapter has created the adapter. pos must be the index of the
        // item just added to the session's list.
        if(adapter != null){
            // At the end of the list the view follows new messages. Otherwise the badge counts
            // them, so a third unseen message shows "3".
            if(isOnBottom) {
                appViews.messageList.scrollToPosition(adapter.getItemCount()-1);
            }else{
                messageCont++;
                appViews.linearCount.setVisibility(View.VISIBLE);
                appViews.txtCount.setText(String.valueOf(messageCont));
            }
            adapter.notifyItemInserted(pos);
        }
    }

    /** Carrega o adapter das mensagens e controla o botao de rolar para o fim da lista */
    public void loadAdapter() {
        // The adapter is given the session's message list; numeroAtend is parsed as a long, so a
        // non-numeric value throws NumberFormatException.
        adapter = new MensagemListarAdapter(chatCentral.getAtendimentoAtual().getMessages(), this, Long.parseLong(chatCentral.getAtendimentoAtual().getNumeroAtend()));
        appViews.messageList.setAdapter(adapter);
        LinearLayoutManager linearManager = new LinearLayoutManager(appViews.telaDoChatActivity, RecyclerView.VERTICAL, false);
        // Fills from the bottom, so a short conversation sits next to the input bar.
        linearManager.setStackFromEnd(true);
        appViews.messageList.setLayoutManager(linearManager);

        appViews.messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list counts as at the end when the last fully visible position is
                // itemCount-1. With 20 items, position 19 being fully visible resets the badge,
                // count and scroll button. An empty list gives -1 on both sides and also counts as
                // at the end.
                if(linearManager.findLastCompletelyVisibleItemPosition() == linearManager.getItemCount()-1){
                    isOnBottom = true;
                    appViews.frameScroll.setVisibility(View.GONE);
                    appViews.linearCount.setVisibility(View.GONE);
                    messageCont = 0;
                }else{
                    isOnBottom = false;
                    // Leaving the end reveals the jump-to-end button.
                    if(appViews.frameScroll.getVisibility() == View.GONE) {
                        appViews.frameScroll.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        appViews.btnScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumping to the end lets the scroll listener reset isOnBottom, the badge and the
                // counter.
                appViews.messageList.scrollToPosition(adapter.getItemCount()-1);
            }
        });
    }

    /**
     * Permitir download de arquivos
     */
    public void downloadFile(String url, String fileName){
        // Queues the file in the system DownloadManager over Wi-Fi or mobile data, not while
        // roaming. The file is saved under the public Downloads folder as fileName.
        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(fileName)
                .setDescription("").setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The download id returned here is not kept, so progress is seen only through the system
        // notification, which stays after completion.
        mgr.enqueue(request);
    }


    /**
     * Verificar se tem permissao de ler gravar no leitor de disco
     */
    private boolean permissaoDisk(){
        boolean permission = true;
        if(Build.VERSION.SDK_INT >= 23){
            // Before API 23 permissions are granted at install time, so the result is always true there.
            if((checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)){
                permission = false;
            }
        }
        return permission;
    }

    /**
     * Metodo para o usuario escolher da camera ou galeria o arquivo
     */
    public void pickImage(int requestType){
        // Maps codes 1, 2 and 3 to the gallery, the camera and the document picker; any other
        // value starts nothing.
        if(requestType == 1) {
            // Select image from gallery
            final Intent intent = new Intent(Intent.ACTION_PICK);
            final String pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            // Points the picker at the public Pictures directory and limits it to images.
            intent.setDataAndType(Uri.parse(pictures), "image/*");
            startActivityForResult(intent, IMAGE_GALLERY_REQUEST);
        }else if(requestType == 2){
            //Captura foto da camera
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
        }else if(requestType == 3){
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, DOCUMENT_RQUEST);
        }
    }
    /**
     * Retorno do usuario escolhendo um arquivo na galeria
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled or failed results are ignored entirely, so no toast is shown.
        if (resultCode == RESULT_OK) {
            final Base64Anex anexCentral = Base64Anex.getInstance();
            if(requestCode == IMAGE_GALLERY_REQUEST) {
                anexCentral.encodeFile(intent.getData(), this, 1);
                ImageView imgAnex = findViewById(R.id.imgAnexChat);
                imgAnex.setImageDrawable(getDrawable(R.drawable.ic_galeria));
            } else if(requestCode == CAMERA_IMAGE_REQUEST){
                // Without EXTRA_OUTPUT the camera returns only a thumbnail Bitmap in the "data"
                // extra. It is saved through getImageUri so that it can be encoded from a Uri like
                // the other sources.
                Bitmap photo = (Bitmap) intent.getExtras().get("data");
                if(photo != null) {
                    anexCentral.encodeFile(getImageUri(this, photo), this, 1);
                }
                ImageView imgAnex = findViewById(R.id.imgAnexChat);
                imgAnex.setImageDrawable(getDrawable(R.drawable.ic_galeria));
            }else if(requestCode == DOCUMENT_RQUEST){
                anexCentral.encodeFile(intent.getData(), this, 1);
                ImageView imgAnex = findViewById(R.id.imgAnexChat);
                imgAnex.setImageDrawable(getDrawable(R.drawable.ic_documento_nao));
            }


            // Only the first encoded file is checked, shown and sent.
            if(anexCentral.getEncodedFileList() != null && anexCentral.getEncodedFileList().size() > 0){
                // The size is a string such as "2048 KB", read as 2048.0. Anything over 10000,
                // such as 12000 KB, is rejected, and the list is cleared.
                String sSize = anexCentral.getEncodedFileList().get(0).getSize().replace(" KB", "");
                double fSize = Double.parseDouble(sSize);
                String name = anexCentral.getEncodedFileList().get(0).getDescription();
                if(fSize > 10000){
                    Toast.makeText(this, "Selecione uma arquivo menor que 10Mbs!", Toast.LENGTH_SHORT).show();
                    anexCentral.clearFiles();
                    return;
                }else if(name.endsWith(".sql") || name.endsWith(".exe") || name.endsWith(".sh")){
                    Toast.makeText(this, "Tipo de arquivo inválido!", Toast.LENGTH_SHORT).show();
                    anexCentral.clearFiles();
                    return;
                }

                // Swaps the bottom bar: the attachment preview replaces the text input until the
                // file is deleted or sent.
                final ConstraintLayout linearBottom = findViewById(R.id.linearAnexBottom);
                linearBottom.setVisibility(View.VISIBLE);
                final LinearLayout linearBottomMsg = findViewById(R.id.linearMsgBottom);
                linearBottomMsg.setVisibility(View.GONE);

                ImageView btnDelete = findViewById(R.id.btnAnexDelete);
                ImageView btnSend = findViewById(R.id.btnAnexSend);
                TextView txtFileName = findViewById(R.id.txtAnexChat);
                txtFileName.setText(anexCentral.getEncodedFileList().get(0).getDescription());

                // Each accepted pick assigns new listeners, replacing those from any earlier pick.
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        anexCentral.clearFiles();
                        linearBottomMsg.setVisibility(View.VISIBLE);
                        linearBottom.setVisibility(View.GONE);
                    }
                });

                btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Gson gson = new GsonBuilder().create();
                        //Gerar timestamp do tipo long
                        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
                        // The file message carries "mobile-" plus the seconds timestamp and the
                        // first file's trimmed code. Like a text message, it is stored in the
                        // session before being sent.
                        Message message = new Message().buildFile(chatCentral.getDatabase(), chatCentral.getAtendimentoAtual().getNumeroAtend(), chatCentral.getAtendimentoAtual().getNumeroAtend(), chatCentral.getAtendimentoAtual().getDestiny(), "mobile-"+timeStamp, anexCentral.getEncodedFileList().get(0).getCode().trim());
                        chatCentral.getAtendimentoAtual().addMessage(message);

                        //Envia para o atendimento
                        appViews.messageList.scrollToPosition(adapter.getItemCount()-1);
                        String json = gson.toJson(message);
                        chatCentral.ws.send(json);

                        linearBottomMsg.setVisibility(View.VISIBLE);
                        linearBottom.setVisibility(View.GONE);
                        // Clearing after sending makes the next pick start from an empty list.
                        anexCentral.clearFiles();
                    }
                });
            }else{
                // Reached when encoding produced no files.
                Toast.makeText(this, "Tamanho maximo exedido", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Stores the bitmap in the MediaStore under the title "Title" and returns its content URI,
        // which encodeFile can read.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /* Seleciona o atendente atual entre os atendentes online pelo usuario */
    private void selectAtt(String user){
        // Does nothing when the online list is null, and stops at the first user match. With no
        // match, the name label and the current attendant keep their earlier values.
        if(chatCentral.getAtendentesOnline() != null){
            for(Atendente att : chatCentral.getAtendentesOnline()){
                    if(att.getUser().equals(user)){
                        appViews.txtAtt.setText(att.getName());
                        chatCentral.setAtendenteAtual(att);
                        break;
                    }
            }
        }
    }
}
