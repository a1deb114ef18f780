package managers;

/**
 * app.core.Analytics under the package the slicer names it from.
 */
public class Analytics extends app.core.Analytics {
}
