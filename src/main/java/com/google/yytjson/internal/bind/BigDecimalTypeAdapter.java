/*
 * Reads and writes BigDecimal values as JSON, with a JSON null read back as a Java null.
 */
package com.google.yytjson.internal.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

public final class BigDecimalTypeAdapter extends TypeAdapter<BigDecimal> {

	@Override
	public BigDecimal read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      // nextString also accepts number tokens, so 1.50 keeps its scale as "1.50".
      return new BigDecimal(in.nextString());
    } catch (NumberFormatException e) {
      // Malformed text such as "abc" is reported as a JSON syntax error rather than a
      // NumberFormatException.
      throw new JsonSyntaxException(e);
    }
	}
	
	@Override
	public void write(JsonWriter out, BigDecimal value) throws IOException {
		out.value(value);
	}

}
