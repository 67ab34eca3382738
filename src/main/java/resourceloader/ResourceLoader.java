/*
 * Declares a loader with an empty marker and a factory that may throw IOException.
 */
package resourceloader;

import java.io.IOException;

public interface ResourceLoader {
    interface Marker {
    }

    interface Factory {
        ResourceLoader create(String liteSdkVersion) throws IOException;
    }
}
