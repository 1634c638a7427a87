package com.google.yytjson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.lang.reflect.Type;

/**
 * 这个接口一般我们是要实现的，通过实现它来自定义对象的反序列化。
 *
 */
public interface JsonDeserializer<T> {
  
  /**
   * Gson 在反序列化 typeOfT 类型的对象时调用此方法。
   * @param json The Json data being deserialized
   * @param typeOfT The type of the Object to deserialize to
   * @return a deserialized object of the same type as typeOfT
   * @throws JsonParseException if json is not in the expected foramt of typeOfT
   */
  public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException;
}
