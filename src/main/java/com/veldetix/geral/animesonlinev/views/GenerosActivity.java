/*
 * Loads the genre list once from the catalog service and opens the chosen genre's screen. onCreate
 * binds the views, builds a Retrofit client with a Gson converter and enqueues listGeneros. The
 * callback either shows the network warning or builds a GenerosAdapter whose click listener reads
 * the same list the adapter displays. Every outcome hides the progress bar, so it spins only while
 * the request is pending. The toolbar's search item hands queries to the searchable setup tied to
 * this component, and the back button returns to MainActivity.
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
import com.veldetix.geral.animesonlinev.adapter.GenerosAdapter;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.ListGeneros;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lista os generos (tags do site); o clique abre GeneroSelecionadoActivity com "id" e "name".
 */
public class GenerosActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    GenerosAdapter adapter;
    Button buttonVoltar;
    /**
     * Kept as a field so the anonymous Callback can pass the activity to the layout manager,
     * because inside the callback this is the callback object.
     */
    final Context context = this;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generos);
        // Atribui controles da view as variareis
        final Toolbar toolbar = findViewById(R.id.toolbarTelas);

        setSupportActionBar(toolbar);

        buttonVoltar = findViewById(R.id.button_voltar);
        recyclerView = findViewById(R.id.recyclerviewGeneros);
        progress = findViewById(R.id.progressBarGeneros);
        // SRC_IN tints only the spinner's own pixels, leaving its transparent background
        // untouched.
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ff7a01"), android.graphics.PorterDuff.Mode.SRC_IN);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://catalog-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AnimeService service = retrofit.create(AnimeService.class);

        Call<List<ListGeneros>> requestLista = service.listGeneros();
        // enqueue sends the request off the main thread and calls onResponse or onFailure later,
        // so onCreate returns before any row exists and the list stays empty until then.
        requestLista.enqueue(new Callback<List<ListGeneros>>() {
            @Override
            public void onResponse(Call<List<ListGeneros>> call, Response<List<ListGeneros>> response) {
                // An HTTP error status arrives here and not in onFailure, so both paths must show
                // the warning and hide the progress bar.
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.INVISIBLE);
                } else {
                    List<ListGeneros> generos = response.body();

                    // O clique abre o genero com seu id e nome
                    RecyclerViewClickListener listener = (view, position) -> {
                        // position indexes the same list given to the adapter; in
                        // GenerosActivityTest row 2 yields id 9 and name Suspense, which are sent
                        // as an int and a String.
                        ListGeneros g = generos.get(position);
                        Intent intent = new Intent(GenerosActivity.this, GeneroSelecionadoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", g.id);
                        bundle.putString("name", g.name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    };
                    // The layout manager and adapter are set only on success, so a failed request
                    // leaves the RecyclerView with neither.
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    adapter = new GenerosAdapter(generos, listener);
                    recyclerView.setAdapter(adapter);
                    progress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<ListGeneros>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.INVISIBLE);
            }
        });

        // Registered straight away, apart from the request, so back works while loading and after
        // a failure.
        btVoltar();
    }

    // Metodo chamado para criar as configurações do menu(LupaMenu)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_telas, menu);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem menuItem = menu.findItem(R.id.action_busca);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        // The searchable info is looked up by this activity's component name, so a submitted query
        // goes to the activity the manifest pairs with it.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.search_hint));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the search item here, because its SearchView handles the input
        // itself.
        if (item.getItemId() == R.id.action_busca) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Voltar abre a MainActivity e fecha esta tela.
     */
    public void btVoltar() {
        // finish after startActivity takes this screen off the back stack, so the system back key
        // does not return to it.
        buttonVoltar.setOnClickListener(v -> {
            startActivity(new Intent(GenerosActivity.this, MainActivity.class));
            finish();
        });
    }
}
