// Stand-in for Fresco (the image pipeline that React Native ships): its entry point.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.core.ImagePipeline;

public final class Fresco {
    private static final ImagePipeline PIPELINE = new ImagePipeline();

    private Fresco() {
    }

    /**
     * This stub needs no Fresco.initialize, unlike Fresco, which throws until it is initialized.
     */
    public static ImagePipeline getImagePipeline() {
        return PIPELINE;
    }
}
