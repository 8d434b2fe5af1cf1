// Stand-in for EasyPhotos' ImageEngine (com.huantansheng.easyphotos.engine): EasyPhotos is served by no registry here.
package com.huantansheng.easyphotos.engine;

/** The image loader that the album uses; the stand-in's album is the system picker, which draws its own images. */
public interface ImageEngine {
}
