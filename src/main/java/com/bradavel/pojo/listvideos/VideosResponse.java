package com.bradavel.pojo.listvideos;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the videos endpoint: {"data":[...]}.
 */
public class VideosResponse{

	@SerializedName("data")
	private List<DataItem> data;

	public List<DataItem> getData(){
		return data;
	}
}
