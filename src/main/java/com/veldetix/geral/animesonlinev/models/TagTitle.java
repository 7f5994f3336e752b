/*
 * Nested title of a TagModel; Gson copies the JSON "rendered" string into rendered.
 */
package com.veldetix.geral.animesonlinev.models;

import com.google.gson.annotations.SerializedName;

public class TagTitle {
    @SerializedName("rendered")
    public String rendered;
}
