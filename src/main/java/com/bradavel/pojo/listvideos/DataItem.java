/*
 * Holds one video entry whose fields Gson fills from, or writes to, the snake_case JSON keys named
 * in each @SerializedName, with plain getters and setters for access.
 */
package com.bradavel.pojo.listvideos;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	/**
	 * Renaming a field in Java is safe, but changing an annotation value breaks the mapping to the
	 * JSON key.
	 */
	@SerializedName("category_id")
	private int categoryId;

	@SerializedName("video_image")
	private String videoImage;

	@SerializedName("video_title")
	private String videoTitle;

	/**
	 * Kept as a String, unlike the int videoId, so any non-numeric value is read unchanged.
	 */
	@SerializedName("youtube_video_id")
	private String youtubeVideoId;

	/**
	 * If this key is missing, Gson leaves the int at 0, and missing String fields stay null.
	 */
	@SerializedName("video_id")
	private int videoId;

	public void setVideoImage(String videoImage){
		this.videoImage = videoImage;
	}

	public String getVideoImage(){
		return videoImage;
	}

	public void setCategoryId(int categoryId){
		this.categoryId = categoryId;
	}

	public int getCategoryId(){
		return categoryId;
	}

	public void setVideoTitle(String videoTitle){
		this.videoTitle = videoTitle;
	}

	public String getVideoTitle(){
		return videoTitle;
	}

	public void setYoutubeVideoId(String youtubeVideoId){
		this.youtubeVideoId = youtubeVideoId;
	}

	public String getYoutubeVideoId(){
		return youtubeVideoId;
	}

	public void setVideoId(int videoId){
		this.videoId = videoId;
	}

	public int getVideoId(){
		return videoId;
	}
}
