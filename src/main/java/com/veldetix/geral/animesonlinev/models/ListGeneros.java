/*
 * Gson-mapped genre entry; its id is a primitive int, so a missing id reads as 0.
 */
package com.veldetix.geral.animesonlinev.models;

import com.google.gson.annotations.SerializedName;

public class ListGeneros {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;
}
