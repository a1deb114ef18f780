package questions;

/**
 * Where a unit of the army game (its cannon and soldiers) stands: in play, stunned for a moment,
 * blowing up, or gone.
 */
public enum UnitState {
    ACTIVE, BREATHING, EXPLODING, DEAD
}
