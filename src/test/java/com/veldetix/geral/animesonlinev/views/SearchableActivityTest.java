/*
 * Checks SearchableActivity and its manifest entry. A search for NARUTO lists the anime Naruto,
 * which opens AnimeActivity with id 2. Switching the spinner to position 2 lists three episodes,
 * and row 0 opens the player with post 101; back returns to MainActivity. A query with no hits
 * shows the no-results message, and an ACTION_SEARCH intent aimed at this app resolves to
 * SearchableActivity.
 */
package com.veldetix.geral.animesonlinev.views;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldetix.geral.animesonlinev.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchableActivityTest extends ComServidor {

    static Intent busca(String q) {
        // Builds the intent the system sends for a search: ACTION_SEARCH with the text in
        // SearchManager.QUERY.
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, q);
    }

    @Test
    public void buscaAnimesEEpisodiosEAbreCadaUm() throws Exception {
        // The upper-case query must still find Naruto.
        SearchableActivity tela = Robolectric.buildActivity(SearchableActivity.class, busca("NARUTO")).setup().get();
        RecyclerView lista = tela.findViewById(R.id.recyclerViewSearchable);
        TextView mensagem = tela.findViewById(R.id.txtViewSearch);
        esperar(() -> linhas(lista) == 1);
        assertEquals("Resultado: ", mensagem.getText().toString());
        assertEquals("Naruto", linha(lista, 0).getText().toString());
        linha(lista, 0).performClick();
        assertEquals(2, abriu(tela, AnimeActivity.class).getExtras().getInt("id"));

        Spinner filtro = tela.findViewById(R.id.spinner);
        // Spinner position 2 switches the same query to episodes, giving three rows.
        filtro.setSelection(2);
        esperar(() -> linhas(lista) == 3);
        assertEquals("Naruto Episódio 3", linha(lista, 2).getText().toString());
        linha(lista, 0).performClick();
        assertEquals(101, abriu(tela, ReprodutorActivity.class).getExtras().getInt("id"));

        voltaPara(tela, MainActivity.class);
    }

    @Test
    public void buscaSemResultadoMostraAMensagem() throws Exception {
        SearchableActivity tela = Robolectric.buildActivity(SearchableActivity.class, busca("xyz")).setup().get();
        RecyclerView lista = tela.findViewById(R.id.recyclerViewSearchable);
        // linhas gives -1 until an adapter exists, so this wait needs an adapter holding an empty
        // list.
        esperar(() -> linhas(lista) == 0);
        assertEquals("Desculpe, mas não existem resultados para sua busca. ;(\nTente novamente.",
                ((TextView) tela.findViewById(R.id.txtViewSearch)).getText().toString());
    }

    @Test
    public void oManifestoLevaAsBuscasParaEstaTela() {
        // setPackage limits resolution to this app, so the check shows that its manifest sends
        // ACTION_SEARCH to SearchableActivity.
        Intent intent = busca("naruto").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SearchableActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
    }
}
