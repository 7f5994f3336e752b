/*
 * Checks ListaActivity's paging over the 600-category catalog. The first page gives 100 rows,
 * pages 2 to 5 are appended, and a sixth tap ends the list, hides the button and leaves 500 rows.
 * Row 2 opens AnimeActivity, and back returns to MainActivity. The second test uses the default
 * data and checks that a refused page hides the progress bar.
 */
package com.veldetix.geral.animesonlinev.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldetix.geral.animesonlinev.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import catalogo.ServidorCatalogo;

public class ListaActivityTest extends ComServidor {

    @Override
    ServidorCatalogo iniciar() throws Exception {
        return ServidorCatalogo.iniciar(catalogoGrande());
    }

    @Test
    public void acrescentaAsPaginas2a5ParaNaSextaEAbreOAnime() throws Exception {
        ListaActivity tela = Robolectric.buildActivity(ListaActivity.class).setup().get();
        RecyclerView lista = tela.findViewById(R.id.recyclerview_list_anime);
        esperar(() -> linhas(lista) == 100);
        View baixo = tela.findViewById(R.id.botaoListDown);
        // Each tap appends one page of 100, lifting the count to 200, 300, 400 and 500; the button
        // is disabled right after each tap while the request is pending.
        for (int pagina = 2; pagina <= 5; pagina++) {
            int esperadas = pagina * 100;
            baixo.performClick();
            assertFalse(baixo.isEnabled());
            esperar(() -> linhas(lista) == esperadas);
        }
        // Asserted without waiting, so the toast and the hidden button must follow from the click
        // itself, with the count left at 500.
        baixo.performClick();
        assertEquals("Não tem mais resultados.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, baixo.getVisibility());
        assertEquals(500, linhas(lista));

        linha(lista, 2).performClick();
        // Categories are numbered from 1, so row 2 holds category 3.
        assertEquals(3, abriu(tela, AnimeActivity.class).getExtras().getInt("id"));

        voltaPara(tela, MainActivity.class);
    }

    @Test
    public void paginaRecusadaEscondeOProgresso() throws Exception {
        // Restarted with the default data, which gives 5 rows, so page 2 is refused.
        servidor.parar();
        servidor = ServidorCatalogo.iniciar();
        ListaActivity tela = Robolectric.buildActivity(ListaActivity.class).setup().get();
        esperar(() -> linhas(tela.findViewById(R.id.recyclerview_list_anime)) == 5);
        tela.findViewById(R.id.botaoListDown).performClick();
        esperar(() -> "Não tem mais resultados.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.progressBar3).getVisibility());
    }
}
