/*
 * Runs the puzzle event level, where target items fly from the board to a target bar that counts
 * them. Flight trajectories are cached by board side and item color, so the first item of each
 * side and color picks the path later ones reuse. Each placed piece updates the shared combo
 * tracker and completed words, and schedules popups, sounds and word clearing. It then either
 * completes the level or refills the tray. The target bar and popup are built in initialize, so
 * settings, save, load and reset need it to have run.
 */
package app.game2;

import android.content.Context;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.ObjectMap;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import audio.ComboSounds;

import geom.FrameSet;
import com.badlogic.gdx.math.Vector2;

import level.EventLevelBase;

import platform.GameHost;

import com.badlogic.gdx.scenes.scene2d.Actor;

import service.ComboTracker;
import service.EventStats;
import service.FlyAnimations;

import target.DropItem;
import target.TargetBar;
import target.TargetPopup;

import ui.ImageActor;

import widget.GridView;
import widget.LetterActor;
import widget.TargetItemView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PuzzleLevel extends EventLevelBase{
	private final ObjectMap<String,FlyAnimations.Trajectory> itemVisuals=new ObjectMap<String,FlyAnimations.Trajectory>();
	private TargetBar itemPopups;
	private TargetPopup targetPopups;

	public PuzzleLevel(Context context,GameHost parent,int level){
		super(context,parent,level);
		// Resetting the shared combo tracker means the puzzle starts with no combo carried over.
		ComboTracker.getInstance().reset();
	}
	@Override
	public void changeSetting(int value){
		super.changeSetting(value);
		targetPopups.changeSetting(value);
		itemPopups.changeSetting(value);
	}
	@Override
	public void load(DataInputStream in)throws IOException{
		int verification=in.readInt();
		// A version mismatch returns without reading, so the current state stays in place.
		if(verification!=saveVersion) return;
		tray.load(in);
		board.load(in);
		itemPopups.load(in);
	}
	
	public void cacheTargetItems(Array<TargetItemView> targetItems){
		// Null or empty input keeps the existing cache; otherwise the cache is rebuilt from these
		// items.
		if((targetItems==null)||targetItems.isEmpty()) return;
		itemVisuals.clear();
		for(TargetItemView targetView:targetItems){
			BloxTargetItem itemModel=targetView.getItem();
			Vector2 visualCenter=targetView.localToStageCoordinates(new Vector2());
			// Gives the stage position of the view's centre: its origin corner plus half its
			// scaled size.
			visualCenter.x+=targetView.getWidth() * targetView.getScaleX() * 0.5f;
			visualCenter.y+=targetView.getHeight() * targetView.getScaleY() * 0.5f;
			Vector2 bankPoint=itemPopups.getTargetPosition(itemModel);
			// trajectories are cached per screen side and item color
			String colorKey=((visualCenter.x<board.getCenter().x) ? "l" : "r")+itemModel.getColor();
			FlyAnimations.Trajectory templateVisual=itemVisuals.get(colorKey);
			if(templateVisual==null){
				templateVisual=FlyAnimations.chooseTrajectory(board.frames,visualCenter,bankPoint,itemModel);
				itemVisuals.put(colorKey,templateVisual);
			}
		}
	}
	public void spawnItem(TargetItemView targetView){
		BloxTargetItem itemModel=targetView.getItem();
		Vector2 visualCenter=targetView.localToStageCoordinates(new Vector2());
		visualCenter.x+=targetView.getWidth() * targetView.getScaleX() * 0.5f;
		visualCenter.y+=targetView.getHeight() * targetView.getScaleY() * 0.5f;
		Vector2 bankPoint=itemPopups.getTargetPosition(itemModel);
		ImageActor consumeActor;
		// Type 2 items fly as letters built from a style; other types fly as an image of the item.
		if(itemModel.getType()==2){
			consumeActor=new LetterActor(targetView.getWidth(),targetView.getHeight());
			((LetterActor)consumeActor).owner=this;
			((LetterActor)consumeActor).styleName="letter";
			((LetterActor)consumeActor).fontScale=0.6f;
			((LetterActor)consumeActor).letterSpacing=0.014f;
			((LetterActor)consumeActor).alignment=1;
			((LetterActor)consumeActor).labelAlignment=13;
			((LetterActor)consumeActor).build();
		}else{
			consumeActor=new ImageActor(getItemDrawable(itemModel));
			consumeActor.setSize(targetView.getWidth(), targetView.getHeight());
		}
		consumeActor.setPosition(visualCenter.x, visualCenter.y, 1);
		consumeActor.setOrigin(1);
		if(consumeActor instanceof LetterActor){
			// Letters start at scale zero and grow in place first; images keep the view's scale.
			consumeActor.setScale(0, 0);
		}else{
			consumeActor.setScale(targetView.getScaleX(), targetView.getScaleY());
		}
		effectsLayer.addActor(consumeActor);
		FrameSet consumeFrames = board.frames;

		FlyAnimations.Trajectory consumeVisual=getOrCreateVisual(visualCenter,bankPoint,itemModel);
		float consumeDuration=FlyAnimations.getDuration(consumeVisual);
		// Collection waits for the flight plus 0.6 s, and 0.1 s more for letters: a 0.8 s flight
		// gives 1.4 s, or 1.5 s for a letter.
		float spawnDelay=consumeDuration + 0.6f;
		// A target position with a zero coordinate cancels the flight: the actor already added is
		// removed and nothing is collected.
		if((bankPoint.x==0.0f)||(bankPoint.y==0.0f)){
			consumeActor.remove();
			return;
		}
		// Offsets the target by 85% of half the actor size, e.g. 42.5 by 21.25 for a 100x50 actor.
		bankPoint.x += consumeActor.getWidth() * 0.85f * 0.5f;
		bankPoint.y += consumeActor.getHeight() * 0.85f * 0.5f;

		if(consumeActor instanceof LetterActor){
			float desiredScaleX = 0.95f;
			float desiredScaleY = 0.95f;
			float growDuration = 0.1f;
			// letters grow in place before flying to the target bar
			ScaleToAction scaleUp=Actions.scaleTo(desiredScaleX, desiredScaleY, growDuration);
			SequenceAction seq=Actions.sequence(scaleUp,Actions.run(() -> {
				// Each finished flight sets isActive again.
				FlyAnimations.fly(consumeActor, consumeFrames, consumeVisual, consumeDuration, bankPoint, () -> isActive=true);
				LetterActor ta=((LetterActor) consumeActor);
				ta.startAnimation();
			}));
			consumeActor.clearActions();
			consumeActor.addAction(seq);
			spawnDelay+=growDuration;
		}else{
			FlyAnimations.fly(consumeActor,consumeFrames,consumeVisual,consumeDuration,bankPoint,() -> isActive=true);
		}
		itemPopups.getCounter().collectAfter(itemModel,spawnDelay);
	}
	public void dropItems(DropItem[] items){
		for(int i=0;i < items.length;i++){
			DropItem item=items[i];
			// Null entries, items without an image, and targets with a zero coordinate are skipped
			// before any actor is added.
			if(item==null) continue;
			ImageActor f=item.getImage();
			if(f==null) continue;
			Actor consumeActor=new ImageActor(f.getDrawable());
			consumeActor.setSize(f.getWidth(), f.getHeight());
			Vector2 d=f.localToStageCoordinates(new Vector2());
			d.x+=f.getWidth()*f.getScaleX()*0.5f;
			d.y+=f.getHeight()*f.getScaleY()*0.5f;
			consumeActor.setPosition(d.x,d.y,1);
			consumeActor.setOrigin(1);
			consumeActor.setScale(f.getScaleX(),f.getScaleY());
			Vector2 tp=itemPopups.getTargetPosition(item.target);
			if((tp.x==0.0f)||(tp.y==0.0f))
				continue;
			tp.x+=f.getWidth()*0.85f*0.5f;
			tp.y+=f.getHeight()*0.85f*0.5f;
			effectsLayer.addActor(consumeActor);
			// consecutive drops alternate sides
			boolean leftSide=(targetPopups.flipSide^=true);
			FlyAnimations.Trajectory consumeVisual=FlyAnimations.sideTrajectory(leftSide);
			float consumeDuration=FlyAnimations.getDuration(consumeVisual);
			// The item index goes with the flight. On arrival the counter collects the item, and
			// input resumes unless the level has finished or failed.
			FlyAnimations.fly(consumeActor,board.frames,consumeVisual,consumeDuration,tp,i,() -> {
                itemPopups.getCounter().collect(item.target);
                if(!(finished||failed)){
                    isActive=true;
                }
            });
		}
	}

	public FlyAnimations.Trajectory getOrCreateVisual(Vector2 tp,Vector2 bankPoint,BloxTargetItem itemModel){
		// The key is l or r by side of the board centre, plus the item color. A miss picks a
		// trajectory and stores it.
		String colorKey=((tp.x<board.getCenter().x) ? "l" : "r")+itemModel.getColor();
		FlyAnimations.Trajectory templateVisual=itemVisuals.get(colorKey);
		if(templateVisual==null){
			templateVisual=FlyAnimations.chooseTrajectory(board.frames,tp,bankPoint,itemModel);
			itemVisuals.put(colorKey,templateVisual);
		}
		return templateVisual;
	}
	@Override
	public void initialize(){
		super.initialize();
		itemPopups=new TargetBar(host,false);
		targetPopups=new TargetPopup(host,false);
		targetPopups.build();
		// A restored level shows the target popup after 0.3 s; a new one shows all counters.
		if(restored) targetPopups.show(0.3f);
		else itemPopups.getCounter().showAll();
		// The target bar goes under every other actor. The effects and top layers are added last,
		// so flights draw above the popup.
		getRoot().addActorAt(0,itemPopups);
		addActor(targetPopups);
		addActor(effectsLayer);
		addActor(topLayer);
	}
	@Override
	public void onPiecePlaced(GridView.ClearResult target){
		int bonusActive=board.getClearedLineCount();
		ComboTracker.getInstance().update(bonusActive,target.count-board.previousScore,target.count);
		Array wordResults=board.getCompletedWords();
		ComboTracker.getInstance().addWords(wordResults);
		float nextActionDelay=0.1f;
		if(bonusActive>0) nextActionDelay+=board.getClearDuration();
		boolean feedback=false;
		int gomSumputCount=ComboTracker.getInstance().getComboLevel();
		// Only combo levels 2 to 4 show a popup, 0.1 s after the clear delay.
		if((gomSumputCount==2)||(gomSumputCount==3)||(gomSumputCount==4)){
			host.getOverlay().showCombo(board.getComboPosition(), nextActionDelay+0.1f, gomSumputCount);
			feedback=true;
		}
		if(bonusActive>0) playSoundDelayed(ComboSounds.forCombo(gomSumputCount),0.2f);
		if(wordResults.size>0){
			// Completed words are cleared after the clear delay, the wide flight and a further 0.4
			// s.
			nextActionDelay=nextActionDelay+FlyAnimations.getDuration(FlyAnimations.Trajectory.TWICE_WIDE)+0.4f;
			callbacks.getTimer().scheduleTask(new Timer.Task(){
				@Override
				public void run(){
					board.clearCompletedWords();
				}
			},nextActionDelay);
		}
		// Once the event stats report the goal met, the level completes after the same delay and
		// no refill happens.
		if(EventStats.getInstance().isFinished()){
			completeLevel(nextActionDelay);
		}else{
			// Refill waits 0.2 s. After a clear it waits the full delay, plus the combo sound if a
			// popup was shown. With a 0.5 s clear and no words, that is 0.6 s plus the sound.
			float popupChainDelay=0.2f;
			if(tray.isEmpty()){
				if(bonusActive>0){
					float bonusChainDelay= nextActionDelay;
					if(feedback) bonusChainDelay+=ComboSounds.durationOf(gomSumputCount);
					popupChainDelay=bonusChainDelay;
				}
				refillTray(popupChainDelay);
			}
		}
	}
	@Override
	public void onReset(){
		super.onReset();
		// Reset and restart both clear the target bar, the popup and the combo tracker after the
		// base behaviour.
		itemPopups.reset();
		targetPopups.reset();
		ComboTracker.getInstance().reset();
	}
	@Override
	public void onRestart(){
		super.onRestart();
		itemPopups.reset();
		targetPopups.reset();
		ComboTracker.getInstance().reset();
	}
	@Override
	public void save(DataOutputStream out)throws IOException{
		// The write order must match load: version, tray, board, target bar.
		out.writeInt(saveVersion);
		tray.save(out);
		board.save(out);
		itemPopups.save(out);
	}
}
