/*
 * Checks the genre screens against the default catalog data. The list shows three genres, and row
 * 2 opens GeneroSelecionadoActivity with id 9 and name Suspense; back returns to MainActivity. The
 * second test opens genre 9 directly and waits for its two posts. It checks the title shown and
 * that row 0 opens AnimeActivity with id 106, then that back returns to GenerosActivity.
 */
package com.veldetix.geral.animesonlinev.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldetix.geral.animesonlinev.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GenerosActivityTest extends ComServidor {

    @Test
    public void listaOsGenerosEAbreOGeneroComIdENome() throws Exception {
        GenerosActivity tela = Robolectric.buildActivity(GenerosActivity.class).setup().get();
        RecyclerView lista = tela.findViewById(R.id.recyclerviewGeneros);
        esperar(() -> linhas(lista) == 3);
        assertEquals("Aventura", linha(lista, 1).getText().toString());

        linha(lista, 2).performClick();
        Bundle genero = abriu(tela, GeneroSelecionadoActivity.class).getExtras();
        assertEquals(9, genero.getInt("id"));
        assertEquals("Suspense", genero.getString("name"));

        voltaPara(tela, MainActivity.class);
    }

    @Test
    public void generoMostraONomeEOsPostsDaTagEAbreOAnime() throws Exception {
        // The extras match what GenerosActivity puts in its bundle: id as an int, name as a
        // String.
        Intent intent = new Intent().putExtra("id", 9).putExtra("name", "Suspense");
        GeneroSelecionadoActivity tela = Robolectric.buildActivity(GeneroSelecionadoActivity.class, intent).setup().get();
        RecyclerView lista = tela.findViewById(R.id.recyclerviewGeneroSelect);
        esperar(() -> linhas(lista) == 2);
        assertEquals("Suspense", ((TextView) tela.findViewById(R.id.txtGeneroSelect)).getText().toString());
        assertEquals("Death Note Episódio 2", linha(lista, 1).getText().toString());

        linha(lista, 0).performClick();
        assertEquals(106, abriu(tela, AnimeActivity.class).getExtras().getInt("id"));

        voltaPara(tela, GenerosActivity.class);
    }
}
