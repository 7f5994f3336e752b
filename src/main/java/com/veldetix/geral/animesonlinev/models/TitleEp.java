/*
 * Nested title of a ListEpisodios; Gson copies the JSON "rendered" string into rendered.
 */
package com.veldetix.geral.animesonlinev.models;

import com.google.gson.annotations.SerializedName;

public class TitleEp {
    @SerializedName("rendered")
    public String rendered;
}
