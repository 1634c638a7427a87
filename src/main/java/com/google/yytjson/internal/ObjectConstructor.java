/*
 * Factory whose construct method yields an instance of T on each call.
 */
package com.google.yytjson.internal;

/**
 *构造对象的工厂。
 */
public interface ObjectConstructor<T> {
  public T construct();
}
