/*
 * Lists the items of one genre, whose id and display name arrive as the extras "id" and "name",
 * and opens AnimeActivity for a tapped item. onCreate sets the header text, sends a single
 * listGeneroSelecionado request and, on success, builds the layout manager and adapter; this
 * screen has no paging. Failures are logged under TAG, shown as a connection message and end the
 * spinner. The back button goes to GenerosActivity and closes this screen.
 */
package com.veldetix.geral.animesonlinev.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veldetix.geral.animesonlinev.AnimeService;
import com.veldetix.geral.animesonlinev.R;
import com.veldetix.geral.animesonlinev.adapter.GeneroSelecionadoAdapter;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.TagModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeneroSelecionadoActivity  extends AppCompatActivity{
    /**
     * Log tag for the request errors below.
     */
    private static final String TAG = "UVa";
    RecyclerView recyclerView;
    GeneroSelecionadoAdapter adapter;
    Button buttonVoltar;
    int id;
    TextView txtGenero;
    /**
     * Kept so the layout manager built inside the Retrofit callback gets the activity, since this
     * there refers to the anonymous callback.
     */
    final Context context = this;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genero_selecionado);
        // Atribui controles da view as variareis
        final Toolbar toolbar = findViewById(R.id.toolbarTelas);

        setSupportActionBar(toolbar);

        //Atribui controles da view as variareis
        buttonVoltar = findViewById(R.id.button_voltar);
        txtGenero = findViewById(R.id.txtGeneroSelect);
        recyclerView = findViewById(R.id.recyclerviewGeneroSelect);
        progress = findViewById(R.id.progressBarSelect);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ff7a01"), android.graphics.PorterDuff.Mode.SRC_IN);
        // Chama o Intent da tela anterior e pega a variavel gerada
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both extras are required: the id drives the request and the name becomes the header
        // text.
        this.id = bundle.getInt("id");
        txtGenero.setText(bundle.getString("name"));


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://catalog-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AnimeService service = retrofit.create(AnimeService.class);

        // One request for the whole genre; unlike the list and episode screens, no page number is
        // sent.
        Call<List<TagModel>> requestLista = service.listGeneroSelecionado(id);
        // Retrofit runs the call in the background and delivers these callbacks on the main
        // thread, so views are updated directly.
        requestLista.enqueue(new Callback<List<TagModel>>() {
            @Override
            public void onResponse(Call<List<TagModel>> call, Response<List<TagModel>> response) {
                if(!response.isSuccessful()){
                    // Logs the HTTP status code under TAG.
                    Log.i(TAG, "Erro na reposta: "+response.code());
                    // A non-2xx status gets the same user message as a network failure.
                    Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.INVISIBLE);
                }else {
                    List<TagModel> tag = response.body();

                    // The tapped position indexes the fetched list; the TagModel id is passed to
                    // AnimeActivity, which reads it as the anime id.
                    RecyclerViewClickListener listener = (view, position) -> {
                        TagModel p = tag.get(position);
                        Intent intent = new Intent(GeneroSelecionadoActivity.this, AnimeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", p.id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    };
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    recyclerView.setLayoutManager(layoutManager);

                    adapter = new GeneroSelecionadoAdapter(tag, listener);
                    recyclerView.setAdapter(adapter);
                    progress.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<TagModel>> call, Throwable t) {
                // Logs the exception message; the user sees the same text as for a bad status.
                Log.i(TAG, "Erro na chamada: "+t.getMessage());
                Toast.makeText(getApplicationContext(), "Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.INVISIBLE);
            }
        });

        btVoltar();

    }

    // Metodo chamado para criar as configurações do menu(LupaMenu)
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_telas, menu);
        // Returning true displays the menu; here no SearchManager is connected to the search item,
        // unlike the list and episode screens.
        return true;
    }

    // Action bar do menu, pra poder ser atendido todas as escolhas de item do menu(lupa)
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // This local shadows the genre id field and holds only the menu item id.
        int id = item.getItemId();

        // The search item is reported as handled; every other item goes to the superclass.
        if(id == R.id.action_busca){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void btVoltar(){
        buttonVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the genre list and finishes this screen rather than leaving it on
                // the back stack.
                Intent intent = new Intent(GeneroSelecionadoActivity.this, GenerosActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
