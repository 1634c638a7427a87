package com.google.yytjson;

import com.google.gson.FieldAttributes;

/**
 * 如果需要自定义过滤策略时，这个接口能够排除指定类对象下面所有的字段或者指定类中某个字段。
 */
public interface ExclusionStrategy {
  /**
   * 字段是否应该被跳过，而不作为它的 parent class的一部分被序列化或者反序列化
   *
   * @param f the field object  that is under test
   */
  public boolean shouldSkipField(FieldAttributes f);

  /**
   * Returns {@code true} if the class should be ignored; otherwise {@code false}
   *
   * @param clazz the class object that is under test
   */
  public boolean shouldSkipClass(Class<?> clazz);
}
