/*
 * Gson-mapped post with an id and a nested title object holding rendered text.
 */
package com.veldetix.geral.animesonlinev.models;

import com.google.gson.annotations.SerializedName;

public class Post {
    @SerializedName("id")
    public Integer id;

    @SerializedName("title")
    public TitlePost title;
}
