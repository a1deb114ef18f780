package app.game;

import app.colormatch.CrazyFeetScreen;
import j4.i_2;

/**
 * Tile on the Crazy Feet board that can show a crack overlay.
 */
public class Crack extends l4.h_2 {
    public CrazyFeetScreen board;
    public boolean visible;
    public int crackRow;
    public int crackColumn;
    public d4.b_2 tint;

    public Crack () {
        super(new l4.h_2.a_2());
        k1(true);
        D0(i_2.enabled);
    }

    public void playPulse () {
        j4.a_2 dim = k4.a_2.c(0.35f, 0.2f);
        j4.a_2 brighten = k4.a_2.c(0.98f, 0.2f);
        j4.a_2 pulse = k4.a_2.M(dim, brighten);
        k(k4.a_2.m(pulse));
    }

    @Override
    public void n0 (d4.b_2 tint) {
        super.n0(tint);
        if (Z1() != null) {
            Z1().n0(tint);
        }
    }

    /**
     * Needs an actor tagged "kTagOverlay", which only addCrack creates.
     */
    public void removeOverlay () {
        l4.g_2 overlay = (l4.g_2)board.findActorInGroup(this, "kTagOverlay");

        j4.a_2 fade = k4.a_2.k(0.3f);
        j4.a_2 cleanup = new j4.a_2() {
            @Override
            public boolean a (float dt) {
                overlay.o();
                overlay.e0();
                return true;
            }
        };

        j4.a_2 sequence = k4.a_2.M(fade, cleanup);
        overlay.k(sequence);
    }

    /**
     * Each call adds an overlay tagged "kTagOverlay". When the burst sequence ends, removeOverlay
     * looks that tag up and fades the overlay for 0.3s.
     */
    public void addCrack () {
        l4.g_2 emitter = new l4.g_2(board.H.Y("crazy_feet/crack.png"));
        board.H.P(emitter, "crazy_feet/crack.png");
        emitter.D0(i_2.disabled);
        emitter.q0("kTagOverlay");
        emitter.v0(M() * 0.5f, z() * 0.5f, 1);
        O0(emitter);

        j4.a_2 grow = k4.a_2.J(1.3f, 1.3f, 0.3f);
        j4.a_2 drift = k4.a_2.o(-M() * 0.3f, (z() * 0.3f), 0.3f);
        j4.a_2 wiggle = k4.a_2.M(
            k4.a_2.o(M() * 0.01f, z() * 0.01f, 0.05f),
            k4.a_2.o(M() * -0.01f, z() * -0.01f, 0.05f)
        );
        j4.a_2 burst = k4.a_2.M(k4.a_2.D(5, wiggle), (new j4.a_2() {
            @Override
            public boolean a (float dt) {
                removeOverlay();
                return true;
            }
        }));

        k(burst);
    }
}
