/*
 * Reads and writes BigInteger values as JSON, with a JSON null read back as a Java null.
 */
package com.google.yytjson.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigInteger;

public final class BigIntegerTypeAdapter extends TypeAdapter<BigInteger> {

	@Override
	public BigInteger read(JsonReader in) throws IOException {
		// The null token must be consumed so the reader moves past it.
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		try {
			// A fractional string like "1.5" fails here and is rethrown below as a syntax error.
			return new BigInteger(in.nextString());
		} catch (NumberFormatException e) {
			throw new JsonSyntaxException(e);
		}
	}

	@Override
	public void write(JsonWriter out, BigInteger value) throws IOException {
		out.value(value);
	}
}
