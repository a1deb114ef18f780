package util;

import java.util.Random;

import app.analytics.RandomUtil;

/**
 * RandomUtil under the name the slicer calls it by, with its draw from a given source.
 */
public class RandomUtils extends RandomUtil {

    public static int nextInt(Random source, int bound) {
        return randomIntWith(source, bound);
    }
}
