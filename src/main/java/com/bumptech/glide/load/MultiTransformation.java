package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * A transformation that applies a collection of transformation in the order of the collection one by one.
 * @param <T> The type of {@link com.bumptech.glide.load.engine.Resource} returned from the previous
 *            transformations and passed to the next transformations.
 */
public class MultiTransformation<T> implements Transformation<T> {
    /**
     * Iterated once per transform call; the collection is kept as given, not copied, so later
     * changes to it change the chain.
     */
    private final Collection<? extends Transformation<T>> transformations;
    private String id;

    /**
     * Creates a new transformation wrapping the given collection of transformations.
     *
     * @param transformations A non-empty collection of {@link Transformation}
     *                        to apply in iteration order to resources.
     */
    public MultiTransformation(Collection<? extends Transformation<T>> transformations) {
        // An empty chain is rejected so transform always has at least one step to run.
        if (transformations.size() < 1) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = transformations;
    }

    /**
     * Creates a new transformation wrapping the given list of transformations.
     *
     * @param transformations A non-empty list of {@link Transformation} to apply in order to resources.
     */
    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        if (transformations.length < 1) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        // The list is backed by the varargs array.
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public String getId() {
        // The id is built once and cached, by concatenating each step's id in iteration order, so
        // ids "a" and "b" give "ab".
        if (id == null) {
            StringBuilder builder = new StringBuilder();
            for (Transformation<T> transformation : transformations) {
                builder.append(transformation.getId());
            }
            id = builder.toString();
        }
        return id;
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int width, int height) {
        // Each step receives the previous step's output; the caller's input resource is never
        // recycled here.
        Iterator<? extends Transformation<T>> iterator = transformations.iterator();
        Resource<T> previous = resource;
        while (iterator.hasNext()) {
            Resource<T> transformed = iterator.next().transform(previous, width, height);

            // Recycle intermediate results that are neither the input nor the new result
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                // Intermediate resources are owned by this chain, so they are freed as soon as the
                // next step has produced a different result.
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }
}
