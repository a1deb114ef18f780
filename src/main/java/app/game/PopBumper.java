/*
 * A bumper button in the color-match scene that switches its own drawable between base, idle and
 * pressed textures and overlays matching child images. Most methods reach the assets or
 * tweenManager of game, so game has to be set first. ready and pressedSprite together gate
 * showPressed: a press clears ready and adds an overlay, and releaseGlow later removes it and sets
 * ready again. flash with hasFlash ends by calling game.tick, and celebrate ends by calling
 * game.onBumperFinished.
 */
package app.game;

import app.colormatch.ColorMatchScene;

import d4.Color;

import j3.BaseTween;

import j3.Timeline;

import j3.Tween;

import j3.TweenCallback;

import j4.Action;

import k4.Actions;

import k4.t_2;

import l4.Image;

import l4.h_2;

import m4.j_2;

import app.core.SoundManager;

import questions.Assets.AssetNames;

import questions.Sounds;

public class PopBumper extends h_2
{
	public Image idleSprite;
	public Image pressedSprite;
	public Image shadowSprite;
	public boolean ready;
	public ColorMatchScene game;
	public int hitsLeft;
	public boolean hasFlash;
	public int hitCount;
	public int stage;
	
	public PopBumper()
	{
		super(new h_2.a_2());
		setTransform(true);
	}
	public void tickGame()
	{
		game.tick();
	}
	public void onHit()
	{
		// Acts only until the idle overlay exists, so each later hit is ignored; the bumper sound
		// plays only when hitsLeft is zero or below.
		if (idleSprite == null)
		{
			if (hitsLeft <= 0)SoundManager.getInstance().playSound(Sounds.BUMPER_SOUND);
			showIdle();
			detach();
			// The scale jumps to 1.2 and eases back to 1 over 0.2 s.
			setScale(1.2f);
			addAction(Actions.scaleTo(1,1,0.2f));
		}
	}
	public void onHitPressed()
	{
		// Stops the hit sound before switching to the pressed look.
		SoundManager.getInstance().stopSound(Sounds.BUMPER_SOUND);
		showPressedState();
		detach();
		setScale(1.2f);
		addAction(Actions.scaleTo(1,1,0.2f));
	}
	public void detach()
	{
		game.tweenManager.c(this);
		o();
	}
	public void activate()
	{
	    this.Q1().p = new j_2(game.assets.loadSprite(AssetNames.BASE_TEXTURE));
	    game.assets.bindImage(this, AssetNames.BASE_TEXTURE);
		h(true);
		// Setting ready here is what lets showPressed act.
		ready = true;
	}
	/** Display a pulsing state*/
	public void pulse()
	{
		addAction(Actions.m(Actions.sequence(Actions.scaleTo(1.2f,1.2f,0.5f),Actions.scaleTo(1,1,0.5f))));
	}
	public void flash()
	{
		setScale(0.5f);
		getColor().a = 1.0f;
		Tween enter = Tween.to(this, 2, 0.14f).O(1.15f, 1.15f).ease(j3.h_2.f);
		Tween oneDip = Tween.to(this, 2, 0.07f).O(0.9f, 0.9f);
		Tween scaleBack = Tween.to(this, 2, 0.1f).O(1f, 1f).ease(j3.h_2.f); 
		// The base sequence lasts 0.14 + 0.07 + 0.1 = 0.31 s; with hasFlash a 0.2 s tween and the
		// callback follow, so game.tick runs about 0.51 s after the start.
		BaseTween<?> onComplete = Timeline.createSequence().push(enter).push(oneDip).push(scaleBack);
		if (hasFlash)
		{
			onComplete = Timeline.createSequence().push(enter).push(oneDip).push(scaleBack).push(Tween.to(this, -1, 0.2f)).push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int eventType, BaseTween<?> source) 
					{
						tickGame();
					}
			}));
		}
		addAction(Actions.j(0.01f));
		// shadowSprite is dereferenced, so it must be set before flash runs.
		shadowSprite.addAction(Actions.c(0.19607843f,0.01f));
		onComplete.start(game.tweenManager);
	}
    public void releaseGlow()
    {
        if (pressedSprite != null)
        {
        	pressedSprite.remove();
            pressedSprite = null;
        }
        ready = true;
    }
    public void celebrate()
    {
        detach();
        Tween grow = Tween.to(this, 2, 0.14f).O(1.3f, 1.3f).ease(j3.h_2.f);
        Tween settle = Tween.to(this, 2, 0.14f).O(1.0f, 1.0f).ease(j3.h_2.e);
        // Jiggle targets are fixed from the position at call time: x 200 and width 100 give 196,
        // 204, 208 and 192. The sequence runs grow, settle, jl, wig, jr, then the callback.
        Tween jl = Tween.to(this,1,0.05f).O(getX() - (getWidth() * 0.04f),getY());
        Tween jr = Tween.to(this,1,0.05f).O(getX() + (getWidth() * 0.04f),getY());
        Tween jr2 = Tween.to(this,1,0.05f).O(getX() + (getWidth() * 0.08f),getY());
        Tween jl2 = Tween.to(this,1,0.05f).O(getX() - (getWidth() * 0.08f),getY());
        Timeline delay = Timeline.createSequence().push(jr2).push(jl2).t(3,0.0f);
        Timeline wig = delay;
        Tween delete = Tween.call(new TweenCallback() 
		{
			@Override
			public void onEvent(int eventType, BaseTween<?> source) 
			{
				game.onBumperFinished();
			}			
		});
        Timeline.createSequence().push(grow).push(settle).push(jl).push(wig).push(jr).push(delete).start(game.tweenManager);
    }
	public void showPressed()
	{
		// Returns early when not ready or while an overlay exists; ready comes back only when
		// releaseGlow runs after the 0.4 s delay and the following 0.2 s action.
		if (!ready) return;
		if (pressedSprite == null)
		{
			// Pressing is ignored while pressed type is on screen
			ready = false;
		    pressedSprite = new Image(game.assets.loadSprite(AssetNames.PRESSED_TEXTURE));
		    game.assets.bindImage(pressedSprite, AssetNames.PRESSED_TEXTURE);
		    pressedSprite.R0(1);
			pressedSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f,1);
		    addActor(pressedSprite);
		    t_2 delay = Actions.sequence(Actions.delay(0.4f),Actions.k(0.2f),new Action(){
				@Override
				public boolean act(float delta) 
				{
					releaseGlow();
					return true;
				}
			});
			pressedSprite.addAction(delay);
		}
	}
	public void showIdle()
	{
		// Runs once: the button's own drawable and a new centred overlay at child index 1 both
		// switch to the idle texture.
		if (idleSprite == null)
		{
			this.Q1().p = new j_2(game.assets.loadSprite(AssetNames.IDLE_TEXTURE));
		    game.assets.bindImage(this, AssetNames.IDLE_TEXTURE);

		    idleSprite = new Image(game.assets.loadSprite(AssetNames.IDLE_TEXTURE));
		    game.assets.bindImage(idleSprite, AssetNames.IDLE_TEXTURE);
		    
		    idleSprite.R0(1);
		    idleSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f,1);
		    addActorAt(1, idleSprite);
		}
	}
	public void showPressedState()
	{
		// Shares pressedSprite with showPressed, so whichever runs first blocks the other until
		// releaseGlow clears the field.
		if (pressedSprite == null)
		{
			
		    this.Q1().p = new j_2(game.assets.loadSprite(AssetNames.PRESSED_TEXTURE));
		    game.assets.bindImage(this, AssetNames.PRESSED_TEXTURE);

		    pressedSprite = new Image(game.assets.loadSprite(AssetNames.PRESSED_TEXTURE));
		    game.assets.bindImage(pressedSprite, AssetNames.PRESSED_TEXTURE);
			
			pressedSprite.R0(1);
			pressedSprite.setPosition(getWidth() * 0.5f, getHeight() * 0.5f,1);
	        addActorAt(1, pressedSprite);
		}
	}
	@Override
	public void setColor(Color color)
	{
		super.setColor(color);
		// The colour is also forwarded to whatever Z1 returns, when that is non-null.
		if (this.Z1() != null)
		{
			this.Z1().setColor(color);
		}
	}
}
