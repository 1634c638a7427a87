package com.google.yytjson.internal;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.yytjson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * 一个简单的作为一个路由类来进行调用Gson的非公开方法
 */
public abstract class GsonInternalAccess {

  /**
   * Starts out null and must be assigned before any call, or the call throws NullPointerException.
   */
  public static GsonInternalAccess INSTANCE;

  /** 
   * Returns the type adapter for {@code type} that comes after {@code skipPast}.
   */
  public abstract <T> TypeAdapter<T> getNextAdapter(
      Gson gson, TypeAdapterFactory skipPast, TypeToken<T> type);
}
