/*
 * Gson model for one category entry. The JSON keys cat_image, cat_name and cat_id map onto private
 * fields through @SerializedName and are read and written through plain getters and setters.
 */
package com.bradavel.pojo.category;

import com.google.gson.annotations.SerializedName;

public class DataItem {

	@SerializedName("cat_image")
	private String catImage;

	@SerializedName("cat_name")
	private String catName;

	/**
	 * Parsed as an int; if the key is missing, the field keeps its default of 0.
	 */
	@SerializedName("cat_id")
	private int catId;

	public void setCatImage(String catImage){
		this.catImage = catImage;
	}

	public String getCatImage(){
		return catImage;
	}

	public void setCatName(String catName){
		this.catName = catName;
	}

	public String getCatName(){
		return catName;
	}

	public void setCatId(int catId){
		this.catId = catId;
	}

	public int getCatId(){
		return catId;
	}

}
