package app.game;

/**
 * Image that scales up when enlarged and back down when restored,
 * dimming on restore unless it keeps its alpha.
 */
public class Pulse extends l4.g_2 {
    public int index;
    public boolean keepAlpha;
    public boolean isBig;

    public Pulse (e4.j_2 drawable) {
        super(drawable);
    }

    public void restoreScale () {
        k4.s_2 restore = k4.a_2.J(1.0f, 1.0f, 0.2f);
        if (!keepAlpha) {
            // 0.5882353 is 150/255. Restoring dims the image unless keepAlpha is set, and enlarge
            // sets it back to 1.
            x().d = 0.5882353f;
        }
        k(restore);
    }

    public void enlarge () {
        k4.s_2 pop = k4.a_2.J(1.2f, 1.2f, 0.2f);
        x().d = 1;
        k(pop);
    }
}
