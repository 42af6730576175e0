package app.chat.ui.builder;

/**
 * get() and getValue() return the same value. Subclasses may override get() to validate first, as
 * ViewHolderBuilder does.
 */
public class BuilderBase<T> {

    private T value;

    public BuilderBase(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public T getValue() {
        return value;
    }

    /** Ends a chain of settings: back to the owner (as get()). */
    public T build() {
        return get();
    }
}
