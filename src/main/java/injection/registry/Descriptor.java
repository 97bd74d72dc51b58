package injection.registry;

import java.lang.annotation.Annotation;

/**
 * Describes a target class, its parent descriptor and its annotation fields.
 */
public interface Descriptor {
    Class<?> getTargetClass();

    Descriptor getParent();

    Annotation[] getAnnotations();
}
