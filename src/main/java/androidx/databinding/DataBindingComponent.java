package androidx.databinding;

/**
 * The app's binding component: none of its binding adapters needs an instance, so it has no
 * members.
 */
public interface DataBindingComponent {
}
