package com.google.yytjson;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

/**
 *
 * 实现这个接口是来自定义序列化的。
 *
 */
public interface JsonSerializer<T> {
  
  /**
   * Gson 在序列化 typeOfSrc 类型的对象时调用此方法。
   *
   * @param src the object that needs to be converted to Json.
   * @return a JsonElement corresponding to the specified object.
   */
  public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
