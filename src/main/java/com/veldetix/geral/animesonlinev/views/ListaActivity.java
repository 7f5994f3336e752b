/*
 * Shows the anime catalogue one page at a time and opens AnimeActivity for a tapped anime.
 * onCreate loads page 1, builds the adapter from it and only then reveals the load-more button.
 * Each tap on that button advances pagina and, for pages 2 to 5, fetches that page and hands it to
 * adapter.updateList. Past page 5, or after a network failure, the button is hidden and paging
 * ends. The search item is wired to the system SearchManager, and the back button returns to
 * MainActivity.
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
import com.veldetix.geral.animesonlinev.adapter.ListAnimeAdapter;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.ListAnime;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ListaActivity extends AppCompatActivity{
    RecyclerView recyclerView;
    ListAnimeAdapter adapter;
    Button buttonVoltar;
    final Context context = this;
    Button botaoListDown;
    ProgressBar progress;
    /**
     * Last page requested; it starts at 1 for the load in onCreate, and the more button raises it
     * before each request.
     */
    int pagina = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_animes);

        // Atribui controles da view as variareis
        final Toolbar toolbar = findViewById(R.id.toolbarTelas);

        setSupportActionBar(toolbar);


        //Atribui controles da view as variareis
        buttonVoltar = findViewById(R.id.button_voltar);
        botaoListDown = findViewById(R.id.botaoListDown);
        // Hidden until the first page is shown, so no tap can call adapter.updateList before the
        // adapter exists.
        botaoListDown.setVisibility(View.INVISIBLE);
        recyclerView = findViewById(R.id.recyclerview_list_anime);
        progress = findViewById(R.id.progressBar3);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#5c2e87"), android.graphics.PorterDuff.Mode.SRC_IN);


        // A Gson-backed Retrofit client; the same setup is built again for each later page.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://catalog-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AnimeService service = retrofit.create(AnimeService.class);

        // Page 1 of the catalogue, using the initial value of pagina.
        Call<List<ListAnime>> requestLista = service.listCategories(pagina);
        requestLista.enqueue(new Callback<List<ListAnime>>() {
            @Override
            public void onResponse(Call<List<ListAnime>> call, Response<List<ListAnime>> response) {
                // On a non-2xx answer the more button stays hidden, so no later page can be asked
                // for.
                if(!response.isSuccessful()){
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                    botaoListDown.setVisibility(View.INVISIBLE);
                }else {
                    List<ListAnime> lista = response.body();

                    // The tapped position picks an anime from this first page's list; its id goes
                    // to AnimeActivity in the "id" extra that screen requires.
                    RecyclerViewClickListener listener = (view, position) -> {
                        ListAnime an = lista.get(position);
                        Intent intent = new Intent(ListaActivity.this, AnimeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", an.id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    };
                    adapter = new ListAnimeAdapter(lista, listener);
                    recyclerView.setAdapter(adapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(layoutManager);
                    progress.setVisibility(View.INVISIBLE);
                    // The more button appears only after the adapter is set, which is what
                    // botaoListDown relies on.
                    botaoListDown.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<ListAnime>> call, Throwable t) {
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                // Kept hidden after a network failure, which leaves the screen with no way to
                // page.
                botaoListDown.setVisibility(View.INVISIBLE);

            }
        });

        // Both handlers are registered right away; the more button cannot be tapped until
        // onResponse makes it visible.
        botaoListDown();
        btVoltar();
    }

    // Metodo chamado para criar as configurações do menu(LupaMenu)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_telas, menu);

        final SearchManager searchManager = (SearchManager)this.getSystemService(Context.SEARCH_SERVICE);//GETSEARCH_SERVICE é um caminho para acionar sistema de busca do android

        MenuItem menuItem = menu.findItem(R.id.action_busca);//Acha o botão Busca que está assossiado ao menu
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));// Assegura a comunicação do searchView e SearchManager
        searchView.setQueryHint(getResources().getString(R.string.search_hint));

        return true;
    }

    // Action bar do menu, pra poder ser atendido todas as escolhas de item do menu(lupa)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is not consumed here; every item, search included, gets the superclass
        // result.
        int id = item.getItemId();
        if(id == R.id.action_busca){

        }
        return super.onOptionsItemSelected(item);
    }
    public void btVoltar(){
        buttonVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to MainActivity and finishes this screen, so Back does not come back to
                // it.
                Intent intent = new Intent(ListaActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    // Carrega a proxima pagina da lista, ate a pagina 5
    public void botaoListDown(){
        botaoListDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advanced before the check, so successive taps give pagina = 2, 3, 4, 5, and then 6
                // ends paging.
                pagina++;
                // Shown again before the check; the else branch hides it once the page limit is
                // passed.
                botaoListDown.setVisibility(View.VISIBLE);
                // The spinner is shown on every tap, and each branch below hides it again.
                progress.setVisibility(View.VISIBLE);
                // Because pagina starts at 1 and is only ever incremented, this admits pages 2 to 5.
                if(pagina < 6 && pagina != 1) {
                    // A new client on each tap, configured the same as in onCreate.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("http://catalog-service.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    AnimeService service = retrofit.create(AnimeService.class);

                        // Off until this page answers, so a second tap cannot ask for a page at the
                        // same time.
                        botaoListDown.setEnabled(false);
                        // Asks for the just-advanced page number, so the first tap fetches page 2.
                        Call<List<ListAnime>> requestLista = service.listCategories(pagina);

                        requestLista.enqueue(new Callback<List<ListAnime>>() {
                            @Override
                            public void onResponse(Call<List<ListAnime>> call, Response<List<ListAnime>> response) {
                                // Re-enabled before the branch, so the button works again whatever
                                // the answer.
                                botaoListDown.setEnabled(true);

                                if(!response.isSuccessful()){
                                    // A non-2xx answer is reported as no more results but the
                                    // button stays; pagina has already moved on, so if page 3
                                    // fails the next tap asks for page 4.
                                    Toast.makeText(getApplicationContext(), "Não tem mais resultados.", Toast.LENGTH_SHORT).show();
                                    progress.setVisibility(View.INVISIBLE);
                                }else {
                                    List<ListAnime> lis = response.body();
                                    // Passes the new page to the adapter, which exists because the
                                    // button only appeared after onCreate's success.
                                    adapter.updateList(lis);
                                    progress.setVisibility(View.INVISIBLE);
                                }

                            }

                            @Override
                            public void onFailure(Call<List<ListAnime>> call, Throwable t) {
                                botaoListDown.setEnabled(true);
                                Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente." , Toast.LENGTH_SHORT).show();
                                // A network failure hides the button, and only its own handler
                                // could show it again, so paging ends on this screen.
                                botaoListDown.setVisibility(View.INVISIBLE);
                                progress.setVisibility(View.INVISIBLE);
                            }
                        });
                }else {
                    // Reached on the tap that makes pagina 6, the fifth tap after page 1; the
                    // button is hidden, ending paging.
                    Toast.makeText(getApplicationContext(), "Não tem mais resultados.", Toast.LENGTH_SHORT).show();
                    botaoListDown.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
