/*
 * Gson-mapped player data: the JSON "url" and "thumb" strings, each null when absent.
 */
package com.veldetix.geral.animesonlinev.models;

import com.google.gson.annotations.SerializedName;

public class ReprodutorModel {
    @SerializedName("url")
    public String url;

    @SerializedName("thumb")
    public String thumb;
}
