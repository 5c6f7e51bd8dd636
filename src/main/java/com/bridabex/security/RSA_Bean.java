/*
 * Holds an RSA key pair both as strings and as RSAPublicKey/RSAPrivateKey objects, each form with
 * its own accessors.
 */
package com.bridabex.security;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class RSA_Bean {

	/**
	 * The string fields are public as well as having getters and setters, so they can also be read
	 * and set directly.
	 */
	public String public_key_base64;
	public String private_key_base64;
	private RSAPrivateKey privateKey;
	private RSAPublicKey publicKey;
	public String getPublic_key_base64() {
		return public_key_base64;
	}
	public void setPublic_key_base64(String public_key_base64) {
		this.public_key_base64 = public_key_base64;
	}
	public String getPrivate_key_base64() {
		return private_key_base64;
	}
	public void setPrivate_key_base64(String private_key_base64) {
		this.private_key_base64 = private_key_base64;
	}
	public RSAPrivateKey getPrivateKey() {
		return privateKey;
	}
	/**
	 * The key setters return this so calls can be chained, e.g. new
	 * RSA_Bean().setPrivateKey(k).setPublicKey(p).
	 */
	public RSA_Bean setPrivateKey(RSAPrivateKey privateKey) {
		this.privateKey = privateKey;
		return this;
	}
	public RSAPublicKey getPublicKey() {
		return publicKey;
	}
	public RSA_Bean setPublicKey(RSAPublicKey publicKey) {
		this.publicKey = publicKey;
		return this;
	}
	
}
