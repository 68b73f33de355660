// Stand-in for dhroid's NetTask, a replacement written from the app's callers.
package net.duohuo.dhroid.net;

import android.content.Context;

/** Callbacks of one DhNet request. */
public abstract class NetTask {

    // Package-private so it never shadows a caller's own field inside anonymous subclasses.
    final Context taskContext;

    public NetTask(Context context) {
        this.taskContext = context;
    }

    /** Worker thread, before doInUI. */
    public void doInBackground(Response response) {
    }

    /** Main thread, after doInBackground. */
    public abstract void doInUI(Response response, Integer transfer);

    /** Main thread, on a transport failure or when there is no network. */
    public void onErray(Response response) {
    }
}
