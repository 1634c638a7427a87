package com.google.yytjson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.lang.reflect.Type;

/**
 * 这是由Gson传递给自定义反序列化器的上下文对象，当它们需要反序列化其中的对象时使用这个对象
 * @see Gson
 */
public interface JsonDeserializationContext {
  /**
   * 将指定的json数据反序列化为 typeOfT 类型的对象。
   *
   */
  public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
