// Stand-in for dhroid's Event, a replacement written from the app's callers.
package net.duohuo.dhroid.eventbus;

/** One fired event: the parameters given to EventBus.fireEvent. */
public class Event {

    private final Object[] params;

    Event(Object[] params) {
        this.params = params;
    }

    public Object[] getParams() {
        return params;
    }
}
