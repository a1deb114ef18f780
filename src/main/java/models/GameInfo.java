package models;

/**
 * What a game screen is made with, under the name the color-match game's base
 * (screens.BaseGameScreen) takes it by: the game's controls and shared state, config.GameConfig,
 * are it.
 */
public interface GameInfo {
}
