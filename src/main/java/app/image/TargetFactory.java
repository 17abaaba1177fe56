package app.image;

import app.image.options.DataSource;

/**
 * Builds a Transition for a load from its DataSource and request flag.
 */
public interface TargetFactory {
    Transition createTarget(DataSource dataSource, boolean isFirstRequest);
}
