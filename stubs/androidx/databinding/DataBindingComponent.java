/*
 * Stand-in for androidx.databinding.DataBindingComponent of the AndroidX data binding runtime
 * (databinding-runtime is not served by the registry). The generated interface holds the binding
 * adapters' instance getters; the app's layouts declare none, so it is empty.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
