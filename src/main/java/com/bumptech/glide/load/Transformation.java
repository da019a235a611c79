package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transforming loaded resources.
 * @param <T> The type of resource being transformed.
 */
public interface Transformation <T> {
    /**
     * Returns a resource with the transformation applied.
     *
     * @param resource The resource to transform.
     * @param outWidth The ideal width of the resource.
     * @param outHeight The ideal height of the resource.
     */
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);

    /**
     * Return a string that uniquely identifies this transformation.
     */
    public String getId();
}
