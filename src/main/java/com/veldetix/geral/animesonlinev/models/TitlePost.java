/*
 * Nested title of a Post; Gson copies the JSON "rendered" string into rendered.
 */
package com.veldetix.geral.animesonlinev.models;

import com.google.gson.annotations.SerializedName;

public class TitlePost {
    @SerializedName("rendered")
    public String rendered;
}
