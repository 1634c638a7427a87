/*
 * Serializable wrapper for a list of videos and a login flag.
 */
package com.quaviro.yytv.tvbox.api;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoList implements Serializable 
{
	private static final long serialVersionUID = 4852746703084695186L;
	public ArrayList<VideoInfo> videoList = null;
	public boolean logined = false;
	
	
	/**
	 * Returns the field itself, which is null until it is assigned.
	 */
	public ArrayList<VideoInfo> getVideoList() 
	{
		return videoList;
	}

	
}
