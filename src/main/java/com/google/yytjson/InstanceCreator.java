/*
 * Lets callers supply objects of a type instead of a no-args constructor.
 */
package com.google.yytjson;

import java.lang.reflect.Type;

/**
  *  取代使用默认的 no-args 构造函数来创建一个对象。
  */
public interface InstanceCreator<T> {
  public T createInstance(Type type);
}
