// Stand-in for the provider's servers: the web service (POST <host_base>central), one handler per envelope root key over the in-memory store.
package com.qualato.central.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Checks the integration key (SHA1 of the provider's cnpj + today's yyyyMMdd) and the user,
 * then runs the operation on that user's customer. Refusals: status 0 with erro_desc.
 */
class ServicoCentral {

    private final ServidorCentral servidor;
    private final JsonObject dados;
    private final Random aleatorio = new Random();
    /** Pending SMS code by idAux (or user) and last SMS by phone. */
    private final Map<String, String> codigos = new HashMap<>(), sms = new HashMap<>();
    private String ultimoSms;
    /** Of the request in progress (handling is serialized on dados). */
    private JsonObject provedor, cliente, usuario, d;

    ServicoCentral(ServidorCentral servidor) {
        this.servidor = servidor;
        this.dados = servidor.dados;
    }

    private static class Recusa extends RuntimeException {
        final String codigo;

        Recusa(String codigo, String descricao) {
            super(descricao);
            this.codigo = codigo;
        }
    }

    JsonObject atender(String corpo) {
        synchronized (dados) {
            try {
                JsonObject envelope = new JsonParser().parse(corpo).getAsJsonObject();
                exigir(envelope.size() == 1, "Requisição inválida");
                String operacao = envelope.keySet().iterator().next();
                servidor.registrar(operacao);
                JsonObject elemento = envelope.getAsJsonObject(operacao);
                JsonObject aut = elemento.getAsJsonObject("autenticacao");
                d = elemento.has("dados") ? elemento.getAsJsonObject("dados") : new JsonObject();
                provedor = null;
                String hoje = new SimpleDateFormat("yyyyMMdd").format(new Date());
                for (JsonElement p : dados.getAsJsonArray("provedores")) {
                    if (ServidorCentral.sha1(txt(p.getAsJsonObject(), "cnpj") + hoje).equals(txt(aut, "chaveIntegracao"))) {
                        provedor = p.getAsJsonObject();
                    }
                }
                if (provedor == null) {
                    throw new Recusa("1", "Chave de integração inválida");
                }
                if (operacao.equals("mobileAppCentral")) {
                    return ok(login());
                }
                if (operacao.equals("smsConfirmacao")) {
                    return ok(executar(operacao)); // sign-up: the user does not exist yet
                }
                if (!entrar(txt(aut, "usuario"))) {
                    throw new Recusa("1", "Usuário não cadastrado");
                }
                if (d.has("codigoCliente") && !txt(d, "codigoCliente").equals(txt(cliente, "CodigoCliente"))) {
                    throw new Recusa("1", "Cliente não pertence ao usuário");
                }
                return ok(executar(operacao));
            } catch (Recusa r) {
                return erro(r.codigo, r.getMessage());
            } catch (RuntimeException e) {
                return erro("2", "Requisição inválida: " + e);
            }
        }
    }

    String sms(String telefone) {
        synchronized (dados) {
            return telefone == null ? ultimoSms : sms.get(telefone);
        }
    }

    private JsonElement executar(String operacao) {
        switch (operacao) {
            case "listarContrato": return lista("contratos");
            case "franquia": return lista("franquias");
            case "buscaCliente": return cliente.get("cadastro");
            case "extratoAutenticacao": return lista("extrato");
            case "graficosUso": return lista("uso");
            case "chatListarAtendimentos": return lista("atendimentos");
            case "buscarDebitosPendentes": return lista("debitos");
            case "cartoesListar": return lista("cartoes");
            case "diasVencimentoListar": return lista("diasVencimento");
            case "listarFormaPagamento": return lista("formasPagamento");
            case "listarBancos": return dados.get("bancos");
            case "chatListarContatos": {
                JsonObject r = new JsonObject();
                r.add("Contatos", lista("contatos"));
                r.add("Complementos", lista("complementos"));
                return r;
            }
            case "cartoesPagamentoListar": {
                JsonArray r = new JsonArray();
                for (JsonElement e : lista("cartoes")) {
                    if (pagavel(e.getAsJsonObject())) {
                        JsonObject c = new JsonObject();
                        for (String k : new String[]{"Id", "CartaoNumeroV", "CartaoBandeira", "CartaoTipo", "CartaoSituacao"}) {
                            c.add(k, e.getAsJsonObject().get(k));
                        }
                        r.add(c);
                    }
                }
                return r;
            }
            case "gerarContratoPDF": {
                JsonObject c = contrato();
                exigir(txt(c, "BtnImprime").equals("S"), "Contrato indisponível para impressão");
                return objeto("contract_link_download", servidor.url("/arquivos/contrato-" + txt(c, "ContratoNumero") + ".pdf"));
            }
            case "aceitarContrato": {
                JsonObject c = contrato();
                exigir(txt(c, "BtnAceite").equals("S") && !txt(c, "ContratoAssinado").equals("S"), "Contrato não pode ser aceito");
                c.addProperty("ContratoAssinado", "S");
                c.addProperty("BtnAceite", "N");
                return new JsonPrimitive("Contrato " + txt(c, "ContratoNumero") + " aceito");
            }
            case "suspenderContrato": {
                JsonObject c = contrato();
                exigir(txt(c, "BtnSuspend").equals("S") && txt(c, "ContratoSituacao").equals("A"), "Contrato não pode ser suspenso");
                exigir(achar(lista("contatos"), "Id", txt(d, "contato")) != null, "Contato inválido");
                c.addProperty("ContratoSituacao", "S");
                c.addProperty("BtnSuspend", "N");
                c.addProperty("BtnAceite", "N");
                return new JsonPrimitive("Contrato " + txt(c, "ContratoNumero") + " suspenso");
            }
            case "gerarBoletoPdf": {
                JsonObject deb = debito();
                exigir(deb.get("NroBanco").getAsLong() != 0, "Documento sem boleto");
                JsonObject r = objeto("URL", servidor.url("/arquivos"));
                r.addProperty("Arquivo", "boleto-" + txt(deb, "Sequencia") + ".pdf");
                return r;
            }
            case "boleto": {
                JsonObject deb = debito();
                exigir(deb.get("PermiteEnvioPorEmail").getAsBoolean() && deb.get("NroBanco").getAsLong() != 0, "Envio por e-mail não permitido");
                String email = txt(d, "email");
                exigir(email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "E-mail inválido");
                JsonObject enviado = objeto("Para", email);
                enviado.add("Sequencia", deb.get("Sequencia"));
                anexar("emailsEnviados", enviado);
                return new JsonPrimitive("Boleto enviado para " + email);
            }
            case "enviarLinhaDigitavel": {
                JsonObject deb = debito();
                exigir(txt(deb, "PermiteLinhaDigitavel").equals("S"), "Documento sem linha digitável");
                boolean semBanco = deb.get("NroBanco").getAsLong() == 0;
                if (!txt(d, "enviarSms").equals("S")) {
                    // No bank: a text notice, over 60 characters, which the app shows as "no line".
                    return new JsonPrimitive(semBanco ? "Documento sem boleto registrado: não há linha digitável para este débito" : linhaDigitavel(deb));
                }
                exigir(!semBanco, "Documento sem linha digitável");
                String linha = linhaDigitavel(deb);
                String telefone = txt(d, "telefone");
                exigir(telefone.replaceAll("\\D", "").length() >= 10, "Telefone inválido");
                enviarSms(telefone, "Linha digitavel: " + linha);
                return new JsonPrimitive("Linha digitável enviada para " + telefone);
            }
            case "enviarAvisoPagamento": {
                JsonObject deb = debito();
                exigir(txt(cliente, "HasAvisoPerm").equals("S") && txt(deb, "PermiteAviso").equals("S"), "Aviso de pagamento não permitido");
                LocalDate data;
                try {
                    data = LocalDate.parse(txt(d, "data"));
                } catch (RuntimeException e) {
                    throw new Recusa("2", "Data inválida");
                }
                LocalDate hoje = LocalDate.now();
                exigir(!data.isBefore(hoje.minusDays(dias(txt(ui(), "minDate")))) && !data.isAfter(hoje.plusDays(dias(txt(ui(), "maxDate")))),
                        "Data fora do período permitido");
                deb.addProperty("AvisoPagto", data.toString());
                deb.addProperty("PermiteAviso", "N");
                if (d.has("arquivo")) {
                    deb.addProperty("AvisoArquivo", txt(d.getAsJsonObject("arquivo"), "nome"));
                }
                return new JsonPrimitive("Aviso de pagamento registrado");
            }
            case "gerarPix": {
                JsonObject deb = debito();
                exigir(deb.get("PermitePagamentoPix").getAsBoolean(), "Pix indisponível para este documento");
                String codigo = brCode(deb);
                BitMatrix qr;
                try {
                    qr = new QRCodeWriter().encode(codigo, BarcodeFormat.QR_CODE, 0, 0);
                } catch (WriterException e) {
                    throw new IllegalStateException(e);
                }
                byte[] png = ServidorCentral.png(qr.getWidth() * 4, (x, y) -> qr.get(x / 4, y / 4) ? 0x000000 : 0xFFFFFF);
                JsonObject r = objeto("Qrcode", codigo);
                r.addProperty("QrcodeImagem", Base64.getEncoder().encodeToString(png));
                r.addProperty("DataExpiracao", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(System.currentTimeMillis() + 86400000L)));
                return r;
            }
            case "pagamentoCartaoCredito": {
                JsonObject deb = debito();
                exigir(txt(deb, "PermitePagamentoComCartao").equals("S"), "Pagamento com cartão não permitido");
                JsonObject c = cartao(txt(d, "cartaoId"));
                exigir(pagavel(c), "Cartão não aceito para pagamento");
                JsonArray bandeiras = deb.getAsJsonArray("BandeirasDisponiveis");
                exigir(bandeiras == null || bandeiras.size() == 0 || bandeiras.contains(c.get("CartaoBandeira")), "Bandeira não aceita para este documento");
                exigir(achar(deb.getAsJsonArray("ParcelasDisponiveis"), "NumeroParcelas", txt(d, "parcelas")) != null, "Número de parcelas inválido");
                lista("debitos").remove(deb);
                JsonObject pago = objeto("Data", LocalDate.now().toString());
                pago.add("Sequencia", deb.get("Sequencia"));
                pago.add("Valor", deb.get("ValorAtualizado"));
                pago.add("CartaoId", c.get("Id"));
                pago.add("Parcelas", d.get("parcelas"));
                anexar("pagamentos", pago);
                return new JsonPrimitive("Pagamento realizado");
            }
            case "smsRedefinicaoSenha":
                return new JsonPrimitive(enviarCodigo(chaveSms(), txt(cliente.getAsJsonObject("cadastro"), "TelCelular")));
            case "smsConfirmacao": {
                String celular = txt(d, "celular");
                exigir(celular.replaceAll("\\D", "").length() >= 10, "Celular inválido");
                return new JsonPrimitive(enviarCodigo(celular, celular));
            }
            case "validarCodigoSenha":
                exigir(!txt(d, "codigo").isEmpty() && txt(d, "codigo").equals(codigos.get(chaveSms())), "Código inválido");
                return new JsonPrimitive("Código validado");
            case "alterarSenha": {
                exigir(!txt(d, "codigo").isEmpty() && txt(d, "codigo").equals(codigos.get(chaveSms())), "Código inválido");
                exigir(txt(d, "novaSenha").length() >= 4, "A senha deve ter ao menos 4 caracteres");
                usuario.addProperty("senha", txt(d, "novaSenha"));
                codigos.remove(chaveSms());
                return new JsonPrimitive("Senha alterada");
            }
            case "alterarDiaVencimento": {
                exigir(d.has("dia") && lista("diasVencimento").contains(d.get("dia")), "Dia de vencimento inválido");
                ui().add("DiaVencimento", d.get("dia"));
                return d.get("dia");
            }
            case "alterarFormaPagamento": return alterarFormaPagamento();
            case "buscarBandeiraCartao": {
                String numero = txt(d, "numeroCartao").replaceAll("\\D", "");
                String bandeira = numeroValido(numero) ? bandeira(numero) : null;
                exigir(bandeira != null, "Número de cartão inválido");
                return objeto("Bandeira", bandeira);
            }
            case "cartoesCadastrar": return cadastrarCartao();
            case "cartoesTornarPrincipal": {
                JsonObject c = cartao(txt(d, "cartaoId"));
                exigir(txt(c, "CartaoSituacao").equals("A"), "Cartão inativo");
                for (JsonElement e : lista("cartoes")) {
                    e.getAsJsonObject().addProperty("CartaoPrincipal", e == c);
                }
                return new JsonPrimitive("Cartão principal alterado");
            }
            case "contato": {
                exigir(!txt(d, "assunto").trim().isEmpty() && !txt(d, "mensagem").trim().isEmpty(), "Assunto e mensagem são obrigatórios");
                JsonObject m = objeto("Data", LocalDate.now().toString());
                m.add("Assunto", d.get("assunto"));
                m.add("Mensagem", d.get("mensagem"));
                anexar("mensagens", m);
                return new JsonPrimitive("Mensagem enviada");
            }
            case "solicitarNovoAtendimento": {
                exigir(!txt(d, "tipoAtend").trim().isEmpty() && !txt(d, "assunto").trim().isEmpty(), "Tipo e assunto são obrigatórios");
                long numero = 0;
                for (JsonElement c : dados.getAsJsonArray("clientes")) {
                    for (JsonElement a : c.getAsJsonObject().getAsJsonArray("atendimentos")) {
                        numero = Math.max(numero, a.getAsJsonObject().get("Numero").getAsLong());
                    }
                }
                Date agora = new Date();
                JsonObject a = new JsonObject();
                a.addProperty("Numero", ++numero);
                a.addProperty("Data_AB", new SimpleDateFormat("dd/MM/yyyy").format(agora));
                a.addProperty("Hora_AB", new SimpleDateFormat("HH:mm").format(agora));
                a.add("Tipo", d.get("tipoAtend"));
                a.add("Topico", d.get("tipoAtend"));
                a.add("Assunto", d.get("assunto"));
                a.addProperty("Situacao", "A");
                lista("atendimentos").add(a);
                return new JsonPrimitive(numero);
            }
            default:
                throw new Recusa("2", "Operação desconhecida: " + operacao);
        }
    }

    private JsonObject login() {
        if (!entrar(txt(d, "usuario")) || !txt(usuario, "senha").equals(txt(d, "senha"))) {
            throw new Recusa("1", "Usuário ou senha inválidos");
        }
        JsonObject cadastro = cliente.getAsJsonObject("cadastro");
        JsonObject r = new JsonObject();
        r.add("CodigoCliente", cliente.get("CodigoCliente"));
        r.add("Nome", cadastro.get("Nome"));
        r.add("Email", cadastro.get("Email"));
        r.add("TelCelular", cadastro.get("TelCelular"));
        r.add("Permissoes", cliente.get("Permissoes"));
        r.add("WsVersion", usuario.get("WsVersion"));
        r.addProperty("FinalSessao", System.currentTimeMillis() + 3600000L);
        r.add("HasAvisoPerm", cliente.get("HasAvisoPerm"));
        r.addProperty("ValidarCartaoApi", cliente.has("ValidarCartaoApi") && cliente.get("ValidarCartaoApi").getAsBoolean());
        r.add("UI", ui());
        r.add("EmailsBoleto", lista("EmailsBoleto"));
        return r;
    }

    private JsonElement alterarFormaPagamento() {
        String forma = txt(d, "formaPagamento");
        exigir(lista("formasPagamento").contains(new JsonPrimitive(forma)), "Forma de pagamento inválida");
        JsonObject ui = ui();
        if (forma.equals("C")) {
            JsonObject c = cartao(txt(d.getAsJsonObject("dadosCartao"), "cartaoId"));
            exigir(txt(c, "CartaoSituacao").equals("A"), "Cartão inativo");
            ui.add("CartaoId", c.get("Id"));
            ui.add("CartaoNumTrunc", c.get("CartaoNumeroV"));
            ui.add("CartaoBandeira", c.get("CartaoBandeira"));
            ui.add("CartaoTitular", c.get("NomePortador"));
            ui.add("CartaoVencimento", c.get("CartaoVencimento"));
        } else if (forma.equals("D")) {
            JsonObject debito = d.getAsJsonObject("dadosDebito");
            JsonObject banco = achar(dados.getAsJsonArray("bancos"), "Codigo", txt(debito, "banco"));
            exigir(banco != null, "Banco inválido");
            JsonArray operacoes = banco.getAsJsonArray("Operacoes");
            exigir(operacoes.size() == 0 || achar(operacoes, "Codigo", txt(debito, "operacao")) != null, "Operação inválida para o banco");
            exigir(txt(debito, "agencia").matches("\\d[\\d-]*") && txt(debito, "conta").matches("\\d[\\d-]*"), "Agência e conta inválidas");
            ui.add("BancoCobrancaCodigo", banco.get("Codigo"));
            ui.add("BancoCobrancaDescricao", banco.get("Descricao"));
            ui.addProperty("DebitoAgencia", txt(debito, "agencia"));
            ui.addProperty("DebitoConta", txt(debito, "conta"));
            ui.addProperty("DebitoOperacao", txt(debito, "operacao"));
        }
        ui.addProperty("TipoCobranca", forma);
        return new JsonPrimitive("Forma de pagamento alterada");
    }

    private JsonElement cadastrarCartao() {
        String numero = txt(d, "cartaoNumero").replaceAll("\\D", "");
        exigir(numeroValido(numero), "Número de cartão inválido");
        exigir(!txt(d, "cartaoBandeira").isEmpty(), "Bandeira não informada");
        exigir(!txt(d, "portadorNome").trim().isEmpty(), "Nome do portador obrigatório");
        exigir(txt(d, "cartaoCVV").matches("\\d{3,4}"), "CVV inválido");
        exigir(txt(d, "cartaoTipo").matches("[CDA]"), "Tipo de cartão inválido");
        YearMonth vencimento;
        try {
            vencimento = YearMonth.parse(txt(d, "cartaoVencimento"), DateTimeFormatter.ofPattern("MM/yyyy"));
        } catch (RuntimeException e) {
            throw new Recusa("2", "Vencimento inválido");
        }
        exigir(!vencimento.isBefore(YearMonth.now()), "Cartão vencido");
        JsonArray cartoes = lista("cartoes");
        long id = 0;
        for (JsonElement e : cartoes) {
            id = Math.max(id, e.getAsJsonObject().get("Id").getAsLong());
        }
        boolean principal = d.has("cartaoPrincipal") && d.get("cartaoPrincipal").getAsBoolean() || cartoes.size() == 0;
        if (principal) {
            for (JsonElement e : cartoes) {
                e.getAsJsonObject().addProperty("CartaoPrincipal", false);
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("Id", id + 1);
        c.addProperty("CartaoNumeroV", "**** **** **** " + numero.substring(numero.length() - 4));
        c.add("CartaoBandeira", d.get("cartaoBandeira"));
        c.addProperty("CartaoPrincipal", principal);
        c.addProperty("CartaoSituacao", "A");
        c.addProperty("CartaoVencimento", txt(d, "cartaoVencimento"));
        c.add("CartaoTipo", d.get("cartaoTipo"));
        c.addProperty("NomePortador", txt(d, "portadorNome").trim().toUpperCase(Locale.ROOT));
        c.addProperty("DataCadastro", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        cartoes.add(c);
        return new JsonPrimitive("Cartão cadastrado");
    }

    /** Finds the user and customer of the key's provider; false if none. */
    private boolean entrar(String login) {
        for (JsonElement c : dados.getAsJsonArray("clientes")) {
            if (txt(c.getAsJsonObject(), "provedor").equals(txt(provedor, "nome"))) {
                for (JsonElement u : c.getAsJsonObject().getAsJsonArray("usuarios")) {
                    if (txt(u.getAsJsonObject(), "usuario").equals(login)) {
                        cliente = c.getAsJsonObject();
                        usuario = u.getAsJsonObject();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String chaveSms() {
        return txt(d, "idAux").isEmpty() ? txt(usuario, "usuario") : txt(d, "idAux");
    }

    private String enviarCodigo(String chave, String telefone) {
        String codigo = String.format("%06d", aleatorio.nextInt(1000000));
        codigos.put(chave, codigo);
        enviarSms(telefone, "Codigo de verificacao: " + codigo);
        return codigo;
    }

    private void enviarSms(String telefone, String texto) {
        sms.put(telefone, texto);
        ultimoSms = texto;
    }

    private JsonObject contrato() {
        JsonObject c = achar(lista("contratos"), "ContratoNumero", txt(d, "numeroContrato"));
        exigir(c != null, "Contrato não encontrado");
        return c;
    }

    private JsonObject debito() {
        JsonObject deb = achar(lista("debitos"), "Sequencia", txt(d, "sequencia"));
        exigir(deb != null, "Documento não localizado");
        return deb;
    }

    private JsonObject cartao(String id) {
        JsonObject c = achar(lista("cartoes"), "Id", id);
        exigir(c != null, "Cartão não encontrado");
        return c;
    }

    /** Active card, credit (C) or credit and debit (A). */
    private static boolean pagavel(JsonObject c) {
        return txt(c, "CartaoSituacao").equals("A") && txt(c, "CartaoTipo").matches("[CA]");
    }

    private JsonObject ui() {
        return cliente.getAsJsonObject("UI");
    }

    private JsonArray lista(String nome) {
        return cliente.getAsJsonArray(nome);
    }

    private void anexar(String nome, JsonObject item) {
        if (!cliente.has(nome)) {
            cliente.add(nome, new JsonArray());
        }
        lista(nome).add(item);
    }

    private static long dias(String limite) {
        return limite.isEmpty() ? 36500 : Long.parseLong(limite);
    }

    /** 47-digit typeable line: bank, currency 9, free field with the sequence, general check digit, due date factor and amount. */
    private static String linhaDigitavel(JsonObject deb) {
        String banco = String.format("%03d9", deb.get("NroBanco").getAsLong() % 1000);
        // The 25-digit free field here is only the zero-padded sequence. In a real boleto each
        // bank lays out this field in its own way (for example agency, agreement and its own
        // document number). So the line passes every check digit but carries no real bank data.
        String livre = String.format("%025d", deb.get("Sequencia").getAsLong());
        long fator = 1000 + Math.floorMod(ChronoUnit.DAYS.between(LocalDate.of(1997, 10, 7), LocalDate.parse(txt(deb, "Vencimento"))) - 1000, 9000);
        String fatorValor = String.format("%04d%010d", fator, Math.round(deb.get("ValorAtualizado").getAsDouble() * 100));
        String campo1 = banco + livre.substring(0, 5), campo2 = livre.substring(5, 15), campo3 = livre.substring(15);
        campo1 += dv10(campo1);
        campo2 += dv10(campo2);
        campo3 += dv10(campo3);
        String barras = banco + fatorValor + livre;
        int soma = 0;
        for (int i = barras.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
            soma += (barras.charAt(i) - '0') * peso;
        }
        int geral = 11 - soma % 11;
        return campo1.substring(0, 5) + "." + campo1.substring(5) + " " + campo2.substring(0, 5) + "." + campo2.substring(5) + " "
                + campo3.substring(0, 5) + "." + campo3.substring(5) + " " + (geral > 9 ? 1 : geral) + " " + fatorValor;
    }

    /** Modulo 10 check digit (weights 2,1 from the right), the same as Luhn's. */
    private static int dv10(String numero) {
        int soma = 0;
        for (int i = numero.length() - 1, peso = 2; i >= 0; i--, peso = 3 - peso) {
            int p = (numero.charAt(i) - '0') * peso;
            soma += p / 10 + p % 10;
        }
        return (10 - soma % 10) % 10;
    }

    private static boolean numeroValido(String numero) {
        return numero.matches("\\d{13,19}") && dv10(numero.substring(0, numero.length() - 1)) == numero.charAt(numero.length() - 1) - '0';
    }

    /** Card brand letter by prefix (the app's: E, M, H, R, D, A, U, J, V); null if none. */
    private static String bandeira(String numero) {
        // The first matching prefix wins. Any number starting with 5 or 2 that no earlier prefix
        // catches becomes M. That is wider than the ranges Mastercard actually issues, which are
        // 51–55 and 2221–2720.
        String[] prefixos = {"606282H", "3841H", "636368E", "636297E", "504175E", "4011E", "4389E", "5067E", "509E", "6011R", "65R", "64R",
                "34A", "37A", "36D", "38D", "30D", "35J", "50U", "4V", "5M", "2M"};
        for (String p : prefixos) {
            if (numero.startsWith(p.substring(0, p.length() - 1))) {
                return p.substring(p.length() - 1);
            }
        }
        return null;
    }

    /** Pix "copy and paste" code (BR Code EMV) of the document, with CRC16 at the end. */
    private String brCode(JsonObject deb) {
        String conta = tlv("00", "br.gov.bcb.pix") + tlv("01", txt(provedor, "cnpj"));
        String nome = txt(provedor, "nome").toUpperCase(Locale.ROOT);
        String codigo = tlv("00", "01") + tlv("26", conta) + tlv("52", "0000") + tlv("53", "986")
                + tlv("54", String.format(Locale.US, "%.2f", deb.get("ValorAtualizado").getAsDouble())) + tlv("58", "BR")
                + tlv("59", nome.substring(0, Math.min(25, nome.length()))) + tlv("60", txt(provedor, "cidade"))
                + tlv("62", tlv("05", "DOC" + txt(deb, "Sequencia"))) + "6304";
        int crc = 0xFFFF;
        for (char ch : codigo.toCharArray()) {
            crc ^= ch << 8;
            for (int i = 0; i < 8; i++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return codigo + String.format("%04X", crc);
    }

    private static String tlv(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }

    private static JsonObject achar(JsonArray lista, String chave, String valor) {
        if (lista != null) {
            for (JsonElement e : lista) {
                if (txt(e.getAsJsonObject(), chave).equals(valor)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject objeto(String chave, String valor) {
        JsonObject o = new JsonObject();
        o.addProperty(chave, valor);
        return o;
    }

    private static void exigir(boolean condicao, String erro) {
        if (!condicao) {
            throw new Recusa("2", erro);
        }
    }

    static String txt(JsonObject o, String chave) {
        return o != null && o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsString() : "";
    }

    static JsonObject ok(JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.add("result", result);
        return r;
    }

    static JsonObject erro(String codigo, String descricao) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("erro_desc", descricao);
        r.addProperty("erro_code", codigo);
        return r;
    }
}
