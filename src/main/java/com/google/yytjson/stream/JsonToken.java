package com.google.yytjson.stream;

/**
 * A structure, name, or value type in a JSON-encoded string. 这个类表示已经编码的基本json结构。
 */
public enum JsonToken {

  /**
   * The opening of a JSON array.
   * 这是一个JSON数组的开始
   */
  BEGIN_ARRAY,

  /**
   * The closing of a JSON array.
   * 这是一个JSON数组的结束
   */
  END_ARRAY,

  /**
   * The opening of a JSON object. 
   * 定义一个JSON对象的开始 比如 "name" :{
   */
  BEGIN_OBJECT,

  /**
   * The closing of a JSON object.
   * 表示以个JSON 对象已经结束比如  {"name":"Daniel"}   
   */
  END_OBJECT,

  /**
   * 表示JSON对象中中的一个名字元素
   * 例如当读到对象{"name":"Dirk","height":1.87},那么 name 和 height 就是一个 name标签
   * 它的值为String 或者数字 boolean或者null
   */
  NAME,

  /**
   * A JSON string.。 表示JSON对象中的字符串类型值，例如上面的 "Dirk"
   */
  STRING,

  /**
   * A JSON number represented in this API by a Java
   * {@code double}, {@code long}, or {@code int}.
   * 表示JSON对象中的数字类型，小数或者是整型
   */
  NUMBER,

  /**
   * A JSON {@code true} or {@code false}.
   * 表示JSON中的boolean类型
   */
  BOOLEAN,

  /**
   * A JSON {@code null}. 表示为Null
   */
  NULL,

  /**
   * The end of the JSON stream. This sentinel value is returned by {@link
   * JsonReader#peek()} to signal that the JSON-encoded value has no more
   * tokens.
   * 表示JSON流已经到了结尾
   */
  END_DOCUMENT
}
