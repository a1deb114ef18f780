package app.game;

import android.graphics.PointF;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import questions.ColorPalette;

/**
 * Most methods read game.screen.assets or call game, so the package-private game field must be
 * assigned before they run; no constructor sets it.
 */
public class SafePathActor extends Button {
    public com.badlogic.gdx.scenes.scene2d.ui.Image dangerStar,endpointSprite;
    public com.badlogic.gdx.graphics.Color tint;
    PointF startPoint, endPoint;
    public int stepFrom = -1;
    public int stepTo = -1;
    public int pendingSlot;
    public boolean locked, bright, fading, dimmed,
            pulsing, arrived, stuck, glowing,
            hasStart, hasEnd, finished, alive, flashing, startHighlight, endHighlight;

    public Button startGlowGroup, endGlowGroup;
    public float scale;
    public int column;
    public int row;

    public SafePathActor() {
        this(1.0F);
    }

    /**
     * The one-argument constructor uses a scale of 1.0; every texture and glow size below is
     * derived from this value.
     */
    public SafePathActor(float scale) {
        super(new Button.ButtonStyle());
        this.scale = scale;
        setTransform(true);
    }

    int startGlowType,endGlowType;

    public void clearStartGlows() {
        if (startGlowGroup != null) {
            startGlowGroup.clear();
            startGlowGroup.remove();
            startGlowGroup = null;
        }
    }

    public void clearEndGlows() {
        if (endGlowGroup != null) {
            endGlowGroup.clear();
            endGlowGroup.remove();
            endGlowGroup = null;
        }
    }

    public void resetGlows() {
        clearActions();
        clearStartGlows();
        clearEndGlows();
        // Locked actors keep their current colour. Others return to #694d81, the same colour
        // finish() and showSafeStar() use.
        if (!locked) n0(com.badlogic.gdx.graphics.Color.valueOf("#694d81"));
    }

    public void finish() {
        // This runs only once per completion cycle. updateCompletion() clears finished again after
        // completePath().
        if (finished) return;
        finished = true;
        glowing = false;
        clearActions();
        Z1().o();
        clearStartGlows();
        clearEndGlows();
        // Only Z1() is recoloured here, so the actor's own colour stays as it is. Calling the n0
        // override would change both.
        Z1().n0(com.badlogic.gdx.graphics.Color.valueOf("#694d81"));
    }

    public void setGridTexture() {
        getStyle().p = new SpriteDrawable(game.screen.assets.getRegion("safe_path/gridPath.png", scale));
        dimmed = false;
    }

    /**
     * Each tinted element gets #0ecd88 at once, then an action pairing h(0.1f) with
     * ColorPalette.baseColor() over 0.3f.
     */
    public void tintGlows() {
        com.badlogic.gdx.graphics.Color newTint = com.badlogic.gdx.graphics.Color.valueOf("#0ecd88");
        n0(ColorPalette.baseColor());
        k4.d_2 tintA = com.badlogic.gdx.scenes.scene2d.actions.Actions.color(newTint, 0.3f);
        SequenceAction seqMid = com.badlogic.gdx.scenes.scene2d.actions.Actions.M(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), tintA);
        Z1().k(seqMid);
        if (hasEnd || hasStart) {
            // endpointSprite is read without a null check, so addEndpoint() must already have run
            // while hasEnd or hasStart was set. Example: curW 40 grows to 64 (×1.6), then shrinks
            // back to 40.
            float curW  = endpointSprite.getScaleY();
            aurelienribon.tweenengine.Tween scaleCircle = aurelienribon.tweenengine.Tween.to(this, 2, 0.2f)
                    .target(curW * 1.6f, curW * 1.6f) // grow  +60 %
                    .ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic);

            aurelienribon.tweenengine.Tween shrinkBack  = aurelienribon.tweenengine.Tween.to(this, 2, 0.1f)
                    .target(curW * 1.6f, curW)
                    .ease(aurelienribon.tweenengine.TweenEquations.easeInCubic);
            aurelienribon.tweenengine.Timeline.createSequence().push(scaleCircle).push(shrinkBack);
            endpointSprite.setColor(newTint);
            k4.d_2 cActA = com.badlogic.gdx.scenes.scene2d.actions.Actions.color(ColorPalette.baseColor(),0.3f);
            SequenceAction sqActA = com.badlogic.gdx.scenes.scene2d.actions.Actions.M(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), cActA);
            endpointSprite.addAction(sqActA);
        }

        if (startGlowGroup != null) {
            startGlowGroup.setColor(newTint);
            k4.d_2 cActD = com.badlogic.gdx.scenes.scene2d.actions.Actions.color(ColorPalette.baseColor(), 0.3f);
            SequenceAction sqActD = com.badlogic.gdx.scenes.scene2d.actions.Actions.M(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), cActD);
            startGlowGroup.Z1().k(sqActD);
            // The cast requires every child to be a com.badlogic.gdx.scenes.scene2d.Actor. addStartGlows and addEndGlows only add
            // com.badlogic.gdx.scenes.scene2d.ui.Image instances.
            for (Object child : startGlowGroup.getChildren()) {
                com.badlogic.gdx.scenes.scene2d.Actor c = (com.badlogic.gdx.scenes.scene2d.Actor) child;
                c.setColor(newTint);
                k4.d_2 cActChild = com.badlogic.gdx.scenes.scene2d.actions.Actions.color(ColorPalette.baseColor(), 0.3f);
                c.k(com.badlogic.gdx.scenes.scene2d.actions.Actions.M(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), cActChild));
            }
        }
        if (endGlowGroup != null) {
            endGlowGroup.setColor(newTint);
            k4.d_2 cActE = com.badlogic.gdx.scenes.scene2d.actions.Actions.color(ColorPalette.baseColor(), 0.3f);
            SequenceAction sqActE = com.badlogic.gdx.scenes.scene2d.actions.Actions.M(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), cActE);
            endGlowGroup.Z1().k(sqActE);
            for (Object child : endGlowGroup.getChildren()) {
                com.badlogic.gdx.scenes.scene2d.Actor c = (com.badlogic.gdx.scenes.scene2d.Actor) child;
                c.setColor(newTint);
                k4.d_2 cActChild2 = com.badlogic.gdx.scenes.scene2d.actions.Actions.color(ColorPalette.baseColor(), 0.3f);
                c.k(com.badlogic.gdx.scenes.scene2d.actions.Actions.M(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), cActChild2));
            }
        }
    }

    public void updateCompletion() {
        if (!finished) return;
        if (!game.canComplete) return;

        // finished is cleared before completePath(), so a later call does nothing until finish()
        // sets it again. Both finished and game.canComplete must be true.
        finished = false;
        game.completePath();
        showSuccess();
    }

    // Keeps the button image's tint in step with the actor's own colour.
    @Override
    public void n0(com.badlogic.gdx.graphics.Color color) {
        super.n0(color);
        if (Z1() != null) {
            Z1().n0(color);
        }
    }

    public void addEndpoint() {
        // With neither flag set, no sprite is created and endpointSprite keeps its previous value.
        if (!hasEnd && !hasStart) return;

        endpointSprite = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/endpoint.png", scale));
        game.screen.assets.applySize(endpointSprite, "safe_path/endpoint.png", scale);
        endpointSprite.getColor().a       = 0.0f;
        addActor(endpointSprite);
        endpointSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        endpointSprite.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.15f));
    }

    public void pulseEndpoint() {
        if (!hasEnd && !hasStart) return;
        // The null check covers a flag set after addEndpoint() returned early.
        if (endpointSprite == null) return;

        endpointSprite.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.15f));
    }

    /**
     * Orientations 1–4 anchor the group at (M()/2, 0), (M()/2, z()), (0, z()/2) or (M(), z()/2).
     * Two more glows are then placed 0.245 and 0.49 of z() (or M()) away from the anchor. Example:
     * z() = 100 gives offsets of 24.5 and 49. Any other value adds the group with no children and
     * skips its v0 placement.
     */
    public void addStartGlows(int orientation) {
        // Clearing first means repeated calls replace the group instead of stacking new ones.
        clearStartGlows();
        startGlowType = orientation;

        startGlowGroup = new Button(new Button.ButtonStyle());
        startGlowGroup.getStyle().p = new SpriteDrawable(game.screen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
        game.screen.assets.applySize(startGlowGroup, "safe_path/smallGlow.png", scale * 0.7f);

        addActor(startGlowGroup);

        if (startGlowType == 1) {
            startGlowGroup.setPosition(getWidth() * 0.5f, 0f, 1);

            com.badlogic.gdx.scenes.scene2d.Actor g2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.setPosition(startGlowGroup.getWidth() * 0.5f, startGlowGroup.getHeight() * 0.5f + getHeight() * 0.24499999f, 1);
            startGlowGroup.addActor(g2);

            com.badlogic.gdx.scenes.scene2d.Actor g3 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g3, "safe_path/smallGlow.png", scale*0.7f);
            g3.setPosition(startGlowGroup.getWidth() * 0.5f, startGlowGroup.getHeight() * 0.5f + getHeight() * 0.24499999f * 2f, 1);
            startGlowGroup.addActor(g3);

        } else if (startGlowType == 2) {
            startGlowGroup.setPosition(getWidth() * 0.5f, getHeight(), 1);

            com.badlogic.gdx.scenes.scene2d.Actor g2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.setPosition(startGlowGroup.getWidth() * 0.5f, startGlowGroup.getHeight() * 0.5f - getHeight() * 0.24499999f, 1);
            startGlowGroup.addActor(g2);

            com.badlogic.gdx.scenes.scene2d.Actor g3 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g3, "safe_path/smallGlow.png", scale*0.7f);
            g3.setPosition(startGlowGroup.getWidth() * 0.5f, startGlowGroup.getHeight() * 0.5f - getHeight() * 0.24499999f * 2f, 1);
            startGlowGroup.addActor(g3);


        } else if (startGlowType == 3) {
            startGlowGroup.setPosition(0f, getHeight() * 0.5f, 1);

            com.badlogic.gdx.scenes.scene2d.Actor g2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.setPosition(startGlowGroup.getWidth() * 0.5f + getWidth() * 0.24499999f, startGlowGroup.getHeight() * 0.5f, 1);
            startGlowGroup.addActor(g2);

            com.badlogic.gdx.scenes.scene2d.Actor g3 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g3, "safe_path/smallGlow.png", scale*0.7f);
            g3.setPosition(startGlowGroup.getWidth() * 0.5f + getWidth() * 0.24499999f * 2f, startGlowGroup.getHeight() * 0.5f, 1);
            startGlowGroup.addActor(g3);


        } else if (startGlowType == 4) {
            startGlowGroup.setPosition(getWidth(), getHeight() * 0.5f, 1);

            com.badlogic.gdx.scenes.scene2d.Actor g2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.setPosition(startGlowGroup.getWidth() * 0.5f - getWidth() * 0.24499999f, startGlowGroup.getHeight() * 0.5f, 1);
            startGlowGroup.addActor(g2);

            com.badlogic.gdx.scenes.scene2d.Actor g3 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g3, "safe_path/smallGlow.png", scale*0.7f);
            g3.setPosition(startGlowGroup.getWidth() * 0.5f - getWidth() * 0.24499999f * 2f, startGlowGroup.getHeight() * 0.5f, 1);
            startGlowGroup.addActor(g3);

        }
    }

    /**
     * Unlike the start glows, this adds one extra glow, and each type anchors on the opposite
     * side. Type 1 sits at z() and steps down, which matches start type 2.
     */
    public void addEndGlows(int orientation) {
        clearEndGlows();
        endGlowType = orientation;

        endGlowGroup = new Button(new Button.ButtonStyle());
        endGlowGroup.getStyle().p = new SpriteDrawable(game.screen.assets.getRegion("safe_path/smallGlow.png", scale * 0.7f));
        game.screen.assets.applySize(endGlowGroup, "safe_path/smallGlow.png", scale * 0.7f);

        addActor(endGlowGroup);

        if (endGlowType == 1) {
            endGlowGroup.setPosition(getWidth() * 0.5f, getHeight(), 1);

            com.badlogic.gdx.scenes.scene2d.Actor g2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.setPosition(endGlowGroup.getWidth() * 0.5f, endGlowGroup.getHeight() * 0.5f - getHeight() * 0.24499999f, 1);
            endGlowGroup.addActor(g2);

        } else if (endGlowType == 2) {
            endGlowGroup.setPosition(getWidth() * 0.5f, 0f, 1);

            com.badlogic.gdx.scenes.scene2d.Actor g2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.setPosition(endGlowGroup.getWidth() * 0.5f, endGlowGroup.getHeight() * 0.5f + getHeight() * 0.24499999f, 1);
            endGlowGroup.addActor(g2);

        } else if (endGlowType == 3) {
            endGlowGroup.setPosition(getWidth(), getHeight() * 0.5f, 1);

            com.badlogic.gdx.scenes.scene2d.Actor g2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.setPosition(endGlowGroup.getWidth() * 0.5f - getWidth() * 0.24499999f, endGlowGroup.getHeight() * 0.5f, 1);
            endGlowGroup.addActor(g2);

        } else if (endGlowType == 4) {
            endGlowGroup.setPosition(0f, getHeight() * 0.5f, 1);

            com.badlogic.gdx.scenes.scene2d.Actor g2 = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/smallGlow.png", scale*0.7f));
            game.screen.assets.applySize(g2, "safe_path/smallGlow.png", scale*0.7f);
            g2.setPosition(endGlowGroup.getWidth() * 0.5f + getWidth() * 0.24499999f, endGlowGroup.getHeight() * 0.5f, 1);
            endGlowGroup.addActor(g2);
        }
    }

    /**
     * startPoint is read but not assigned here, so one of the other build methods or a caller must
     * have set it. showSafeStar later reads endPoint.
     */
    public void buildStartPath() {
        getStyle().p = new SpriteDrawable(game.screen.assets.getRegion("safe_path/gridPath.png", scale));
        endPoint = new PointF(getX(), getY());
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrink = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0f, startPoint.y, 0.07f);
        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction slide  = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getX() + getWidth()*0.5f, getY(), 0.07f);
        SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(shrink, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override public boolean act(float delta) {
                showSafeStar();
                return true;
            }
        });
        addAction(slide);
        addAction(seq);
    }

    public void showSuccess() {
        k4.d_2 cAct = com.badlogic.gdx.scenes.scene2d.actions.Actions.color(com.badlogic.gdx.graphics.Color.valueOf("#0ecd88"),0.2f);
        Z1().k(cAct);
        glowing = true;
        game.markSolved(this);
    }

    public void buildAltPath() {
        // Both points are recorded before the queued actions move the actor. The star methods
        // later use them as the return target.
        tint = Z1().x();
        getStyle().p = new SpriteDrawable(game.screen.assets.getRegion("safe_path/gridPath.png", scale));
        endPoint = new PointF(getX(), getY());

        startPoint = new PointF(getScaleX(), getScaleY());
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrink = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0f, startPoint.y, 0.07f);
        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction slide  = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getX() + getWidth()*0.5f, getY(), 0.07f);
        SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(shrink, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override public boolean act(float delta) {
                showDangerStarRed();
                return true;
            }
        });
        addAction(slide);
        addAction(seq);
    }

    public void buildPathMoves() {
        tint = Z1().x();
        getStyle().p = new SpriteDrawable(game.screen.assets.getRegion("safe_path/gridPath.png", scale));
        endPoint = new PointF(getX(), getY());

        startPoint = new PointF(getScaleX(), getScaleY());
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrink = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0f, startPoint.y, 0.07f);
        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction slide  = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(getX() + getWidth()*0.5f, getY(), 0.07f);
        SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(shrink, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override public boolean act(float delta) {
                showDangerStar();
                return true;
            }
        });
        addAction(slide);
        addAction(seq);
    }

    public void showDangerStar() {
        n0(com.badlogic.gdx.graphics.Color.valueOf("#442c56"));
        dangerStar = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/dangerStar.png", scale*0.6f));
        game.screen.assets.applySize(dangerStar, "safe_path/dangerStar.png", scale*0.6f);
        dangerStar.setOrigin(dangerStar.getWidth() / 2f, dangerStar.getHeight() / 2f);
        dangerStar.getColor().a = 0.78f;
        dangerStar.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        addActor(dangerStar);
        // This needs startPoint and endPoint from a build method; calling it first fails on a null
        // point.
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrinkTo = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(startPoint.x, startPoint.y, 0.07f);
        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction slideTo   = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(endPoint.x, endPoint.y, 0.07f);
        SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(shrinkTo, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override public boolean act(float delta) {
                setGridTexture();
                return true;
            }
        });
        addAction(slideTo);
        addAction(seq);
    }

    public void showDangerStarRed() {
        // Unlike showDangerStar, this leaves dangerStar.x().d unchanged.
        n0(com.badlogic.gdx.graphics.Color.valueOf("#ea1291"));
        dangerStar = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.screen.assets.getRegion("safe_path/dangerStar.png", scale*0.6f));
        game.screen.assets.applySize(dangerStar, "safe_path/dangerStar.png", scale*0.6f);
        dangerStar.setOrigin(dangerStar.getWidth() / 2f, dangerStar.getHeight() / 2f);
        dangerStar.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        addActor(dangerStar);
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrinkTo = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(startPoint.x, startPoint.y, 0.07f);
        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction slideTo   = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(endPoint.x, endPoint.y, 0.07f);
        SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(shrinkTo, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override public boolean act(float delta) {
                setGridTexture();
                return true;
            }
        });
        addAction(slideTo);
        addAction(seq);
    }

    public void showSafeStar() {
        n0(com.badlogic.gdx.graphics.Color.valueOf("#694d81"));
        if (dangerStar != null) {
            dangerStar.remove();
        }
        com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction shrinkTo = com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(getScaleY(), getScaleY(), 0.07f);
        com.badlogic.gdx.scenes.scene2d.actions.MoveToAction slideTo   = com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(endPoint.x, endPoint.y, 0.07f);
        SequenceAction seq = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(shrinkTo, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override public boolean act(float delta) {
                setGridTexture();
                return true;
            }
        });
        addAction(slideTo);
        addAction(seq);
    }

    /**
     * This must be set by the owner before any method that loads assets or reports completion.
     */
    GameScreen game;

}
