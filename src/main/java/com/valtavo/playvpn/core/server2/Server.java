/*
 * Holds one VPN server's connection settings. One constructor takes credentials and normalises the
 * encryption name; the other takes a key and tunnelling port and leaves credentials null and
 * useUdp false. getDefaultServer overwrites the fields of the current instance with fixed values.
 */
package com.valtavo.playvpn.core.server2;

import android.content.Context;

public class Server {
	private String title;
	private String country;
	private String address;
	private int tunnellingPort;
	private String key;
	private int port;
	private String encryptionMethod;
	private String userName;
	private String password;
	private boolean useUdp;

	public Server() {
	}

	public Server(String title, String country, String address, int port, String encryption, String userName,
			String password, boolean useUdp) {
		this.port = port;
		this.title = title;
		this.country = country;
		this.address = address;
		this.userName = userName;
		this.password = password;
		this.useUdp = useUdp;
		// Stores the normalised cipher name, so "aes256" becomes "AES-256-CBC".
		this.encryptionMethod = getEncryption(encryption);
	}

	/**
	 * Leaves encryptionMethod, userName and password null and useUdp false.
	 */
	public Server(String title, String country, String key, String address, int port, int tunnellingPort) {
		this.country = country;
		this.title = title;
		this.port = port;
		this.key = key;
		this.address = address;
		this.tunnellingPort = tunnellingPort;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Mutates and returns this same object rather than a new one. key and tunnellingPort keep
	 * their previous values, and context is not read.
	 */
	public Server getDefaultServer(Context context) {
		country = "US";
		address = "vpn.example";
		title = "US Server";
		port = 7268;
		userName = "user@mail.example";
		password = "PASSWORD_PLACEHOLDER";
		useUdp = true;
		encryptionMethod = getEncryption("aes128");
		return this;
	}

	/**
	 * Case-sensitive mapping: "aes128", "aes256" and "aes192" map to their CBC names, and
	 * "AES-192-CBC" passes through. Any other string, such as "AES-128-CBC", falls back to
	 * "BF-CBC". A null argument throws NullPointerException.
	 */
	public String getEncryption(String encryption) {
		if (encryption.equals("aes128")) {
			return "AES-128-CBC";
		} else if (encryption.equals("aes256")) {
			return "AES-256-CBC";
		} else if (encryption.equals("aes192") || encryption.equals("AES-192-CBC")) {
			return "AES-192-CBC";
		} else {
			return "BF-CBC";
		}
	}

	public String getEncryptionMethod() {
		return encryptionMethod;
	}

	public String getKey() {
		return key;
	}

	public String getPassword() {
		return password;
	}

	public int getPort() {
		return port;
	}

	public String getTitle() {
		return title;
	}

	public int getTunnellingPort() {
		return tunnellingPort;
	}

	public boolean getUseUDP() {
		return useUdp;
	}

	public String getUserName() {
		return userName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEncryptionMethod(String encryptionMethod) {
		this.encryptionMethod = encryptionMethod;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTunnellingPort(int tunnellingPort) {
		this.tunnellingPort = tunnellingPort;
	}

	/**
	 * Lists the credential fields, password included, but leaves out key and tunnellingPort.
	 */
	@Override
	public String toString() {
		return "Server{" + "port=" + port + ", title='" + title + '\'' + ", country='" + country + '\'' + ", address='"
				+ address + '\'' + ", encryptionMethod='" + encryptionMethod + '\'' + ", userName='" + userName + '\''
				+ ", password='" + password + '\'' + ", useUdp=" + useUdp + '}';
	}
}
