/*
 * Runs a gem-collecting scene on top of BaseScene: onCreateScene builds the target bar, hand,
 * overlay, goal panel, goal label, close button, hint panel and popup, and onEnterScene sets state
 * 5 and shows the target bar. Collected pieces and gems are copied as images and flown to their
 * target slots. After that, playWinAnimation fades in the overlay, the goal texts and finally the
 * close button, and releasing the button runs playRetryAnimation to hide them again.
 * onTransitionIn promotes state 5 to 6, and a call that finds state 6 plays the exit animation
 * that shows the popup, which closeScene later removes before resuming.
 */
package app.game3;

import android.content.Context;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import effects.EventBus;
import app.blox.PathUtils;

import geometry.Rectangle;
import geometry.Vector2;

import host.GameHost;

import hud.GemSlot;
import hud.TargetBar;
import hud.TutorialHand;

import app.game4.BloxPiece;
import app.game4.GemHintPanel;
import app.game4.TutorialCompletePopup;

import questions.Assets;

import scene.Actor;

import ui.Label;

import widgets.Button;
import widgets.Image;

public class GameScene extends BaseScene {
    private TargetBar gemLayer;
    private TutorialHand tutorialHand;
    /**
     * Shared by the win, exit, retry and close animations; each of them clears its actions first
     * so fades do not stack on it.
     */
    private Image whiteOverlay;
    private Image goalPanel;
    private Label goalLabel;
    private Button closeButton;
    private GemHintPanel menuPanel;
    private TutorialCompletePopup bonusLabel;

    public GameScene(Context context, GameHost host) {
        super(context, host);
    }

    /**
     * Chained timings: 0.45 s delay and a 0.4 s overlay fade to 0.9, then 0.05 s plus 0.5 s for
     * the panel, 0.05 s plus 0.3 s for the label, and 0.6 s plus 0.5 s for the close button. The
     * button is therefore fully shown about 2.85 s after the call.
     */
    private void playWinAnimation() {
        this.goalShown = true;
        // Alphas are zeroed here so each later fade starts from invisible.
        this.whiteOverlay.getColor().alpha = 0.0F;
        this.goalPanel.getColor().alpha = 0.0F;
        this.goalLabel.getColor().alpha = 0.0F;
        this.whiteOverlay.clearActions();

        this.whiteOverlay.addAction(
            actions.Actions.sequence(
                actions.Actions.delay(0.45F),
                actions.Actions.run(() -> this.gemLayer.setZIndex(100)),
                actions.Actions.visible(true),
                actions.Actions.alpha(0.9f, 0.4f),
                actions.Actions.run(() -> {
                    // Input comes back once the overlay is up; the panel is first dropped by 60%
                    // of its height so it can slide back up while fading in.
                    this.inputEnabled = true;
                    float height = this.goalPanel.getHeight() * 0.6f;
                    this.goalPanel.clearActions();
                    this.goalPanel.addAction(
                        actions.Actions.sequence(
                            actions.Actions.moveBy(0.0F, (float) (-height)),
                            actions.Actions.visible(true),
                            actions.Actions.delay(0.05F),
                            actions.Actions.parallel(actions.Actions.alpha(1.0F, 0.5F), actions.Actions.moveBy(0.0F, height, 0.5F)),
                            actions.Actions.run(() -> {
                                this.goalLabel.clearActions();
                                this.goalLabel.addAction(
                                    actions.Actions.sequence(
                                        actions.Actions.visible(true),
                                        actions.Actions.delay(0.05F),
                                        actions.Actions.alpha(1.0F, 0.3F),
                                        actions.Actions.run(() -> {
                                            this.closeButton.getColor().alpha = 0.0F;
                                            this.closeButton.setVisible(true);
                                            this.closeButton.clearActions();
                                            this.closeButton.addAction(
                                                actions.Actions.delay(
                                                    0.6f,
                                                    actions.Actions.alpha(1.0F, 0.5F))
                                            );
                                        })
                                    )
                                );
                            })
                        )
                    );
                })
            )
        );
    }

    /**
     * The popup is added to the screen's overlay group rather than the scene, and animateIn waits
     * 0.5 s so it appears after the 0.3 s overlay fade to 0.7.
     */
    private void playExitAnimation() {
        this.whiteOverlay.clearActions();
        this.whiteOverlay.setVisible(true);
        this.whiteOverlay.getColor().alpha = 0.0F;
        this.whiteOverlay.addAction(actions.Actions.alpha(0.7F, 0.3F));

        this.bonusLabel.clearActions();
        this.bonusLabel.addAction(actions.Actions.delay(0.5f, actions.Actions.run(() -> this.bonusLabel.animateIn())));
        this.game.getScreen().getOverlay().addActor(this.bonusLabel);
    }

    private void playRetryAnimation() {
        // Undoes playWinAnimation: the target bar returns to z-index 0 and the goal widgets are
        // hidden at once, while the overlay fades out over 0.2 s before the hint panel enters and
        // the tray is re-enabled.
        this.goalShown = false;
        this.gemLayer.setZIndex(0);
        this.closeButton.setVisible(false);
        this.goalPanel.setVisible(false);
        this.goalLabel.setVisible(false);
        this.whiteOverlay.clearActions();
        this.whiteOverlay.addAction(
            actions.Actions.sequence(
                actions.Actions.alpha(0.0F, 0.2F),
                actions.Actions.visible(false),
                actions.Actions.run(() -> {
                    this.menuPanel.playEntrance();
                    this.tray.enabled = true;
                    this.setBusy(false);
                })
            )
        );
    }

    /**
     * Hides the hand, target bar and hint panel; used on resume and on exit.
     */
    private void resetButtons() {
        this.tutorialHand.setVisible(false);
        this.gemLayer.setVisible(false);
        this.menuPanel.setVisible(false);
    }

    @Override
    public void onTransitionIn() {
        // Waits for the board's own animation plus 0.1 s before acting.
        float delay = this.board.getAnimationTime() + 0.1F;

        // In state 6, input is blocked, the header animates out after the delay, and the exit
        // animation follows 0.95 s later.
        if (this.state == 6) {
            this.inputEnabled = false;
            this.addAction(actions.Actions.sequence(actions.Actions.delay(delay), actions.Actions.run(() -> this.header.animateOut()), actions.Actions.delay(0.95000005F), actions.Actions.run(() -> this.playExitAnimation())));
        } else {
            this.menuPanel.playHideRestore();
            
            // State 5 becomes 6 here, so a later onTransitionIn that still sees 6 takes the exit
            // branch instead.
            if (this.state == 5) {
                this.state = 6;
            }
            
            this.addAction(actions.Actions.sequence(actions.Actions.delay(delay), actions.Actions.run(() -> {
                // The lambda reads state when it runs, so it sees the 6 set above.
                this.board.setState(this.state);
                
                if (this.state == 6) {
                    this.tray.finish();
                }
                
                this.setBusy(false);
            })));
        }
    }

    @Override
    public void onLayoutChanged(int state) {
        // Forwards the theme to three of the children built in onCreateScene after the base class
        // applies it; onCreateScene calls this before attaching them.
        super.onLayoutChanged(state);
        this.gemLayer.applyTheme(state);
        this.tutorialHand.applyTheme(state);
        this.bonusLabel.applyTheme(state);
    }


    /**
     * The flying icon starts at the piece's center in stage coordinates and with the piece's
     * scale, so it begins exactly over the piece.
     */
    public void collectItem(BloxPiece piece) {
        BloxTargetItem item = piece.toTargetItem();
        
        Actor image = new Image(this.game.getItemIcons().getIcon(item));
        image.setSize(piece.getWidth(), piece.getHeight());
        
        Vector2 v1 = piece.localToStageCoordinates(new Vector2());
        v1.x += piece.getWidth() * piece.getScaleX() * 0.5F;
        v1.y += piece.getHeight() * piece.getScaleY() * 0.5F;
        
        image.setPosition(v1.x, v1.y, 1);
        image.setOrigin(1);
        image.setScale(piece.getScaleX(), piece.getScaleY());
        
        this.addActor(image);
        
        Vector2 pos = this.gemLayer.getTargetPosition(item);
        Rectangle frame = this.board.bounds;
        PathUtils.PathType pathType = PathUtils.styleForFlag(false);

        // a zero coordinate means the target has no slot on screen
        if (pos.x != 0.0F && pos.y != 0.0F) {
            // The target is shifted by half of 85% of the image size; e.g. a 100 by 80 image moves
            // it by 42.5 and 34.
            pos.x = pos.x + image.getWidth() * 0.85F * 0.5F;
            pos.y = pos.y + image.getHeight() * 0.85F * 0.5F;
            
            // Input is re-enabled when the flight finishes.
            PathUtils.startPathAnimation(image, frame, pathType, 0.35f, pos, () -> this.inputEnabled = true);
        }

        // The counter is credited after 0.95 s whether or not the icon flew.
        this.gemLayer.getCounter().collectDelayed(item, 0.95000005F);
    }

    /**
     * Null slots and slots without an image are skipped, and the win animation runs after the loop
     * even when nothing flew.
     */
    public void collectItems(GemSlot[] gems) {
        for (int i = 0; i < gems.length; i++) {
            GemSlot collectedGem = gems[i];
            
            if (collectedGem != null) {
                Image gemImage = collectedGem.getImage();
                
                if (gemImage != null) {
                    GemSlot gem = collectedGem;
                    Actor image = new Image(gemImage.getDrawable());
                    image.setSize(gemImage.getWidth(), gemImage.getHeight());
                    
                    Vector2 point3 = gemImage.localToStageCoordinates(new Vector2());
                    point3.x += gemImage.getWidth() * gemImage.getScaleX() * 0.5F;
                    point3.y += gemImage.getHeight() * gemImage.getScaleY() * 0.5F;
                    
                    image.setPosition(point3.x, point3.y, 1);
                    image.setOrigin(1);
                    image.setScale(gemImage.getScaleX(), gemImage.getScaleY());
                    
                    Vector2 targetPos = this.gemLayer.getTargetPosition(gem.targetItem);
                    
                    if (targetPos.x != 0.0F && targetPos.y != 0.0F) {
                        targetPos.x = targetPos.x + gemImage.getWidth() * 0.85F * 0.5F;
                        targetPos.y = targetPos.y + gemImage.getHeight() * 0.85F * 0.5F;
                        
                        // Unlike collectItem, the copy is added only once a target is known, and
                        // the counter is credited by the flight's completion callback rather than
                        // by a fixed delay.
                        this.addActor(image);
                        
                        PathUtils.startWindingPath(image, this.board.bounds, PathUtils.styleForFlag(false), 0.35f, targetPos, i, () -> this.gemLayer.getCounter().collect(gem.targetItem));
                    }
                }
            }
        }
        
        this.playWinAnimation();
    }

    /**
     * The popup's completed flag is reset and it is detached from the overlay group before the
     * scene overlay fades out.
     */
    public void closeScene() {
        if (this.bonusLabel != null) {
            this.bonusLabel.completed = false;
            this.bonusLabel.setVisible(false);
            this.bonusLabel.remove();
        }
        
        this.whiteOverlay.clearActions();
        this.whiteOverlay.addAction(actions.Actions.sequence(actions.Actions.alpha(0.0F, 0.15F), actions.Actions.visible(false)));
        
        // The 0.15 s timer matches the overlay fade, so onResumeScene runs once the overlay is
        // hidden.
        this.game.getScreen().getTimer().schedule(new Timer.Task() {
            @Override
            public void run() {
                onResumeScene();
            }
        }, 0.15F);
    }

    @Override
    public void onResumeScene() {
        super.onResumeScene();
        this.resetButtons();
    }

    @Override
    public void onCreateScene() {
        super.onCreateScene();
        
        this.gemLayer = new TargetBar(this.game, true);
        this.gemLayer.setVisible(false);
        
        this.tutorialHand = new TutorialHand(this.game, true);
        this.tutorialHand.init();
        this.tutorialHand.setVisible(false);
        
        // Covers the whole scene and starts hidden; the animation methods tween its alpha.
        this.whiteOverlay = new Image(this.game.getScreen().findRegion("whiteLayer"));
        this.whiteOverlay.setSize(this.sceneWidth, this.sceneHeight);
        this.whiteOverlay.setPosition(0.0F, 0.0F);
        this.whiteOverlay.setColor(graphics.Color2.OVERLAY.copy());
        this.whiteOverlay.setVisible(false);
        
        this.goalPanel = new Image(this.game.getScreen().getRegion(Assets.AssetNames.GOAL_PANEL));
        this.game.getScreen().applySize(this.goalPanel, Assets.AssetNames.GOAL_PANEL);
        this.goalPanel.setPosition(this.sceneWidth * 0.5f, this.gemLayer.getY(4) - this.goalPanel.getHeight() * 0.5f, 1);
        this.goalPanel.setVisible(false);
        
        String str = this.game.getContext().getString(com.alrilin.android.R.string.your_goal_is_to_collect_the_number_of_gems_above_);
        this.goalLabel = new Label(str, Assets.AssetNames.GOAL_TEXT, true);
        this.goalLabel.setPosition(this.sceneWidth * 0.5f, this.goalPanel.getY(4) - this.goalLabel.getPrefHeight(), 1);
        this.goalLabel.getTextLabel().setFontScale(1.3F);
        this.goalLabel.getTextLabel().setAlignment(1);
        this.goalLabel.setVisible(false);
        
        // Placed at the horizontal center, a fifth of the way up the scene.
        this.closeButton = this.createButton();
        this.closeButton.setPosition(this.sceneWidth * 0.5F, this.sceneHeight * 0.2F, 1);
        this.closeButton.addListener(new input.ClickListener() {
            @Override
            public void touchUp(scene.InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                
                // only react when the touch is released inside the button
                Rectangle bounds = new Rectangle(0.0F, 0.0F, closeButton.getWidth(), closeButton.getHeight());

                // The box starts at 0,0, matching touch coordinates given relative to the button.
                if (bounds.contains(x, y)) {
                    playRetryAnimation();
                }
            }
        });

        this.closeButton.getIcon().setColor(EventBus.getButtonColor());
        this.closeButton.setVisible(false);
        
        this.menuPanel = new GemHintPanel(this.game, this.board);
        this.menuPanel.buildContent();
        this.menuPanel.setVisible(false);
        
        this.bonusLabel = new TutorialCompletePopup(this.game);
        this.bonusLabel.buildLayout();
        this.bonusLabel.setVisible(false);
        
        // The theme is applied before the actors are attached, so they appear already styled.
        this.onLayoutChanged(this.game.getSettings().getTheme());
        
        // The target bar is inserted first among the root's children, so it sits under everything
        // until playWinAnimation lifts it to 100. The close button, added last of the others, ends
        // on top, and the hint panel goes right after the tray.
        this.getRoot().addActorAt(0, this.gemLayer);
        this.addActor(this.tutorialHand);
        this.addActor(this.whiteOverlay);
        this.addActor(this.goalPanel);
        this.addActor(this.goalLabel);
        this.addActor(this.closeButton);
        this.getRoot().addActorAfter(this.tray, this.menuPanel);
    }

    @Override
    public void onEnterScene() {
        super.onEnterScene();
        
        // Each entry restarts at state 5, resets the tray and drops the target bar back under the
        // overlay, which the win animation may have raised.
        this.state = 5;
        this.header.setActive(true);
        this.board.setState(this.state);
        this.tray.reset();
        
        this.gemLayer.setZIndex(0);
        this.gemLayer.setVisible(true);
        this.gemLayer.refresh();
        this.menuPanel.setVisible(false);
        
        this.tutorialHand.showDelayed(0.3F);
    }

    @Override
    public void onExitScene() {
        // Children are hidden before the base exit runs.
        this.resetButtons();
        super.onExitScene();
    }
}
