/*
 * Shows one pending debit received through the intent and offers the actions the user may run on
 * it: card payment, Pix, e-mailing or downloading the boleto, sending or showing the linha
 * digitável, and sending an aviso de pagamento with an attachment. onCreate reads the extras and
 * fills the fixed fields. onResume rebuilds the document list, the aviso row and the horizontal
 * action list from the debit, the user's permission codes and mIsPago. onItemClick runs the chosen
 * action, usually by building an authentication-plus-data envelope from the USER_INFORMATION
 * preferences and handing it to a web-service helper, with the activity passed in for the reply.
 * Attachment picking shares its views and encoded files with the aviso dialog through the
 * CentralViewHolder and Base64Anex singletons, so that dialog must have registered its views
 * before onActivityResult updates them.
 */
package com.qualato.central;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.qualato.central.Adapter.DetalheDebitosPendentesAdapter;
import com.qualato.central.Adapter.ItemAcoesDetalheDebitosPendentesAdapter;
import com.qualato.central.Adapter.ItemDocumentoAdapter;
import com.qualato.central.Application.Base64Anex;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import com.qualato.central.Model.DebitosPendentes;
import com.qualato.central.Model.EnviaAvisoPagamento.Arquivo;
import com.qualato.central.Model.EnviaAvisoPagamento.DadosAvisoPagamento;
import com.qualato.central.Model.EnviaAvisoPagamento.EnvelopeEnviarAvisoPagamento;
import com.qualato.central.Model.EnviaAvisoPagamento.EnviarAvisoPagamento;
import com.qualato.central.Model.ItemDocumento;
import com.qualato.central.Model.boleto.BoletoElementoJson;
import com.qualato.central.Model.boleto.DadosBoleto;
import com.qualato.central.Model.boleto.EnvelopeBoleto;
import com.qualato.central.Model.enviarlinhadigitavel.DadosEnviarLinhaDigitavel;
import com.qualato.central.Model.enviarlinhadigitavel.EnvelopeEnviarLinhaDigitavel;
import com.qualato.central.Model.enviarlinhadigitavel.EnviarLinhaDigitavelElementoJson;
import com.qualato.central.Model.gerarBoletoPdf.DadosGerarBoletoPdf;
import com.qualato.central.Model.gerarBoletoPdf.EnvelopeGerarBoletoPdf;
import com.qualato.central.Model.gerarBoletoPdf.GerarBoletoPdf;
import com.qualato.central.Model.gerarpix.DadosPix;
import com.qualato.central.Model.gerarpix.EnvelopeGerarPix;
import com.qualato.central.Model.gerarpix.GerarPix;
import com.qualato.central.Model.gerarpix.Pix;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Retrofit.EnviarBoleto;
import com.qualato.central.Retrofit.EnviarRetroAvisoPagamento;
import com.qualato.central.Retrofit.GerarBoletoPdfCallback;
import com.qualato.central.Retrofit.GerarPixCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Retrofit.Requests.JsonBoletoResponseInterface;
import com.qualato.central.Retrofit.Requests.JsonPixResponseInterface;
import com.qualato.central.Service.EnviarLinhaDigitavelService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.Util.ValidaVersaoWS;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetalheDebitosPendentesDoisActivity extends BaseActivity implements JsonResponseInterface, JsonBoletoResponseInterface, ItemAcoesDetalheDebitosPendentesAdapter.ItemClickListener, JsonPixResponseInterface {

    /**
     * Request codes for the pickers and the card screen, each distinct so onActivityResult can
     * tell which one returned. CAMERA_IMAGE_REQUEST is also the code used when the attach button
     * asks for camera and storage permission.
     */
    public static final int CAMERA_IMAGE_REQUEST = 1;
    private static final int DOCUMENT_RQUEST = 2;
    public static final int IMAGE_GALLERY_REQUEST = 0;

    /**
     * The card screen is started with PAGAMENTO_CARTAO_REQUEST, and its result Intent carries
     * PAGAMENTO_REALIZADO_EXTRA, which onActivityResult copies into mIsPago.
     */
    public static final int PAGAMENTO_CARTAO_REQUEST = 3;
    public static final String PAGAMENTO_REALIZADO_EXTRA = "PagamentoRealizado";

    /**
     * Log tag for exceptions caught in the worker threads started from onItemClick.
     */
    private static final String CATEGORIA_DETALHE = "detalhe";

    private AlertDialog alertDialog;
    private TextView txtVencimentoDetalhe, txtValorAtualizadoDetalhe, txtValorDetalhe, txtNroBancoDetalhe;
    private TextView txtBcoCobrDetalhe, txtCobrancaDetalhe, txtCampoAvisoPgtoDetalhe, txtDataPagamentoDetalhe;
    private RecyclerView listaDebitoDetalhe;
    private RelativeLayout layoutAviso;
    /**
     * Process-wide view holder. The detail screen and the aviso dialog both store their views
     * here, so onActivityResult can reach the dialog's attachment views after a picker returns.
     */
    private CentralViewHolder appViews = CentralViewHolder.getInstance();
    /**
     * The debit shown here, read from the intent. refresh mutates it so that the aviso row and the
     * action list reflect an aviso just recorded.
     */
    private DebitosPendentes mDebitoPendente;
    private List<ItemDocumento> mItemDocumentoList;
    private List<ParcelasDisponiveis> mParcelaDisponivelList;
    /**
     * Progress dialog shared by every action in onItemClick. Each new action replaces the
     * reference, and its worker thread dismisses whatever the field holds when its finally block
     * runs.
     */
    private ProgressDialog dialog;
    private ItemAcoesDetalheDebitosPendentesAdapter adapterAcoes;
    private DetalheDebitosPendentesAdapter adapter;
    /**
     * Set to true once the card screen reports a payment, and getActionsPermitions then drops the
     * card action. It lives only as long as this activity instance.
     */
    private boolean mIsPago;

    /**
     * Permission request code for storage, matched in onRequestPermissionsResult to retry the
     * download.
     */
    private static final int REQUEST_DOWNLOAD = 100;

    /**
     * Arguments of the last baixarBoleto call, kept so the download can be retried with the same
     * name and URL after storage permission is granted.
     */
    private String mNomeArquivoBoleto;
    private String mUrlBoleto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen from a string resource and applied before setContentView, because a
        // theme set after inflation would not style the views already created.
        super.onCreate(savedInstanceState);

        final String tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaUm(DetalheDebitosPendentesDoisActivity.this, tema);

        setContentView(R.layout.activity_detalhe_debitos_pendentes_dois);
        this.mIsPago = false;

        // The three extras are read under these keys. mDebitoPendente must be present, because
        // preencherCampos and the onResume steps use it without a null check.
        mDebitoPendente = (DebitosPendentes) getIntent().getSerializableExtra("DebitoPendenteExtra");
        mParcelaDisponivelList = (List<ParcelasDisponiveis>) getIntent().getSerializableExtra("ParcelasDisponiveisExtra");
        mItemDocumentoList = (List<ItemDocumento>) getIntent().getSerializableExtra("ItemDocumentoExtra");

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // The toolbar must become the support action bar before setupActionBar, otherwise
        // getSupportActionBar returns null and no Up button is shown.
        setSupportActionBar(toolbar);

        setupActionBar();

        // initLayout binds the views that preencherCampos writes to, so it must run first. The
        // document list, the aviso row and the actions are filled later in onResume.
        initLayout();
        preencherCampos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. That includes the return from the card screen, after
        // onActivityResult has already updated mIsPago, so the rebuilt action list sees the new
        // value.
        this.updateAdapter();
        this.refreshAvisoPagamento();
        this.handleActionsList();
    }

    /**
     * Hides the aviso label, date and layout when the debit has no aviso, and otherwise shows
     * them. The aviso is expected as year, month and day separated by '-', and the three parts are
     * joined in reverse as day/month/year, keeping whatever padding the parts already have.
     */
    private void refreshAvisoPagamento() {
        if (mDebitoPendente.getAvisoPagto() == null || mDebitoPendente.getAvisoPagto().isEmpty()) {
            txtCampoAvisoPgtoDetalhe.setVisibility(View.GONE);
            txtDataPagamentoDetalhe.setVisibility(View.GONE);
            layoutAviso.setVisibility(View.GONE);
        } else {
            txtCampoAvisoPgtoDetalhe.setVisibility(View.VISIBLE);
            txtDataPagamentoDetalhe.setVisibility(View.VISIBLE);
            layoutAviso.setVisibility(View.VISIBLE);
            final String[] split = mDebitoPendente.getAvisoPagto().split("-");
            final String ano = split[0];
            final String mes = split[1];
            final String dia = split[2];
            final String dataAviso = dia + "/" + mes + "/" + ano;
            txtDataPagamentoDetalhe.setText(dataAviso);
        }
    }

    /**
     * Builds a fresh ItemDocumentoAdapter over the list that came with the intent each time it
     * runs. The list itself is never reloaded here.
     */
    public void updateAdapter() {
        ItemDocumentoAdapter adapter = new ItemDocumentoAdapter(this, mItemDocumentoList);
        listaDebitoDetalhe.setAdapter(adapter);
        listaDebitoDetalhe.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Records aviso as the debit's notice date and sets PermiteAviso to "N", so
     * getActionsPermitions no longer offers menuEnviarAvisoPagamento. It then redraws the aviso
     * row and the action list.
     */
    public void refresh(String aviso) {
        mDebitoPendente.setAvisoPagto(aviso);
        mDebitoPendente.setPermiteAviso("N");
        this.refreshAvisoPagamento();
        this.handleActionsList();
    }

    private void initLayout() {
        this.listaDebitoDetalhe = findViewById(R.id.listaDetalheDebitosPendentes);
        // Asks the parent not to intercept touches that start on the list, so the nested
        // RecyclerView scrolls itself instead of the enclosing container taking the gesture.
        // Returning false still lets the list handle the event normally.
        this.listaDebitoDetalhe.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        txtVencimentoDetalhe = findViewById(R.id.txtVencimentoDetalhe);
        txtValorAtualizadoDetalhe = findViewById(R.id.txtValorAtualizadoDetalhe);
        txtValorDetalhe = findViewById(R.id.txtValorDetalhe);
        txtNroBancoDetalhe = findViewById(R.id.txtNroBancoDetalhe);
        txtBcoCobrDetalhe = findViewById(R.id.txtBcoCobrDetalhe);
        txtCobrancaDetalhe = findViewById(R.id.txtCobrancaDetalhe);
        txtCampoAvisoPgtoDetalhe = findViewById(R.id.txtCampoAvisoPgtoDetalhe);
        txtDataPagamentoDetalhe = findViewById(R.id.txtDataAvisoPgtoDetalhe);
        layoutAviso = findViewById(R.id.layoutAviso);

        // The same aviso views are also stored in the shared CentralViewHolder, so code that holds
        // only that singleton can show or hide them.
        appViews.txtCampoAvisoPgtoDetalhe = findViewById(R.id.txtCampoAvisoPgtoDetalhe);
        appViews.txtDataPagamentoDetalhe = findViewById(R.id.txtDataAvisoPgtoDetalhe);
        appViews.layoutAviso = findViewById(R.id.layoutAviso);
    }

    private void preencherCampos() {
        //Formatar data
        final String data = mDebitoPendente.getVencimento().replaceAll("-", "/");
        String formatado = null;
        Format formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        try {
            // Dashes in the due date are replaced by slashes before the deprecated Date.parse
            // reads it, and the milliseconds it returns are formatted as dd/MM/yyyy. If parsing
            // throws, formatado stays null and that null is passed to setText.
            formatado = formatter.format(Date.parse(data));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        txtVencimentoDetalhe.setText(formatado);

        //formatar valor
        NumberFormat format = NumberFormat.getCurrencyInstance();
        // The currency formatter of the default locale gets the US dollar currency and then the
        // symbol "R$". The symbol is therefore fixed, while separators and the symbol's position
        // follow the device locale: in an en-US locale, 1234.5 prints as R$1,234.50.
        format.setCurrency(Currency.getInstance(Locale.US));
        DecimalFormat dFormat = (DecimalFormat) format;
        DecimalFormatSymbols dfSymbols = dFormat.getDecimalFormatSymbols();
        dfSymbols.setCurrencySymbol("R$");
        dFormat.setDecimalFormatSymbols(dfSymbols);
        txtValorAtualizadoDetalhe.setText(format.format(mDebitoPendente.getValorAtualizado()));
        txtValorDetalhe.setText(format.format(mDebitoPendente.getValor()));

        // The bank number is written unformatted, so 0 shows as "0". getActionsPermitions treats 0
        // as a reason to hide the e-mail action.
        txtNroBancoDetalhe.setText(Long.toString(mDebitoPendente.getNroBanco()));
        txtBcoCobrDetalhe.setText(mDebitoPendente.getBcoCobr());
        txtCobrancaDetalhe.setText(mDebitoPendente.getCobranca());

    }

    /**
     * Pads days 1 to 9 with a leading zero, so 7 gives "07" and 12 gives "12". Values outside 1 to
     * 9, including 0, are returned unpadded.
     */
    private String acertarODia(int day) {
        String theDay;
        if (day >= 1 && day <= 9) {
            theDay = "0" + String.valueOf(day);
        } else {
            theDay = String.valueOf(day);
        }
        return theDay;
    }

    private void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Starts the picker chosen in the attach sheet: 1 opens the gallery, 2 the camera and 3 the
     * document picker, and any other value does nothing. Each uses its own request code, so
     * onActivityResult knows which kind of data to expect.
     */
    public void pickImage(int type) {

        if (type == 1) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);

            String pictureDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();

            Uri data = Uri.parse(pictureDirectoryPath);

            galleryIntent.setDataAndType(data, "image/*");

            startActivityForResult(galleryIntent, IMAGE_GALLERY_REQUEST);
        } else if (type == 2) {
            // Without an output Uri, the camera returns only a small thumbnail Bitmap in the
            // "data" extra, and onActivityResult reads that extra.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, CAMERA_IMAGE_REQUEST);
        } else if (type == 3) {
            final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, DOCUMENT_RQUEST);
        }
    }

    /**
     * Handles picker and card results. Card results only update mIsPago. Picker results encode the
     * chosen file into the Base64Anex singleton, check the first encoded file's size and
     * extension, and update the aviso dialog's views held in CentralViewHolder. Those views must
     * have been set by the menuEnviarAvisoPagamento dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final CentralViewHolder appViews = CentralViewHolder.getInstance();
        // Any picker result other than RESULT_OK, including a cancelled picker, falls to the else
        // branch and shows the attachment error text; a card payment left unpaid changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == PAGAMENTO_CARTAO_REQUEST) {
                // mIsPago defaults to false when the extra is missing. onResume runs after this
                // and rebuilds the action list, which hides the card action once the value is
                // true.
                this.mIsPago = data.getBooleanExtra(PAGAMENTO_REALIZADO_EXTRA, false);
            } else {
                // Singleton shared with the aviso dialog. Files added here are read when the aviso
                // is confirmed.
                final Base64Anex anexCentral = Base64Anex.getInstance();

                // imagem da galeria
                if (requestCode == IMAGE_GALLERY_REQUEST) {

                    // recebendo o caminho da imagem

                    Uri imageUri = data.getData();

                    // The file is encoded from its Uri before any preview is drawn. Every source
                    // in this method passes 1 as the third argument.
                    anexCentral.encodeFile(imageUri, this, 1);

                    InputStream inputStream;

                    // A second stream is opened only to decode a preview bitmap. A failure here
                    // loses just the preview, because the file was already encoded above.
                    try {
                        // we are getting an input stream, based on the URI of the image
                        inputStream = getContentResolver().openInputStream(imageUri);

                        // Transformando o inputStream em um bitmap
                        Bitmap image = BitmapFactory.decodeStream(inputStream);

                        appViews.imgAnex.setImageBitmap(image);
                        inputStream.close();

                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                } else if (requestCode == CAMERA_IMAGE_REQUEST) {
                    // The thumbnail is saved to MediaStore through getImageUri, which gives it a
                    // Uri that encodeFile can read the same way as in the gallery case.
                    Bundle extras = data.getExtras();
                    Bitmap imageBitmap = (Bitmap) extras.get("data");

                    if (null != imageBitmap) {
                        final Uri imageUri = getImageUri(this, imageBitmap);
                        anexCentral.encodeFile(imageUri, this, 1);
                        appViews.imgAnex.setImageBitmap(imageBitmap);
                    }

                } else if (requestCode == DOCUMENT_RQUEST) {

                    // Documents get a generic icon instead of a preview, and the icon is set even
                    // when no Uri comes back.
                    Drawable myDrawable = getDrawable(R.drawable.ic_documento_nao_dois);
                    appViews.imgAnex.setImageDrawable(myDrawable);

                    final Uri uri;
                    if (data != null) {
                        uri = data.getData();
                        anexCentral.encodeFile(uri, this, 1);
                    }
                }

                // Nothing was encoded (no camera thumbnail, or a file that could not be read): the
                // row stays as it was.
                if (anexCentral.getEncodedFileList().isEmpty()) {
                    return;
                }

                double sizeFile;
                String extension;

                // The size string is expected to end in " KB". Only the first encoded file is
                // checked.
                sizeFile = Double.parseDouble(anexCentral.getEncodedFileList().get(0).getSize().replace(" KB", ""));
                extension = anexCentral.getEncodedFileList().get(0).getDescription();

                // The size is in KB, so the limit is 10000 KB. For example, "10240 KB" parses to
                // 10240 and is rejected, and the encoded files are cleared so nothing is sent.
                if (sizeFile > 10000) {
                    anexCentral.clearFiles();
                    Toast.makeText(this, R.string.selecione_imagem_menor, Toast.LENGTH_SHORT).show();
                } else if (extension.endsWith(".sql") || extension.endsWith(".exe") || extension.endsWith(".sh")) {
                    Toast.makeText(this, R.string.tipo_arquivo_invalido, Toast.LENGTH_SHORT).show();
                    anexCentral.clearFiles();
                } else {
                    // Accepted file: the clip icon becomes an X whose click clears the files and
                    // restores the dialog's empty look. The name, size and preview are then shown.
                    Drawable ic_x = getDrawable(R.drawable.ic_x);
                    appViews.imgClip.setImageDrawable(ic_x);
                    appViews.imgClip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            anexCentral.clearFiles();
                            appViews.imgAnex.setVisibility(View.GONE);
                            Drawable drawable = getDrawable(R.drawable.ic_paperclip);
                            appViews.imgClip.setImageDrawable(drawable);
                            appViews.txtAnexar.setVisibility(View.VISIBLE);
                            appViews.txtFileName.setVisibility(View.GONE);
                            appViews.txtSize.setVisibility(View.GONE);
                            appViews.txtAnexar.setGravity(Gravity.CENTER);
                            appViews.btnAnex.setBackground(getDrawable(R.drawable.button_outline));
                        }
                    });

                    appViews.txtFileName.setVisibility(View.VISIBLE);

                    appViews.txtAnexar.setVisibility(View.GONE);
                    appViews.imgAnex.setVisibility(View.VISIBLE);

                    // Names longer than 20 characters are cut to their first 19 plus an ellipsis.
                    // A 25-character name therefore shows 19 characters and the ellipsis, 20 in
                    // all.
                    if (anexCentral.getEncodedFileList().get(0).getDescription().length() > 20) {
                        final String substring = anexCentral.getEncodedFileList().get(0).getDescription().substring(0, 19) + "\u2026";
                        appViews.txtFileName.setText(substring);
                    } else {
                        appViews.txtFileName.setText(anexCentral.getEncodedFileList().get(0).getDescription());
                    }

                    appViews.txtSize.setVisibility(View.VISIBLE);
                    appViews.txtSize.setText(anexCentral.getEncodedFileList().get(0).getSize());
                    appViews.btnAnex.setBackground(getDrawable(R.drawable.button_no_outline));
                }
            }
        } else if (requestCode != PAGAMENTO_CARTAO_REQUEST) {

            // The error state uses the same X button, but this click only resets the views and
            // does not clear Base64Anex.
            Drawable ic_x = getDrawable(R.drawable.ic_x);
            appViews.imgClip.setImageDrawable(ic_x);
            appViews.imgClip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appViews.imgAnex.setVisibility(View.GONE);
                    appViews.txtFileName.setGravity(Gravity.START);
                    appViews.txtFileName.setTextColor(Color.GRAY);
                    Drawable drawable = getDrawable(R.drawable.ic_paperclip);
                    appViews.imgClip.setImageDrawable(drawable);
                    appViews.txtAnexar.setVisibility(View.VISIBLE);
                    appViews.txtFileName.setVisibility(View.GONE);
                    appViews.txtSize.setVisibility(View.GONE);
                    appViews.txtAnexar.setGravity(Gravity.CENTER);
                    appViews.btnAnex.setBackground(getDrawable(R.drawable.button_outline));
                }
            });

            appViews.btnAnex.setBackground(getDrawable(R.drawable.button_no_outline));
            appViews.txtFileName.setGravity(Gravity.CENTER);

            appViews.txtFileName.setVisibility(View.VISIBLE);
            appViews.txtFileName.setTextColor(Color.RED);
            appViews.txtAnexar.setVisibility(View.GONE);
            appViews.txtFileName.setText(R.string.anexar_arquivo_erro);
        }
    }

    /**
     * Writes the bitmap into the shared image MediaStore with the title "Title" through
     * insertImage, then parses the returned string as a Uri for encodeFile.
     */
    public Uri getImageUri(Context applicationContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(applicationContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns true only when both camera and storage permissions are not denied. Below API 23
     * permissions are granted at install, so it always returns true there.
     */
    private boolean permissaoCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Sets the earliest selectable day to minDate days before now. minDate must be an integer
     * string, so "30" allows dates from 30 days ago onward.
     */
    private void limitCalendarMin(String minDate, CalendarView calendarView) {

        final int days = Integer.parseInt(minDate);

        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, -days);
        calendarView.setMinDate(date.getTimeInMillis());
    }

    /**
     * Works like limitCalendarMin but forward in time: "15" makes the latest selectable day 15
     * days from now.
     */
    private void limitCalendarMax(String maxDate, CalendarView calendarView) {

        final int days = Integer.parseInt(maxDate);

        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, +days);
        calendarView.setMaxDate(date.getTimeInMillis());
    }

    /**
     * Requests the PDF of the boleto identified by sequencia. The integration key comes from the
     * saved cnpj through ChaveIntegracao, the user from "usuario" and the host from "host_base".
     * The activity is passed to GerarBoletoPdfCallback both as context and as listener for the
     * reply.
     */
    private void gerarBoletoPdf(long sequencia) {
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        final String cnpj = settings.getString("cnpj", null);
        final String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);

        final String username = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("usuario", null);
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, username);
        DadosGerarBoletoPdf dadosGerarBoletoPdf = new DadosGerarBoletoPdf(sequencia);

        GerarBoletoPdf gerarBoletoPdf = new GerarBoletoPdf(autenticacao, dadosGerarBoletoPdf);

        EnvelopeGerarBoletoPdf envelope = new EnvelopeGerarBoletoPdf(gerarBoletoPdf);

        String mHost = settings.getString("host_base", null);
        GerarBoletoPdfCallback ws = new GerarBoletoPdfCallback(this, mHost, this);
        ws.gerarBoletoPdf(envelope);
    }

    /**
     * Asks the server to e-mail the boleto with this sequencia to the given address, and passes
     * this activity as the reply listener. It is called from the worker thread started in
     * onItemClick.
     */
    private void enviarBoletoEmailWS(String chaveIntegracao, long sequencia, String email) {
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, settings.getString("usuario", null));
        DadosBoleto dadosBoleto = new DadosBoleto(sequencia, email);
        BoletoElementoJson boletoElementoJson = new BoletoElementoJson(autenticacao, dadosBoleto);
        EnvelopeBoleto envelope = new EnvelopeBoleto(boletoElementoJson);
        EnviarBoleto ws = new EnviarBoleto(settings.getString("host_base", null), this);
        ws.enviarBoleto(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean ok) {

        // A status of "1" means the slip was sent. Any other outcome shows erro_desc, or a generic
        // "not found" message when it is JSON null or no reply came.
        if (ok && json != null && json.get("status").getAsString().equals("1")) {
            // The saved user name is inserted into the boleto_enviado string for the success
            // toast.
            final String nome = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("nome", null);
            final String sucesso = getBaseContext().getResources().getString(R.string.boleto_enviado, nome);
            Toast.makeText(getBaseContext(), sucesso, Toast.LENGTH_SHORT).show();
        } else {
            if (json != null && !json.get("erro_desc").isJsonNull()) {
                Toast.makeText(this, json.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads the boleto file through DownloadManager. The name and URL are saved first, so
     * onRequestPermissionsResult can call this again once storage permission is granted. The
     * permission is required only below API 33; there it is requested instead of starting the
     * download.
     */
    public void baixarBoleto(String nomeArquivo, String urlBoleto) {
        this.mNomeArquivoBoleto = nomeArquivo;
        this.mUrlBoleto = urlBoleto;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_DOWNLOAD);
        } else {
            // The file name is appended to the URL with a backslash, and spaces become %20. A base
            // U and the name "boleto 1.pdf" therefore give U\boleto%201.pdf.
            String url = urlBoleto + "\\" + nomeArquivo;
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url.replace(" ", "%20"));
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The download is allowed over mobile or Wi-Fi but not when roaming. It goes to the
            // public Downloads folder under the file's own name, and a notification stays after
            // completion. The success toast appears when the download is queued, not when it
            // finishes.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                    .setAllowedOverRoaming(false)
                    .setTitle(nomeArquivo)
                    .setDescription(url.replace(" ", "%20"))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nomeArquivo);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadManager.enqueue(request);
            Toast.makeText(this, getString(R.string.boletoGeradoSucesso), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only REQUEST_DOWNLOAD is handled here: a grant retries baixarBoleto with the saved
     * arguments. The camera permission requested by the attach button is not handled, so after
     * granting it the user taps attach again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_DOWNLOAD) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.baixarBoleto(mNomeArquivoBoleto, mUrlBoleto);
            } else {
                Toast.makeText(this, getString(R.string.permissaoStorage), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * On success, the result object's URL and Arquivo fields are passed straight to baixarBoleto.
     * The request itself is made by gerarBoletoPdf.
     */
    @Override
    public void onReturnFromPostGeracaoBoleto(JsonObject result, boolean ok) {
        if (ok && result != null) {
            final String url = result.get("result").getAsJsonObject().get("URL").getAsString();
            final String arquivo = result.get("result").getAsJsonObject().get("Arquivo").getAsString();
            this.baixarBoleto(arquivo, url);
        } else {
            // A failed request delivers no result; the server error is shown then.
            Toast.makeText(this, result != null ? result.get("erro_desc").getAsString() : getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
        }
    }

    //region Linha digitável
    private void enviarLinhaDigitavel(String chaveIntegracao, long sequencia, String vencimento, String telefone, String enviarSms) {
        // Wraps the debit's sequencia, due date, phone and SMS flag with the authentication into
        // one envelope. Both branches post it to the same service call and differ only in how the
        // reply is shown.
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        final Autenticacao autenticacao = new Autenticacao(chaveIntegracao, settings.getString("usuario", null));
        final DadosEnviarLinhaDigitavel dadosEnviarLinhaDigitavel = new DadosEnviarLinhaDigitavel(sequencia, vencimento, telefone, enviarSms);
        final EnviarLinhaDigitavelElementoJson enviarLinhaDigitavelElementoJson = new EnviarLinhaDigitavelElementoJson(autenticacao, dadosEnviarLinhaDigitavel);
        final EnvelopeEnviarLinhaDigitavel envelope = new EnvelopeEnviarLinhaDigitavel(enviarLinhaDigitavelElementoJson);
        // "S" sends the line by SMS, and anything else shows it on screen.
        if (enviarSms.equals("S")) {
            this.requestEnviarLinhaDigitavel(envelope);
        } else {
            this.requestMostrarLinhaDigitavel(envelope);
        }
    }



    /**
     * Posts the envelope asynchronously through Retrofit. enqueue returns at once, so the caller's
     * finally block dismisses the progress dialog before this reply arrives. The callbacks are
     * delivered on the main thread, where the toasts are shown.
     */
    private void requestEnviarLinhaDigitavel(EnvelopeEnviarLinhaDigitavel envelope) {

        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        String mHost = settings.getString("host_base", null);

        EnviarLinhaDigitavelService enviarLinhaDigitavelService = ModuloRetrofit.getService(EnviarLinhaDigitavelService.class, mHost);

        enviarLinhaDigitavelService.enviarLinhaDigitavel(envelope).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                // An HTTP error status comes with no body: the server error is shown instead.
                if (json == null) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.erro_servidor, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("json: ", response.body().toString());
                // Both requests read status as a byte and treat 1 as success.
                if (json.get("status").getAsByte() == 1) {
                    onReturnFromPostEnviarLinhaDigitavel(json, true);
                } else {
                    onReturnFromPostEnviarLinhaDigitavel(json, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure shows the throwable's message as a toast and in the log.
                Toast.makeText(DetalheDebitosPendentesDoisActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("Erro", t.getMessage());
            }
        });
    }

    /**
     * Sends the same request as requestEnviarLinhaDigitavel, but the reply goes to
     * onReturnFromPostMostrarLinhaDigitavel, which opens a dialog instead of showing a toast.
     */
    private void requestMostrarLinhaDigitavel(EnvelopeEnviarLinhaDigitavel envelope) {

        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        String mHost = settings.getString("host_base", null);

        EnviarLinhaDigitavelService enviarLinhaDigitavelService = ModuloRetrofit.getService(EnviarLinhaDigitavelService.class, mHost);

        enviarLinhaDigitavelService.enviarLinhaDigitavel(envelope).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();
                if (json == null) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.erro_servidor, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("json: ", response.body().toString());
                if (json.get("status").getAsByte() == 1) {
                    onReturnFromPostMostrarLinhaDigitavel(json, true);
                } else {
                    onReturnFromPostMostrarLinhaDigitavel(json, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(DetalheDebitosPendentesDoisActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("Erro", t.getMessage());
            }
        });
    }

    /**
     * On success, the saved user name fills the linhaDigitavelSms message. Otherwise erro_desc is
     * shown, or documentoNaoLocalizado when erro_desc is JSON null.
     */
    public void onReturnFromPostEnviarLinhaDigitavel(JsonObject json, boolean ok) {
        if (ok) {
            if (json.get("status").getAsString().equals("1")) {
                final String nome = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("nome", null);
                final String sucesso = getBaseContext().getResources().getString(R.string.linhaDigitavelSms, nome);
                Toast.makeText(getBaseContext(), sucesso, Toast.LENGTH_SHORT).show();
            } else {
                if (!json.get("erro_desc").isJsonNull()) {
                    Toast.makeText(this, json.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (!json.get("erro_desc").isJsonNull()) {
                Toast.makeText(this, json.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a non-cancelable dialog with the result in an EditText. A result longer than 60
     * characters is not shown: the field holds naoTemLinha, is disabled, and only OK is offered.
     * Otherwise the result is shown with one button that copies it to the clipboard and one that
     * closes the dialog.
     */
    public void onReturnFromPostMostrarLinhaDigitavel(JsonObject json, boolean ok) {
        if (ok) {
            if (json.get("status").getAsString().equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.mostrarLinha);
                builder.setMessage(R.string.digiteDados);
                final EditText txtLinhaDigitavel = new EditText(this);
                txtLinhaDigitavel.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                txtLinhaDigitavel.setTextColor(Color.parseColor("#000000"));

                if (json.get("result").getAsString().length() > 60) {
                    txtLinhaDigitavel.setText(getResources().getString(R.string.naoTemLinha));
                    txtLinhaDigitavel.setFocusable(false);
                    txtLinhaDigitavel.setEnabled(false);
                    builder.setView(txtLinhaDigitavel);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    txtLinhaDigitavel.setText(json.get("result").getAsString());
                    builder.setView(txtLinhaDigitavel);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.copiar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The clipboard receives the field's current text, so any edits made
                            // in the dialog are copied too.
                            ClipboardManager clipboard = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(txtLinhaDigitavel.getText());
                            Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.dadosCopiados, Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.setNegativeButton(R.string.naoCopiar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            } else {
                if (!json.get("erro_desc").isJsonNull()) {
                    Toast.makeText(this, json.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (!json.get("erro_desc").isJsonNull()) {
                Toast.makeText(this, json.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.documentoNaoLocalizado, Toast.LENGTH_SHORT).show();
            }
        }
    }
    //endregion

    private ArrayList<String> getActionsPermitions() {
        // Builds the ordered list of action keys for the horizontal list, and the order of the ifs
        // is the order on screen. Permission codes come from MyUser as a comma-separated string.
        // Take codes "33,130" with a non-zero bank number, e-mail allowed, PermiteLinhaDigitavel
        // "S" and a failing version check: the list is menuEnviarBoletoDetalhe,
        // menuEnviarSmsDetalhe, menuMostrarLinhaDetalhe.
        final MyUser user = MyUser.getInstance();
        // The codes are compared whole, so holding "134" does not grant "34".
        List<String> permitions = Arrays.asList(user.getPermissions().split(","));
        ArrayList<String> actions = new ArrayList<>();

        // The card action also needs available installments and card brands, and it disappears
        // once the card screen has set mIsPago.
        if (mDebitoPendente.getPermitePagamentoComCartao().equals("S") && permitions.contains("34") && !this.mIsPago) {
            if (mDebitoPendente.getParcelasDisponiveis() != null && !mDebitoPendente.getParcelasDisponiveis().isEmpty() && mDebitoPendente.getBandeirasDisponiveis() != null && !mDebitoPendente.getBandeirasDisponiveis().isEmpty()) {
                actions.add("menuPagarCatao");
            }
        }

        if (permitions.contains("146") && mDebitoPendente.isPermitePagamentoPix()) {
            actions.add("menuPix");
        }

        if (permitions.contains("33") && mDebitoPendente.getNroBanco() != 0 && mDebitoPendente.isPermiteEnvioPorEmail()) {
            actions.add("menuEnviarBoletoDetalhe");
        }
        if (permitions.contains("130") && mDebitoPendente.getPermiteLinhaDigitavel().equals("S")) {
            actions.add("menuEnviarSmsDetalhe");
        }
        //Validação para aparecer o botão de baixar boleto.
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        final String wsVersion = settings.getString("ws_version", null);
        ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(wsVersion);
        // The download action depends on the saved ws_version passing ValidaVersaoWS against
        // "35000005" and on PermiteLinhaDigitavel. No permission code is needed.
        boolean validaVersao = validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000005");
        if (validaVersao) {
            if (mDebitoPendente.getPermiteLinhaDigitavel().equals("S")) {
                actions.add("menuBaixarBoleto");
            }
        }
        // Showing the line needs no permission code, only PermiteLinhaDigitavel "S".
        if (mDebitoPendente.getPermiteLinhaDigitavel().equals("S")) {
            actions.add("menuMostrarLinhaDetalhe");
        }
        if (mDebitoPendente.getPermiteAviso().equals("S") && permitions.contains("127")) {
            actions.add("menuEnviarAvisoPagamento");
        }

        return actions;
    }

    /**
     * Recreates the adapter on every call, with this activity as click listener, so onItemClick
     * reads each action from the list current at that time.
     */
    private void handleActionsList() {
        ArrayList<String> actionsPermited = this.getActionsPermitions();
        RecyclerView recyclerView = findViewById(R.id.recyclerView_ActionsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterAcoes = new ItemAcoesDetalheDebitosPendentesAdapter(this, actionsPermited);
        adapterAcoes.setClickListener(this);
        recyclerView.setAdapter(adapterAcoes);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The key at the clicked position picks the case. Keys are the strings added in
        // getActionsPermitions, and an unknown key matches no case and does nothing.
        String action = adapterAcoes.getItem(position);

        switch (action) {
            case "menuMostrarLinhaDetalhe":
                boolean erro = false;
                ConnectionDetector cd = new ConnectionDetector(this);
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    erro = true;
                }
                if (!erro) {
                    // The progress dialog is shown on the UI thread before the worker starts, and
                    // the user cannot cancel it.
                    dialog = ProgressDialog.show(DetalheDebitosPendentesDoisActivity.this, getString(R.string.aguarde),
                            getString(R.string.carregando_linha_digitavel), false, true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    // The worker builds the integration key from the saved cnpj, reads
                    // tel_celular, and calls enviarLinhaDigitavel with "N" to show the line. That
                    // call only queues the request, so finally dismisses the dialog right away and
                    // the reply is handled later on the main thread.
                    new Thread(new Runnable() {
                        public void run() {

                            SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                            String cnpj = settings.getString("cnpj", null);
                            ChaveIntegracao chave = new ChaveIntegracao();
                            String chaveIntegracao = chave.criarChaveIntegracao(cnpj);
                            String telefone = settings.getString("tel_celular", null);

                            // Only exceptions thrown while building or queuing the request are
                            // caught and logged here. Server errors arrive later through the
                            // Retrofit callbacks.
                            try {
                                enviarLinhaDigitavel(chaveIntegracao, mDebitoPendente.getSequencia(), mDebitoPendente.getVencimento(), telefone, "N");
                            } catch (Exception e) {
                                Log.e(CATEGORIA_DETALHE, e.getMessage(), e);
                            } finally {
                                dialog.dismiss();
                            }
                        }
                    }).start();
                }
                break;

            case "menuEnviarSmsDetalhe":
                boolean erro2 = false;
                // semPermissao flips to false only when "130" is among the comma-separated saved
                // permissions, so a missing list also shows the no-permission toast.
                boolean semPermissao = true;
                SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                ConnectionDetector cd2 = new ConnectionDetector(this);
                // This check reads the "permissoes" preference, which is separate from the MyUser
                // permissions that decided whether the action is listed.
                String p = settings.getString("permissoes", null);
                // With no connection the no-permission toast is shown as well, because semPermissao
                // stays true.
                if (!cd2.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    erro2 = true;
                    semPermissao = true;
                } else if (p != null) {
                    String[] permissoes = p.split(",");
                    semPermissao = true;
                    for (int i = 0; i < permissoes.length; i++) {
                        if (permissoes[i].equals("130")) {
                            semPermissao = false;
                        }
                    }
                }
                if (semPermissao) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.naoPossuiPermissao, Toast.LENGTH_SHORT).show();
                }
                if (!erro2 && !semPermissao) {

                    dialog = ProgressDialog.show(DetalheDebitosPendentesDoisActivity.this, getString(R.string.aguarde), getString(R.string.carregando_linha_digitavel), false, true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    // Same worker as the show-line case, but it passes "S", so the line is sent by
                    // SMS to tel_celular.
                    new Thread(new Runnable() {
                        public void run() {

                            SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                            String cnpj = settings.getString("cnpj", null);
                            ChaveIntegracao chave = new ChaveIntegracao();
                            String chaveIntegracao = chave.criarChaveIntegracao(cnpj);
                            String telefone = settings.getString("tel_celular", null);

                            try {
                                enviarLinhaDigitavel(chaveIntegracao, mDebitoPendente.getSequencia(), mDebitoPendente.getVencimento(), telefone, "S");
                            } catch (Exception e) {
                                Log.e(CATEGORIA_DETALHE, e.getMessage(), e);
                            } finally {
                                dialog.dismiss();
                            }
                        }
                    }).start();
                }
                break;
            case "menuBaixarBoleto":
                boolean erro3 = false;
                ConnectionDetector cd3 = new ConnectionDetector(this);
                if (!cd3.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    erro3 = true;
                }
                if (!erro3) {
                    // No progress dialog is shown here; gerarBoletoPdf builds and posts its
                    // request on the UI thread.
                    gerarBoletoPdf(mDebitoPendente.getSequencia());
                }
                break;

            case "menuEnviarBoletoDetalhe":
                boolean erro1 = false;
                ConnectionDetector cd1 = new ConnectionDetector(this);
                if (!cd1.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    erro1 = true;
                }
                if (!erro1) {
                    dialog = ProgressDialog.show(DetalheDebitosPendentesDoisActivity.this, getString(R.string.aguarde), getString(R.string.enviando_boleto), false, true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    // The worker reads the saved "email" and asks the server to send the boleto
                    // there. Exceptions are only printed, and the dialog is dismissed in every
                    // case.
                    new Thread(new Runnable() {
                        public void run() {
                            SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                            String cnpj = settings.getString("cnpj", null);
                            ChaveIntegracao chave = new ChaveIntegracao();
                            String chaveIntegracao = chave.criarChaveIntegracao(cnpj);
                            String email = settings.getString("email", null);
                            try {
                                enviarBoletoEmailWS(chaveIntegracao, mDebitoPendente.getSequencia(), email);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dialog.dismiss();
                            }

                        }
                    }).start();
                }
                break;

            case "menuPagarCatao":
                // The card screen receives the debit and its installments. Its result returns
                // under PAGAMENTO_CARTAO_REQUEST and sets mIsPago.
                Intent intent = new Intent(DetalheDebitosPendentesDoisActivity.this, PagarDebitoActivity.class);
                intent.putExtra("DebitoPendenteExtra", mDebitoPendente);
                intent.putExtra("ParcelasDisponiveisExtra", (Serializable) mDebitoPendente.getParcelasDisponiveis());
                startActivityForResult(intent, PAGAMENTO_CARTAO_REQUEST);
                break;

            case "menuPix":
                boolean erroPix = false;
                ConnectionDetector cdPix = new ConnectionDetector(this);
                if (!cdPix.isConnectingToInternet()) {
                    Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    erroPix = true;
                }
                if (!erroPix) {
                    // gerarPix runs on the UI thread, with no progress dialog.
                    this.gerarPix();
                }

                break;

            case "menuEnviarAvisoPagamento":

                boolean erro5 = false;
                ConnectionDetector cd5 = new ConnectionDetector(this);
                if (!cd5.isConnectingToInternet()) {
                    Toast.makeText(DetalheDebitosPendentesDoisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                    erro5 = true;
                }
                if (!erro5) {
                    // Previous attachments are cleared, so a file left from an earlier dialog or
                    // picker is not sent with this aviso.
                    Base64Anex.getInstance().clearFiles();
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    LayoutInflater inflater = this.getLayoutInflater();

                    View dialogLayout = inflater.inflate(R.layout.input_dialog_avisopagamento, null);

                    alert.setView(dialogLayout);

                    // The dialog's attachment views are put in the shared holder, replacing any
                    // earlier dialog's, because onActivityResult updates them after a picker
                    // returns.
                    final CentralViewHolder appViews = CentralViewHolder.getInstance();
                    appViews.btnAnex = dialogLayout.findViewById(R.id.btnAnex);
                    appViews.imgAnex = dialogLayout.findViewById(R.id.imgAnex);
                    appViews.txtAnexar = dialogLayout.findViewById(R.id.txtAnexar);
                    appViews.txtSize = dialogLayout.findViewById(R.id.txtSize);
                    appViews.imgClip = dialogLayout.findViewById(R.id.imgClip);
                    appViews.txtFileName = dialogLayout.findViewById(R.id.txtFileName);

                    Button btnAnexar = dialogLayout.findViewById(R.id.txtAnexar);

                    btnAnexar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With both permissions, the bottom sheet offers camera, gallery and
                            // documents, mapped to pickImage 2, 1 and 3. Otherwise the permissions
                            // are requested and no picker opens.
                            if (permissaoCamera()) {

                                final BottomSheetDialog bottomDialog = new BottomSheetDialog(DetalheDebitosPendentesDoisActivity.this);

                                View dialogLayout = inflater.inflate(R.layout.dialog_pick_image_anex, null, false);

                                LinearLayout btnCamera = dialogLayout.findViewById(R.id.btnCamera);
                                btnCamera.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bottomDialog.dismiss();
                                        pickImage(2);
                                    }
                                });

                                LinearLayout btnGaleria = dialogLayout.findViewById(R.id.btnGaleria);
                                btnGaleria.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bottomDialog.dismiss();
                                        pickImage(1);
                                    }
                                });

                                LinearLayout btnDocumentos = dialogLayout.findViewById(R.id.btnDocumentos);
                                btnDocumentos.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bottomDialog.dismiss();
                                        pickImage(3);
                                    }
                                });

                                ImageView btnClose = dialogLayout.findViewById(R.id.btnClose);

                                btnClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bottomDialog.dismiss();
                                    }
                                });

                                bottomDialog.setContentView(dialogLayout);
                                bottomDialog.show();
                            } else {
                                ActivityCompat.requestPermissions(DetalheDebitosPendentesDoisActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_IMAGE_REQUEST);
                            }
                        }
                    });

                    // A one-element array, so the date listener, an inner class, can write the
                    // chosen date. It holds year-month-day with a two-digit month and day.
                    final String[] auxData = new String[1];
                    Calendar calendar = Calendar.getInstance();
                    String ano = String.valueOf(calendar.get(Calendar.YEAR));
                    int mes = calendar.get(Calendar.MONTH);
                    int dia = calendar.get(Calendar.DATE);
                    // Calendar.MONTH is zero-based, and acertarOMes maps it to the calendar month,
                    // so month 0 gives "01".
                    String dataHoje = ano + "-" + acertarOMes(mes) + "-" + acertarODia(dia);

                    CalendarView calendarView = dialogLayout.findViewById(R.id.calendarView);
                    calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                        @Override
                        public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                            final String mesAux = acertarOMes(month);
                            final String diaAux = acertarODia(dayOfMonth);
                            final String anoAux = String.valueOf(year);

                            auxData[0] = anoAux + "-" + mesAux + "-" + diaAux;
                        }
                    });

                    // The listener has not run yet at this point, so this always starts the value
                    // at today. Picking a day later replaces it.
                    if (auxData[0] == null) {
                        auxData[0] = dataHoje;
                    }

                    // minDate and maxDate are day counts kept in SharedPrefsCentral. An empty
                    // value leaves that side of the calendar open.
                    SharedPrefsCentral sharedPrefsCentral = SharedPrefsCentral.getInstance();
                    String maxDate = sharedPrefsCentral.getValueUI("maxDate", "");
                    String minDate = sharedPrefsCentral.getValueUI("minDate", "");

                    if (!TextUtils.isEmpty(minDate)) {
                        this.limitCalendarMin(minDate, calendarView);
                    }

                    if (!TextUtils.isEmpty(maxDate)) {
                        this.limitCalendarMax(maxDate, calendarView);
                    }

                    // Confirming shows a progress dialog and sends the aviso from a worker thread,
                    // with the chosen date and at most one attachment.
                    alert.setPositiveButton(R.string.confirmar, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int whichButton) {

                            dialog = ProgressDialog.show(DetalheDebitosPendentesDoisActivity.this, getString(R.string.aguarde), getString(R.string.enviando_aviso_pagamento), false, true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);

                            new Thread(new Runnable() {
                                public void run() {

                                    SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                                    final String cnpj = settings.getString("cnpj", null);
                                    ChaveIntegracao chave = new ChaveIntegracao();
                                    String chaveIntegracao = chave.criarChaveIntegracao(cnpj);
                                    // A missing codigo_cliente is sent as 0.
                                    int codigoCliente = settings.getInt("codigo_cliente", 0);
                                    try {

                                        final Autenticacao autenticacao = new Autenticacao();
                                        autenticacao.setChaveIntegracao(chaveIntegracao);
                                        autenticacao.setUsuario(settings.getString("usuario", null));

                                        final Base64Anex instance = Base64Anex.getInstance();

                                        final Arquivo arquivo;

                                        // Only the first encoded file is sent, and with none the
                                        // aviso goes without a file.
                                        if (instance.getEncodedFileList() != null && !instance.getEncodedFileList().isEmpty()) {
                                            arquivo = new Arquivo(instance.getEncodedFileList().get(0).getCode(), instance.getEncodedFileList().get(0).getDescription());
                                        } else {
                                            arquivo = null;
                                        }

                                        // The singleton is emptied once its code and description
                                        // have been copied into arquivo, so the next dialog starts
                                        // with no file.
                                        instance.clearFiles();

                                        final DadosAvisoPagamento dadosAvisoPagamento = new DadosAvisoPagamento(mDebitoPendente.getSequencia(), auxData[0].trim(), codigoCliente, arquivo);
                                        final EnviarAvisoPagamento enviarAvisoPagamento = new EnviarAvisoPagamento(autenticacao, dadosAvisoPagamento);
                                        final EnvelopeEnviarAvisoPagamento envelope = new EnvelopeEnviarAvisoPagamento(enviarAvisoPagamento);

                                        // The trimmed date is passed to the helper as well as
                                        // inside the envelope, together with this activity.
                                        final EnviarRetroAvisoPagamento enviarRetroAvisoPagamento = new EnviarRetroAvisoPagamento(settings.getString("host_base", null), DetalheDebitosPendentesDoisActivity.this, auxData[0].trim());
                                        enviarRetroAvisoPagamento.enviarAvisoPagamentoCallback(envelope);
                                    } catch (Exception e) {
                                        Log.e(CATEGORIA_DETALHE, e.getMessage(), e);
                                    } finally {
                                        // Runs when enviarAvisoPagamentoCallback returns or
                                        // throws.
                                        dialog.dismiss();
                                    }
                                }
                            }).start();
                        }
                    });
                    // Cancel closes the dialog without touching Base64Anex, so an attached file
                    // stays until the next aviso dialog clears it at its start.
                    alert.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //Do nothing.
                        }
                    });

                    AlertDialog a = alert.create();
                    a.show();
                }
                break;
        }
    }

    /**
     * Requests a Pix charge for this debit, sending sequencia and codigo_cliente as strings with
     * the usual authentication. Unlike the other helpers, GerarPixCallback is given no host here,
     * and the activity is passed as both context and listener.
     */
    private void gerarPix() {
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        final int codigoCliente = settings.getInt("codigo_cliente", 0);
        final String cnpj = settings.getString("cnpj", null);
        final String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);
        final String username = settings.getString("usuario", null);

        final DadosPix dadosPix = new DadosPix(String.valueOf(mDebitoPendente.getSequencia()), String.valueOf(codigoCliente));
        final Autenticacao autenticacao = new Autenticacao(chaveIntegracao, username);
        final GerarPix gerarPix = new GerarPix(autenticacao, dadosPix);
        final EnvelopeGerarPix envelope = new EnvelopeGerarPix(gerarPix);
        new GerarPixCallback(DetalheDebitosPendentesDoisActivity.this, DetalheDebitosPendentesDoisActivity.this).gerarPix(envelope);
    }

    @Override
    public void onReturnFromPostPix(JsonObject json, boolean ok) {
        // On success, the result's Qrcode, QrcodeImagem and DataExpiracao go into a Pix, which
        // PagamentoPixActivity receives under "Extra" along with the debit.
        if (ok && json != null) {
            String qrcode = json.get("result").getAsJsonObject().get("Qrcode").getAsString();
            String qrcodeImage = json.get("result").getAsJsonObject().get("QrcodeImagem").getAsString();
            String expiracao = json.get("result").getAsJsonObject().get("DataExpiracao").getAsString();
            Pix pix = new Pix();
            pix.setQrcode(qrcode);
            pix.setQrcodeImagem(qrcodeImage);
            pix.setExpiracao(expiracao);
            Intent intent = new Intent(DetalheDebitosPendentesDoisActivity.this, PagamentoPixActivity.class);
            intent.putExtra("Extra", pix);
            intent.putExtra("DebitoPendenteExtra", mDebitoPendente);
            startActivity(intent);
        } else {
            // This local dialog shadows the alertDialog field, and the OK button dismisses the
            // local one. Without a reply, the message falls back to erro_servidor.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(json != null ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Maps a zero-based Calendar month to its two-digit number, so Calendar.JANUARY (0) gives "01"
     * and Calendar.DECEMBER (11) gives "12". Anything outside 0 to 11 gives "00". The date
     * listener and the today default both pass zero-based months.
     */
    private String acertarOMes(int mes) {
        String correctMonth;

        switch (mes) {
            case Calendar.JANUARY:
                correctMonth = "01";
                break;
            case Calendar.FEBRUARY:
                correctMonth = "02";
                break;
            case Calendar.MARCH:
                correctMonth = "03";
                break;
            case Calendar.APRIL:
                correctMonth = "04";
                break;
            case Calendar.MAY:
                correctMonth = "05";
                break;
            case Calendar.JUNE:
                correctMonth = "06";
                break;
            case Calendar.JULY:
                correctMonth = "07";
                break;
            case Calendar.AUGUST:
                correctMonth = "08";
                break;
            case Calendar.SEPTEMBER:
                correctMonth = "09";
                break;
            case Calendar.OCTOBER:
                correctMonth = "10";
                break;
            case Calendar.NOVEMBER:
                correctMonth = "11";
                break;
            case Calendar.DECEMBER:
                correctMonth = "12";
                break;

            default:
                correctMonth = "00";
                break;
        }

        return correctMonth;
    }
}
