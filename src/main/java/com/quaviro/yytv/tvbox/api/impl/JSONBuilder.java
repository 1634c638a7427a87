/*
 * Base for builders that turn a JSONObject into T and prefix every key they read with root.
 */
package com.quaviro.yytv.tvbox.api.impl;

import org.json.JSONObject;

public abstract class JSONBuilder<T> {
	protected String root = "";
	public abstract T build(JSONObject jsonObj);
	public void setRoot(String root) {
		this.root = root;
	}
}
