package com.google.yytjson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
  *  创建类型适配器的工厂。
  *  <pre>   {@code
  *   class QualifiedTypeAdapterFactory implements TypeAdapterFactory {
  *       public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
  *              // implementation
  *       }
  *    }}</pre>
  *
  */
public interface TypeAdapterFactory {

  /**
    *  返回用于 type 的类型适配器。
    */
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
