package ui;

/**
 * The game's controls as the slicer's base screen takes them: config.GameConfig is one.
 */
public interface GameConfig {
}
