package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of the data from which to decode the resource.
 * @param <Z> The type of the resource that will be decoded.
 */
public interface ResourceDecoder<T, Z> {
    /**
     * Returns a resource containing a decoded resource of type <Z> from the given source.
     *
     * @param source The data to decode the resource from.
     * @param width The ideal width in pixels of the resource to decode.
     * @param height The ideal height in pixels of the resource to decode.
     */
    public Resource<Z> decode(T source, int width, int height) throws IOException;

    /**
     * Returns a string identifying this decoder.
     */
    String getId();
}
