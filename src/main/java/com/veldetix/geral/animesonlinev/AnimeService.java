package com.veldetix.geral.animesonlinev;

import com.veldetix.geral.animesonlinev.models.ListAnime;
import com.veldetix.geral.animesonlinev.models.ListEpisodios;
import com.veldetix.geral.animesonlinev.models.ListGeneros;
import com.veldetix.geral.animesonlinev.models.Post;
import com.veldetix.geral.animesonlinev.models.ReprodutorModel;
import com.veldetix.geral.animesonlinev.models.TagModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface for the catalogue's REST calls; each method returns a Call that the caller
 * must execute or enqueue.
 */
public interface AnimeService {

  /**
   * Both bases are the same host; the relative ?rest_route= paths below resolve against whichever
   * one builds the Retrofit instance.
   */
  String LIST = "http://catalogo-video.example/";
    String REPRODUTOR = "http://catalogo-video.example/";

   // lista de categorias em webservice
    @GET("?rest_route=/wp/v2/categories&per_page=100&")
    Call<List<ListAnime>> listCategories(@Query("page") int pagina);

    // procurar animes no webservice com categorias inclusas
    @GET("?rest_route=/wp/v2/categories&per_page=100&")
    Call<List<ListAnime>> listSearch(@Query("search") String search);

    //lista de todos os episodios relacionados ao ID das categorias animes
    @GET("?rest_route=/wp/v2/posts&per_page=100&")
    Call<List<ListEpisodios>> listEpisodios(@Query("categories") int categoriaId, @Query("page")int pagina);

    //lista de todos os episodios relacionados a procura
    @GET("?rest_route=/wp/v2/posts&per_page=100&")
    Call<List<ListEpisodios>> listSearchEpisodios(@Query("search") String search);

    //Lista de posts da categoria 15
    @GET("?rest_route=/wp/v2/posts&per_page=100&categories=15&")
    Call<List<Post>> listPost(@Query("page") int pagina);

    //busca os dados do reprodutor pela URL informada
    @GET
    Call<ReprodutorModel> respostaID(@Url String url);


    //lista dos generos (tags do site)
    @GET("?rest_route=/wp/v2/tags&per_page=100&")
    Call<List<ListGeneros>> listGeneros();

    //busca dos generos atrelados a API
    @GET("?rest_route=/wp/v2/posts&per_page=100&")
    Call<List<TagModel>> listGeneroSelecionado(@Query("tags") int tagId);


}
