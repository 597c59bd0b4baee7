/*
 * Lookups from descriptors or int keys to symbol and description strings, and from an int to an
 * ElementInfo.
 */
package unnamed;

public interface NameResolver {

    String getSymbol(ElementDescriptor index);

    String getSymbolName(int name);

    String getDescription(FieldDescriptor range);

    String getDescriptionName(int name);

    ElementInfo getDescriptor(int name);
}
