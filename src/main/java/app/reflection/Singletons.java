package app.reflection;

public abstract class Singletons {
  public static final ReflectionHolder reflectionHolder = new ReflectionHolder();
  public static final EventKey helper = new EventKey();

}
