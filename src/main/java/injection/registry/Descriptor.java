package injection.registry;

import lib.runtime.core.BundleItemFields;

/**
 * Describes a target class, its parent descriptor and its annotation fields.
 */
public interface Descriptor {
    Class<?> getTargetClass();

    Descriptor getParent();

    BundleItemFields[] getAnnotations();
}
