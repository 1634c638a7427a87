package com.google.yytjson.stream;

/**
 * Lexical scoping elements within a JSON reader or writer.
 *
 */
enum JsonScope {
  /**
   * An array with no elements requires no separators or newlines before
   * it is closed.
   * 没有元素的array即不需要元素间的间隔也不需要换行，当它即将被closed的时候，
   *
   */
  EMPTY_ARRAY,

  /**
   * An array with at least one value requires a comma and newline before
   * the next element.
   * 其中至少包含一个元素的数组需要在其后再跟一个间隔符和一个换行符
   */
  NONEMPTY_ARRAY,

  /** An object with no name/value pairs requires no separators or newlines
   *一个其中不包含name/value元素对的对象其不需要间隔符和元素对，它实际
   *上是一个空对象
   */
  EMPTY_OBJECT,

  /** 
   * 已经读到一个name，但还未读到value
   */

  DANGLING_NAME,

  /**
   * An object with at least one name/value pair requires a separator and newline
   * before the next element.
   */
  NONEMPTY_OBJECT,

  /**
   * 空文档 表示最开始读到流的地方
   */
  EMPTY_DOCUMENT,

  /**
   * 已经扫描完一个合法的JSON value。
   */
  NONEMPTY_DOCUMENT,

  /**
   * A document that has been closed and cannot be accessed.
   */
  CLOSED,
}
