/*
 * Serializable video record with ids, names, image addresses, a play count, urls and a like flag.
 * Every field is empty, zero or false until it is assigned.
 */
package com.quaviro.yytv.tvbox.api;

import java.io.Serializable;

public class VideoInfo implements Serializable
{	
	private static final long serialVersionUID = -7627621346174928526L;
	
	public String videoId = "";
	public String videoName = "";
	public String artistId = "";
	public String artistName = "";
	public String headImage = "";
	/**
	 * FavoritesGridAdapter shows this large image, not headImage.
	 */
	public String bigHeadImage = "";
	public int playCount = 0;
	public String videoUrl = "";
	public String pageUrl = "";
	public boolean like = false;
	
	
	public String getVideoId()
	{
		return videoId;
	}
	public String getVideoName() 
	{
		return videoName;
	}
	public String getArtistId() 
	{
		return artistId;
	}
	public String getArtistName() 
	{
		return artistName;
	}
	public String getHeadImage() 
	{
		return headImage;
	}
	public String getBigHeadImage() 
	{
		return bigHeadImage;
	}
	public int getPlayCount() 
	{
		return playCount;
	}
	public String getVideoUrl() 
	{
		return videoUrl;
	}
	public String getPageUrl() 
	{
		return pageUrl;
	}
	public boolean isLike() 
	{
		return like;
	}
	/**
	 * Exposes the class's serialization version constant. Changing that constant stops earlier
	 * serialized instances from deserializing.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

}
