/*
 * Fetches a JSON catalogue of VPN servers from the fixed ServerURL and picks one entry at random
 * from the requested group. It then pings that entry's addresses in turn until one answers with
 * "pong". The reachable address replaces the entry's address array, and the entry is converted
 * into a Server. getJson serves both the catalogue download and every ping, with 1500 ms timeouts
 * and null on any failure. The selection entry points turn failures into a null result instead of
 * throwing.
 */
package com.valtavo.playvpn.core.server2;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.valtavo.playvpn.core.Utils;

import java.net.HttpURLConnection;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindAccessibleServer {
	public static final String JSON_FREE = "free";
	public static final String JSON_VPN_CONFIGURATION = "vpn_config";
	public static final String JSON_VPN_CONFIGURATION_ADDRESS = "address";

	private static final String JSON_VPN_CONFIGURATION_COUNTRY = "country";
	private static final String JSON_VPN_CONFIGURATION_ENCRYPTION_METHOD = "encryption_algorithm";
	private static final String JSON_VPN_CONFIGURATION_PASSWORD = "password";
	private static final String JSON_VPN_CONFIGURATION_PORT = "port";
	private static final String JSON_VPN_CONFIGURATION_TITLE = "title";
	private static final String JSON_VPN_CONFIGURATION_USER_NAME = "username";

	private static final String SERVER_ANSWER = "answer";
	private static final String SERVER_CORRECT_ANSWER = "pong";
	private static final String SUB_URL = "/ping";

	/**
	 * Set once in the static initializer below; it stays null if decoding throws, and getJson then
	 * yields null.
	 */
	private static String ServerURL;

	static {
		try {
			ServerURL = new String(
					Base64.decode("aHR0cHM6Ly9zMy11cy13ZXN0LTEuYW1hem9uYXdzLmNvbS9ibi1jb25maWdzL2FuZHJvaWQtaXBz", Base64.DEFAULT),
					"UTF-8");
		} catch (Exception e) {
		}

	}

	protected static String createDomainURL(String domainName) {
		if (!domainName.contains("http") && !domainName.contains("HTTP")) {
			domainName = "http://" + domainName;
		}

		if (domainName.charAt(domainName.length() - 1) == '/' && SUB_URL.charAt(0) == '/') {
			return domainName + SUB_URL.substring(1);
		} else if (domainName.charAt(domainName.length() - 1) != '/' && SUB_URL.charAt(0) != '/') {
			return domainName + "/" + SUB_URL;
		} else {
			return domainName + SUB_URL;
		}
	}

	/**
	 * Returns the parsed body, or null on any error: a bad URL, a timeout, getInputStream throwing
	 * on an error status, or a body that is not a JSON object.
	 */
	public static JSONObject getJson(String URL) {
		JSONObject Json;
		HttpURLConnection connection = null;
		try {
			java.net.URL url = new java.net.URL(URL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setConnectTimeout(1500);
			connection.setReadTimeout(1500);
			Json = new JSONObject(Utils.convertStreamToString(connection.getInputStream()));
		} catch (Exception e) {
			Log.e("FindServer", "error", e);
			Json = null;
		} finally {
			// Runs on success and on failure, so each probe releases its connection.
			if (connection != null) connection.disconnect();
		}
		return Json;
	}

	/**
	 * Edits jsonServer in place. A missing or non-array "address" throws, and so does an empty
	 * array, because nextInt(0) is illegal.
	 */
	private static Server getOVPNFinalServer(Context context, JSONObject jsonServer) throws Exception {
		if (jsonServer == null || jsonServer.length() == 0) {
			return null;
		}

		JSONArray addresses;
		addresses = jsonServer.getJSONArray(JSON_VPN_CONFIGURATION_ADDRESS);
		Random rand = new Random();
		int start = rand.nextInt(addresses.length());
		// Probe each address once from a random start; the first one answering the ping replaces
		// the address list
		for (int i = 0; i < addresses.length(); i++) {
			// Wraps around the list, so with 3 addresses and start 2 the order tried is 2, 0, 1.
			int accessIp = (start + i) % addresses.length();
			if (isAccessible(addresses.getString(accessIp))) {
				// Swaps the array for the single working address so getServerFromObject reads one
				// string.
				jsonServer.remove(JSON_VPN_CONFIGURATION_ADDRESS);
				jsonServer.put(JSON_VPN_CONFIGURATION_ADDRESS, addresses.getString(accessIp));
				return getServerFromObject(jsonServer);
			}
		}
		return null;
	}

	public static Server getOVPNUnblockedFreeSelectedServer(Context context) {
		Server server = null;
		// Taking the class lock makes concurrent callers run their network lookups one at a time.
		synchronized (FindAccessibleServer.class) {
			synchronized (FindAccessibleServer.class) {
				try {
					server = FindAccessibleServer.getUnblockedSelectedServer(context, JSON_FREE,
							JSON_VPN_CONFIGURATION);
				} catch (Exception e) {
					return null;
				}
			}
		}
		return server;
	}

	/**
	 * Each of the seven keys must be present, or a JSONException is thrown. The result always has
	 * useUdp true, with the encryption name mapped through Server.getEncryption.
	 */
	public static Server getServerFromObject(JSONObject jsonServer) throws JSONException {
		int port = jsonServer.getInt(JSON_VPN_CONFIGURATION_PORT);
		String title = jsonServer.getString(JSON_VPN_CONFIGURATION_TITLE);
		String country = jsonServer.getString(JSON_VPN_CONFIGURATION_COUNTRY);
		String address = jsonServer.getString(JSON_VPN_CONFIGURATION_ADDRESS);
		String encryptionMethod = jsonServer.getString(JSON_VPN_CONFIGURATION_ENCRYPTION_METHOD);
		String userName = jsonServer.getString(JSON_VPN_CONFIGURATION_USER_NAME);
		String password = jsonServer.getString(JSON_VPN_CONFIGURATION_PASSWORD);

		Server server = new Server(title, country, address, port, encryptionMethod, userName, password, true);
		return server;
	}

	/**
	 * Expects nesting such as {"vpn_config": {"free": [...]}}, with vpnType as the outer key and
	 * serverType as the inner one; a missing level throws.
	 */
	private static JSONArray getServersArray(JSONObject serversJson, String serverType, String vpnType)
			throws Exception {
		JSONObject configuration = serversJson.getJSONObject(vpnType);
		JSONArray array = configuration.getJSONArray(serverType);
		return array;
	}

	public static Server getUnblockedSelectedServer(Context context, String serverType, String vpnType) {
		Server finalServer;
		JSONObject finalServerJSON;
		JSONArray serverList;
		JSONObject servers = getJson(ServerURL);
		if (servers == null) {
			return null;
		}
		try {
			serverList = FindAccessibleServer.getServersArray(servers, serverType, vpnType);
			try {
				Random rand = new Random();
				// Only this one random entry is tried. An empty list makes nextInt throw, and
				// that, like an entry with no answering address, ends in null.
				finalServerJSON = serverList.getJSONObject(rand.nextInt(serverList.length()));
				finalServer = FindAccessibleServer.getOVPNFinalServer(context, finalServerJSON);

			} catch (Exception e) {

				return null;
			}

		} catch (Exception e) {
			return null;
		}
		return finalServer;
	}

	/**
	 * True only if the ping returns a JSON object whose "answer" is "pong". A missing key throws
	 * inside the try and is reported as false.
	 */
	public static boolean isAccessible(String address) {
		try {
			JSONObject json = getJson(createDomainURL(address));
			if (null != json && json.getString(SERVER_ANSWER).equals(SERVER_CORRECT_ANSWER)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			Log.e("FindServer", "error", e);
			return false;
		}
	}
}
