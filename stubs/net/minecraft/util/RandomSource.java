// Stand-in for Minecraft: the game's random source.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random; Minecraft's RandomSource also declares nextLong, setSeed and fork, which
 * this stub lacks.
 */
public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long semilla) {
        Random random = new Random(semilla);
        return new RandomSource() {
            @Override
            public int nextInt(int limite) {
                return random.nextInt(limite);
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public boolean nextBoolean() {
                return random.nextBoolean();
            }

            @Override
            public double nextGaussian() {
                return random.nextGaussian();
            }
        };
    }

    int nextInt(int limite);

    double nextDouble();

    float nextFloat();

    boolean nextBoolean();

    double nextGaussian();

    default int nextIntBetweenInclusive(int desde, int hasta) {
        return desde + nextInt(hasta - desde + 1);
    }
}
