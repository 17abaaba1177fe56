/*
 * A single no-argument operation that callers run through execute.
 */
package app.lifecycle;

public interface Action {
    void execute();
}
