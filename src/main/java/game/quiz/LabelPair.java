/*
 * Plain holder for a title string and a subtitle string.
 */
package game.quiz;

public class LabelPair {

    public String title;
    public String subtitle;
}
