/*
 * Home screen that lists releases from the catalog in pages, plays the tapped one and links to the
 * anime list and genre screens. onCreate fetches page 1 with listPost(1), builds the PostAdapter
 * and only then shows the more button. Each tap of that button builds a new Retrofit client, asks
 * for page pagina and appends the result through adapter.updateList. pagina and adapter are shared
 * between the first load and later taps, and a tap relies on the adapter made by the first load.
 * An unsuccessful page response is read as the end of the list, while a network failure only shows
 * the connection warning.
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
import com.veldetix.geral.animesonlinev.adapter.PostAdapter;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Tela inicial: os lancamentos (posts da categoria 15) em paginas; o botao mais acrescenta a
 * proxima pagina, e os botoes abrem a lista de animes e os generos.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    PostAdapter adapter;
    Button botaoLista;
    Button botaoGeneros;
    Button botaoMorePost;
    ProgressBar progress;
    /**
     * Lets the Callback give the LinearLayoutManager the activity, since this inside the anonymous
     * class is the callback.
     */
    final Context context = this;
    /**
     * Proxima pagina do botao mais; a pagina 1 vem no onCreate.
     */
    int pagina = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Atribui controles da view as variareis
        final Toolbar toolbar = findViewById(R.id.toolbarTelas);

        setSupportActionBar(toolbar);

        botaoLista = findViewById(R.id.botaoLista);
        botaoGeneros = findViewById(R.id.botaoGeneros);
        botaoMorePost = findViewById(R.id.botaoMorePost);
        // Escondido ate a pagina 1 chegar, pois o botao acrescenta ao adapter
        botaoMorePost.setVisibility(View.INVISIBLE);
        recyclerView = findViewById(R.id.recyclerViewPost);
        progress = findViewById(R.id.progressBarMain);
        // SRC_IN tints only the spinner's own pixels.
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#5c2e87"), android.graphics.PorterDuff.Mode.SRC_IN);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://catalog-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AnimeService service = retrofit.create(AnimeService.class);

        // Page 1 is asked for by number; later pages use pagina, which starts at 2 so the first
        // tap does not fetch this page again.
        Call<List<Post>> requestLista = service.listPost(1);
        requestLista.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                if (!response.isSuccessful()) {
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                } else {
                    List<Post> lista = response.body();

                    // O clique abre o reprodutor com o id do post
                    RecyclerViewClickListener listener = (view, position) -> {
                        // position is the adapter row; with the 150-post test catalog, row 1 is
                        // post 1002, which ReprodutorActivity receives as the int extra id.
                        Post post = lista.get(position);
                        Intent intent = new Intent(MainActivity.this, ReprodutorActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", post.id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    };
                    // RecyclerView lays out nothing until it has both adapter and layout manager,
                    // so setting the adapter first is harmless.
                    adapter = new PostAdapter(lista, listener);
                    recyclerView.setAdapter(adapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(layoutManager);
                    progress.setVisibility(View.INVISIBLE);
                    // Made visible only in the success branch, so after onFailure or an error
                    // status the button stays hidden, as MainActivityTest checks.
                    botaoMorePost.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
            }
        });

        // The handlers are registered at once; the more handler uses adapter, which exists only
        // after page 1 succeeds, and its button stays hidden until then.
        botaoMore();
        btLista();
        btGeneros();
    }

    // Metodo chamado para criar as configurações do menu(LupaMenu)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_telas, menu);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem menuItem = menu.findItem(R.id.action_busca);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.search_hint));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_busca) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void btLista() {
        // Opens the anime list without finishing, so back returns here.
        botaoLista.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, ListaActivity.class)));
    }

    public void btGeneros() {
        // Opens the genres without finishing this screen.
        botaoGeneros.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, GenerosActivity.class)));
    }

    public void botaoMore() {
        botaoMorePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Desligado ate a pagina responder, para dois toques nao pedirem paginas ao mesmo tempo
                botaoMorePost.setEnabled(false);
                // A new client and service are built on every tap; only adapter and pagina carry
                // over from onCreate.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("http://catalog-service.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                AnimeService service = retrofit.create(AnimeService.class);

                // pagina is read when the request is built: with 150 test releases the first tap
                // asks for page 2, gets 50 rows and lifts the count from 100 to 150, and the next
                // tap asks for page 3.
                Call<List<Post>> requestLista = service.listPost(pagina);
                requestLista.enqueue(new Callback<List<Post>>() {
                    @Override
                    public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                        // Re-enabled in both callbacks, so the button works again whatever the
                        // outcome.
                        botaoMorePost.setEnabled(true);
                        // Uma resposta de erro (400 do site) quer dizer que nao ha mais paginas
                        if (!response.isSuccessful()) {
                            // pagina stays the same here, so another tap asks for that page again
                            // and shows the same toast.
                            Toast.makeText(getApplicationContext(), "Não tem mais lançamentos.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The new page's posts are appended, so the rows already shown keep
                            // their positions.
                            adapter.updateList(response.body());
                            // So avanca quando a pagina chega; uma pagina que falhou e pedida de novo
                            pagina++;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Post>> call, Throwable t) {
                        // A network failure neither advances pagina nor hides the button, so the
                        // next tap retries the same page; MainActivityTest does exactly that after
                        // stopping and restarting the server.
                        botaoMorePost.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
