/*
 * Plain holder for an app name, a version number, a url and a checksum.
 */
package com.quaviro.yytv.tvbox.api;

public class Liveupdate 
{
	public String app = "";
	public long ver = 0;
	public String url = "";
	public String checksum = "";
}
