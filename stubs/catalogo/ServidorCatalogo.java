// Stand-in do site de catalogo (a API REST do WordPress e a rota /app/v1 do app): serve, de um
// arquivo JSON pequeno, o que o app pede, com filtro e paginas de verdade. HTTP na porta 80 e HTTPS
// na 443; os nomes de host do app chegam aqui pelo arquivo stubs/hosts (jdk.net.hosts.file).
package catalogo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorCatalogo {

    private static final char[] SENHA = "stubstub".toCharArray();

    private final JsonObject dados;
    private final HttpServer http;
    private final HttpsServer https;

    /** Arquivo de dados: a propriedade catalogo.dados, ou stubs/catalogo.json. */
    public static ServidorCatalogo iniciar() throws Exception {
        return iniciar(System.getProperty("catalogo.dados", "stubs/catalogo.json"));
    }

    public static ServidorCatalogo iniciar(String arquivo) throws Exception {
        try (Reader leitor = Files.newBufferedReader(Paths.get(arquivo), StandardCharsets.UTF_8)) {
            return new ServidorCatalogo(JsonParser.parseReader(leitor).getAsJsonObject());
        }
    }

    private ServidorCatalogo(JsonObject dados) throws Exception {
        this.dados = dados;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore chaves = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/servidor.p12"))) {
            chaves.load(in, SENHA);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(chaves, SENHA);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::responder);
        https.createContext("/", this::responder);
        http.start();
        https.start();
    }

    public void parar() {
        http.stop(0);
        https.stop(0);
    }

    private void responder(HttpExchange troca) throws IOException {
        Map<String, String> q = parametros(troca.getRequestURI().getRawQuery());
        // Only the rest_route query parameter picks the route, and the request path is ignored,
        // unlike WordPress, which also serves these routes under /wp-json/.
        String rota = q.getOrDefault("rest_route", "");
        JsonElement corpo;
        if (rota.equals("/wp/v2/categories") || rota.equals("/wp/v2/tags")) {
            corpo = termos(rota.endsWith("tags") ? "tags" : "categories", q);
        } else if (rota.equals("/wp/v2/posts")) {
            corpo = posts(q);
        } else if (rota.startsWith("/app/v1/posts/")) {
            corpo = video(rota.substring("/app/v1/posts/".length()));
        } else {
            corpo = erro("rest_no_route", "Nenhuma rota corresponde a URL.", 404);
        }
        int status = corpo.isJsonObject() && corpo.getAsJsonObject().has("data")
                ? corpo.getAsJsonObject().getAsJsonObject("data").get("status").getAsInt() : 200;
        byte[] bytes = new Gson().toJson(corpo).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // No X-WP-Total or X-WP-TotalPages headers are sent, unlike WordPress, which adds them to
        // paged collection responses.
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement termos(String tipo, Map<String, String> q) {
        String busca = q.get("search");
        return pagina(dados.getAsJsonArray(tipo), q, t -> contem(t.get("name").getAsString(), busca), t -> {
            JsonObject termo = new JsonObject();
            termo.add("id", t.get("id"));
            termo.add("name", t.get("name"));
            return termo;
        });
    }

    private JsonElement posts(Map<String, String> q) {
        String busca = q.get("search");
        // The search here matches only the title, unlike WordPress, which also searches post
        // content and excerpt. Categories and tags are compared against a single id, while
        // WordPress accepts a comma-separated list.
        Predicate<JsonObject> filtro = p -> contem(p.get("title").getAsString(), busca)
                && temId(p, "categories", q.get("categories")) && temId(p, "tags", q.get("tags"));
        return pagina(dados.getAsJsonArray("posts"), q, filtro, p -> {
            // Each post carries only id, title.rendered, categories and tags, unlike WordPress,
            // which returns many more fields.
            JsonObject post = new JsonObject();
            JsonObject titulo = new JsonObject();
            titulo.add("rendered", p.get("title"));
            post.add("id", p.get("id"));
            post.add("title", titulo);
            post.add("categories", p.get("categories"));
            post.add("tags", p.get("tags"));
            return post;
        });
    }

    private JsonElement video(String id) {
        for (JsonElement e : dados.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsString().equals(id)) {
                JsonObject video = new JsonObject();
                video.add("url", p.get("url"));
                video.add("thumb", p.get("thumb"));
                return video;
            }
        }
        return erro("rest_post_invalid_id", "ID de post invalido.", 404);
    }

    /** Filtra, e responde a pagina pedida; uma pagina depois da ultima e 400, como no WordPress. */
    private JsonElement pagina(JsonArray itens, Map<String, String> q, Predicate<JsonObject> filtro,
                               Function<JsonObject, JsonObject> saida) {
        int pagina = Integer.parseInt(q.getOrDefault("page", "1"));
        // per_page has no upper bound here, unlike WordPress, which rejects values above 100 with
        // a 400.
        int porPagina = Integer.parseInt(q.getOrDefault("per_page", "10"));
        JsonArray achados = new JsonArray();
        for (JsonElement e : itens) {
            if (filtro.test(e.getAsJsonObject())) achados.add(saida.apply(e.getAsJsonObject()));
        }
        if (pagina < 1 || (pagina > 1 && (pagina - 1) * porPagina >= achados.size())) {
            return erro("rest_invalid_page_number", "O numero da pagina e maior que o numero de paginas.", 400);
        }
        JsonArray resposta = new JsonArray();
        for (int i = (pagina - 1) * porPagina; i < Math.min(achados.size(), pagina * porPagina); i++) {
            resposta.add(achados.get(i));
        }
        return resposta;
    }

    private static boolean contem(String texto, String busca) {
        return busca == null || texto.toLowerCase().contains(busca.toLowerCase());
    }

    private static boolean temId(JsonObject post, String campo, String id) {
        if (id == null) return true;
        for (JsonElement e : post.getAsJsonArray(campo)) {
            if (e.getAsString().equals(id)) return true;
        }
        return false;
    }

    private static JsonObject erro(String codigo, String mensagem, int status) {
        JsonObject erro = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        erro.addProperty("code", codigo);
        erro.addProperty("message", mensagem);
        erro.add("data", data);
        return erro;
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> q = new HashMap<>();
        if (query == null) return q;
        for (String par : query.split("&")) {
            if (par.isEmpty()) continue;
            int i = par.indexOf('=');
            String chave = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
            q.put(chave, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
