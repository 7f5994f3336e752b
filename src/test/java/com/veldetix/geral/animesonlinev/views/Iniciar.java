/*
 * Opens MainActivity under Robolectric with native graphics on a 360 by 640 dp hdpi screen. It
 * prints the toolbar title, the three button labels and the release rows laid out in the window,
 * then draws the whole window into a PNG.
 */
package com.veldetix.geral.animesonlinev.views;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.geral.animesonlinev.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * O comando de inicio do README (nao e um teste da suite): abre a MainActivity no Robolectric
 * contra o stand-in de stubs/, imprime o que a tela mostra e salva target/tela-inicial.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Iniciar extends ComServidor {

    @Test
    public void telaInicial() throws Exception {
        MainActivity tela = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lista = tela.findViewById(R.id.recyclerViewPost);
        // Waits only for an adapter, which MainActivity sets after page 1 succeeds; with the
        // server down this wait fails after ten seconds.
        esperar(() -> lista.getAdapter() != null);
        // Advancing the looper one more second lets delayed main-thread tasks run before the rows
        // are read and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Toolbar toolbar = tela.findViewById(R.id.toolbarTelas);
        System.out.println("Toolbar: " + toolbar.getTitle());
        for (int id : new int[] {R.id.botaoLista, R.id.botaoGeneros, R.id.botaoMorePost}) {
            System.out.println("Botao: " + ((Button) tela.findViewById(id)).getText());
        }
        // getChildCount counts only the rows laid out in the window, not every item in the
        // adapter.
        for (int i = 0; i < lista.getChildCount(); i++) {
            System.out.println("Lancamento: " + ((TextView) lista.getChildAt(i)).getText());
        }

        View raiz = tela.getWindow().getDecorView();
        // Sized from the decor view, which has real dimensions once the activity is set up under
        // the configured qualifiers; native graphics mode makes draw write actual pixels.
        Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream png = new FileOutputStream("target/tela-inicial.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Captura: target/tela-inicial.png");
    }
}
