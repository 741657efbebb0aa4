// Stand-in for Google Play services' OnCompleteListener (called by the stand-in Task).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
