/*
 * Gson deserializer that turns a JSON object with address, version, keyBytes and an optional
 * timestamp into an EncryptionKey, decoding keyBytes from Base64. When keyBytes is JSON null, it
 * returns MeterKeys.NO_KEY instead.
 */
package com.norvovia.read.server.process;

import app.meter.MeterKeys;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.norvovia.common.model.EncryptionKey;

import java.lang.reflect.Type;

public class SrfKeyDeserializer implements JsonDeserializer {
	@Override
	public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		final JsonObject jsonObject = json.getAsJsonObject();

		// address and version must be present. JsonObject.get returns null for a missing name, so
		// the getAs call on it throws NullPointerException.
		final long address = jsonObject.get("address").getAsLong();
		final int version = jsonObject.get("version").getAsInt();
		final JsonElement keyBytesElement = jsonObject.get("keyBytes");
		final String keyBytesString;
		// Only an explicit JSON null leads to NO_KEY. An absent keyBytes entry is Java null, so it
		// fails the instanceof test and throws at getAsString.
		if (keyBytesElement instanceof JsonNull) {
			keyBytesString = null;
		} else {
			keyBytesString = keyBytesElement.getAsString();
		}

		if (keyBytesString != null) {
			final byte[] keyBytes = Base64.decode(keyBytesString, Base64.DEFAULT);
			final long timestamp;
			if (jsonObject.has("timestamp")) {
				timestamp = jsonObject.get("timestamp").getAsLong();
			} else {
				// A key without a timestamp gets 0.
				timestamp = 0;
			}

			return new EncryptionKey(address, keyBytes, version, timestamp);
		}

		return MeterKeys.NO_KEY;
	}
}
