/*
 * Serializable channel record with id, name, icon and background image strings, all empty at
 * first. ChannelAdapter reads the name, id and icon through the getters.
 */
package com.quaviro.yytv.tvbox.api;

import java.io.Serializable;

public class ChannelInfo implements Serializable 
{	
	private static final long serialVersionUID = 864694793788902529L;
	
	public String channelId = "";
	public String channelName = "";
	public String icon = "";
	public String bgImage = "";
	
	public String getName()
	{
		return channelName;
	}
	
	public String getId()
	{
		return channelId;
	}
	
	public String getIcon()
	{
		return icon;
	}
	
}
