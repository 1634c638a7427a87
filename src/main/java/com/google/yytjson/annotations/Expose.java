package com.google.yytjson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
  *  标明字段可以被暴露给json进行序列化或者反序列化。
  *  这个对象域可以被要求不能被json化的时候，就可以使用到改注解为 @Expose(serialize=false)
  *
  */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
  /**
   * 如果该域在序列化时需要被写入json 是true 否则是 false
   */
  public boolean serialize() default true;

  /**
   * 如果该域在反序列化时需要从json读入 是true 否则是 false
   */
  public boolean deserialize() default true;
}
