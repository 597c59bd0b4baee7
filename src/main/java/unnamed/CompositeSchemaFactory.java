/*
 * Combines several MessageInfoFactory instances: a(Class) returns the result of the first factory,
 * in array order, whose isSupported accepts the type, and isSupported reports whether any checked
 * factory accepts it.
 */
package unnamed;

public final class CompositeSchemaFactory implements MessageInfoFactory {
  public final MessageInfoFactory[] factories;

  public CompositeSchemaFactory(MessageInfoFactory... factories) {
    this.factories = factories;
  }

  // Only the first two factories are consulted.
  @Override
  public final hs4 a(Class messageType) {
    // The array must hold at least two factories, or indexing past its end throws
    // ArrayIndexOutOfBoundsException before a match is found.
    for (int i = 0; i < 2; i++) {
      MessageInfoFactory factory = this.factories[i];
      if (factory.isSupported(messageType)) {
        return factory.a(messageType);
      }
    }
    // Reached only when neither checked factory accepts the type; the message names the class.
    throw new UnsupportedOperationException("No factory is available for message type: " + messageType.getName());
  }

  @Override
  public final boolean isSupported(Class clazz) {
    for (int i = 0; i < 2; i++) {
      if (this.factories[i].isSupported(clazz)) {
        return true;
      }
    }
    return false;
  }
}
