/*
 * Drives the visuals of one piece drawn from the safe_path images: its own tint, a centred
 * endpoint marker, groups of small glows on its start and end sides, and short action chains that
 * end by setting the grid path texture. Each build method records endPoint and queues two k4.a_2
 * actions whose sequence ends in showSafeStar, showDangerStar or showDangerStarRed. Those methods
 * in turn queue actions ending in setGridTexture. finish and updateCompletion share the finished
 * flag: finish sets it once, and updateCompletion consumes it only when game.canComplete is true.
 * Nothing here assigns game, so it must be set before any method that reaches it.
 */
package app.game;

import android.graphics.PointF;

import k4.t_2;

import l4.h_2;

import m4.j_2;

import questions.ColorPalette;

public class SafePathActor extends h_2 {
    /**
     * Each showDangerStar or showDangerStarRed call creates a new dangerStar, and showSafeStar
     * removes it; endpointSprite exists only after addEndpoint has run with hasEnd or hasStart
     * set.
     */
    public l4.g_2 dangerStar,endpointSprite;
    public d4.b_2 tint;
    /**
     * The star methods read both points and buildStartPath reads startPoint.y, so these must be
     * set before those calls or a NullPointerException results.
     */
    PointF startPoint, endPoint;
    public int stepFrom = -1;
    public int stepTo = -1;
    public int pendingSlot;
    public boolean locked, bright, fading, dimmed,
            pulsing, arrived, stuck, glowing,
            hasStart, hasEnd, finished, alive, flashing, startHighlight, endHighlight;

    /**
     * Null when a side has no glows. The clear methods null them, and the add methods clear first,
     * so at most one group per side is held.
     */
    public h_2 startGlowGroup, endGlowGroup;
    /**
     * Base factor for every region lookup here: the endpoint and grid texture use it as is, the
     * glows use scale*0.7 and the danger stars scale*0.6.
     */
    public float scale;
    public int column;
    public int row;

    /**
     * Delegates with scale 1.0, so regions load at their base factor.
     */
    public SafePathActor() {
        this(1.0F);
    }

    public SafePathActor(float scale) {
        super(new h_2.a_2());
        this.scale = scale;
        k1(true);
    }

    /**
     * The last orientation passed to addStartGlows or addEndGlows. Values 1 to 4 choose a side;
     * any other value leaves the group unpositioned and without extra children.
     */
    int startGlowType,endGlowType;

    public void clearStartGlows() {
        if (startGlowGroup != null) {
            // After the two calls the reference is nulled, so tintGlows skips this side and a
            // later clear does nothing.
            startGlowGroup.n();
            startGlowGroup.e0();
            startGlowGroup = null;
        }
    }

    public void clearEndGlows() {
        if (endGlowGroup != null) {
            endGlowGroup.n();
            endGlowGroup.e0();
            endGlowGroup = null;
        }
    }

    public void resetGlows() {
        o();
        clearStartGlows();
        clearEndGlows();
        // A locked piece keeps its current colour; otherwise it gets #694d81, the same value
        // finish and showSafeStar use.
        if (!locked) n0(d4.b_2.q("#694d81"));
    }

    public void finish() {
        // Repeat calls do nothing until updateCompletion clears the flag. glowing is cleared here
        // and is set again only by showSuccess.
        if (finished) return;
        finished = true;
        glowing = false;
        o();
        Z1().o();
        clearStartGlows();
        clearEndGlows();
        Z1().n0(d4.b_2.q("#694d81"));
    }

    /**
     * Runs at the end of each star method's sequence; this is the only place in the class that
     * changes dimmed.
     */
    public void setGridTexture() {
        Q1().p = new j_2(game.screen.assets.getRegion("safe_path/gridPath.png", scale));
        dimmed = false;
    }

    public void tintGlows() {
        d4.b_2 newTint = d4.b_2.q("#0ecd88");
        n0(newTint);
        // Each target gets #0ecd88 at once, then its own freshly built k4.a_2.M of h(0.1f) and
        // f(ColorPalette.baseColor(), 0.3f).
        k4.d_2 tintA = k4.a_2.f(ColorPalette.baseColor(), 0.3f);
        t_2 seqMid = k4.a_2.M(k4.a_2.h(0.1f), tintA);
        Z1().k(seqMid);
        // endpointSprite.H() is read here with no null check, so addEndpoint must already have run
        // whenever hasEnd or hasStart is true.
        if (hasEnd || hasStart) {
            float curW  = endpointSprite.H();
            j3.d_2 scaleCircle = j3.d_2.S(this, 2, 0.2f)
                    .O(curW * 1.6f, curW * 1.6f) // grow  +60 %
                    .G(j3.h_2.f);

            j3.d_2 shrinkBack  = j3.d_2.S(this, 2, 0.1f)
                    .O(curW, curW)
                    .G(j3.h_2.e);
            j3.c_2.G().I(scaleCircle).I(shrinkBack);
            endpointSprite.n0(newTint);
            k4.d_2 cActA = k4.a_2.f(ColorPalette.baseColor(),0.3f);
            t_2 sqActA = k4.a_2.M(k4.a_2.h(0.1f), cActA);
            endpointSprite.k(sqActA);
        }

        if (startGlowGroup != null) {
            startGlowGroup.n0(newTint);
            k4.d_2 cActD = k4.a_2.f(ColorPalette.baseColor(), 0.3f);
            t_2 sqActD = k4.a_2.M(k4.a_2.h(0.1f), cActD);
            startGlowGroup.Z1().k(sqActD);
            // Every child must be a j4.b_2 or the cast throws ClassCastException; the add methods
            // put only l4.g_2 images into these groups.
            for (Object child : startGlowGroup.c1()) {
                j4.b_2 c = (j4.b_2) child;
                c.n0(newTint);
                k4.d_2 cActChild = k4.a_2.f(ColorPalette.baseColor(), 0.3f);
                c.k(k4.a_2.M(k4.a_2.h(0.1f), cActChild));
            }
        }
        if (endGlowGroup != null) {
            endGlowGroup.n0(newTint);
            k4.d_2 cActE = k4.a_2.f(ColorPalette.baseColor(), 0.3f);
            t_2 sqActE = k4.a_2.M(k4.a_2.h(0.1f), cActE);
            endGlowGroup.Z1().k(sqActE);
            for (Object child : endGlowGroup.c1()) {
                j4.b_2 c = (j4.b_2) child;
                c.n0(newTint);
                k4.d_2 cActChild2 = k4.a_2.f(ColorPalette.baseColor(), 0.3f);
                c.k(k4.a_2.M(k4.a_2.h(0.1f), cActChild2));
            }
        }
    }

    /**
     * If either guard fails, the flag stays set and a later call can retry. On success it is
     * cleared before completePath, so completion runs once per finish.
     */
    public void updateCompletion() {
        if (!finished) return;
        if (!game.canComplete) return;

        finished = false;
        game.completePath();
        showSuccess();
    }

    // Keeps the button image's tint in step with the actor's own colour.
    @Override
    public void n0(d4.b_2 color) {
        super.n0(color);
        // The class's own n0 calls land here too, so resetGlows, tintGlows and the star methods
        // also tint Z1(). Z1() may be null, which is why it is checked.
        if (Z1() != null) {
            Z1().n0(color);
        }
    }

    public void addEndpoint() {
        // Only a piece flagged as a start or an end gets the marker.
        if (!hasEnd && !hasStart) return;

        endpointSprite = new l4.g_2(game.screen.assets.getRegion("safe_path/endpoint.png", scale));
        game.screen.assets.applySize(endpointSprite, "safe_path/endpoint.png", scale);
        endpointSprite.x().d       = 0.0f;
        O0(endpointSprite);
        endpointSprite.v0(M() * 0.5f, z() * 0.5f, 1);
        endpointSprite.k(k4.a_2.j(0.15f));
    }

    public void pulseEndpoint() {
        if (!hasEnd && !hasStart) return;
        // Checking both the flags and the sprite makes a call before addEndpoint do nothing.
        if (endpointSprite == null) return;

        endpointSprite.k(k4.a_2.k(0.15f));
    }

    public void addStartGlows(int orientation) {
        clearStartGlows();
        startGlowType = orientation;

        startGlowGroup = new h_2(new h_2.a_2());
        startGlowGroup.Q1().p = new j_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
        game.screen.assets.applySize(startGlowGroup, "safe_path/smallGlow.png", scale * 0.7f);

        O0(startGlowGroup);

        // Orientation 1 anchors the group at half M() and 0, then adds two glows offset by
        // z()*0.245 and twice that from the group's middle; with z() at 100 they sit at +24.5 and
        // +49. Types 2 to 4 do the same from the opposite edge or the side edges, flipping the
        // sign or moving the offset to M().
        if (startGlowType == 1) {
            startGlowGroup.v0(M() * 0.5f, 0f, 1);

            j4.b_2 g2 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.v0(startGlowGroup.M() * 0.5f, startGlowGroup.z() * 0.5f + z() * 0.24499999f, 1);
            startGlowGroup.O0(g2);

            j4.b_2 g3 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g3, "safe_path/smallGlow.png", scale*0.7f);
            g3.v0(startGlowGroup.M() * 0.5f, startGlowGroup.z() * 0.5f + z() * 0.24499999f * 2f, 1);
            startGlowGroup.O0(g3);

        } else if (startGlowType == 2) {
            startGlowGroup.v0(M() * 0.5f, z(), 1);

            j4.b_2 g2 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.v0(startGlowGroup.M() * 0.5f, startGlowGroup.z() * 0.5f - z() * 0.24499999f, 1);
            startGlowGroup.O0(g2);

            j4.b_2 g3 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g3, "safe_path/smallGlow.png", scale*0.7f);
            g3.v0(startGlowGroup.M() * 0.5f, startGlowGroup.z() * 0.5f - z() * 0.24499999f * 2f, 1);
            startGlowGroup.O0(g3);


        } else if (startGlowType == 3) {
            startGlowGroup.v0(0f, z() * 0.5f, 1);

            j4.b_2 g2 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.v0(startGlowGroup.M() * 0.5f + M() * 0.24499999f, startGlowGroup.z() * 0.5f, 1);
            startGlowGroup.O0(g2);

            j4.b_2 g3 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g3, "safe_path/smallGlow.png", scale*0.7f);
            g3.v0(startGlowGroup.M() * 0.5f + M() * 0.24499999f * 2f, startGlowGroup.z() * 0.5f, 1);
            startGlowGroup.O0(g3);


        } else if (startGlowType == 4) {
            startGlowGroup.v0(M(), z() * 0.5f, 1);

            j4.b_2 g2 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.v0(startGlowGroup.M() * 0.5f - M() * 0.24499999f, startGlowGroup.z() * 0.5f, 1);
            startGlowGroup.O0(g2);

            j4.b_2 g3 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g3, "safe_path/smallGlow.png", scale*0.7f);
            g3.v0(startGlowGroup.M() * 0.5f - M() * 0.24499999f * 2f, startGlowGroup.z() * 0.5f, 1);
            startGlowGroup.O0(g3);

        }
    }

    public void addEndGlows(int orientation) {
        clearEndGlows();
        endGlowType = orientation;

        endGlowGroup = new h_2(new h_2.a_2());
        endGlowGroup.Q1().p = new j_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
        game.screen.assets.applySize(endGlowGroup, "safe_path/smallGlow.png", scale * 0.7f);

        O0(endGlowGroup);

        // Each end orientation anchors where the opposite start one does (end 1 like start 2, end
        // 3 like start 4) and adds a single glow at 0.245 of z() or M() instead of two.
        if (endGlowType == 1) {
            endGlowGroup.v0(M() * 0.5f, z(), 1);

            j4.b_2 g2 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.v0(endGlowGroup.M() * 0.5f, endGlowGroup.z() * 0.5f - z() * 0.24499999f, 1);
            endGlowGroup.O0(g2);

        } else if (endGlowType == 2) {
            endGlowGroup.v0(M() * 0.5f, 0f, 1);

            j4.b_2 g2 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.v0(endGlowGroup.M() * 0.5f, endGlowGroup.z() * 0.5f + z() * 0.24499999f, 1);
            endGlowGroup.O0(g2);

        } else if (endGlowType == 3) {
            endGlowGroup.v0(M(), z() * 0.5f, 1);

            j4.b_2 g2 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.v0(endGlowGroup.M() * 0.5f - M() * 0.24499999f, endGlowGroup.z() * 0.5f, 1);
            endGlowGroup.O0(g2);

        } else if (endGlowType == 4) {
            endGlowGroup.v0(0f, z() * 0.5f, 1);

            j4.b_2 g2 = new l4.g_2(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.v0(endGlowGroup.M() * 0.5f + M() * 0.24499999f, endGlowGroup.z() * 0.5f, 1);
            endGlowGroup.O0(g2);
        }
    }

    public void buildStartPath() {
        Q1().p = new j_2(game.screen.assets.getRegion("safe_path/gridPath.png", scale));
        // endPoint records O() and Q() as they are when the build starts; the star methods later
        // pass these values to k4.a_2.r.
        endPoint = new PointF(O(), Q());
        // startPoint is read but not set here, and tint is not saved, unlike the other two build
        // methods.
        k4.s_2 shrink = k4.a_2.J(0f, startPoint.y, 0.07f);
        k4.j_2 slide  = k4.a_2.r(O() + M()*0.5f, Q(), 0.07f);
        // The anonymous j4.a_2 follows shrink inside the k4.a_2.M sequence, so showSafeStar is
        // placed after shrink; slide is queued separately with k.
        t_2 seq = k4.a_2.M(shrink, new j4.a_2() {
            @Override public boolean a(float delta) {
                showSafeStar();
                return true;
            }
        });
        k(slide);
        k(seq);
    }

    /**
     * Sets glowing and reports this piece through game.markSolved; within this class only
     * updateCompletion calls it.
     */
    public void showSuccess() {
        k4.d_2 cAct = k4.a_2.f(d4.b_2.q("#0ecd88"),0.2f);
        Z1().k(cAct);
        glowing = true;
        game.markSolved(this);
    }

    public void buildAltPath() {
        // tint stores Z1().x() before any recolouring. buildAltPath and buildPathMoves differ only
        // in the star method their sequence ends with.
        tint = Z1().x();
        Q1().p = new j_2(game.screen.assets.getRegion("safe_path/gridPath.png", scale));
        endPoint = new PointF(O(), Q());

        startPoint = new PointF(G(), H());
        k4.s_2 shrink = k4.a_2.J(0f, startPoint.y, 0.07f);
        k4.j_2 slide  = k4.a_2.r(O() + M()*0.5f, Q(), 0.07f);
        t_2 seq = k4.a_2.M(shrink, new j4.a_2() {
            @Override public boolean a(float delta) {
                showDangerStarRed();
                return true;
            }
        });
        k(slide);
        k(seq);
    }

    public void buildPathMoves() {
        tint = Z1().x();
        Q1().p = new j_2(game.screen.assets.getRegion("safe_path/gridPath.png", scale));
        endPoint = new PointF(O(), Q());

        startPoint = new PointF(G(), H());
        k4.s_2 shrink = k4.a_2.J(0f, startPoint.y, 0.07f);
        k4.j_2 slide  = k4.a_2.r(O() + M()*0.5f, Q(), 0.07f);
        t_2 seq = k4.a_2.M(shrink, new j4.a_2() {
            @Override public boolean a(float delta) {
                showDangerStar();
                return true;
            }
        });
        k(slide);
        k(seq);
    }

    public void showDangerStar() {
        // Uses colour #442c56, and only this variant sets dangerStar.x().d to 0.78f;
        // showDangerStarRed uses #ea1291.
        n0(d4.b_2.q("#442c56"));
        dangerStar = new l4.g_2(game.screen.assets.getRegion("safe_path/dangerStar.png", scale*0.6f));
        game.screen.assets.applySize(dangerStar, "safe_path/dangerStar.png", scale*0.6f);
        dangerStar.r0(dangerStar.M() / 2f, dangerStar.z() / 2f);
        dangerStar.x().d = 0.78f;
        dangerStar.v0(M() * 0.5f, z() * 0.5f, 1);
        O0(dangerStar);
        // Queues k4.a_2.J with startPoint and k4.a_2.r with endPoint; the sequence then calls
        // setGridTexture.
        k4.s_2 shrinkTo = k4.a_2.J(startPoint.x, startPoint.y, 0.07f);
        k4.j_2 slideTo   = k4.a_2.r(endPoint.x, endPoint.y, 0.07f);
        t_2 seq = k4.a_2.M(shrinkTo, new j4.a_2() {
            @Override public boolean a(float delta) {
                setGridTexture();
                return true;
            }
        });
        k(slideTo);
        k(seq);
    }

    public void showDangerStarRed() {
        n0(d4.b_2.q("#ea1291"));
        dangerStar = new l4.g_2(game.screen.assets.getRegion("safe_path/dangerStar.png", scale*0.6f));
        game.screen.assets.applySize(dangerStar, "safe_path/dangerStar.png", scale*0.6f);
        dangerStar.r0(dangerStar.M() / 2f, dangerStar.z() / 2f);
        dangerStar.v0(M() * 0.5f, z() * 0.5f, 1);
        O0(dangerStar);
        k4.s_2 shrinkTo = k4.a_2.J(startPoint.x, startPoint.y, 0.07f);
        k4.j_2 slideTo   = k4.a_2.r(endPoint.x, endPoint.y, 0.07f);
        t_2 seq = k4.a_2.M(shrinkTo, new j4.a_2() {
            @Override public boolean a(float delta) {
                setGridTexture();
                return true;
            }
        });
        k(slideTo);
        k(seq);
    }

    public void showSafeStar() {
        n0(d4.b_2.q("#694d81"));
        // dangerStar is null if no danger star was shown yet.
        if (dangerStar != null) {
            dangerStar.e0();
        }
        // Passes H() for both arguments of k4.a_2.J where the danger variants pass startPoint, so
        // startPoint is not needed here.
        k4.s_2 shrinkTo = k4.a_2.J(H(), H(), 0.07f);
        k4.j_2 slideTo   = k4.a_2.r(endPoint.x, endPoint.y, 0.07f);
        t_2 seq = k4.a_2.M(shrinkTo, new j4.a_2() {
            @Override public boolean a(float delta) {
                setGridTexture();
                return true;
            }
        });
        k(slideTo);
        k(seq);
    }

    /**
     * Assigned nowhere in this class; it is package-private, so same-package code must set it
     * before use.
     */
    GameScreen game;

}
