/*
 * Plays one episode full screen in landscape: it reads the episode id from the launching intent,
 * asks the catalog API for that episode's video URL, and streams it in a VideoView with a
 * MediaController. The Retrofit response callback sets the URI and a delayed hide of the progress
 * bar, then hands control to the prepared listener, which decides whether to start from zero or
 * resume. The playback offset is saved in onSaveInstanceState, copied into position by
 * onRestoreInstanceState and applied only once the player is prepared. A failed or unsuccessful
 * request shows a toast and closes the screen.
 */
package com.veldetix.geral.animesonlinev.views;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.veldetix.geral.animesonlinev.AnimeService;
import com.veldetix.geral.animesonlinev.R;
import com.veldetix.geral.animesonlinev.models.ReprodutorModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReprodutorActivity extends AppCompatActivity {

    private VideoView video;
    private ProgressBar progress;
    /**
     * Playback offset in milliseconds restored from saved state; 0 means a fresh start that plays
     * at once.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reprodutor);
        video = findViewById(R.id.video_reprodutor);
        //Trava a tela na posição horizontal
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        progress = findViewById(R.id.progressReprodutor);
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#5c2e87"), PorterDuff.Mode.SRC_IN);
        // Created on the main thread in onCreate, so the delayed runnable below also runs there
        // and may touch views.
        final Handler handler = new Handler();
        //Pegando o ID do Episodio
        Intent intent = getIntent();
        // The intent must carry extras (SearchableActivity puts the episode id under "id"); a
        // missing "id" key reads as 0.
        int id = intent.getExtras().getInt("id");
        //Configuração do VideoView
        MediaController mediaController = new MediaController(this);


         //Conexão do Retrofit com a API do site
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://video-catalog.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            AnimeService service = retrofit.create(AnimeService.class);
            //Fazendo a requisição com o episodio selecionado e colocando sua url em uma variável
            Call<ReprodutorModel> requestLista = service.respostaID("?rest_route=/app/v1/posts/" + id);
            // Asynchronous; the callbacks arrive after onCreate has returned, and possibly after
            // onRestoreInstanceState has already set position.
            requestLista.enqueue(new Callback<ReprodutorModel>() {
                @Override
                public void onResponse(Call<ReprodutorModel> call, Response<ReprodutorModel> response) {
                    // A non-2xx status is treated like a connection error and closes the player.
                    if(!response.isSuccessful()){
                        progress.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(),"Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        ReprodutorModel reprodutor = response.body();
                        Uri src = Uri.parse(reprodutor.url);
                        // The controller is attached only once a URL exists, so no controls show
                        // while the request is pending.
                        video.setMediaController(mediaController);
                        try{
                            video.setVideoURI(src);

                            // Esconde a progressBar depois de exibir o video
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setVisibility(View.INVISIBLE);
                                }
                            },8000L); // 1 = 1000 milisegundos

                            video.requestFocus();

                        }catch(Exception e){
                            // On a failed URI set the progress bar is hidden at once instead of
                            // after the delay, and the screen stays open.
                            progress.setVisibility(View.INVISIBLE);
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                        // Preparation is asynchronous, so registering the listener after
                        // setVideoURI still catches the prepared event.
                        video.setOnPreparedListener(videoViewListener);
                    }
                }

                @Override
                public void onFailure(Call<ReprodutorModel> call, Throwable t) {
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(),"Estamos com um erro de conexão com a internet. Verifique sua conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }



    private MediaPlayer.OnPreparedListener videoViewListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // With position 0 the video starts playing; otherwise it seeks to the saved offset and
            // stays paused until the user presses play.
            mediaPlayer.setLooping(true);
            if(position==0){
                video.start();
            }else{
                // setVideoURI clears the seek made in onRestoreInstanceState, so it is made here.
                mediaPlayer.seekTo(position);
                video.pause();
            }
        }
    };

    // Para manter a posição do video na alteração da tela
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
        // Stores the current offset, e.g. 45000 for 45 s in, which onRestoreInstanceState reads
        // back under the same "Position" key.
        savedInstanceState.putInt("Position",video.getCurrentPosition());
        video.pause();
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Position");
        // The stream may not be loaded yet; the prepared listener repeats this seek from position.
        video.seekTo(position);
    }
    @Override
    public void onBackPressed() {

        // Closes the player directly.
        finish();

    }
 }
