package game.quiz;

/**
 * The question content served remotely and cached as JSON; nothing reads its fields yet.
 */
public class RemoteQuestions {
}
