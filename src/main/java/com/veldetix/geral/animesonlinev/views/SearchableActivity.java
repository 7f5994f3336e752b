/*
 * Runs search results: each ACTION_SEARCH intent, from the first launch or onNewIntent, stores its
 * query in q and fetches matching anime into the RecyclerView. A spinner appears after a
 * successful response and lets the user repeat the anime search or switch to an episode search for
 * the same q. Tapping a row opens AnimeActivity for an anime or ReprodutorActivity for an episode,
 * passing the row's id under "id". The toolbar SearchView is tied to this activity's searchable
 * configuration, so new queries return here as search intents. q, the progress bar, the result
 * label and the spinner's visibility are shared by the initial request and every spinner-driven
 * request.
 */
package com.veldetix.geral.animesonlinev.views;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veldetix.geral.animesonlinev.AnimeService;
import com.veldetix.geral.animesonlinev.R;
import com.veldetix.geral.animesonlinev.adapter.ListEpisodiosAdapter;
import com.veldetix.geral.animesonlinev.adapter.SearchableAdapter;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.ListAnime;
import com.veldetix.geral.animesonlinev.models.ListEpisodios;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchableActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Spinner spinner;
    private Button buttonVoltar;
    private TextView txtViewSearch;
    private RecyclerView recyclerView;
    /**
     * Replaced on each anime result list; episode results use a separate local adapter and leave
     * this field unchanged.
     */
    SearchableAdapter adapter;
    private ProgressBar progress;
    /**
     * Index 0 is a label, not a category; selecting it matches neither branch and sends no
     * request. The other entries are compared by identity, so they must stay as these literals.
     */
    private String[] filtro = new String[] {"Filtro", "Animes", "Episodios"};
    /**
     * Holds the activity so callbacks, where this is the callback object, can build a
     * LinearLayoutManager.
     */
    Context context;
    /**
     * Last submitted query; set only by hendleSearch and reused by the spinner requests, so it is
     * null if no search intent has arrived.
     */
    String q;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        //Toolbar dos layout de busca e search
        toolbar = findViewById(R.id.toolbarTelas);
        setSupportActionBar(toolbar);
        context = this;
        //Declarando o botão
        buttonVoltar = findViewById(R.id.button_voltar);
        recyclerView = findViewById(R.id.recyclerViewSearchable);
        progress = findViewById(R.id.progressBarSearch);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#5c2e87"), PorterDuff.Mode.SRC_IN);
        txtViewSearch = findViewById(R.id.txtViewSearch);
        // Shown only after a response, with either the result heading or a no-results message.
        txtViewSearch.setVisibility(View.INVISIBLE);

        //Criando a ArrayAdapter para o spinner
        ArrayAdapter<String> adpt = new ArrayAdapter<String>(this, R.layout.spinnersearch_dropdown, filtro);
        adpt.setDropDownViewResource(R.layout.spinnersearch_dropdown);
        spinner = findViewById(R.id.spinner);
        spinner.setAdapter(adpt);
        // Stays hidden until a successful search, so a category can only be chosen once a query
        // exists.
        spinner.setVisibility(View.INVISIBLE);

        //Get the List From Search
        hendleSearch(getIntent());

        //Botão para voltar a MainActivity
        btVoltar();
    }
    @Override
    protected void onNewIntent(Intent intent){
        // Replaces the stored intent so later getIntent calls see this search, not the one that
        // created the activity.
        setIntent(intent);
        hendleSearch(intent);
    }

    //Recebe os dados pesquisados e faz uma consulta na API
    public void hendleSearch(Intent intent){
        // Only search intents start a request; any other action leaves q and the current list as
        // they were, but the spinner listener below is still set.
        if(Intent.ACTION_SEARCH.equalsIgnoreCase(intent.getAction())){
             q = intent.getStringExtra(SearchManager.QUERY);
            progress.setVisibility(View.VISIBLE);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://video-catalog.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            AnimeService service = retrofit.create(AnimeService.class);
            Call<List<ListAnime>> requestLista = service.listSearch(q);
            requestLista.enqueue(new Callback<List<ListAnime>>() {
                @Override
                public void onResponse(Call<List<ListAnime>> call, Response<List<ListAnime>> response) {
                    // An error status is shown as "no anime found" and hides the spinner, so the
                    // user can't filter a failed search.
                    if(!response.isSuccessful()){
                        progress.setVisibility(View.INVISIBLE);
                        txtViewSearch.setText("Não existe animes para sua busca. Por favor, tente novamente.");
                        txtViewSearch.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.INVISIBLE);
                    }else{
                        final List<ListAnime> lista = response.body();
                        // An empty list still gets an adapter below, which clears rows left from
                        // an earlier search.
                        if(lista.isEmpty()){
                            txtViewSearch.setText("Desculpe, mas não existem resultados para sua busca. ;(\nTente novamente.");
                            txtViewSearch.setVisibility(View.VISIBLE);
                        }else{
                            txtViewSearch.setText("Resultado: ");
                            txtViewSearch.setVisibility(View.VISIBLE);
                        }
                        // Neste caso o clickListener será passado para o Adapter
                        RecyclerViewClickListener listener = (view, position) -> {
                            ListAnime an = lista.get(position);
                            Intent intent = new Intent(SearchableActivity.this, AnimeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id",an.id);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        };
                        adapter = new SearchableAdapter(lista, listener);
                        recyclerView.setAdapter(adapter);
                        // A fresh layout manager is attached on every result, replacing the
                        // previous one.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(layoutManager);
                        progress.setVisibility(View.INVISIBLE);
                        // Revealing the spinner here is what allows the category requests below.
                        spinner.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<List<ListAnime>> call, Throwable t) {
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(),"Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.INVISIBLE);
                    spinner.setVisibility(View.INVISIBLE);
                }
            });
        }
        // Fazendo as buscas em cada categoria caso seja selecionada no spinner
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Buscando em animes
                if (spinner.getSelectedItem() == "Animes") {
                    progress.setVisibility(View.VISIBLE);
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://video-catalog.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    AnimeService service = retrofit.create(AnimeService.class);
                    // Repeats the initial anime request for q and rebuilds the list the same way.
                    Call<List<ListAnime>> requestLista = service.listSearch(q);
                    requestLista.enqueue(new Callback<List<ListAnime>>() {
                        @Override
                        public void onResponse(Call<List<ListAnime>> call, Response<List<ListAnime>> response) {
                            // Same error handling as the initial request: the spinner is hidden
                            // again after an error status.
                            if (!response.isSuccessful()) {
                                progress.setVisibility(View.INVISIBLE);
                                txtViewSearch.setText("Não existe animes para sua busca. Por favor, tente novamente.");
                                txtViewSearch.setVisibility(View.VISIBLE);
                                spinner.setVisibility(View.INVISIBLE);
                            } else {
                                progress.setVisibility(View.VISIBLE);
                                final List<ListAnime> lista = response.body();
                                if(lista.isEmpty()){
                                    txtViewSearch.setText("Desculpe, mas não existem resultados para sua busca. ;(\nTente novamente.");
                                    txtViewSearch.setVisibility(View.VISIBLE);
                                }else{
                                    txtViewSearch.setText("Resultado: ");
                                    txtViewSearch.setVisibility(View.VISIBLE);
                                }
                                // Neste caso o clickListener será passado para o Adapter
                                RecyclerViewClickListener listener = (view, position) -> {
                                    ListAnime an = lista.get(position);
                                    Intent intent = new Intent(SearchableActivity.this, AnimeActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id",an.id);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                };
                                adapter = new SearchableAdapter(lista, listener);
                                //Fazendo o binding na recyclerview
                                recyclerView.setAdapter(adapter);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                recyclerView.setLayoutManager(layoutManager);
                                progress.setVisibility(View.INVISIBLE);
                                spinner.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ListAnime>> call, Throwable t) {
                            progress.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.INVISIBLE);
                            spinner.setVisibility(View.INVISIBLE);
                        }
                    });
                }


                //Buscando em episodios
                if (spinner.getSelectedItem() == "Episodios") {
                    progress.setVisibility(View.VISIBLE);
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://video-catalog.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    AnimeService service = retrofit.create(AnimeService.class);
                    // Queries the episode endpoint with the same q, e.g. a search that listed
                    // anime now lists matching episodes.
                    Call<List<ListEpisodios>> requestLista = service.listSearchEpisodios(q);
                    requestLista.enqueue(new Callback<List<ListEpisodios>>() {
                        @Override
                        public void onResponse(Call<List<ListEpisodios>> call, Response<List<ListEpisodios>> response) {
                            if (!response.isSuccessful()) {
                                progress.setVisibility(View.INVISIBLE);
                                txtViewSearch.setText("Não existe animes para sua busca. Por favor, tente novamente.");
                                txtViewSearch.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.INVISIBLE);
                                spinner.setVisibility(View.INVISIBLE);
                            } else {
                                final List<ListEpisodios> lista = response.body();
                                if (lista.isEmpty()) {
                                    txtViewSearch.setText("Desculpe, mas não existem resultados para sua busca. ;(\nTente novamente.");
                                    txtViewSearch.setVisibility(View.VISIBLE);
                                } else {
                                    txtViewSearch.setText("Resultado: ");
                                    txtViewSearch.setVisibility(View.VISIBLE);
                                }
                                // Neste caso o clickListener será passado para o Adapter
                                RecyclerViewClickListener listener = (view, position) -> {
                                    ListEpisodios an = lista.get(position);
                                    // ReprodutorActivity reads this "id" extra to request the
                                    // episode's video URL.
                                    Intent intent = new Intent(SearchableActivity.this, ReprodutorActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", an.id);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                };
                                // Kept local, so the adapter field still refers to the last anime
                                // adapter while episodes are shown.
                                ListEpisodiosAdapter adp = new ListEpisodiosAdapter(lista, listener);
                                recyclerView.setAdapter(adp);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                recyclerView.setLayoutManager(layoutManager);
                                progress.setVisibility(View.INVISIBLE);
                                // The spinner stays visible, so the user can switch back to anime
                                // results.
                                spinner.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ListEpisodios>> call, Throwable t) {
                            progress.setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                            progress.setVisibility(View.INVISIBLE);
                            spinner.setVisibility(View.INVISIBLE);
                        }
                    });
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Inflando a Search View
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_telas, menu);
        //Puxando a caixa de busca
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The menu layout must contain the action_busca item with a SearchView action view, or the
        // cast and the setup below fail.
        MenuItem searchMenuItem = menu.findItem(R.id.action_busca);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Uses this activity's own searchable configuration, so a submitted query comes back as an
        // ACTION_SEARCH intent handled by hendleSearch.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        return true;
    }
    //Botão de busca na toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true consumes the search item's click; any other item falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_busca) {

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts MainActivity and finishes this screen, so Back from MainActivity does not return to
     * the search results.
     */
    public void btVoltar(){
        buttonVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //A classe que Vai ser chamada Ao clicar do botão Voltar
                Intent intent = new Intent(SearchableActivity.this, MainActivity.class);
                startActivity(intent);
                // Without finish this search screen would stay under MainActivity in the back
                // stack.
                finish();
            }

        });

    }



    }
