/*
 * Base for the screen tests: JUnit starts a catalog server before each test and stops it after,
 * and subclasses choose the data by overriding iniciar. Responses reach the activities through the
 * main looper, so tests poll with esperar, which idles the Robolectric looper until a condition
 * holds. The other helpers read row counts, lay out a list to fetch a row view, read the next
 * started intent and press the back button.
 */
package com.veldetix.geral.animesonlinev.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldetix.geral.animesonlinev.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import catalogo.ServidorCatalogo;

/**
 * Base dos testes das telas: sobe o stand-in de stubs/ antes de cada teste e espera as respostas
 * do Retrofit, que chegam pelo looper principal.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ComServidor {

    /** O aviso que as telas mostram quando a rede falha. */
    static final String SEM_REDE = "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.";

    /**
     * Replaced by tocarSemRede and by tests that restart the server, so pararServidor always stops
     * the instance currently running.
     */
    ServidorCatalogo servidor;

    /** O stand-in com os dados de stubs/; os testes de paginas o sobem com {@link #catalogoGrande()}. */
    ServidorCatalogo iniciar() throws Exception {
        return ServidorCatalogo.iniciar();
    }

    @Before
    public void subirServidor() throws Exception {
        servidor = iniciar();
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    /** Um toque com o servidor fora mostra o aviso de rede; o servidor volta em seguida. */
    void tocarSemRede(View botao) throws Exception {
        // Stopping first makes the click's request end in onFailure; iniciar then brings back the
        // same data for the next click.
        servidor.parar();
        botao.performClick();
        esperar(() -> SEM_REDE.equals(ShadowToast.getTextOfLatestToast()));
        servidor = iniciar();
    }

    /** 600 categorias e 150 episodios (categorias 2 e 15): mais de uma pagina de 100. */
    static String catalogoGrande() throws Exception {
        // Hand-built JSON: categories 1 to 600 named Anime i, then posts 1001 to 1150 titled
        // Episodio i, each in categories 2 and 15, so post 1001 is Episodio 1 and 1002 is Episodio
        // 2.
        StringBuilder json = new StringBuilder("{\"tags\": [], \"categories\": [");
        for (int i = 1; i <= 600; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", \"name\": \"Anime ").append(i).append("\"}");
        }
        json.append("], \"posts\": [");
        for (int i = 1; i <= 150; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\": ").append(1000 + i).append(", \"title\": \"Episodio ").append(i)
                    .append("\", \"categories\": [2, 15], \"tags\": [], \"url\": \"https://video-catalog.example/v/").append(i)
                    .append(".mp4\", \"thumb\": \"\"}");
        }
        // Written to a temporary file deleted when the JVM exits, because ServidorCatalogo.iniciar
        // receives the file's path.
        File arquivo = File.createTempFile("catalogo", ".json");
        arquivo.deleteOnExit();
        Files.write(arquivo.toPath(), json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        return arquivo.getPath();
    }

    /** Roda o looper principal ate a condicao valer, por no maximo 10 segundos. */
    static void esperar(BooleanSupplier condicao) throws InterruptedException {
        long fim = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the network threads time to post their responses to the main looper
            // between idles.
            Thread.sleep(10);
        }
        // A timeout fails the test here, so later steps never run on a screen that has not loaded.
        assertTrue("a resposta do servidor nao chegou", condicao.getAsBoolean());
    }

    static int linhas(RecyclerView lista) {
        // -1 means no adapter yet, so a wait for 0 rows is met only once an adapter with an empty
        // list is set.
        return lista.getAdapter() == null ? -1 : lista.getAdapter().getItemCount();
    }

    /** Mede e posiciona a lista, como na tela, e devolve a linha pedida. */
    static TextView linha(RecyclerView lista, int posicao) {
        // Without measure and layout the RecyclerView has no bound rows and
        // findViewHolderForAdapterPosition gives no holder; a fixed 480 by 800 frame makes the top
        // rows available.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 800);
        // The cast expects each row's itemView to be a TextView.
        return (TextView) lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    /** Confere que a tela abriu o destino e devolve o intent, com os extras. */
    static Intent abriu(Activity tela, Class<? extends Activity> destino) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts in order.
        Intent intent = shadowOf(tela).getNextStartedActivity();
        assertEquals(destino.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** O botao voltar abre o destino e fecha a tela. */
    static void voltaPara(Activity tela, Class<? extends Activity> destino) {
        tela.findViewById(R.id.button_voltar).performClick();
        abriu(tela, destino);
        assertTrue(tela.isFinishing());
    }
}
