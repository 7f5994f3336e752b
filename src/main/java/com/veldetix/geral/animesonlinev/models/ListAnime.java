/*
 * Gson-mapped anime entry: the JSON "id" and "name" fill the two public fields.
 */
package com.veldetix.geral.animesonlinev.models;

import com.google.gson.annotations.SerializedName;

public class ListAnime {
    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;
}
