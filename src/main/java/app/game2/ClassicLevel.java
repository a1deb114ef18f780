/*
 * Runs the classic level. On each placed piece it updates the shared combo tracker, feeds the
 * bonus meter, and schedules combo popups, sounds and confetti. It refills the tray once the tray
 * is empty. The bonus meter is built in initialize, so settings, save, load and reset need
 * initialize to have run first.
 */
package app.game2;

import android.content.Context;

import com.badlogic.gdx.utils.Timer;

import audio.ComboSounds;

import level.LevelStage;

import platform.GameHost;

import service.ComboTracker;

import widget.BonusMeter;
import widget.GridView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ClassicLevel extends LevelStage{
	private BonusMeter bonusMeter;
	
	public ClassicLevel(Context context,GameHost parent,int level){
		super(context,parent,level);
		isActive=true;
	}
	@Override
	public void changeSetting(int value){
		super.changeSetting(value);
		bonusMeter.changeSetting(value);
	}
	@Override
	public void load(DataInputStream in)throws IOException{
		// A version mismatch returns without reading further, so the current tray, board and meter
		// stay as they are.
		int verification=in.readInt();
		if(verification!=saveVersion) return;
		tray.load(in);
		board.load(in);
		bonusMeter.load(in);
	}
	@Override
	public void initialize(){
		super.initialize();
		final BonusMeter extraMeter=new BonusMeter(host);
		bonusMeter=extraMeter;
		addActor(extraMeter);
		layoutHud();
	}
	@Override
	public void onPiecePlaced(GridView.ClearResult target){
		int bonusActive=board.getClearedLineCount();
		float totalDelay=0.1f;
		if(bonusActive>0) totalDelay+=board.getClearDuration();
		// Read before the update so the meter gets both the old and the new strike count.
		int previousStrikeCount=ComboTracker.getInstance().getStrikeCount();
		ComboTracker.getInstance().update(bonusActive,target.count-board.previousScore,target.count);
		bonusMeter.update(previousStrikeCount,ComboTracker.getInstance().getStrikeCount());
		int gomSumputCount=ComboTracker.getInstance().getComboLevel();
		host.getOverlay().showCombo(board.getComboPosition(),totalDelay,gomSumputCount);
		float popupChainDelay=0.2f;
		if(bonusActive>0) playSoundDelayed(ComboSounds.forCombo(gomSumputCount),popupChainDelay);
		// The top combo level adds a second sound and confetti 0.15 s after the popup delay, e.g.
		// 0.75 s when the clear takes 0.5 s (0.1 + 0.5 + 0.15).
		if(gomSumputCount==5){
			playSoundDelayed(ComboSounds.forMaxCombo(),popupChainDelay);
			callbacks.getTimer().scheduleTask(new Timer.Task(){
				@Override
				public void run(){
					host.showConfetti(false);
				}
			},0.15f+totalDelay);
		}
		if(tray.isEmpty()){
			float nextActionDelay=popupChainDelay;
			// After a clear, the refill waits for the clear plus the combo sound; otherwise it
			// waits 0.2 s.
			if(bonusActive>0) nextActionDelay=totalDelay+ComboSounds.durationOf(gomSumputCount);
			refillTray(nextActionDelay);
		}
	}
	@Override
	public void onReset(){
		super.onReset();
		bonusMeter.reset();
	}
	@Override
	public void save(DataOutputStream out)throws IOException{
		// The write order must match load: version, tray, board, meter.
		out.writeInt(saveVersion);
		tray.save(out);
		board.save(out);
		bonusMeter.save(out);
	}
}
