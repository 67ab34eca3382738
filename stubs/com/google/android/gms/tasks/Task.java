package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task: an already finished task that tells its listeners at once.
 */
public class Task<T> {
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
