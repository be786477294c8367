package androidx.databinding;

/**
 * The binding adapters of the app and the core are all static, so the component that a binding
 * can be given asks for no adapter instance.
 */
public interface DataBindingComponent {
}
