package com.google.yytjson.internal;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonReaderInternalAccess {

  /**
   * Starts out null and must be assigned before promoteNameToValue is called.
   */
  public static JsonReaderInternalAccess INSTANCE;

  /** Changes the type of the current name token to a string value. */
  public abstract void promoteNameToValue(JsonReader jsonReader) throws IOException;
}
