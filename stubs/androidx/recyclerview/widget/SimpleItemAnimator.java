// Stand-in for androidx.recyclerview.widget.SimpleItemAnimator (AndroidX RecyclerView): the item
// animator a RecyclerView starts with; it keeps whether change animations are wanted (this
// RecyclerView draws changes without animating).
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean mSupportsChangeAnimations = true;

    public boolean getSupportsChangeAnimations() {
        return mSupportsChangeAnimations;
    }

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        mSupportsChangeAnimations = supportsChangeAnimations;
    }
}
