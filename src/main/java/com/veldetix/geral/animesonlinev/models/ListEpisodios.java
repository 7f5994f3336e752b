/*
 * Gson-mapped episode entry with a nested title object; AnimeActivity passes its id to the player
 * screen.
 */
package com.veldetix.geral.animesonlinev.models;

import com.google.gson.annotations.SerializedName;

public class ListEpisodios {
    @SerializedName("id")
    public Integer id;

    @SerializedName("title")
    public TitleEp title;
}
