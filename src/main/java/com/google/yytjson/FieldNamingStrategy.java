package com.google.yytjson;

import java.lang.reflect.Field;

/**
 * 将 Java 字段翻译成 JSON 字段名的策略
 */
public interface FieldNamingStrategy {
  /**
   * 返回该字段在 JSON 中使用的名字
   */
  public String translateName(Field f); 
}
