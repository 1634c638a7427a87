/*
 * Passed to custom serializers so they can turn nested objects into JSON elements.
 */
package com.google.yytjson;

import com.google.gson.JsonElement;
import java.lang.reflect.Type;

/**
 * 传递给自定义序列化器的上下文对象，用来序列化其中的对象。
 */
public interface JsonSerializationContext {

  public JsonElement serialize(Object src);

  public JsonElement serialize(Object src, Type typeOfSrc);
}
