/*
 * Checks ReprodutorActivity. Episode 102 puts its video URL in the VideoView. After recreate, the
 * new view holds the seek position, seeks the player there once prepared and stays paused. An
 * unknown episode 999 shows the connection warning and finishes the screen.
 */
package com.veldetix.geral.animesonlinev.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.veldetix.geral.animesonlinev.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class ReprodutorActivityTest extends ComServidor {

    @Test
    public void tocaAUrlDoEpisodioEGuardaAPosicaoNaRotacao() throws Exception {
        ActivityController<ReprodutorActivity> controle =
                Robolectric.buildActivity(ReprodutorActivity.class, new Intent().putExtra("id", 102)).setup();
        VideoView video = controle.get().findViewById(R.id.video_reprodutor);
        esperar(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals("https://video-catalog.example/videos/naruto-02.mp4", shadowOf(video).getVideoURIString());

        // The seek position set here must survive recreate, which rebuilds the activity as on a
        // rotation.
        video.seekTo(4200);
        controle.recreate();
        VideoView novo = controle.get().findViewById(R.id.video_reprodutor);
        assertEquals(4200, novo.getCurrentPosition());
        esperar(() -> shadowOf(novo).getOnPreparedListener() != null);
        int[] buscou = {0};
        // A MediaPlayer subclass records the target passed to seekTo, which is all the restored
        // listener is checked for.
        shadowOf(novo).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public void seekTo(int posicao) {
                buscou[0] = posicao;
            }
        });
        assertEquals(4200, buscou[0]);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(novo).getCurrentVideoState());
    }

    @Test
    public void episodioDesconhecidoMostraOAvisoEFecha() throws Exception {
        ReprodutorActivity tela = Robolectric.buildActivity(ReprodutorActivity.class,
                new Intent().putExtra("id", 999)).setup().get();
        esperar(tela::isFinishing);
        assertEquals(SEM_REDE, ShadowToast.getTextOfLatestToast());
    }
}
