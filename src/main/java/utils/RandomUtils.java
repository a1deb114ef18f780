package utils;

/**
 * The app's random numbers (app.analytics.RandomUtil) under the name the color-match game calls
 * them by.
 */
public class RandomUtils extends app.analytics.RandomUtil {
}
