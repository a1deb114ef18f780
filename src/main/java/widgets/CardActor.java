package widgets;

/**
 * The games' image button (cards.CardActor) under the package some games import it from.
 */
public class CardActor extends cards.CardActor {
}
