package callback;

/**
 * The target a game.path.PathNode is handed (setTarget/getTarget). PathNode only keeps it, so the
 * type has no members of its own.
 */
public interface Callback {
}
