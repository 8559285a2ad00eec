/*
 * Resource that can be disposed and asked whether it has been.
 */
package skeleton.io;

public interface Disposable {
    boolean isDisposed();
    void dispose();
}
