package injection.registry;

/**
 * Looks up the Descriptor for the given class.
 */
public interface DescriptorProvider {
    Descriptor getDescriptor(Class<?> cls);
}
