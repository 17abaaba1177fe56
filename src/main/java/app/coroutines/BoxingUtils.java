/*
 * Wraps primitive boolean and int values in their boxed Boolean and Integer objects.
 */
package app.coroutines;

/**
 * coroutines 工具类
 */
public abstract class BoxingUtils {

  public static final Boolean boxBoolean(boolean value) {
    return Boolean.valueOf(value);
  }

  public static final Integer boxInt(int value) {
    return new Integer(value);
  }
}
