/*
 * Checks MainActivity against the 150-release catalog. Page 1 shows 100 rows starting with
 * Episodio 1. A tap during an outage only warns, the next appends the other 50, and a third gets
 * the end toast. Row 1 opens the player with post 1002, and the list and genre buttons open their
 * screens. The second test starts with no server and expects the warning and a hidden more button.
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

public class MainActivityTest extends ComServidor {

    @Override
    ServidorCatalogo iniciar() throws Exception {
        return ServidorCatalogo.iniciar(catalogoGrande());
    }

    @Test
    public void listaLancamentosAcrescentaPaginaEAbreReprodutor() throws Exception {
        MainActivity tela = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lista = tela.findViewById(R.id.recyclerViewPost);
        esperar(() -> linhas(lista) == 100);
        assertEquals("Episodio 1", linha(lista, 0).getText().toString());

        View mais = tela.findViewById(R.id.botaoMorePost);
        assertEquals(View.VISIBLE, mais.getVisibility());
        // The outage tap must leave pagina at 2, so the next tap still fetches the remaining 50
        // rows.
        tocarSemRede(mais);
        mais.performClick();
        assertFalse(mais.isEnabled());
        esperar(() -> linhas(lista) == 150);
        // Page 3 lies past the 150 posts, so the error response brings the end toast and the count
        // stays 150.
        mais.performClick();
        esperar(() -> "Não tem mais lançamentos.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, linhas(lista));

        linha(lista, 1).performClick();
        assertEquals(1002, abriu(tela, ReprodutorActivity.class).getExtras().getInt("id"));

        tela.findViewById(R.id.botaoLista).performClick();
        abriu(tela, ListaActivity.class);
        tela.findViewById(R.id.botaoGeneros).performClick();
        abriu(tela, GenerosActivity.class);
    }

    @Test
    public void semRedeMostraOAvisoEEscondeOMais() throws Exception {
        // Stopped before the activity starts, so page 1 ends in onFailure.
        servidor.parar();
        MainActivity tela = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(SEM_REDE, ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, tela.findViewById(R.id.botaoMorePost).getVisibility());
    }
}
