/*
 * A MutableLiveData that hands each set value to observers once, by wrapping every observer in a
 * check on one shared pending flag.
 */
package app.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // All wrappers share the one flag, so for each set value only the first wrapper notified
        // wins compareAndSet and forwards it; the others drop it.
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        // Raised before super.setValue, which notifies active observers right away, so their
        // wrappers find the flag set.
        pending.set(true)
        super.setValue(value)
    }
}
