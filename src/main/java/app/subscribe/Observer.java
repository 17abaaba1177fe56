/*
 * Receives next, cancel and completion signals, each with a subscriber and a value.
 */
package app.subscribe;

public interface Observer {
    void onNext(Subscriber subscriber, Object obj);

    void onCancel(Subscriber subscriber, Object obj);

    void onComplete(Subscriber subscriber, Object obj);
}
