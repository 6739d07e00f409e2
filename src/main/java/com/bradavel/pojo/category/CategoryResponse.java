package com.bradavel.pojo.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the categories endpoint: {"data":[...]}.
 */
public class CategoryResponse{

	@SerializedName("data")
	private List<DataItem> data;

	public List<DataItem> getData(){
		return data;
	}
}
