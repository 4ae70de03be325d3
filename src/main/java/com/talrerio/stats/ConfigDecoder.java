package com.talrerio.stats;

import java.io.InputStream;

/** Hands the config stream on as it is: the hidden config encoding is not decoded. */
final class ConfigDecoder {

    static InputStream decode(InputStream in) {
        // Returns the very same stream, so the caller still owns it and must close it.
        return in;
    }
}
