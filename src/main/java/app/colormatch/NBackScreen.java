/*
 * Runs a two-back face memory game on six cards placed around an invisible reference image.
 * initLevelState gives each card a distinct face image and a shuffled color slot, and onPrepare
 * starts the first turn. On each turn advanceTurn fades all cards, then pickNextFace appends a
 * card index to selectedSequence and showFaces lights that one card. The first two faces advance
 * on their own. From the third face on, the player answers yes or no to whether the lit card
 * equals the one lit two turns earlier; onShowHook handles a right answer and onEnter a wrong one,
 * and both start the next turn. A separate explanation sequence (onMarkHidden,
 * advanceFeedbackStep, onContinuePressed, clearRound) shows four sample faces and loops a
 * highlight animation until continue is pressed, then reveals the board and starts the round.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.core.SoundManager;

import app.analytics.RandomUtil;

import app.game5.GamePlayScreen;


import fonts.FontManager;

import questions.ColorPalette;
import questions.LabelFactory;
import questions.QuestionSoundManager;

import config.GameConfig;

import canvas.GameCanvasImpl;

import com.alrilin.android.R;

public class NBackScreen extends GamePlayScreen implements InputProcessor {

	/**
	 * Counts feedback steps. Its parity decides which pair advanceFeedbackStep highlights: even
	 * values pick faceOne and faceThree, odd values pick faceTwo and faceFour.
	 */
	int animationStep;
	
	Button continueButton;
	
	/**
	 * The six board cards, indexed 0 to 5. Entries of selectedSequence are positions in this list.
	 */
	ArrayList<Button> faceCards;
	
	/**
	 * faceOrder holds 0..5 shuffled and gives each card its lit tint through colorForIndex.
	 * faceValues holds each card's face image number, all six distinct. selectedSequence records
	 * the card index lit on each turn, oldest first.
	 */
	ArrayList<Integer> faceOrder;
	ArrayList<Integer> faceValues;
	ArrayList<Integer> selectedSequence;
	
	Image questionLabel;
	Image rememberLabel;
	Image explainLabel;
	
	/**
	 * Sample faces of the explanation sequence. They alternate between two images, so faceOne and
	 * faceThree match, as do faceTwo and faceFour. They are null outside that sequence, and the
	 * animation methods return early when any of them is null.
	 */
	Image faceOne;
	Image faceTwo;
	Image faceThree;
	Image faceFour;
	
	/**
	 * Set when a card's show timeline ends and cleared by the first yes or no answer, so each turn
	 * accepts only one answer.
	 */
	boolean awaitingAnswer;
	
	/**
	 * Whether the latest lit card equals the one two turns back. It is only assigned from the
	 * third face on.
	 */
	boolean isMatch;
	
	/**
	 * True while the explanation sequence is up. Clearing it on continue stops the looping
	 * feedback animation.
	 */
	boolean questionActive;
	
	/**
	 * Factor for score and energy penalty. It starts at 1 and rises by one after every fourth
	 * correct answer in a row; wrong answers leave it unchanged.
	 */
	int multiplier;
	
	/**
	 * Pending timer that starts the feedback loop. It is held so it can be cancelled if the
	 * sequence is rebuilt or continue is pressed first.
	 */
	Timer.Task delayedTask;
	
	public NBackScreen(Context context, GameConfig config, int selectedLevel){
		super(context, config, selectedLevel);
	}
	
	/**
	 * Clears pending actions and re-adds the image to the stage, which in scene2d detaches it from
	 * its current parent, then fades it out over 0.25 s. The image stays attached until clearRound
	 * removes it. A null image is ignored.
	 */
	private void fadeOutAndRemove(Image card) {
		if (card == null) {
			return;
		}

		card.clearActions();

		stage.addActor(card);

		card.addAction(Actions.fadeOut(0.25f));
	}
	
	/**
	 * Builds a tween of type -1 with no target values that lasts the given seconds. The timelines
	 * place it between a bounce and the next slide.
	 */
	private Tween buildFlashEffect(Actor cardbutton, float duration) {

		return Tween.to(cardbutton, -1, duration);
	}
	
	/**
	 * Reads the actor's x and y at build time. Because it is built before its timeline starts, it
	 * returns the actor to where it stood before the preceding slide, easing with a bounce.
	 */
	private Tween buildBounceEffect(Actor cardbutton) {

		return Tween.to(cardbutton, 1, 0.3f).target(cardbutton.getX(), cardbutton.getY()).ease(TweenEquations.easeOutBounce);
	}
	
	/**
	 * Lifts the actor by a quarter of a height. faceOne's height is used when faceOne exists, so
	 * every sample face rises the same distance; for example, a 200 px faceOne gives a 50 px lift.
	 */
	private Tween buildSlideBounceEffect(Actor cardbutton) {

		float y = cardbutton.getHeight() / 4;
		
		if(faceOne != null){
			y = faceOne.getHeight() / 4;
		}

		return Tween.to(cardbutton, 1, 0.3f).target(cardbutton.getX(), cardbutton.getY() + y).ease(TweenEquations.easeInOutQuad);
	}
	
	@Override
	public void playPopSound(){
		// Played when a card lights up, at volume 0.7 on the shared effect channel.
		SoundManager.get().play(QuestionSoundManager.EFFECT_CHANNEL, "soundFX/pop0.mp3", 0.7f);
	}
	
	/**
	 * A no answer is right when the faces do not match. The host must have input enabled and a
	 * turn must be awaiting an answer. The flag is cleared before scoring, so a second tap on the
	 * same turn is dropped.
	 */
	@Override
	public void onNoClick() {
		
		if(!super.host.isInputEnabled()){
			return;
		}
		
		if(!awaitingAnswer){
			return;
		}else {
			awaitingAnswer = false;
		}
		
		if(isMatch){
			onEnter();
			return;
		}

		onShowHook();
	}
	
	/**
	 * Mirror of onNoClick: a yes answer counts as correct through onShowHook only when isMatch is
	 * set, and as wrong through onEnter otherwise.
	 */
	@Override
	public void onYesClick() {
		
		if(!super.host.isInputEnabled()){
			return;
		}
		
		if(!awaitingAnswer){
			return;
		}else {
			awaitingAnswer = false;
		}
		
		if(isMatch){
			onShowHook();
			return;
		}
		
		onEnter();
	}
	
	/**
	 * Builds the explanation sequence: a title, four sample faces and an explanation label fade
	 * in, a continue button is added, and 1.1 s later the first highlight step runs. Any earlier
	 * pending start task is cancelled first, so two loops are never scheduled.
	 */
	@Override
	public void onMarkHidden(){
		
		questionActive = true;
		animationStep = 0;
		
		if(delayedTask != null){
			delayedTask.cancel();
			delayedTask = null;
		}
		
		rememberLabel = new Image(loadTexture("nBackTwoStepsQuestion"));

		rememberLabel.setPosition(screenWidth * 0.5f - rememberLabel.getWidth() / 2, screenHeight * 0.78f - rememberLabel.getHeight() / 2);

		rememberLabel.getColor().a = 0.0f;

		fitToSize(rememberLabel);

		this.addActor(rememberLabel);

		rememberLabel.addAction(Actions.fadeIn(0.3f));
		
		faceOne = new Image(host.loadTexture("n_back/faceb.png"));
		
		host.registerTexture(faceOne, "n_back/faceb.png");
		
		faceOne.setOrigin(0.5f, 0);
		faceOne.setPosition(screenWidth * 0.685f - faceOne.getWidth() / 2, screenHeight * 0.47f);

		faceOne.getColor().a = 0.0f;

		super.getRoot().addActorAt(5, faceOne);
		
		// Each following face is scaled smaller (0.925, 0.85, 0.775) and centred on the left edge
		// of the previous face. It is inserted at a lower child index, so it is drawn behind the
		// faces added before it.
		faceTwo = new Image(host.loadScaledTexture("n_back/facea.png", 0.925f));
		
		host.registerScaledTexture(faceTwo, "n_back/facea.png", 0.925f);
		
		faceTwo.setOrigin(0.5f, 0);
		faceTwo.setPosition(faceOne.getX() - faceTwo.getWidth() / 2, screenHeight * 0.47f);
		
		faceTwo.getColor().a = 0.0f;
		
		super.getRoot().addActorAt(4, faceTwo);
		
		faceThree = new Image(host.loadScaledTexture("n_back/faceb.png", 0.85f));
		
		host.registerScaledTexture(faceThree, "n_back/faceb.png", 0.85f);
		
		faceThree.setOrigin(0.5f, 0);
		faceThree.setPosition(faceTwo.getX() - faceThree.getWidth() / 2, screenHeight * 0.47f);
		
		faceThree.getColor().a = 0.0f;
		
		super.getRoot().addActorAt(3, faceThree);
		
		faceFour = new Image(host.loadScaledTexture("n_back/facea.png", 0.775f));
		
		host.registerScaledTexture(faceFour, "n_back/facea.png", 0.775f);
		
		faceFour.setOrigin(0.5f, 0);
		faceFour.setPosition(faceThree.getX() - faceFour.getWidth() / 2, screenHeight * 0.47f);
		
		faceFour.getColor().a = 0.0f;

		super.getRoot().addActorAt(2, faceFour);
		
		faceOne.addAction(Actions.fadeIn(0.3f));
		faceTwo.addAction(Actions.fadeIn(0.3f));
		faceThree.addAction(Actions.fadeIn(0.3f));
		faceFour.addAction(Actions.fadeIn(0.3f));
		
		explainLabel = new Image(loadTexture("nBackExplainQuestion"));

		explainLabel.setPosition(screenWidth * 0.5f - explainLabel.getWidth() / 2, screenHeight * 0.36f - explainLabel.getHeight() / 2);

		explainLabel.getColor().a = 0.0f;

		fitToSize(explainLabel);

		this.addActor(explainLabel);

		explainLabel.addAction(Actions.fadeIn(0.3f));
		
		continueButton = createButton("continueBtn");
		continueButton.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				onContinuePressed();
			}
		});
		
		this.addActor(continueButton);
		continueButton.addAction(Actions.fadeIn(0.4f));
		
		delayedTask = addDelayedTask(navigator.timer, new Task(){

			@Override
			public void run() {
				
				// The task clears its own reference before running, so a later cancel does not
				// target a task that has already finished.
				delayedTask = null;
				advanceFeedbackStep();
			}}, 1.1f);
	}

	@Override
	public void onPrepare(){
		// Starts the first turn. Every later turn is started by advanceTurn, called from a show
		// timeline or from an answer.
		advanceTurn();
	}
	
	/**
	 * Replaces the opening prompt with the yes/no question when the third face appears. The old
	 * label is removed first so only one question is on stage, then the new one pulses to 1.15
	 * scale and back.
	 */
	public void showSecondQuestion(){
		

		if(questionLabel != null){
			questionLabel.clearActions();
			questionLabel.remove();
		}

		// alignment value 1 means centered
		questionLabel = new Image(loadTexture("nBackQuestion2"));
		questionLabel.setAlign(1);

		questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2, screenHeight * 0.28f - questionLabel.getHeight() / 2);

		fitToSize(questionLabel);

		this.addActor(questionLabel);
		
		questionLabel.setAlign(1);
		
		questionLabel.addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.2f)));
	}
	
	/**
	 * Chooses the next card index. The first is random and the second differs from the first. From
	 * the third on, the entry two back is reused when randomPercent() returns 32 or less;
	 * otherwise a random index is drawn. isMatch is computed only after the rerolls below, so it
	 * reflects the final pick.
	 */
	public void pickNextFace(){
		
		if(selectedSequence.size() == 0){
			int selectedFace = randomFaceIndex();
			
			selectedSequence.add(selectedFace);
		}else if(selectedSequence.size() == 1){
			
			int selectedFace = randomFaceIndex();
			
			int previousFace = selectedSequence.get(selectedSequence.size() - 1);
			
			while(selectedFace == previousFace){
				selectedFace = randomFaceIndex();
			}
			
			selectedSequence.add(selectedFace);
		}else {
			
			int selectedFace;
			
			if(randomPercent() <= 32){
				
				selectedFace = selectedSequence.get(selectedSequence.size() - 2);
			}else {
				
				selectedFace = randomFaceIndex();
			}
			
			// On the third face a repeat of the second is rerolled, so the first question never
			// lights the same card twice in a row.
			if(selectedSequence.size() == 2){
				
				while(selectedFace == selectedSequence.get(selectedSequence.size() - 1)){
					selectedFace = randomFaceIndex();
				}
			}
			
			// When the last five entries are equal, a sixth repeat is rerolled; for example, a
			// sequence ending 3,3,3,3,3 forces a card other than 3.
			if(isRepeatingPattern()){
				while(selectedFace == selectedSequence.get(selectedSequence.size() - 1)){
					selectedFace = randomFaceIndex();
				}
			}
			
			// Example: with sequence 1,4 and a pick of 1, the pick equals the entry two back, so
			// isMatch becomes true.
			if(selectedFace == selectedSequence.get(selectedSequence.size() - 2)){
				
				isMatch = true;
			}else {
				isMatch = false;
			}
			
			selectedSequence.add(selectedFace);
		}
		
		showFaces();
	}
	
	/**
	 * Resets all six cards to the default color, a hidden face and zero scale. It then lights only
	 * the card at the latest sequence index, using its face and its faceOrder tint, and runs a
	 * pop-in timeline on every card.
	 */
	public void showFaces(){
		
		for(int i = 0; i < faceCards.size(); i++){
			Button cardBtn = faceCards.get(i);
			
			Image faceImg = (Image)findActorInGroup(cardBtn, "kTagFace");
			
			int faceNumber = faceOrder.get(i);
			
			faceImg.getColor().a = 0.0f;
			cardBtn.setColor(ColorPalette.getDefault());
			
			cardBtn.getColor().a = 1.0f;
			cardBtn.setScale(0.0f);
			
			if(selectedSequence.get(selectedSequence.size() - 1) == i){
				faceImg.getColor().a = 1.0f;
				cardBtn.setColor(colorForIndex(faceNumber));
				
				playPopSound();
			}
			
			Tween scaleUp = Tween.to(cardBtn, 2, 0.14f).target(1.05f, 1.05f).ease(TweenEquations.easeInOutQuad);
			Tween scaleDown = Tween.to(cardBtn, 2, 0.07f).target(0.95f, 0.95f);
			Tween backToNormal = Tween.to(cardBtn, 2, 0.1f).target(1.0f, 1.0f).ease(TweenEquations.easeInOutQuad);	
			
			Tween setListener = Tween.call(new TweenCallback(){

				@Override
				public void onEvent(int arg0, BaseTween<?> arg1) {
					
					enableAnswerInput();
				}});
			
			// For the first two faces no answer is taken: after a 1.1 s hold the lit card's
			// timeline calls advanceTurn, and the other cards skip that call so the turn advances
			// once. On the third face the question text is swapped in mid-animation and
			// showButtonsEnabled runs. Later faces only reopen answer input.
			Timeline cardFlipTl = null;
			
			if(selectedSequence.size() <= 2){
				
				final boolean isShownCard = selectedSequence.get(selectedSequence.size() - 1) == i;
				
				cardFlipTl = Timeline.createSequence().push(scaleUp).push(scaleDown).push(backToNormal).push(Tween.to(cardBtn, -1, 1.1f)).push(Tween.call(new TweenCallback(){

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						
						if(isShownCard){
							advanceTurn();
						}
					}}));
				
			}else if(selectedSequence.size() == 3){
				
				cardFlipTl = Timeline.createSequence().push(scaleUp).push(Tween.call(new TweenCallback(){

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						
						showSecondQuestion();
					}}))
				.push(scaleDown)
				.push(backToNormal).push(Tween.call(new TweenCallback(){

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						
						enableAnswerInput();
					}}))
				.push(Tween.call(new TweenCallback(){

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						
						showButtonsEnabled();
					}}));
			}else {
				
				cardFlipTl = Timeline.createSequence().push(scaleUp).push(scaleDown).push(backToNormal).push(Tween.call(new TweenCallback(){

					@Override
					public void onEvent(int arg0, BaseTween<?> arg1) {
						
						enableAnswerInput();
					}}));
			}
			
			cardFlipTl.start(stage);
		}
	}
	
	/**
	 * Fades the cards over 0.15 s, then picks and shows the next face after 0.2 s, so the fade
	 * ends before showFaces resets the cards.
	 */
	public void advanceTurn(){
		
		fadeOutFaces();
		
		addDelayedTask(navigator.timer, new Task(){

			@Override
			public void run() {
				pickNextFace();
				
			}}, 0.2f);
		
		playWhooshSound();
	}
	
	/**
	 * Handles a correct answer. chainIndex counts correct answers in a row: the first three raise
	 * it to 3 and show a check mark, and the fourth resets it, raises multiplier and shows a
	 * bubble instead. The score added is 50 times multiplier, or 120 times while the bonus is
	 * active; for example, that fourth answer from multiplier 1 shows x2 and adds 100.
	 */
	@Override
	public void onShowHook(){
		
		correctCount++;
		
		if(this.chainIndex == 3){

			chainIndex = 0;

			multiplier++;
			
			SoundManager.get().playBonus(QuestionSoundManager.EFFECT_CHANNEL);

			showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));

		}else {
			chainIndex++;
			
			showAnswerMark(true);
			
			SoundManager.get().playCorrect(QuestionSoundManager.EFFECT_CHANNEL);
		}

		if(SoundManager.get().isBonusActive()){

			host.addScore(120 * multiplier);
		}else {
			host.addScore(50 * multiplier);
		}

		GameCanvasImpl cm = (GameCanvasImpl)host;
		cm.setCombo(cm.getCombo() + 1);
		
		advanceTurn();
	}

	/**
	 * Builds the board once per level: six face values and color slots, six cards placed around an
	 * invisible reference image, and the opening prompt at zero alpha until clearRound fades it
	 * in.
	 */
	@Override
	public void initLevelState(){
		
		super.initLevelState();
		
		hasSecondRow = true;
		
		multiplier = 1;
		
		selectedSequence = new ArrayList<Integer>();
		
		faceValues = new ArrayList<Integer>();
		
		int randomFace;
		
		// The first three values are distinct draws from nextInt(4), and the last three are
		// distinct draws offset by 4. containsValue checks the whole list, so all six end up
		// distinct before the shuffle mixes them across cards.
		for(int i = 0; i < 6; i++){
			
			if(i > 2){
				randomFace = RandomUtil.nextInt(4);
				
				while(containsValue(randomFace + 4, faceValues)){
					randomFace = RandomUtil.nextInt(4);
				}
				
				faceValues.add(randomFace + 4);
			}else {
				randomFace = RandomUtil.nextInt(4);
				
				while(containsValue(randomFace, faceValues)){
					randomFace = RandomUtil.nextInt(4);
				}
				
				faceValues.add(randomFace);
			}
		}
		
		shuffleIntegers(faceValues);
		
		faceOrder = new ArrayList<Integer>();
		
		for(int i = 0; i < 6; i++){
			faceOrder.add(i);
		}
		
		shuffleIntegers(faceOrder);
		
		// Invisible sizing reference centred at 50% width and 63% height. Card centres are
		// fractions of its size, measured from its bottom left corner.
		Image ref = new Image(host.loadTexture("n_back/emptyRefW.png"));
		host.registerTexture(ref, "n_back/emptyRefW.png");
		ref.setVisible(false);
		
		ref.setPosition(screenWidth * 0.5f, screenHeight * 0.63f, 1);

		this.addActor(ref);
		
		faceCards = new ArrayList<Button>();
		
		for (int i = 0; i < 6; i++) {
			Button card = new Button(new Button.ButtonStyle());

			card.getStyle().up = new SpriteDrawable(model.loadImage("n_back/circleFaces.png"));

			host.registerTexture(card, "n_back/circleFaces.png");

			card.setTransform(true);
			
			card.align(1);
			
			int faceValue = faceValues.get(i);
			
			int faceNumber = faceOrder.get(i);
			
			String faceImgPath = String.format(Locale.ENGLISH, "n_back/face%d.png", faceValue);
			
			Image faceImg = new Image(host.loadTexture(faceImgPath));
			
			host.registerTexture(faceImg, faceImgPath);
			faceImg.setName("kTagFace");
			
			card.addActor(faceImg);
			faceImg.setPosition(card.getWidth() * 0.5f, card.getHeight() * 0.5f, 1);
			faceImg.getColor().a = 0.0f;
			
			card.getColor().a = 0.0f;
			
			faceCards.add(card);
			
			PointF newPos = new PointF(ref.getX(1) - ref.getWidth() * 0.5f, ref.getY(1) - ref.getHeight() * 0.5f);
			
			// Each index gets its own offset, forming a loose ring; for example, card 1 is centred
			// 62% across and 8% up the reference.
			if(i == 0){
				card.setPosition(newPos.x + ref.getWidth() * 0.18f, newPos.y + ref.getHeight() * 0.18f, 1);
			}
			if(i == 1){
				card.setPosition(newPos.x + ref.getWidth() * 0.62f, newPos.y + ref.getHeight() * 0.08f, 1);
			}
			if(i == 2){
				card.setPosition(newPos.x + ref.getWidth() * 0.97f, newPos.y + ref.getHeight() * 0.4f, 1);
			}
			if(i == 3){
				card.setPosition(newPos.x + ref.getWidth() * 0.81f, newPos.y + ref.getHeight() * 0.84f, 1);
			}
			if(i == 4){
				card.setPosition(newPos.x + ref.getWidth() * 0.35f, newPos.y + ref.getHeight() * 0.94f, 1);
			}
			if(i == 5){
				card.setPosition(newPos.x + ref.getWidth() * 0.04f, newPos.y + ref.getHeight() * 0.62f, 1);
			}
			
			this.addActor(card);
		}
		
		lastTouchPoint = new PointF(ref.getX(1), ref.getY(1));
		
		questionLabel = new Image(loadTexture("nBackQuestion"));

		questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2, screenHeight * 0.28f - questionLabel.getHeight() / 2);

		questionLabel.getColor().a = 0.0f;

		fitToSize(questionLabel);

		this.addActor(questionLabel);
	}
	
	/**
	 * Maps a faceOrder slot 0..5 to a tint. Any other value falls back to the slot 0 color.
	 */
	com.badlogic.gdx.graphics.Color colorForIndex(int num){
		
		switch(num){
			case 0:
				return com.badlogic.gdx.graphics.Color.valueOf("#81ddf1");
			case 2:
				return com.badlogic.gdx.graphics.Color.valueOf("#ffd669");
			case 3:
				return com.badlogic.gdx.graphics.Color.valueOf("#eec8fd");
			case 4:
				return com.badlogic.gdx.graphics.Color.valueOf("#acdf7a");
			case 1:
				return com.badlogic.gdx.graphics.Color.valueOf("#8ce8d3");
			case 5:
				return com.badlogic.gdx.graphics.Color.valueOf("#f18fb6");
			default:
				return com.badlogic.gdx.graphics.Color.valueOf("#81ddf1");
		}
	}
	
	/**
	 * Builds a wide button 77% of the screen width, centred horizontally at 20% of the screen
	 * height. The named region is centred on it at 1.2 scale and tinted. The button starts at zero
	 * alpha, so callers must fade it in.
	 */
	public Button createButton(String name) {
		Button btn = new Button(new Button.ButtonStyle());
		
		if(buttonVariant == 1){
			
			btn.getStyle().up = new SpriteDrawable(model.loadImageScaled("pause_popup/whiteWideBtn.png", 1.0f));

			btn.getStyle().down = new SpriteDrawable(model.loadImageScaled("pause_popup/whiteWideBtnP.png", 1.0f));
			
			host.registerScaledTexture(btn, "pause_popup/whiteWideBtn.png", 1.0f);
		}else {
			btn.getStyle().up = new SpriteDrawable(model.loadImage("pause_popup/whiteWideBtn.png"));

			btn.getStyle().down = new SpriteDrawable(model.loadImage("pause_popup/whiteWideBtnP.png"));

			host.registerScaledTexture(btn, "pause_popup/whiteWideBtn.png", 1.0f);
		}
		
		btn.setWidth(screenWidth * 0.77f);
		
		Image offImg = new Image(host.getRegion(name));
		offImg.setPosition(btn.getWidth() / 2.0f, btn.getHeight() / 2.0f, 1);
		offImg.setAlign(1);
		offImg.setScale(1.2f);
		btn.addActor(offImg);

		btn.align(1);
		btn.getColor().a = 0.f;
		btn.setPosition(screenWidth / 2, screenHeight * 0.2f, 1);
		
		offImg.setColor(com.badlogic.gdx.graphics.Color.valueOf("#F05F23"));
		
		return btn;
	}
	
	/**
	 * Returns a card index that showFaces compares against list positions 0..5.
	 */
	public int randomFaceIndex(){
		
		return RandomUtil.nextInt(6);
	}
	
	/**
	 * True only when the sequence has at least six entries and its last five are equal, checking
	 * positions size-1 down to size-5. For example, 0,2,2,2,2,2 gives true and 2,2,2,2,0,2 gives
	 * false.
	 */
	public boolean isRepeatingPattern(){
		
		if(selectedSequence.size() < 6){
			return false;
		}
		
		int lastNumber = selectedSequence.get(selectedSequence.size() - 1);
		
		boolean isRepeating = true;
		
		for(int i = selectedSequence.size() - 1; i >= selectedSequence.size() - 5; i--){
			
			if(lastNumber != selectedSequence.get(i)){
				isRepeating = false;
			}
		}
		
		return isRepeating;
	}
	
	/**
	 * Scans the whole list and returns false for an empty list.
	 */
	public boolean containsValue(int val, ArrayList<Integer> array){
		
		boolean hasValue = false;
		
		for(int i = 0; i < array.size(); i++){
			
			if(array.get(i) == val){
				hasValue = true;
			}
		}
		
		return hasValue;
	}
	
	/**
	 * Loads this game's sounds and layout and renders the four label textures that onMarkHidden,
	 * initLevelState and showSecondQuestion fetch by key.
	 */
	@Override
	public void loadAssets(){
		
		super.loadAssets();

		QuestionSoundManager.getInstance().loadSounds(nameHash, "soundFX/card.wav", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/whosh.mp3", "soundFX/pop0.mp3");
		
		this.loadLayout("n_back/" + model.getScreen().layoutFile);
		
		registerTexture("nBackQuestion", LabelFactory.getInstance().build(context.getString(R.string.remember_the_faces), -2.0f, 1.0f, Color.parseColor("#8d652c"), "gameLabelStyle"));
		registerTexture("nBackQuestion2", LabelFactory.getInstance().build(context.getString(R.string.is_the_face_similar), -2.0f, 1.0f, Color.parseColor("#8d652c"), "gameLabelStyle"));
		registerTexture("nBackExplainQuestion", LabelFactory.getInstance().build(context.getString(R.string.n_back_explain), -2.0f, 1.0f, Color.parseColor("#8d652c"), "gameLabelStyle"));
		
		// The bold title gets outline scale 1.35 with the large font and 1.45 otherwise.
		float outlineScale = 0.0f;
		if(FontManager.useLargeFont){
			outlineScale = 1.35f;
		}else {
			outlineScale = 1.45f;
		}
		
		registerTexture("nBackTwoStepsQuestion", LabelFactory.getInstance().build(context.getString(R.string.two_steps), -2.0f, outlineScale, Color.parseColor("#11a176"), "gameLabelBoldStyle"));
	}
	
	/**
	 * Handles a wrong answer. Energy drops by 25 times multiplier while any remains (for example,
	 * 50 at multiplier 2), and the streak resets, but multiplier keeps its value.
	 */
	@Override
	public void onEnter(){
		
		wrongCount++;
		
		if(host.getEnergy() > 0){
			host.reduceEnergy(25 * multiplier);
		}
		
		chainIndex = 0;
		
		showAnswerMark(false);
		
		SoundManager.get().playWrong(QuestionSoundManager.EFFECT_CHANNEL);

		advanceTurn();
	}
	
	/**
	 * Ends the explanation sequence. It removes the sample faces and labels and nulls their
	 * fields, which also makes any pending feedback callback return early. It then re-enables
	 * input, fades in the board and prompt, and starts the round.
	 */
	public void clearRound(){
		
		if (faceOne != null) {

			faceOne.clearActions();

			faceOne.remove();

			faceOne = null;
		}

		if (faceTwo != null) {

			faceTwo.clearActions();

			faceTwo.remove();

			faceTwo = null;
		}

		if (faceThree != null) {

			faceThree.clearActions();

			faceThree.remove();

			faceThree = null;
		}

		if (faceFour != null) {

			faceFour.clearActions();

			faceFour.remove();

			faceFour = null;
		}

		if (rememberLabel != null) {

			rememberLabel.clearActions();

			rememberLabel.remove();

			rememberLabel = null;
		}

		if (explainLabel != null) {

			explainLabel.clearActions();

			explainLabel.remove();

			explainLabel = null;
		}
		
		host.setInputEnabled(true);
		
		resetBoard();
		
		resetButtonsDim();
		
		animateButtonsIn();
		
		for(int i = 0; i < faceCards.size(); i++){
			
			faceCards.get(i).addAction(Actions.fadeIn(0.5f));
		}
		
		questionLabel.addAction(Actions.fadeIn(0.5f));
		
		host.startRound();
	}
	
	/**
	 * Pending actions are cleared first, so a running pop-in cannot override the fade. Each card
	 * grows to 1.1 while it and its face fade over 0.15 s.
	 */
	public void fadeOutFaces(){
		

		for(int i = 0; i < faceCards.size(); i++){
			Button cardBtn = faceCards.get(i);
			
			Image faceImg = (Image)findActorInGroup(cardBtn, "kTagFace");
			
			cardBtn.clearActions();
			stage.addActor(cardBtn);
			
			faceImg.clearActions();
			stage.addActor(faceImg);
			
			cardBtn.addAction(Actions.parallel(Actions.scaleTo(1.1f, 1.1f, 0.15f), Actions.fadeOut(0.15f)));
			
			faceImg.addAction(Actions.fadeOut(0.15f));
		}
	}
	
	/**
	 * Plays slide, bounce, pause twice on faceOne and faceThree together, the matching pair.
	 * faceThree's timeline ends by calling advanceFeedbackStep, so the highlight alternates to the
	 * other pair. The guard ends the loop once continue was pressed or the faces were cleared.
	 */
	public void animateCorrectFaces(){

		if (!questionActive || faceOne == null || faceTwo == null || faceThree == null || faceFour == null) {
			return;
		}

		for (int i = 0; i < 2; i++) {

			if (i == 0) {

				Timeline cardTl = Timeline.createSequence().push(buildSlideBounceEffect(faceOne)).push(buildBounceEffect(faceOne)).push(buildFlashEffect(faceOne, 0.1f)).push(buildSlideBounceEffect(faceOne)).push(buildBounceEffect(faceOne));

				cardTl.start(stage);
			}

			if (i == 1) {

				Timeline cardTl = Timeline.createSequence().push(buildSlideBounceEffect(faceThree)).push(buildBounceEffect(faceThree))
						.push(buildFlashEffect(faceThree, 0.1f)).push(buildSlideBounceEffect(faceThree))
						.push(buildBounceEffect(faceThree)).push(buildFlashEffect(faceThree, 0.25f))
						.push(Tween.call(new TweenCallback() {

							@Override
							public void onEvent(int arg0, BaseTween<?> arg1) {

								advanceFeedbackStep();
							}
						}));

				cardTl.start(stage);
			}
		}
	}
	
	/**
	 * Same animation for faceTwo and faceFour, the non-matching pair. faceFour's timeline
	 * continues the loop.
	 */
	public void animateIncorrectFaces(){

		if (!questionActive || faceOne == null || faceTwo == null || faceThree == null || faceFour == null) {
			return;
		}

		for (int i = 0; i < 2; i++) {

			if (i == 0) {

				Timeline cardTl = Timeline.createSequence().push(buildSlideBounceEffect(faceTwo)).push(buildBounceEffect(faceTwo)).push(buildFlashEffect(faceTwo, 0.1f)).push(buildSlideBounceEffect(faceTwo)).push(buildBounceEffect(faceTwo));
				cardTl.start(stage);
			}

			if (i == 1) {

				Timeline cardTl = Timeline.createSequence().push(buildSlideBounceEffect(faceFour)).push(buildBounceEffect(faceFour))
						.push(buildFlashEffect(faceFour, 0.1f)).push(buildSlideBounceEffect(faceFour))
						.push(buildBounceEffect(faceFour)).push(buildFlashEffect(faceFour, 0.25f))
						.push(Tween.call(new TweenCallback() {

							@Override
							public void onEvent(int arg0, BaseTween<?> arg1) {

								advanceFeedbackStep();
							}
						}));

				cardTl.start(stage);
			}
		}
	}
	
	/**
	 * Called at the end of every card's show timeline; repeated calls only set the flag again.
	 */
	public void enableAnswerInput(){
		awaitingAnswer = true;
	}
	
	@Override
	public void playWhooshSound(){
		SoundManager.get().play(nameHash, "soundFX/whosh.mp3", 0.25f);
	}
	
	/**
	 * Leaves the explanation. Clearing questionActive and cancelling the start task halts the
	 * feedback loop. The labels and faces fade for 0.25 s, and clearRound runs 0.3 s later, after
	 * the fades end.
	 */
	public void onContinuePressed(){
		
		questionActive = false;
		
		if(delayedTask != null){
			delayedTask.cancel();
			delayedTask = null;
		}

		if(continueButton != null){
			continueButton.clearActions();
			stage.addActor(continueButton);
			continueButton.remove();
			continueButton = null;
		}
		
		rememberLabel.addAction(Actions.fadeOut(0.25f));
		explainLabel.addAction(Actions.fadeOut(0.25f));
		
		fadeOutAndRemove(faceOne);
		fadeOutAndRemove(faceTwo);
		fadeOutAndRemove(faceThree);
		fadeOutAndRemove(faceFour);
		
		Timer.Task fadeTask = new Task(){

			@Override
			public void run() {
				
				clearRound();
			}};
		
		addDelayedTask(navigator.timer, fadeTask, 0.3f);
	}
	
	/**
	 * One step of the explanation loop. Even steps dim faceTwo and faceFour to 0.78 alpha, bring
	 * faceOne and faceThree to full, then animate that pair; odd steps do the reverse, so step 0
	 * starts with the matching pair. The custom action runs once after the fade and returns true
	 * to finish.
	 */
	public void advanceFeedbackStep(){

		if (!questionActive || faceOne == null || faceTwo == null || faceThree == null || faceFour == null) {
			return;
		}

		if (animationStep % 2 != 0) {

			faceOne.addAction(Actions.alpha(0.78f, 0.4f));

			faceThree.addAction(Actions.alpha(0.78f, 0.4f));

			faceTwo.addAction(Actions.fadeIn(0.4f));

			faceFour.addAction(Actions.sequence(Actions.fadeIn(0.4f), new Action() {

				@Override
				public boolean act(float delta) {

					animateIncorrectFaces();
					return true;
				}
			}));

		} else {

			faceTwo.addAction(Actions.alpha(0.78f, 0.4f));

			faceFour.addAction(Actions.alpha(0.78f, 0.4f));

			faceOne.addAction(Actions.fadeIn(0.4f));

			faceThree.addAction(Actions.sequence(Actions.fadeIn(0.4f), new Action() {

				@Override
				public boolean act(float delta) {

					animateCorrectFaces();
					return true;
				}
			}));

		}

		animationStep++;
	}
	
	/**
	 * Outside the bonus, shortens the time limit by tier and truncates it to an int; for example,
	 * 90 becomes 54 on the high tier and 67 on the mid tier. The yes and no buttons are then
	 * disabled and made untouchable.
	 */
	@Override
	public void refreshTutorialPosition(){
		
		if(!SoundManager.get().isBonusActive()){
			
			if(SoundManager.get().isHighTier(gameId)){
				
				((GameCanvasImpl) model).setTimeLimit((int)(((GameCanvasImpl)model).getTimeLimit() * 0.6));
			}else if(SoundManager.get().isMidTier(gameId)){
				
				((GameCanvasImpl) model).setTimeLimit((int)(((GameCanvasImpl)model).getTimeLimit() * 0.75));
			}
		}
		
		super.yesButton.setEnabled(false);
		super.yesButton.setTouchable(Touchable.disabled);
		super.noButton.setEnabled(false);
		super.noButton.setTouchable(Touchable.disabled);
	}
	
	/**
	 * Only the first pointer reaches the base handler; extra fingers are reported as unhandled.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button){
		if(pointer > 0){
			return false;
		}
		
		return super.touchDown(screenX, screenY, pointer, button);
	}
	
	/**
	 * Same single-pointer filter for releases, so press and release events stay paired.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button){
		if(pointer > 0){
			return false;
		}
		
		return super.touchUp(screenX, screenY, pointer, button);
	}
}
