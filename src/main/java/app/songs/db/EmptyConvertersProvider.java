/*
 * Returns an empty list of converter classes, so this provider declares no required type
 * converters.
 */
package app.songs.db;

import java.util.Collections;
import java.util.List;

public final class EmptyConvertersProvider implements ConvertersProvider {

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
