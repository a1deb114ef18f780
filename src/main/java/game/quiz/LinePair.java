package game.quiz;

import g4.k_2;

/**
 * Plain holder for the two ends of a line, start and end.
 */
public class LinePair {

    public k_2 start;
    public k_2 end;
}
