/*
 * Plain data holder for an item's name, flip flag, kind and size.
 */
package game.quiz;

public class ItemInfo {

    public String name;
    public boolean flipped;
    public int kind;
    public int width;
    public int height;
}
