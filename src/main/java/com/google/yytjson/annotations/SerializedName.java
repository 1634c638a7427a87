package com.google.yytjson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为了域对转换Json的和反序列化Json定制一个可选的名字。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializedName {
  /**
   * The name of the field when it is serialized
   *
   */
  String value();
}
