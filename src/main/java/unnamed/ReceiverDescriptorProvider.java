/*
 * Zero-argument function that returns its stored value cast to ReceiverParameterDescriptor. Kinds
 * 0 and 1 behave the same way, and any other kind throws NullPointerException on invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;

public final class ReceiverDescriptorProvider extends Lambda implements Function0 {
    public final int kind;
    public final Object value;

    public ReceiverDescriptorProvider(int i, Object obj) {
        // An arity of 0 matches Function0.
        super(0);
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                return (ReceiverParameterDescriptor) this.value;
            }
            throw null;
        }
        return (ReceiverParameterDescriptor) this.value;
    }
}
