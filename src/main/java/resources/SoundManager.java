package resources;

/**
 * app.core.SoundManager under the package the slicer names it from.
 */
public class SoundManager extends app.core.SoundManager {
}
