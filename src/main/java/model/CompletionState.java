/*
 * Two-state enum. getAll builds a new array on each call, so callers may change it freely.
 */
package model;

public enum CompletionState {
    Normal,
    End;

    CompletionState() {
    }

    public static CompletionState[] getAll() {
        return new CompletionState[] {Normal, End};
    }
}
