/*
 * Empty abstract base with no members, so it cannot be instantiated directly.
 */
package com.welrotro.recyclerview;

public abstract class SectionItemBase {
}
