package com.evvitor.zzwsmobile.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Makes the Gson that reads the answers parsed with Gson rather than JsonUtil.
 */
public class MyGsonBuilder {

	public Gson createGson() {
		// Default Gson: fields are named as in the class, and nulls are left out when writing.
		return new GsonBuilder().create();
	}
}
