/*
 * Lets list items report their row type to TypedAdapter.getItemViewType.
 */
package adapter;

public interface ViewTyped {
    int getViewType();
}
