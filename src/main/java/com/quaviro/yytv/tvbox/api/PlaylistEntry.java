/*
 * Serializable pairing of one channel and one video, each set and read through its own accessors.
 * Both fields are null until they are set.
 */
package com.quaviro.yytv.tvbox.api;

import java.io.Serializable;

public class PlaylistEntry implements Serializable
{	
	private static final long serialVersionUID = -6046443642617391085L;
	
	private ChannelInfo channelInfo;
	private VideoInfo videoInfo;
	
	
	public ChannelInfo getChannel() 
	{
		return channelInfo;
	}
	public void setChannel(ChannelInfo channel) 
	{
		this.channelInfo = channel;
	}
	public VideoInfo getVideo() 
	{
		return videoInfo;
	}
	public void setVideo(VideoInfo video)
	{
		this.videoInfo = video;
	}
}
