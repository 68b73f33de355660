// Stand-in for dhroid's OnEventListener, a replacement written from the app's callers.
package net.duohuo.dhroid.eventbus;

/** Receives events on the main thread. */
public class OnEventListener {

    public Boolean doInUI(Event event) {
        return false;
    }
}
