// Stand-in for Glide's Transition (com.bumptech.glide.request.transition): the animation a result
// would be shown with; this stand-in shows results without one and passes null.
package com.bumptech.glide.request.transition;

/**
 * Empty here; Glide's has transition() and ViewAdapter.
 */
public interface Transition<R> {
}
