/*
 * Owns the single GameScreen and hands it to libGDX only once its level preload and confetti are
 * ready. create builds the screen and starts that preparation, and render polls the ready flag
 * each frame. dispose clears the screen and both flags so a later create starts over.
 */
package app.game2;

import android.os.Build;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

import cache.GameCache;

import data.RemoteConfig;

import launcher.LauncherCallbacks;

import service.ComboTracker;
import service.EventManager;
import service.SessionService;

import settings.Settings;

public class GameHostScreen extends Game{
	private final LauncherCallbacks host;
	private final Settings settings;
	private GameScreen gameScreen;
	private boolean started=false;
	
	public GameHostScreen(LauncherCallbacks host,Settings settings){
		this.host=host;
		this.settings=settings;
	}
	private void disposeCurrentScreen(){
		try{
			if(getScreen()!=null){
				getScreen().dispose();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void create(){
		Gdx.input.setCatchKey(4,true);
		SessionService.getInstance().start();
		ComboTracker.getInstance().init();
		EventManager.getInstance().init();
		GameCache.INSTANCE.setLaunching(true);
		// The first launch builds the screen. A later create with an existing screen just shows it
		// again.
		if(!started && gameScreen==null){
			gameScreen=new GameScreen(host.getActivity(),settings);
			gameScreen.config=host;
			// On Android N and later, preparation starts after 0.1 s on the libGDX timer; earlier
			// versions start it at once.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				Timer.schedule(new Timer.Task(){
					@Override
					public void run(){
						gameScreen.startConfettiAsync();
					}
				},0.1f);
			}else{
				gameScreen.startConfettiAsync();
			}
		}else{
			setScreen(gameScreen);
		}
	}
	@Override
	public void render(){
		if((Gdx.graphics==null) || (Gdx.app==null)) return;
		Gdx.gl.glClearColor(0.0f,0.0f,0.0f,0.0f);
		// color and depth buffers, plus the coverage buffer when coverage sampling is on
		Gdx.gl.glClear((Gdx.graphics.getBufferFormat().coverageSampling ? 0x8000 : 0) | 0x4100);
		// Until confettiReady is set, frames only clear and render whatever screen is set. The
		// first ready frame initializes and shows the game screen once, then tells the launcher.
		if(started || gameScreen==null || !gameScreen.confettiReady){
			super.render();
		}else{
			gameScreen.initialize();
			setScreen(gameScreen);
			started=true;
			host.onGameReady();
		}
	}
	@Override
	public void dispose(){
		disposeCurrentScreen();
		gameScreen=null;
		started=false;
		// A remote config value of 1 also unsets the screen before the base dispose.
		if(RemoteConfig.getInstance().getValues().getClearGameScreen()==1){
			setScreen(null);
		}
		super.dispose();
	}
}
