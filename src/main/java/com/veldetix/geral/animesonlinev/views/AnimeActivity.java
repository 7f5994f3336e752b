/*
 * Shows the episodes of one anime, whose id arrives as the int extra "id", and opens
 * ReprodutorActivity for a tapped episode. onCreate asks the service for page 1 and, once it
 * answers, builds the adapter and reveals the more button. Each tap on that button asks for the
 * page held in pagina and hands the result to adapter.updateList. The more button stays hidden
 * until the adapter exists, which is what lets botaoMore's callback use adapter. The back button
 * returns to ListaActivity and closes this screen.
 */
package com.veldetix.geral.animesonlinev.views;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldetix.geral.animesonlinev.AnimeService;
import com.veldetix.geral.animesonlinev.R;
import com.veldetix.geral.animesonlinev.adapter.ListEpisodiosAdapter;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.ListEpisodios;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AnimeActivity extends AppCompatActivity {
     RecyclerView recyclerView;
     ListEpisodiosAdapter adapter;
     Button buttonVoltar;
     Button botaoMoreEp;
     ProgressBar progress;
     /**
      * Anime id read from the launching intent; every request on this screen uses it.
      */
     int id;
     /**
      * Next page the more button will ask for; it starts at 2 because onCreate already loads page
      * 1.
      */
     int pagina=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anime);

        // Atribui controles da view as variareis
        final Toolbar toolbar = findViewById(R.id.toolbarTelas);

        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerview_list_ep_anime);

        buttonVoltar = findViewById(R.id.button_voltar);
        botaoMoreEp = findViewById(R.id.botaoMoreEp);
        // Hidden until page 1 is shown, so a tap cannot reach adapter.updateList before onResponse
        // has created the adapter.
        botaoMoreEp.setVisibility(View.INVISIBLE);
        progress = findViewById(R.id.progressBar2);
        // Tints the loading spinner with a fixed color; the spinner is hidden again when the first
        // request ends, whatever the outcome.
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#5c2e87"), android.graphics.PorterDuff.Mode.SRC_IN);

        // Intent da telas anteriro
        final Intent intent = getIntent();

        // The caller must supply an extras bundle with an int "id"; ListaActivity and
        // GeneroSelecionadoActivity both put one there.
        this.id = intent.getExtras().getInt("id");

        btVoltar();

        // A fresh Retrofit client whose Gson converter turns the JSON array into a list of
        // ListEpisodios.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://catalog-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AnimeService service = retrofit.create(AnimeService.class);

        // First page of episodes for this anime; later pages come from botaoMore.
        Call<List<ListEpisodios>> requestLista = service.listEpisodios(id,1);

        // enqueue runs the request in the background and Retrofit delivers these callbacks on the
        // Android main thread, so views can be changed here directly.
        requestLista.enqueue(new Callback<List<ListEpisodios>>() {
            @Override
            public void onResponse(Call<List<ListEpisodios>> call, Response<List<ListEpisodios>> response) {
                // A non-2xx answer gets the same connection message as a network failure; the more
                // button stays hidden, so paging never starts.
                if(!response.isSuccessful()){
                    Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.INVISIBLE);
                }else {
                    List<ListEpisodios> lista = response.body();

                            // Each tap looks up the episode at that position in the first page's
                            // list and opens ReprodutorActivity with its id in the "id" extra.
                            RecyclerViewClickListener listener = (view, position) -> {
                                ListEpisodios an = lista.get(position);
                                Intent intent = new Intent(AnimeActivity.this, ReprodutorActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", an.id);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            };

                            adapter = new ListEpisodiosAdapter(lista, listener);
                        recyclerView.setAdapter(adapter);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(AnimeActivity.this);
                        recyclerView.setLayoutManager(layoutManager);

                        progress.setVisibility(View.INVISIBLE);
                        // Only now does the more button appear, after the adapter it relies on has
                        // been set.
                        botaoMoreEp.setVisibility(View.VISIBLE);

                    }
            }

            @Override
            public void onFailure(Call<List<ListEpisodios>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.INVISIBLE);
            }
        });

        // Registers the tap handler at once; it cannot fire yet because the button is still
        // invisible.
        botaoMore();

    }

    // Metodo chamado para criar as configurações do menu(LupaMenu)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_telas, menu);

        // Em assossiação com o método onOptionsItemSelected, assegura que chamaremos a activití de fnciona do menu
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);//GETSEARCH_SERVICE é um caminho para acionar sistema de busca do android

        MenuItem menuItem = menu.findItem(R.id.action_busca);//Acha o botão Busca que está assossiado ao menu
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));// Assegura a comunicação do searchView e SearchManager
        searchView.setQueryHint(getResources().getString(R.string.search_hint));

        return true;
    }

    // Action bar do menu, pra poder ser atendido todas as escolhas de item do menu(lupa)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local shadows the id field and holds only the menu item id.
        int id = item.getItemId();

        // Returns true for the search item so the click counts as handled; the SearchView set up
        // in onCreateOptionsMenu takes the input.
        if (id == R.id.action_busca) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void btVoltar(){
        buttonVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the anime list and finishes this activity, so Back does not come back
                // to it.
                Intent intent = new Intent(AnimeActivity.this, ListaActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void botaoMore(){
        botaoMoreEp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off until this page answers, so a second tap cannot ask for a page at the same time.
                botaoMoreEp.setEnabled(false);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("http://catalog-service.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                AnimeService service = retrofit.create(AnimeService.class);

                // Asks for the current value of pagina: 2 until page 2 arrives, then 3, and so on.
                Call<List<ListEpisodios>> requestLista = service.listEpisodios(id,pagina);

                requestLista.enqueue(new Callback<List<ListEpisodios>>() {
                    @Override
                    public void onResponse(Call<List<ListEpisodios>> call, Response<List<ListEpisodios>> response) {
                        // Re-enabled before either branch, so the button works again whatever the
                        // outcome.
                        botaoMoreEp.setEnabled(true);

                        if(!response.isSuccessful()){
                            // Any non-2xx answer here is taken to mean there are no further pages.
                            Toast.makeText(getApplicationContext(), "Não tem mais episodios para esse anime.", Toast.LENGTH_SHORT).show();
                        }else {
                            List<ListEpisodios> lis = response.body();
                            // Hands the new page to the adapter, which exists because the more
                            // button only became visible after it was set.
                            adapter.updateList(lis);
                            // Advanced only when the page arrived, so a failed page is asked again.
                            pagina++;
                        }

                    }

                    @Override
                    public void onFailure(Call<List<ListEpisodios>> call, Throwable t) {
                        botaoMoreEp.setEnabled(true);
                        // The button stays usable after a network failure, and a later tap asks
                        // for the same page.
                        Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
}
