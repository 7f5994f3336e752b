package com.veldetix.geral.animesonlinev.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
        Intent genero = aberta(tela);
        assertEquals(GeneroSelecionadoActivity.class.getName(), genero.getComponent().getClassName());
        assertEquals(9, genero.getExtras().getInt("id"));
        assertEquals("Suspense", genero.getExtras().getString("name"));

        tela.findViewById(R.id.button_voltar).performClick();
        assertEquals(MainActivity.class.getName(), aberta(tela).getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void generoMostraONomeEOsPostsDaTagEAbreOAnime() throws Exception {
        Intent intent = new Intent().putExtra("id", 9).putExtra("name", "Suspense");
        GeneroSelecionadoActivity tela = Robolectric.buildActivity(GeneroSelecionadoActivity.class, intent).setup().get();
        RecyclerView lista = tela.findViewById(R.id.recyclerviewGeneroSelect);
        esperar(() -> linhas(lista) == 2);
        assertEquals("Suspense", ((android.widget.TextView) tela.findViewById(R.id.txtGeneroSelect)).getText().toString());
        assertEquals("Death Note Episódio 2", linha(lista, 1).getText().toString());

        linha(lista, 0).performClick();
        Intent anime = aberta(tela);
        assertEquals(AnimeActivity.class.getName(), anime.getComponent().getClassName());
        assertEquals(106, anime.getExtras().getInt("id"));

        tela.findViewById(R.id.button_voltar).performClick();
        assertEquals(GenerosActivity.class.getName(), aberta(tela).getComponent().getClassName());
    }
}
