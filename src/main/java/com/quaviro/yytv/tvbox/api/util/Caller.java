/*
 * Makes blocking HTTP calls, each with a new DefaultHttpClient whose connection manager is shut
 * down in finally. doGet fetches a URL as text, serving from and filling a static RequestCache
 * keyed by the exact URL string. getMVPlayerStats posts play-statistics form data and returns the
 * HTTP status. The cache is process-wide and installed through setRequestCache; until one is set,
 * every doGet goes to the network.
 */
package com.quaviro.yytv.tvbox.api.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.quaviro.yytv.tvbox.AirplayMVApp;
import com.quaviro.yytv.tvbox.api.WSError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class Caller {

     //统计接口使用
	private static  TelephonyManager tm;
	/**
	 * Null disables caching; a null from get counts as a miss.
	 */
	private static RequestCache requestCache = null;

	public static String doGet(String url) throws WSError {
		String str = null;

		if (requestCache != null) {
			str = requestCache.get(url);
			if (str != null) {
				Log.d("AirplayMTV", "Caller.doGet [cached] " + url);
				return str;
			}
		}

        HttpGet httpget = null;
		try {
			URI uri = new URI(url);
			httpget = new HttpGet(uri);
		} catch (URISyntaxException e) {
			// Used when the URL is not a valid URI: spaces become '+' and HttpGet parses the
			// string itself.
			String encodedUrl = url.replace(' ', '+');
            httpget = new HttpGet(encodedUrl);
			e.printStackTrace();
		}
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpResponse response = null;
			try {
				response = httpclient.execute(httpget);
			} catch (UnknownHostException e) {
				throw new WSError("Unable to access " + e.getLocalizedMessage());
			} catch (SocketException e) {
				throw new WSError(e.getLocalizedMessage());
			}
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                str = convertStreamToString(instream);
    			// Any non-null body is cached, whatever the status code.
    			if (requestCache != null) {
    				requestCache.put(url, str);
    			}
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException is an IOException subclass, so it must be caught first; str
            // stays null and the method returns null.
            e.printStackTrace();
        } catch (IOException e) {
            throw new WSError(e.getLocalizedMessage());
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        Log.d("AirplayMTV", "Caller.doGet " + url);
		return str;
	}

	/**
	 * Reads line by line with the platform default charset and appends '\n' after each line, so
	 * "a\r\nb" becomes "a\nb\n" and an empty body gives "". A read error returns the text read so
	 * far, and the stream is closed either way.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	//MV播放统计
		public static int getMVPlayerStats(int reqid,String vid, String vna,
				String vurl, int btr, int endplay, int buffcount, int sta,
				Map<String, Integer> map) {

			HttpClient httpclient = new DefaultHttpClient();
			tm = (TelephonyManager) AirplayMVApp.getApplication().getSystemService(Context.TELEPHONY_SERVICE); 
		    String ime = tm.getDeviceId();
		    // The uuid is the TelephonyManager device id followed directly by the video id.
		    String uuid = ime+vid;
			try {
				HttpPost httppost = new HttpPost("http://stats.musictv.example/newvv");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
				nameValuePairs
						.add(new BasicNameValuePair("reqid", String.valueOf(reqid)));
				
				// reqid picks the extra fields: 1 sends vid, vna, vurl and btr; 2 sends vid, vna
				// and vurl; 3 sends sta, buffcount and vurl; 4 sends vurl and endplay; 5 sends
				// vna, btr and a plaver JSON map. Any other value posts only uuid, reqid, ctype
				// and cagent.
				if (reqid == 1) {
					nameValuePairs.add(new BasicNameValuePair("vid", vid));
					nameValuePairs.add(new BasicNameValuePair("vna", vna));
					nameValuePairs.add(new BasicNameValuePair("vurl", vurl));
					nameValuePairs.add(new BasicNameValuePair("btr",
							String.valueOf(btr)));					
				} else if (reqid == 2) {
					nameValuePairs.add(new BasicNameValuePair("vid", vid));
					nameValuePairs.add(new BasicNameValuePair("vna", vna));
					nameValuePairs.add(new BasicNameValuePair("vurl", vurl));
				} else if (reqid == 3) {	
					nameValuePairs.add(new BasicNameValuePair("sta",String.valueOf(sta)));
					nameValuePairs.add(new BasicNameValuePair("buffcount",String.valueOf(buffcount)));
					nameValuePairs.add(new BasicNameValuePair("vurl", vurl));
				} else if (reqid == 4) {
					nameValuePairs.add(new BasicNameValuePair("vurl", vurl));
					nameValuePairs
							.add(new BasicNameValuePair("endplay",String.valueOf(endplay)));
				} else if (reqid == 5) {
					Gson gson = new Gson();		
					nameValuePairs.add(new BasicNameValuePair("vna", vna));
					nameValuePairs.add(new BasicNameValuePair("btr",String.valueOf(btr)));
					HashMap<String, Integer> maps = new HashMap<String, Integer>();
					// One entry maps vid to buffcount, e.g. vid "v9" and buffcount 3 give
					// {"v9":3}.
					maps.put(vid, buffcount);
					String json = gson.toJson(maps);
					nameValuePairs.add(new BasicNameValuePair("plaver", json));
					if (map != null) {							
						String json1 = gson.toJson(map);	
						System.out.println("gson:"+json1);
						// A non-null map adds a second plaver pair, so the form carries that key
						// twice, in this order.
						nameValuePairs.add(new BasicNameValuePair("plaver",json1));
					}

				}
				nameValuePairs.add(new BasicNameValuePair("ctype", "音乐TV"));
				nameValuePairs.add(new BasicNameValuePair("cagent", "安卓"));
				// Form fields are encoded as UTF-8 so the non-ASCII ctype and cagent values keep
				// their characters.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				HttpResponse resp =  httpclient.execute(httppost); 
				System.out.println("MV播放统计："+reqid+"发送请求了");
			    int code = resp.getStatusLine().getStatusCode();
			    System.out.println("统计结果："+code);
			    return code;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			// Reached only after a caught ClientProtocolException or IOException, so 0 marks a
			// failed post.
			return 0;
		}

		

		/**
		 * Static and shared by every caller; passing null turns caching off.
		 */
		public static void setRequestCache(RequestCache requestCache) {
			Caller.requestCache = requestCache;
		}

		/**
		 * Puts a '+' after each id, e.g. {3, 7} gives "3+7+"; null or an empty array gives an
		 * empty string.
		 */
		public static String createStringFromIds(int[] channelIds) {
			String ids = "";
			if (channelIds == null) {
				return ids;
			} 
			for (int channelId : channelIds) {
				ids += channelId + "+";
			}
			return ids;
		}
}
