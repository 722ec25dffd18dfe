/*
 * Supplies the base random class with the calling thread's ThreadLocalRandom, fetched on every
 * call instead of being cached in a field.
 */
package app.random;

import kotlin.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.AbstractPlatformRandom;

public final class RandomProvider extends AbstractPlatformRandom {
    @Override
    public final Random getImpl() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }
}
