package com.obvilor.dreamgo;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide's annotation processor generate GlideApp for this package.
 */
@GlideModule
public final class DreamGoGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // Glide then reads no module entries from the manifest; only this annotated module
        // configures it.
        return false;
    }
}
