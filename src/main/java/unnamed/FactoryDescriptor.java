/*
 * Holds the parts of one factory method: name, return type, passed and provided parameter sets,
 * dependencies, a nullable flag and a factory of type a. The fields are public and there is no
 * constructor, so callers fill them directly, and the getters return them unchanged.
 */
package unnamed;

import com.google.auto.factory.processor.a;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

public final class FactoryDescriptor {
  public String name;
  public String returnType;
  public ImmutableSet<Dependency> passedParams;
  public ImmutableSet<Dependency> providedParams;
  public ImmutableSet<Dependency> dependencies;
  public boolean nullable;
  public a factory;

  public ImmutableSet<Dependency> getDependencies() {
    return dependencies;
  }

  public a getFactory() {
    return factory;
  }

  /**
   * Reads the name through factory.c(), so factory must be set before this method or toString is
   * called.
   */
  public String getFactoryName() {
    return factory.c();
  }

  public String getName() {
    return name;
  }

  public ImmutableSet<Dependency> getPassedParams() {
    return passedParams;
  }

  public ImmutableSet<Dependency> getProvidedParams() {
    return providedParams;
  }

  public boolean isNullable() {
    return nullable;
  }

  public String getReturnType() {
    return returnType;
  }

  /**
   * dependencies and nullable are left out of this string.
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("factoryName", getFactoryName())
        .add("name", name)
        .add("returnType", returnType)
        .add("passed", passedParams)
        .add("provided", providedParams)
        .toString();
  }
}
