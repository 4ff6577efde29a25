package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' listener, which no registry here serves: called once a {@link Task}
 * has completed.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
