/*
 * Hosts the game's stacked stages: a background, one level chosen by the cached event type, an
 * overlay, a menu and the base stage. Each frame draws them in that order, with the menu replacing
 * the level while it is shown. An anonymous PlatformCallbacks forwards texture, timer, message and
 * host lookups to this screen. The constructor builds the stages, startConfettiAsync preloads the
 * level and builds the confetti on the render thread, and initialize wires stages, event state and
 * input. restart tears the stages down and rebuilds them the same way.
 */
package app.game2;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.game5.Dimensions;
import app.game5.StageScreen;

import cache.GameCache;
import cache.SessionCache;

import launcher.LauncherCallbacks;

import data.PlayerData;
import data.UserFlags;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import effects.MessagePopup;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import com.badlogic.gdx.graphics.Texture;

import level.BackgroundStage;
import level.EventLevelBase;
import level.LevelStage;
import level.OverlayStage;

import menu.EventMenuScreen;
import menu.MenuScreen;
import menu.PuzzleMenuScreen;

import persist.Persistable;

import platform.GameHost;
import host.HostConfig;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import platform.PlatformCallbacks;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import service.EventManager;
import service.EventStats;

import settings.Settings;

import aurelienribon.tweenengine.Tween;

import ui.TextLabel;

import util.ActorAccessor;
import util.TextureCache;

import widget.PopupController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameScreen extends StageScreen<PlatformCallbacks,BackgroundStage,LevelStage,OverlayStage>
				        implements GameHost, Persistable{
	/**
	 * Five pooled confetti copies, each with its own tint and angle. spawnConfetti fills them, and
	 * they are drawn over the level while confettiActive is set.
	 */
	private final Array<ParticleEffectPool.PooledEffect> confettiEmitters=new Array<ParticleEffectPool.PooledEffect>();
	public MenuScreen menuScreen;
	public final Settings settings;
	public final PopupController popupLayout;
	private ParticleEffectPool confettiPool;
	private ParticleEffect confettiBase;
	public boolean confettiActive=false;
	/**
	 * Set on the render thread once the level is preloaded and the confetti is built. The host
	 * polls it to decide when to show this screen.
	 */
	public boolean confettiReady=false;
	/** The Blox launcher's callbacks (StageScreen's HostConfig is the workout games' host). */
	public LauncherCallbacks config;
	
	public GameScreen(Context context,Settings settings){
		super(context);
		this.settings=settings;
		// Each method reads this screen's fields at call time, so later reassignments of screen or
		// stage are seen through it.
		model=new PlatformCallbacks(){
			@Override
			public BackgroundStage getBackground(){
				return screen;
			}
			@Override
			public float getSafeBottom(){
				return safeBottom;
			}
			@Override
			public Texture getTexture(String texturePath){
				return TextureCache.getInstance().get(texturePath);
			}
			@Override
			public Stage getStage(){
				return stage;
			}
			@Override
			public MessagePopup showMessage(String message,float point){
				return GameScreen.this.showMessage(message,point);
			}
			@Override
			public void showMessageOn(Actor actor,String message){
				GameScreen.this.showMessageOn(actor,message);
			}
			@Override
			public MessagePopup showMessage(String message){
				return GameScreen.this.showMessage(message);
			}
			@Override
			public MessagePopup showMessageAt(String message,float originX,float originY){
				return GameScreen.this.showMessageAt(message,originX,originY);
			}
			@Override
			public MessagePopup showMessageFrom(String message,float originX,float originY){
				return GameScreen.this.showMessageFrom(message,originX,originY);
			}
			@Override
			public LauncherCallbacks getConfig(){
				return config;
			}
			@Override
			public void showMessageOn(Actor targetActor,String message,float offSet){//msg on element
				GameScreen.this.showMessageOn(targetActor,message,offSet);
			}
			@Override
			public Timer getTimer(){
				return taskQueue;
			}
			@Override
			public void showMessageOn(Actor targetActor,String message,float originX,float originY){
				GameScreen.this.showMessageOn(targetActor,message,originX,originY);
			}
			@Override
			public Sprite loadImage(String filePath){
				return GameScreen.this.loadImage(filePath);
			}
			@Override
			public Sprite loadImageScaled(String filePath,float scale){
				return GameScreen.this.loadImageScaled(filePath,scale);
			}
			@Override
			public void placeImageScaled(Actor actor,String filePath,float scale){
				GameScreen.this.placeImageScaled(actor,filePath,scale);
			}
			@Override
			public HostConfig getHost(){
				return GameScreen.this.getHost();
			}
		};
		initScreens();
		popupLayout=new PopupController(this);
	}
	private void initScreens(){
		screen=new BackgroundStage(context,this);
		screen.callbacks=model;
		// Level and menu are chosen as a pair by cached event type: 1 means event, 2 means puzzle,
		// anything else means classic. All three levels get the same level argument.
		GameCache cache=GameCache.INSTANCE;
		switch(cache.getCachedEventType()){
			case 1:{
				scene=new EventLevel(context,this,300);
				scene.callbacks=model;
				menuScreen=new EventMenuScreen(context,this);
				break;
			}
			case 2:{
				scene=new PuzzleLevel(context,this,300);
				scene.callbacks=model;
				menuScreen=new PuzzleMenuScreen(context,this);
				break;
			}
			default:{
				scene=new ClassicLevel(context,this,300);
				scene.callbacks=model;
				menuScreen=new MenuScreen(context,this);
				break;
			}
		}
		overlay=new OverlayStage(context,this);
		// The game counts as a fresh start unless a saved game exists and is still valid.
		cache.setFreshStart(!(cache.hasSavedGame() && cache.isSaveValid()));
	}
	private void handleResume(){
		GameCache cache=GameCache.INSTANCE;
		// Without a saved game the menu opens, using the event menu for types 1 and 2. With one,
		// the flag is cleared and the level stays in view, so the next call opens the menu unless
		// the flag is set again.
		if(!cache.hasSavedGame()){
			switch(cache.getCachedEventType()){
				case 1:
				case 2:{
					menuScreen.showEvent();
					break;
				}
				default:{
					menuScreen.show();
					break;
				}
			}
		}else{
			cache.setHasSavedGame(false);
		}
	}
	public void spawnConfetti(){
		double width=Gdx.graphics.getWidth();
		double height=Gdx.graphics.getHeight();
		
		float w=(float)width;
		float h=(float)height;
		
		ParticleEffect base=new ParticleEffect();
		base.load(Gdx.files.internal("animation/confetti"),Gdx.files.internal("animation"));

		// spawn height: 1.5x the screen height
		ParticleEmitter.ScaledNumericValue spawnHigh=base.getEmitters().first().getSpawnHeight();
		// spawnHigh and spawnLow are the same spawn-height value, so both ends become 1.5 times
		// the height. On a 1080x1920 screen that gives 2880 high and 1080 wide, centred at (540,
		// 960).
		spawnHigh.setHigh(h*1.5f);

		ParticleEmitter.ScaledNumericValue spawnLow=base.getEmitters().first().getSpawnHeight();
		spawnLow.setLow(h*1.5f);

		// spawn width: the screen width
		ParticleEmitter.ScaledNumericValue widthHigh=base.getEmitters().first().getSpawnWidth();
		widthHigh.setHigh(w);

		ParticleEmitter.ScaledNumericValue shapeWidth=base.getEmitters().first().getSpawnWidth();
		shapeWidth.setHigh(w);

		base.getEmitters().first().setPosition(w*0.5f,h*0.5f);

		// scale velocity and particle scale by the display scale
		for(ParticleEmitter emitter:base.getEmitters()){
			// setHigh sets both ends of the high range from the old high max, so velocity and X
			// scale grow with the display scale, e.g. a max of 100 at scale 2 becomes 200.
			float originalVelocity=emitter.getVelocity().getHighMax();
			float originalScale=emitter.getXScale().getHighMax();

			emitter.getVelocity().setHigh(originalVelocity*Dimensions.getScale(context));
			emitter.getXScale().setHigh(originalScale*Dimensions.getScale(context));
		}

		// one tint and one emission angle per pooled effect
		float[][] p={
			{0.95f,0.4f,0.27f},
			{1,0.78f,0.36f},
			{0.48f,0.78f,0.64f},
			{0.3f,0.76f,0.85f},
			{0.58f,0.39f,0.55f}
		};
		float[] ang={-40,-65,-90,-115,-140};

		confettiBase=base;
		// The pool starts empty and keeps at most five free effects. Each obtain yields a copy of
		// base, so the tint and angle set below stay per copy.
		confettiPool=new ParticleEffectPool(base,0,5);

		// Index i pairs the ith tint with the ith angle, so the five copies spray from -40 to -140
		// degrees in 25-degree steps.
		for(int i=0;i<5;i++){
			ParticleEffectPool.PooledEffect te=confettiPool.obtain();
			ParticleEmitter first=(ParticleEmitter)te.getEmitters().first();
			first.getTint().setColors(p[i]);
			first.getAngle().setHigh(ang[i]);
			confettiEmitters.add(te);
		}
	}
	@Override
	public void showConfetti(boolean isPreSpawned){
		for(ParticleEffectPool.PooledEffect te:confettiEmitters){
			ParticleEffect emitter=(ParticleEffect)te;
			emitter.reset();
			emitter.start();
		}
		// Unless the confetti is pre-spawned, a soft stop after 1.9 s lets the particles finish.
		// Drawing goes on until render sees the effects complete.
		if(!isPreSpawned){model.getTimer().scheduleTask(new Timer.Task(){
			@Override
			public void run(){
				stopConfetti(true);
			}
		},1.9f);}
		confettiActive=true;
	}
	@Override
	public void stopConfetti(boolean soft){
		for(ParticleEffectPool.PooledEffect te:confettiEmitters){
			ParticleEffect emitter=(ParticleEffect)te;
			if(!emitter.isComplete()) emitter.allowCompletion();
		}
		if(!soft) confettiActive=false;
	}
	public void startConfettiAsync(){
		// The submitted task only posts work back to the render thread, where preload and confetti
		// setup happen. confettiReady is set last, so the host never sees it before both are done.
		cache.submit(() -> {
			// level preparation and confetti setup run on the render thread
			Gdx.app.postRunnable(() -> {
				scene.preload();
				spawnConfetti();
				confettiReady=true;
			});
			return null;
		});
	}
	@Override
	public void changeSetting(int value){
		scene.playSound("soundFX/pop0.mp3");
		settings.changeSetting(value);
		config.changeSetting(value);
		screen.changeSetting(value);
		scene.changeSetting(value);
		overlay.changeSetting(value);
		menuScreen.changeSetting(value);
		if(!UserFlags.getInstance().isSettingChanged()) UserFlags.getInstance().setSettingChanged(true);
	}
	@Override
	public void show(){
		handleResume();
		GameCache.INSTANCE.setLaunching(false);
	}
	@Override
	public void initialize(){
		super.initialize();
		// Progress and the session cache are reset before the stages initialize.
		PlayerData.getInstance().setProgress(-1);
		SessionCache.INSTANCE.clear();
		screen.initialize();
		scene.initialize();
		menuScreen.initialize();
		overlay.initialize();
		GameCache cache=GameCache.INSTANCE;
		// Types 1 and 2 resume an active event. Type 0 resumes classic or starts a new classic
		// run. Other types do neither.
		switch(cache.getCachedEventType()){
			case 1:
			case 2:{
				if(cache.isEventActive()) EventManager.getInstance().resumeEvent(this);
				break;
			}
			case 0:{
				if(cache.isClassicActive()) EventManager.getInstance().resumeClassic(this);
				else EventManager.getInstance().startClassic();
				break;
			}
		}
		// The multiplexer offers each event to stage, overlay, level and menu in that order,
		// stopping at the first that handles it.
		inputs.addProcessor(stage);
		inputs.addProcessor(overlay);
		inputs.addProcessor(scene);
		inputs.addProcessor(menuScreen);
		Gdx.input.setInputProcessor(inputs);
		// Registers tween accessors for plain actors and text labels so tweens can animate them.
		Tween.registerAccessor(Actor.class,new ActorAccessor<>());
		Tween.registerAccessor(TextLabel.class,new ActorAccessor<>());
	}
	@Override
	public void render(float delta){
		Gdx.gl.glClearColor(0.0f,0.0f,0.0f,0.0f);
		// color and depth buffers, plus the coverage buffer when coverage sampling is on
		Gdx.gl.glClear((Gdx.graphics.getBufferFormat().coverageSampling?0x8000:0)|0x4100);
		screen.draw();
		// While the menu is opening, open or closing, it is drawn and updated instead of the
		// level, and the level is hidden.
		if(menuScreen.isOpening()||menuScreen.isOpen()||menuScreen.isClosing()){
			scene.setHidden(true);
			menuScreen.setHidden(false);
			menuScreen.draw();
			menuScreen.act(delta);
		}else{
			menuScreen.setHidden(true);
			scene.setHidden(false);
			scene.draw();
			// Confetti is drawn with the level's batch after the level, so it sits above the board
			// and below the overlay.
			if(confettiActive){
				scene.getBatch().begin();
				for(int i=0;i<confettiEmitters.size;i++){
					ParticleEffectPool.PooledEffect te=confettiEmitters.get(i);
					te.draw(scene.getBatch());
				}
				scene.getBatch().end();
			}
			scene.act(delta);
			// Confetti advances after the level acts, and the flag takes the isComplete result of
			// each effect in turn.
			if(confettiActive){
				for(int i=0;i<confettiEmitters.size;i++){
					ParticleEffectPool.PooledEffect te=confettiEmitters.get(i);
					ParticleEffect emitter=(ParticleEffect)te;
					emitter.update(delta);
					confettiActive=!emitter.isComplete();
				}
			}
		}
		overlay.draw();
		overlay.act(delta);
		try{
			if(stage!=null){
				try{
					// The stage batch is ended if something left it drawing, because a libGDX
					// batch throws when begin is called while it is already drawing.
					if((stage.getBatch()!=null) && stage.getBatch().isDrawing()){
						stage.getBatch().end();
					}
				}catch(Exception pe){
					FirebaseCrashlytics.getInstance().recordException(pe);
				}
				stage.draw();
				stage.act(delta);
			}
		}catch(Exception pe){
			FirebaseCrashlytics.getInstance().recordException(pe);
		}
	}
	@Override
	public void dispose(){
		super.dispose();
		// Errors while disposing the stages are reported and do not stop the confetti and texture
		// cleanup below.
		try{
			menuScreen.dispose();
			overlay.clearPopups();
			overlay.dispose();
			scene.dispose();
			screen.dispose();
		}catch(Exception pe){
			FirebaseCrashlytics.getInstance().recordException(pe);
		}
		confettiPool.freeAll(confettiEmitters);
			for(ParticleEffectPool.PooledEffect it:confettiEmitters){
				it.free();
				it.dispose();
			}
			confettiEmitters.clear();
		confettiBase.dispose();
		// Textures loaded through the shared cache are released last.
		TextureCache.getInstance().clear();
	}
	
	@Override
	public void restart(){
		// Every stage is torn down and rebuilt through initScreens, then initialize's wiring is
		// repeated by hand.
		menuScreen.dispose();
		overlay.clearPopups();
		overlay.dispose();
		scene.dispose();
		screen.dispose();
		initScreens();
		SessionCache.INSTANCE.clear();
		// Event levels reset their event state. Types 1 and 2 also restart the event in the event
		// manager.
		if(scene instanceof EventLevelBase){
			((EventLevelBase)scene).resetEvent();
		}
		// Set before the new level initializes, so its initialize sees the restart.
		scene.restarting=true;
		switch(GameCache.INSTANCE.getCachedEventType()){
			case 1:
			case 2:{
				EventManager.getInstance().restartEvent();
				break;
			}
		}
		screen.initialize();
		scene.initialize();
		menuScreen.initialize();
		overlay.initialize();
		// Cleared first so the old stage instances no longer receive input.
		inputs.clear();
		inputs.addProcessor(stage);
		inputs.addProcessor(overlay);
		inputs.addProcessor(scene);
		inputs.addProcessor(menuScreen);
		
		Gdx.input.setInputProcessor(inputs);
		// Opens the menu unless a saved game is flagged.
		handleResume();
		
		final EventStats stats=EventStats.getInstance();
		// Both stat events are tracked on every restart, whatever the level type.
		stats.track("proceedBlocksEventLevel");
		stats.track("playBlocksEventLevel");
	}
	
	@Override
	public void pause(){
		// When the app pauses, the level pauses and stores its state.
		scene.pause();
		scene.saveState();
	}
	
	@Override
	public void save(DataOutputStream out)throws IOException{
		// All persisted data comes from the level's own save and load.
		scene.save(out);
	}
	@Override
	public void load(DataInputStream in)throws IOException{
		scene.load(in);
	}
	
	@Override
	public Context getContext(){
		return context;
	}
	@Override
	public Settings getSettings(){
		return settings;
	}
	@Override
	public OverlayStage getOverlay(){
		return overlay;
	}
	@Override
	public MenuScreen getMenuScreen(){
		return menuScreen;
	}
	@Override
	public LevelStage getLevel(){
		return scene;
	}
	@Override
	public FragmentManager getFragmentManager(){
		// Goes through the launcher callbacks held in config, so config must be set.
		return model.getConfig().getActivity().getFragmentManager();
	}
	@Override
	public Resources getResources(){
		return context.getResources();
	}
	@Override
	public PlatformCallbacks getCallbacks(){
		return model;
	}
	@Override
	public PopupController getPopupController(){
		return popupLayout;
	}
	@Override
	public Stage getStage(){
		return stage;
	}
	@Override
	public HostConfig getHost(){
		// The cast reaches StageScreen's config field, which this class's own config field hides.
		return ((StageScreen<?,?,?,?>)this).config;
	}
	public MessagePopup showMessage(String message){
		// Centred on the screen. The overload below keeps the x centre and takes y from the
		// caller.
		return showMessageAt(message,screenWidth*0.5f,screenHeight*0.5f);
	}
	public MessagePopup showMessage(String message,float point){
		return showMessageAt(message,screenWidth*0.5f,point);
	}
	public MessagePopup showMessageAt(String message,float originX,float originY){
		// Shown on the overlay with no rise and registered with the popup controller.
		MessagePopup popup=new MessagePopup(message).showAt(overlay,originX,originY,0f);
		popupLayout.add(popup);
		return popup;
	}
	public MessagePopup showMessageFrom(String message,float originX,float originY){
		// Same as showMessageAt but with a rise of 6% of the screen height, about 115 px on a 1920
		// px screen.
		MessagePopup popup=new MessagePopup(message).showAt(overlay,originX,originY,screenHeight*0.06f);
		popupLayout.add(popup);
		return popup;
	}
	public void showMessageOn(Actor targetActor,String message){
		showMessageOn(targetActor,message,0f);
	}
	public void showMessageOn(Actor targetActor,String message,float offSet){
		// The default point is the actor's top centre plus the offset, in local space. A 200x80
		// actor with offset 10 gives (100, 90).
		showMessageOn(targetActor,message,targetActor.getWidth()*0.5f,targetActor.getHeight()+offSet);
	}
	public void showMessageOn(Actor targetActor,String message,float originX,float originY){
		// Converted to stage coordinates before the rising popup is shown.
		Vector2 point=targetActor.localToStageCoordinates(new Vector2(originX,originY));
		showMessageFrom(message,point.x,point.y);
	}
}
