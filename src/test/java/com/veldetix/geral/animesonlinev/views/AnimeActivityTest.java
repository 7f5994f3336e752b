/*
 * Checks AnimeActivity's episode list for anime 2 against the 150-episode catalog. The first page
 * holds 100 rows, and a tap during an outage only warns. The next tap disables the button while
 * pending and appends the other 50. A third tap gets the no-more-episodes toast and leaves the
 * count at 150. Row 0 then opens the player with post 1001, and back goes to ListaActivity.
 */
package com.veldetix.geral.animesonlinev.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldetix.geral.animesonlinev.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import catalogo.ServidorCatalogo;

public class AnimeActivityTest extends ComServidor {

    @Override
    ServidorCatalogo iniciar() throws Exception {
        return ServidorCatalogo.iniciar(catalogoGrande());
    }

    @Test
    public void listaEpisodiosAcrescentaPaginaAteA400EAbreReprodutor() throws Exception {
        Intent intent = new Intent().putExtra("id", 2);
        AnimeActivity tela = Robolectric.buildActivity(AnimeActivity.class, intent).setup().get();
        RecyclerView lista = tela.findViewById(R.id.recyclerview_list_ep_anime);
        esperar(() -> linhas(lista) == 100);

        View mais = tela.findViewById(R.id.botaoMoreEp);
        tocarSemRede(mais);
        mais.performClick();
        assertFalse(mais.isEnabled());
        esperar(() -> linhas(lista) == 150);
        mais.performClick();
        esperar(() -> "Não tem mais episodios para esse anime.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, linhas(lista));

        linha(lista, 0).performClick();
        assertEquals(1001, abriu(tela, ReprodutorActivity.class).getExtras().getInt("id"));

        voltaPara(tela, ListaActivity.class);
    }
}
