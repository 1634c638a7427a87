/*
 * Serializable holder for a login flag and several API address strings, which start out empty and
 * logged out.
 */
package com.quaviro.yytv.tvbox.api;

import java.io.Serializable;

public class AirplayMVAPI implements Serializable
{	
	private static final long serialVersionUID = -4933709860317369697L;
	
	public boolean logined = false;
	public String domainAPI = "";
	public String playlistInfoChannelAPI = "";
	public String playlistInfoKeywordAPI = "";
	public String channelInfoAPI = "";
}
