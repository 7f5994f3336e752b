/*
 * Gson-mapped genre listing item; GeneroSelecionadoActivity passes its id to AnimeActivity as the
 * anime id.
 */
package com.veldetix.geral.animesonlinev.models;

import com.google.gson.annotations.SerializedName;

public class TagModel {
    @SerializedName("id")
    public Integer id;

    @SerializedName("title")
    public TagTitle title;
}
