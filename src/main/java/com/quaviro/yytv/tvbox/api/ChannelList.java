/*
 * Serializable wrapper for a list of channels and a login flag. The list is null until it is
 * assigned.
 */
package com.quaviro.yytv.tvbox.api;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelList implements Serializable 
{
	private static final long serialVersionUID = -2580876142247109381L;
	
	public ArrayList<ChannelInfo> channelInfoList = null;
	public boolean logined = false;
	
}
