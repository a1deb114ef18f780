/*
 * Runs a two-choice fill-in-the-blank round in which each correct answer adds one piece to a
 * growing scene. Game type 43 places distinct buildings, and game type 45 places a planned mix of
 * farms, a windmill, leaves, logs and a tank. A round runs from onPrepare or resetRound through
 * chooseDifficulty, slideInTextBox, showFeedbackPanel and placeTiles, which enables the two answer
 * buttons. A tap goes through onLeftChoice or onRightChoice to onRightCorrect or onWrongChoice. A
 * correct answer spawns the next piece, re-sorts every layered actor by its depth key and queues
 * the atlas for the piece after it; a wrong answer opens a dialog before the round restarts.
 * Several methods share counters: the sizes of buildingSprites, pickedTypes and farmSprites select
 * the next slot to load or spawn.
 */
package app.colormatch;

import android.content.Context;
import android.graphics.PointF;

import game.quiz.FarmScene;
import game.quiz.GrammarQuestion;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.models.words.ContentReportItem;

import graphics.BitmapFont;
import graphics.TextureAtlas;

import questions.QuestionBank;

import scene.Actor;
import scene.InputEvent;
import scene.Touchable;

import java.util.Locale;

import cards.CardActor;

import ui.Image;
import ui.LabelActor;

import app.puzzle.HintLabel;
import app.puzzle.PuzzleLevel;

import app.core.AppConfig;
import app.core.ContentReportCache;
import app.core.PlayerManager;
import app.core.SoundManager;

import common.MessageResources;

import dialogs.DialogHelper;

import app.analytics.RandomUtil;
import app.analytics.WordFormatter;

import session.GameCanvasImpl;

import app.game5.GamePlayScreen;

import questions.Assets;
import questions.ColorPalette;
import questions.SoundPreloader;

import text.FontFactory;
import text.FontManager;

import geometry.Rectangle;
import geometry.Vector2;

import actions.Actions;
import actions.MoveToAction;
import actions.RunnableAction;
import actions.SequenceAction;

import sceneutils.TextureDrawable;
import sceneutils.TouchListener;

import widgets.AnswerLabel;
import widgets.GameConfig;

/**
 * Timed steps are chained through addDelayedTask on the navigator timer and through scene actions,
 * so the order of events depends on those delays as well as on direct calls. For example, a
 * correct answer fills the blank after 0.3 s and starts the exit animation 1.0 s after that.
 */
public class BuildingGameScene extends GamePlayScreen {

    /**
     * Holds atlases loaded for pieces, keyed by names such as "BuildingS6", "Farm3", "WM2",
     * "Tank1" or "Logs0". checkTextureLoaded uses the key to decide whether a load is needed, and
     * dispose releases every entry.
     */
    OrderedMap<String, TextureAtlas> textureCache = new OrderedMap<>();
    /**
     * Static, so one value is shared by all instances. loadAssets sets it by game type, and every
     * piece atlas and frame path built in this class starts with it.
     */
    public static String buildingPathPrefix = "grammar/buildings/";
    boolean answered;
    GrammarQuestion question;
    PuzzleLevel feedbackPanel;
    Image textBox;
    HintLabel instructionLabel;
    Image cityImage;
    /**
     * Buildings already placed. Its size is the index into buildingSlots of the next building to
     * load or spawn.
     */
    Array<FarmScene> buildingSprites;
    Array<FarmScene> leafSprites;
    /**
     * Horizontal spawn positions as fractions of the screen width, consumed from the front, one
     * per spawned building.
     */
    FloatArray buildingSpawnXs;
    /**
     * Up to three leaf positions as fractions of the screen width, consumed from the front.
     * advanceTurn stops adding leaves once it is empty.
     */
    FloatArray leafSpawnRatios;
    /**
     * Kinds already spawned in game type 45. Its size is the cursor into tileOrder for the
     * loaders, checkTextureLoaded and spawnNextTile.
     */
    IntArray pickedTypes;
    Array<FarmScene> farmSprites;
    Array<FarmScene> logSprites;
    FarmScene windmillSprite;
    FarmScene tankSprite;
    /**
     * The kinds 6, 4 and 5 in shuffled order, appended to tileOrder after the farms and the
     * windmill.
     */
    IntArray tileKinds;
    /**
     * When set, leaves sit further out (8% and 92% of the width) and logs further in (20% and 80%)
     * than in the default layout.
     */
    boolean mirrored;
    /**
     * One distinct building type from 1 to 20 per round, in spawn order.
     */
    IntArray buildingSlots;
    /**
     * Full spawn plan for game type 45, as dispatched by spawnNextTile: 2 is a farm, 3 the
     * windmill, 4 logs, 5 the tank and 6 leaves.
     */
    IntArray tileOrder;
    /**
     * Distinct farm types from 1 to 6, consumed in order by the size of farmSprites.
     */
    IntArray farmSlots;
    /**
     * The windmill variant is drawn once during plan setup, and the same value is used both to
     * load the atlas and to spawn the sprite; tankLevel below works the same way.
     */
    int windmillLevel;
    int tankLevel;
    CardActor leftButton;
    CardActor rightButton;
    private Image leftBadge;
    private Image rightBadge;
    private AnswerLabel leftLabel;
    private AnswerLabel rightLabel;
    /**
     * Vertical gap under the answer buttons, set in setupButtons and used when sliding them back
     * up in placeTiles.
     */
    float buttonOffset;
    Image headerRec;
    Image borderImage;
    int stage;
    int levelNumber;
    int difficulty;
    /**
     * Counts consecutive correct answers. A wrong answer resets it, and so does every third
     * correct answer in a row.
     */
    int correctStreak;

    /**
     * Pairs of depth key and actor. sortLayersByDepth orders them by key and assigns each key as
     * that actor's z index.
     */
    Array<MessageResources<Integer, Actor>> layeredActors;

    public BuildingGameScene(Context context, GameConfig config, int gameType) {
        super(context, config, gameType);
    }

    /**
     * Prepares the atlas for the piece after the one just spawned; nothing is queued once all
     * rounds are played. The worker task only hands the load to the game thread, which picks the
     * loader by game type; other game types load nothing.
     */
    private void queueNextTile() {
        if (host.getPlayedRounds() == host.getTotalRounds()) {
            return;
        }

        // Captured so the nested lambdas can call back into this scene.
        BuildingGameScene self = this;

        // Load the next round's atlas in the background, then hand it to the game thread.
        host.getWorker().post(() -> {
            self.postToGameThread(() -> {
                if (self.gameType == 43) {
                    self.loadBuildingTexture();
                } else if (self.gameType == 45) {
                    self.loadTileTexture();
                }
            });

            return null;
        });
    }


    /**
     * Loads the atlas for the next building, indexed by how many buildings have spawned, adds its
     * regions to the shared atlas and preloads a frame. Example: slot type 6 gives key
     * "BuildingS6", atlas path prefix + "building6_" + language, and preload path prefix +
     * "BuildingS650.png", because buildingTextureId(6) is 50. It returns early once every slot has
     * a sprite.
     */
    private void loadBuildingTexture() {
        if (buildingSprites.size == buildingSlots.size) {
            return;
        }
        int type = buildingSlots.get(buildingSprites.size);
        String textureName = String.format(Locale.ENGLISH, "BuildingS%d", type);


        TextureAtlas tex = new TextureAtlas(String.format(Locale.ENGLISH, "%sbuilding%d_%s", buildingPathPrefix, type, host.getConfig().language));


        // Despite the local name, this holds the texture id, which becomes the two-digit suffix of
        // the preloaded frame.
        int size = buildingTextureId(type);
        textureCache.put(textureName, tex);
        // The regions go both into the screen's shared atlas and into textureCache. setTextureSlot
        // removes them from the shared atlas again.
        getTextureAtlas().getRegions().addAll(textureCache.get(textureName).getRegions());
        String assetPath = String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPathPrefix, textureName, size);
        preloadTexture(assetPath);
    }

    /**
     * Loads the atlas for the next kind in tileOrder, chosen by the number of kinds already
     * spawned. It does nothing once every kind is spawned. Kind 6 has no branch, so nothing is
     * loaded for leaves here.
     */
    private void loadTileTexture() {
        if (pickedTypes.size != tileOrder.size) {

            int type = tileOrder.get(pickedTypes.size);
            if (type == 2) {
                // The farm index is the number of farms already placed, so the first kind-2 entry
                // loads farmSlots[0] and the second loads farmSlots[1].
                int farmType = farmSlots.get(farmSprites.size);
                String textureName = String.format(Locale.ENGLISH, "Farm%d", farmType);


                TextureAtlas tex = new TextureAtlas(String.format(Locale.ENGLISH, "%sfarm%d_%s", buildingPathPrefix, farmType, host.getConfig().language));



                // Example: farm type 4 has texture id 44, so the preload path is the prefix plus
                // "Farm444.png".
                int size = farmTextureId(farmType);
                textureCache.put(textureName, tex);
                getTextureAtlas().getRegions().addAll(textureCache.get(textureName).getRegions());
                String assetPath = String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPathPrefix, textureName, size);
                preloadTexture(assetPath);
            } else if (type == 3) {
                int sizeLevel = windmillLevel;
                String textureName = String.format(Locale.ENGLISH, "WM%d", sizeLevel);


                TextureAtlas tex = new TextureAtlas(String.format(Locale.ENGLISH, "%swm%d_%s", buildingPathPrefix, sizeLevel, host.getConfig().language));

                // Example: windmill variant 5 has texture id 45, giving the prefix plus
                // "WM545.png".
                int size = windmillTextureId(sizeLevel);
                textureCache.put(textureName, tex);
                getTextureAtlas().getRegions().addAll(textureCache.get(textureName).getRegions());
                String assetPath = String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPathPrefix, textureName, size);
                preloadTexture(assetPath);
            } else if (type == 4) {
                String textureName;


                // Logs use one atlas cached under "Logs0". Frames for both log variants 1 and 2
                // are preloaded, because spawnLogs places one of each in game type 45.
                textureName = String.format(Locale.ENGLISH, "Logs%d", 0);
                TextureAtlas tex = new TextureAtlas(String.format(Locale.ENGLISH, "%slogs_%s", buildingPathPrefix, host.getConfig().language));

                textureCache.put(textureName, tex);
                getTextureAtlas().getRegions().addAll(textureCache.get(textureName).getRegions());
                textureName = String.format(Locale.ENGLISH, "Logs%d", 1);
                // logsTextureId(1) is 29, so this preloads "Logs129.png" under the prefix; the
                // second preload uses 22 for "Logs222.png".
                int size = logsTextureId(1);
                String assetPath = String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPathPrefix, textureName, size);
                preloadTexture(assetPath);
                textureName = String.format(Locale.ENGLISH, "Logs%d", 2);
                size = logsTextureId(2);
                assetPath = String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPathPrefix, textureName, size);
                preloadTexture(assetPath);
            } else if (type == 5) {
                int sizeLevel = tankLevel;
                String textureName = String.format(Locale.ENGLISH, "Tank%d", sizeLevel);


                TextureAtlas tex = new TextureAtlas(String.format(Locale.ENGLISH, "%stank%d_%s", buildingPathPrefix, sizeLevel, host.getConfig().language));

                // Example: tank variant 2 has texture id 44, giving "Tank244.png" under the
                // prefix.
                int size = tankTextureId(sizeLevel);
                textureCache.put(textureName, tex);
                getTextureAtlas().getRegions().addAll(textureCache.get(textureName).getRegions());
                String assetPath = String.format(Locale.ENGLISH, "%s%s%02d.png", buildingPathPrefix, textureName, size);
                preloadTexture(assetPath);
            }
        }
    }

    /**
     * Sorts only when there are at least two entries, since one entry has no relative order. It
     * sorts ascending by depth key and then sets each actor's z index to its key. Example: the
     * city has key 5, buildings 20 to 49, leaves 90, the header 100, the text box 101, the
     * sentence panel 205 and logs 300, and each actor ends with that z index.
     */
    private void sortLayersByDepth() {
        if (this.layeredActors != null && !this.layeredActors.isEmpty() && this.layeredActors.size != 1) {
            this.layeredActors.sort((first, second) -> Integer.compare(first.getFirst(), second.getFirst()));

            for (MessageResources<Integer, Actor> item : this.layeredActors) {
                item.getSecond().setZIndex(item.getFirst());
            }
        }
    }

    /**
     * Guards the spawn that follows in advanceTurn: if the atlas for the next piece is not cached
     * yet, it is loaded now instead of waiting for the queued load. It reads the same indices as
     * the loaders, so it assumes an unspawned entry remains at buildingSprites.size or
     * pickedTypes.size. Kind 6 has no case, so leaves are never checked.
     */
    private void checkTextureLoaded() {
        String textureName;
        if (gameType == 43) {
            int type = buildingSlots.get(buildingSprites.size);
            textureName = String.format(Locale.ENGLISH, "BuildingS%d", type);
            if (!textureCache.containsKey(textureName)) {
                loadBuildingTexture();
            }
        } else if (gameType == 45) {
            int type = tileOrder.get(pickedTypes.size);
            switch (type) {
                case 2:
                    int farmType = farmSlots.get(farmSprites.size);
                    textureName = String.format(Locale.ENGLISH, "Farm%d", farmType);

                    if (!textureCache.containsKey(textureName)) {
                        loadTileTexture();
                    }
                    break;
                case 3:
                    textureName = String.format(Locale.ENGLISH, "WM%d", windmillLevel);
                    if (!textureCache.containsKey(textureName)) {
                        loadTileTexture();
                    }
                    break;
                case 4:
                    textureName = String.format(Locale.ENGLISH, "Logs%d", 0);
                    if (!textureCache.containsKey(textureName)) {
                        loadTileTexture();
                    }
                    break;
                case 5:
                    textureName = String.format(Locale.ENGLISH, "Tank%d", tankLevel);
                    if (!textureCache.containsKey(textureName)) {
                        loadTileTexture();
                    }
                    break;
            }
        }
    }

    /**
     * Ends a round. It fades out the panel and instruction and moves buttons and labels below the
     * screen over 0.2 s. After a 0.2 s delay it plays the whoosh and slides the text box off the
     * left in 0.15 s, then calls onNextButton. The next round or the completion step therefore
     * starts only after the box has left.
     */
    public void playIntroAnimation() {
        feedbackPanel.fadeOut(0.2f);
        instructionLabel.addAction(Actions.fadeOut(0.3f));

        // The target x is minus half the box width, so the box's centre-aligned position puts the
        // whole box past the left edge.
        MoveToAction slideIn = Actions.moveToAligned(-textBox.getWidth() * 0.5f, textBox.getY(1), 1, 0.15f);

        SequenceAction seq = Actions.sequence(Actions.delay(0.2f), new RunnableAction() {
            @Override
            public void run() {
                BuildingGameScene.this.playWhooshSound();
            }
        }, slideIn, new RunnableAction() {
            @Override
            public void run() {
                BuildingGameScene.this.onNextButton();
            }
        });

        textBox.addAction(seq);

        // Each button and label keeps its x and moves to y equal to minus half the button height.
        // Labels use their button's height so each label stays level with its button.
        Actor buttonA = rightButton;
        buttonA.addAction(Actions.moveToAligned(buttonA.getX(1), -rightButton.getHeight() * 0.5f, 1, 0.2f));

        Actor buttonB = leftButton;
        buttonB.addAction(Actions.moveToAligned(buttonB.getX(1), -leftButton.getHeight() * 0.5f, 1, 0.2f));

        Actor labelA = rightLabel;
        labelA.addAction(Actions.moveToAligned(labelA.getX(1), -rightButton.getHeight() * 0.5f, 1, 0.2f));

        Actor labelB = leftLabel;
        labelB.addAction(Actions.moveToAligned(labelB.getX(1), -leftButton.getHeight() * 0.5f, 1, 0.2f));
    }

    /**
     * Fades the instruction label in. showFeedbackPanel schedules this 0.3 s after the panel
     * appears.
     */
    public void hideText() {
        instructionLabel.addAction(Actions.fadeIn(0.3f));
    }

    /**
     * Fades both buttons, labels and badges over 0.15 s before the wrong-answer dialog.
     * applyButtonColors restores their alpha for the next round.
     */
    public void fadeOutSprites() {
        instructionLabel.addAction(Actions.fadeOut(0.15f));
        rightLabel.addAction(Actions.fadeOut(0.15f));
        rightButton.addAction(Actions.fadeOut(0.15f));
        rightBadge.addAction(Actions.alpha(0.0f, 0.15f));
        leftLabel.addAction(Actions.fadeOut(0.15f));
        leftButton.addAction(Actions.fadeOut(0.15f));
        leftBadge.addAction(Actions.alpha(0.0f, 0.15f));
    }

    /**
     * Fits each answer inside its button. It starts at font scale 0.93 and lowers both axes by
     * 0.025 until the preferred width is below 92% of the button width. Example: a 200-wide button
     * gives a limit of 184, so a label 190 wide at 0.93 drops to 0.905 and keeps shrinking while
     * it is still 184 or wider.
     */
    public void shrinkTiles() {
        rightLabel.getLabel().setFontScale(0.93f);
        leftLabel.getLabel().setFontScale(0.93f);
        float maxWidth = leftButton.getWidth() * 0.92f;

        while (leftLabel.getLabel().getPrefWidth() >= maxWidth) {
            leftLabel.getLabel().setFontScale(
                    leftLabel.getLabel().getFontScaleX() - 0.025f,
                    leftLabel.getLabel().getFontScaleY() - 0.025f
            );
        }

        while (rightLabel.getLabel().getPrefWidth() >= rightButton.getWidth() * 0.92f) {
            rightLabel.getLabel().setFontScale(
                    rightLabel.getLabel().getFontScaleX() - 0.025f,
                    rightLabel.getLabel().getFontScaleY() - 0.025f
            );
        }
    }

    /**
     * Maps a building type to the number used as the sprite's first frame and as the two-digit
     * suffix of the frame shown on spawn. Types 1 and 17 give 3; 6, 8, 11 and 18 give 2; every
     * other type gives 1. Example: type 8 spawns showing "BuildingS802.png".
     */
    public int buildingSize(int type) {
        switch (type) {
            case 1:
            case 17:
                return 3;
            case 6:
            case 8:
            case 11:
            case 18:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Same role for farms: types 3, 4 and 5 give 4, 6 and 7 respectively; every other type gives
     * 1.
     */
    public int farmSize(int type) {
        switch (type) {
            case 1:
            case 2:
            case 6:
                return 1;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 7;
            default:
                return 1;
        }
    }

    /**
     * Same role for windmills: variant 2 and any value outside 1 to 6 give 7, variant 6 gives 1,
     * and variants 1, 3, 4 and 5 give 5.
     */
    public int windmillSize(int level) {
        switch (level) {
            case 1:
            case 3:
            case 4:
            case 5:
                return 5;
            case 2:
                return 7;
            case 6:
                return 1;
            default:
                return 7;
        }
    }

    /**
     * Same role for tanks: variant 2 gives 1, and every other value gives 7.
     */
    public int tankSize(int level) {
        switch (level) {
            case 1:
                return 7;
            case 2:
                return 1;
            default:
                return 7;
        }
    }

    /**
     * Same role for logs; every input gives 1.
     */
    public int logsSize(int level) {
        switch (level) {
            case 1:
            case 2:
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Maps a building type to the number stored as the sprite's last frame and used as the suffix
     * of the frame preloaded with its atlas. Types outside 1 to 20 fall back to 35. Example: type
     * 10 preloads "BuildingS1064.png" and spawns with lastFrame 64.
     */
    public int buildingTextureId(int type) {
        switch (type) {
            case 1:
                return 44;
            case 2:
                return 40;
            case 3:
                return 41;
            case 4:
                return 60;
            case 5:
                return 44;
            case 6:
                return 50;
            case 7:
                return 35;
            case 8:
                return 49;
            case 9:
                return 42;
            case 10:
                return 64;
            case 11:
                return 44;
            case 12:
                return 50;
            case 13:
                return 51;
            case 14:
                return 42;
            case 15:
                return 50;
            case 16:
                return 45;
            case 17:
                return 42;
            case 18:
                return 42;
            case 19:
                return 44;
            case 20:
                return 64;
            default:
                return 35;
        }
    }

    /**
     * Same role for farm types; values outside 1 to 6 fall back to 34.
     */
    public int farmTextureId(int level) {
        switch (level) {
            case 1:
                return 34;
            case 2:
                return 42;
            case 3:
                return 39;
            case 4:
                return 44;
            case 5:
                return 44;
            case 6:
                return 29;
            default:
                return 34;
        }
    }

    /**
     * Same role for windmill variants; values outside 1 to 6 fall back to 35.
     */
    public int windmillTextureId(int level) {
        switch (level) {
            case 1:
                return 42;
            case 2:
                return 42;
            case 3:
                return 35;
            case 4:
                return 41;
            case 5:
                return 45;
            case 6:
                return 43;
            default:
                return 35;
        }
    }

    /**
     * Same role for tank variants; anything but 2 gives 43.
     */
    public int tankTextureId(int level) {
        switch (level) {
            case 1:
                return 43;
            case 2:
                return 44;
            default:
                return 43;
        }
    }

    /**
     * Same role for log variants; anything but 1 gives 22.
     */
    public int logsTextureId(int level) {
        switch (level) {
            case 1:
                return 29;
            case 2:
                return 22;
            default:
                return 22;
        }
    }

    /**
     * Fills the spawn plan and loads the first atlas. Game type 43 draws one distinct building
     * type from 1 to 20 per round and redraws duplicates, so it needs no more than 20 rounds for
     * the loop to end. Game type 45 builds a plan of two farms and one windmill, followed by the
     * shuffled tileKinds, so setupSpawnRegions must run first.
     */
    public void setupBoardTiles() {
        if (gameType == 43) {
            buildingSlots = new IntArray();
            for (int i = 0; i < host.getTotalRounds(); i++) {
                int typeIndex = RandomUtil.nextInt(20) + 1;
                while (containsBuildingType(typeIndex)) {
                    typeIndex = RandomUtil.nextInt(20) + 1;
                }
                buildingSlots.add(typeIndex);
            }
        } else if (gameType == 45) {
            tileOrder = new IntArray();
            farmSlots = new IntArray();
            pickFarmSlot();
            tileOrder.add(2);
            if (RandomUtil.nextInt(2) == 0) {
                pickFarmSlot();
                tileOrder.add(2);
            } else {
                pickWindmillLevel();
                tileOrder.add(3);
            }
            // Exactly one of the next two checks adds an entry. After a windmill, a second farm
            // follows; otherwise the windmill comes third. Example: the coin picks the windmill,
            // giving 2,3,2; it picks a farm, giving 2,2,3.
            if (tileOrder.contains(3)) {
                pickFarmSlot();
                tileOrder.add(2);
            }
            if (!tileOrder.contains(3)) {
                pickWindmillLevel();
                tileOrder.add(3);
            }
            // A tank variant is drawn only when kind 5 appears. tileKinds always contains 5, so
            // tankLevel is set before any tank spawns.
            for (int i = 0; i < tileKinds.size; i++) {
                int kind = tileKinds.get(i);
                if (kind == 5) {
                    pickTankLevel();
                }
                tileOrder.add(kind);
            }
        }
        // Loads the first piece's atlas now; later atlases come through queueNextTile and
        // checkTextureLoaded.
        if (gameType == 43) {
            loadBuildingTexture();
        } else if (gameType == 45) {
            loadTileTexture();
        }
    }

    /**
     * For game type 43, the six positions alternate outward from the centre, starting left or
     * right of it by coin flip, so the first building stands at 0.425 or 0.575 of the width and
     * the sixth at an edge. For game type 45, it shuffles the three trailing kinds and sets
     * mirrored half the time.
     */
    public void setupSpawnRegions() {
        if (gameType == 43) {
            buildingSpawnXs = new FloatArray();
            if (RandomUtil.nextInt(2) == 0) {
                buildingSpawnXs.addAll(0.425f, 0.575f, 0.275f, 0.725f, 0.125f, 0.875f);
            } else {
                buildingSpawnXs.addAll(0.575f, 0.425f, 0.725f, 0.275f, 0.875f, 0.125f);
            }
        } else if (gameType == 45) {
            tileKinds = new IntArray();
            tileKinds.add(6);
            tileKinds.add(4);
            tileKinds.add(5);
            tileKinds.shuffle();
            if (RandomUtil.nextInt(2) == 0) {
                mirrored = true;
            }
        }
    }

    /**
     * Picks one of two sets of three leaf positions and shuffles them. Only game type 43 reads
     * these.
     */
    public void setupLeafPositions() {
        if (gameType == 43) {
            leafSpawnRatios = new FloatArray();

            if (RandomUtil.nextInt(2) == 0) {
                leafSpawnRatios.add(0.15f, 0.45f, 0.7f);
            } else {
                leafSpawnRatios.add(0.2f, 0.5f, 0.8f);
            }

            leafSpawnRatios.shuffle();
        }
    }

    /**
     * Puts the answer on a random side and the distractor on the other, then fits the text.
     * Buttons and labels are placed just below the screen, shown, and slid up to buttonOffset over
     * 0.2 s. enableButtons is scheduled for the same 0.2 s, so taps become possible about when the
     * slide ends.
     */
    public void placeTiles() {
        if (RandomUtil.nextInt(2) == 0) {
            rightLabel.setText(question.getAnswer());
            leftLabel.setText(question.getDistractor());
        } else {
            leftLabel.setText(question.getAnswer());
            rightLabel.setText(question.getDistractor());
        }
        shrinkTiles();
        rightButton.setPosition(rightButton.getX(1), -rightButton.getHeight() * 0.5f, 1);
        leftButton.setPosition(leftButton.getX(1), -leftButton.getHeight() * 0.5f, 1);
        rightLabel.setPosition(rightLabel.getX(1), -rightButton.getHeight() * 0.5f, 1);
        leftLabel.setPosition(leftLabel.getX(1), -leftButton.getHeight() * 0.5f, 1);
        rightButton.setVisible(true);
        leftButton.setVisible(true);
        rightLabel.setVisible(true);
        leftLabel.setVisible(true);
        rightButton.setEnabled(true);
        leftButton.setEnabled(true);
        // Each move target puts a button's centre half its height above buttonOffset, so the
        // button's bottom edge rests at buttonOffset.
        Actor leftTarget = rightButton;
        leftTarget.addAction(Actions.moveToAligned(leftTarget.getX(1), buttonOffset + rightButton.getHeight() * 0.5f, 1, 0.2f));
        Actor rightTarget = leftButton;
        rightTarget.addAction(Actions.moveToAligned(rightTarget.getX(1), buttonOffset + leftButton.getHeight() * 0.5f, 1, 0.2f));
        Actor leftLabelTarget = rightLabel;
        leftLabelTarget.addAction(Actions.moveToAligned(leftLabelTarget.getX(1), buttonOffset + rightButton.getHeight() * 0.5f, 1, 0.2f));
        Actor rightLabelTarget = leftLabel;
        rightLabelTarget.addAction(Actions.moveToAligned(rightLabelTarget.getX(1), buttonOffset + leftButton.getHeight() * 0.5f, 1, 0.2f));
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.enableButtons();
            }
        }, 0.2f);
    }

    /**
     * Starts the text box just past the right edge and slides it to the middle in 0.15 s.
     * showFeedbackPanel runs only after the slide, so the sentence is laid out inside the box's
     * final bounds.
     */
    public void slideInTextBox() {
        textBox.setPosition(screenWidth + textBox.getWidth() * 0.5f, textBox.getY(1), 1);

        textBox.addAction(Actions.sequence(Actions.moveToAligned(screenWidth * 0.5f, textBox.getY(1), 1, 0.15f), new RunnableAction() {
            @Override
            public void run() {
                BuildingGameScene.this.showFeedbackPanel();
            }
        }));
    }

    /**
     * Makes both buttons touchable and enabled again after setupButtons or
     * onLeftChoice/onRightChoice disabled them. The null checks let it run before setupButtons has
     * created them.
     */
    public void enableButtons() {
        answered = true;
        if (leftButton != null) {
            leftButton.setTouchable(Touchable.enabled);
            leftButton.setDisabled(false);
        }
        if (rightButton != null) {
            rightButton.setTouchable(Touchable.enabled);
            rightButton.setDisabled(false);
        }
    }

    /**
     * Runs 0.5 s after a wrong answer. It fades the controls, places the dialog relative to the
     * header, clears the blank after 0.15 s and shows dialog 6, with the question's definition
     * stored in ContentReportCache. The dialog callback posts restartRound to the game thread, so
     * the game waits for the dialog before continuing.
     */
    public void finishRound() {
        fadeOutSprites();
        // Example: a viewport height of 1000 and a header getY(3) of 640 give a dialog top of 780
        // - 640 = 140.
        host.setDialogTop((getViewportHeight() * 0.78f) - headerRec.getY(3));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.hideFeedback();
            }
        }, 0.15f);


        ContentReportCache.getInstance().setText(question.getDefinition());

        BuildingGameScene self = this;

        DialogHelper.newInstance(6, () -> {
            self.postToGameThread(self::restartRound);

        }, gameType).show(host.getFragment().getActivity().getFragmentManager(), "");
    }

    /**
     * Picks the spawn sound by building type. Types 4 and 20 get the tank sound; 2, 3, 7, 9, 10,
     * 12 and 15 get a random pop; all others get a coin flip between a pop and the windmill sound.
     */
    public void playSoundForType(int type) {
        if (type == 4 || type == 20) {
            playTankSound();
        } else if (type == 2 || type == 3 || type == 7 || type == 9 || type == 10 || type == 12 || type == 15) {
            playPop();
        } else {
            playWindmillOrWhoosh();
        }
    }

    /**
     * Starts the first round: whoosh, draw a question, slide in the text box. Later rounds start
     * from resetRound instead.
     */
    @Override
    public void onPrepare() {
        playWhooshSound2();
        chooseDifficulty();
        slideInTextBox();
    }

    public void playPopSound3() {
        playRandomPop();
    }

    /**
     * Half the time a random board pop, otherwise the windmill sound.
     */
    public void playWindmillOrWhoosh() {
        if (RandomUtil.nextInt(2) == 0) {
            playRandomPop();
        } else {
            SoundManager.getInstance().play(nameHash, "soundFX/windmill.mp3", 1.0f, 0.7f);
        }
    }

    public void playPop() {
        playRandomPop();
    }

    /**
     * Spawns the next planned building at the next spawn position on the border, with a random
     * depth key from 20 to 49, then starts its animation and sound. Types 2, 4, 5, 7 and 18 are
     * drawn 15% larger than the 1.5 base. Example: type 7 with ratio 0.275 on a 1080-wide screen
     * lands at x 297 with scale 1.725.
     */
    public void spawnBuilding() {
        int type = buildingSlots.get(buildingSprites.size);
        String textureName = String.format(Locale.ENGLISH, "BuildingS%d", type);
        int size = buildingSize(type);
        // The frame shown on spawn has no path prefix and uses buildingSize, while the preloaded
        // frame uses buildingTextureId.
        String assetPath = String.format(Locale.ENGLISH, "%s%02d.png", textureName, size);

        FarmScene sprite = new FarmScene();
        sprite.variant = type;
        sprite.firstFrame = buildingSize(type);
        sprite.lastFrame = buildingTextureId(type);
        sprite.kind = 0;
        sprite.atlasName = textureName;
        sprite.scale = 1.5f;
        sprite.screen = this;

        if (type == 2 || type == 4 || type == 5 || type == 7 || type == 18) {
            sprite.scale = 1.5f * 1.15f;
        }

        sprite.anchor = 5;
        sprite.setOrigin(5);
        float spawnX = buildingSpawnXs.get(0) * screenWidth;
        // Removing the used position keeps index 0 on the next free one. The list holds six
        // entries, so it covers six buildings.
        buildingSpawnXs.removeIndex(0);
        sprite.setPosition(spawnX, borderImage.getY(1), 5);
        sprite.setFrame(assetPath);

        int depthOffset = RandomUtil.nextInt(30) + 20;
        MessageResources<Integer, Actor> layeredSprite = new MessageResources<>(depthOffset, sprite);
        layeredActors.add(layeredSprite);
        addActor(sprite);
        buildingSprites.add(sprite);
        sprite.playAnimation();
        playSoundForType(type);
    }

    public void playWhooshSound2() {
        SoundManager.getInstance().play(nameHash, "soundFX/whosh.mp3", 1.0f, 0.3f);
    }

    /**
     * Adds one piece per correct answer after making sure its atlas is loaded. Game type 43 also
     * adds a leaf when getRandomIndex is 65 or less and a leaf position remains. Game type 45
     * spawns the next planned kind.
     */
    public void advanceTurn() {
        checkTextureLoaded();

        if (gameType == 43) {
            spawnBuilding();
            if (getRandomIndex() <= 65 && leafSpawnRatios.size > 0) {
                spawnLeaves();
            }
        } else if (gameType == 45) {
            spawnNextTile();
        }
    }

    public void playWindmillSound() {
        SoundManager.getInstance().play(nameHash, "soundFX/windmill.mp3", 1.0f, 0.7f);
    }

    /**
     * Spawns by the next planned kind and then records it in pickedTypes. That moves the shared
     * cursor, so later loads and checks point at the following entry. Any kind outside 2 to 6
     * spawns nothing but is still recorded.
     */
    public void spawnNextTile() {
        int type = tileOrder.get(pickedTypes.size);
        switch (type) {
            case 2:
                spawnFarm();
                break;
            case 3:
                spawnWindmill();
                break;
            case 4:
                playLogsSequence();
                break;
            case 5:
                spawnTankSprite();
                break;
            case 6:
                spawnLeavesOrTank();
                break;
        }
        pickedTypes.add(type);
    }

    /**
     * Chooses uniformly among three board pop sounds.
     */
    public void playRandomPop() {
        int choice = RandomUtil.nextInt(3);
        String soundPath;
        if (choice == 0) {
            soundPath = "soundFX/boardpop2.mp3";
        } else if (choice == 1) {
            soundPath = "soundFX/boardpop3.mp3";
        } else {
            soundPath = "soundFX/boardpop.mp3";
        }
        SoundManager.getInstance().play(nameHash, soundPath, 1.0f, 0.8f);
    }

    /**
     * Spawns the next planned farm. The first farm's side is random. The second goes opposite the
     * first, judged by the first farm's anchored x against the screen centre. The left spot at
     * 0.37 of the width gets depth 30; the right spot at 0.63 gets 25. Example: a first farm at
     * 0.63 puts the second at 0.37.
     */
    public void spawnFarm() {
        int type = farmSlots.get(farmSprites.size);
        String textureName = String.format(Locale.ENGLISH, "Farm%d", type);
        int size = farmSize(type);
        String assetPath = String.format(Locale.ENGLISH, "%s%02d.png", textureName, size);

        FarmScene sprite = new FarmScene();
        sprite.variant = type;
        sprite.firstFrame = farmSize(type);
        sprite.lastFrame = farmTextureId(type);
        sprite.kind = 2;
        sprite.atlasName = textureName;
        sprite.scale = 1.0f;
        sprite.screen = this;

        int side;
        if (farmSprites.size == 1) {
            FarmScene existing = farmSprites.get(0);
            side = (existing.getX(existing.anchor) >= screenWidth * 0.5f) ? 1 : 0;
        } else {
            side = RandomUtil.nextInt(2) != 0 ? 0 : 1;
        }

        float spawnX;
        int depthOffset;
        if (side != 0) {
            spawnX = screenWidth * 0.37f;
            depthOffset = 30;
        } else {
            spawnX = screenWidth * 0.63f;
            depthOffset = 25;
        }

        sprite.anchor = 5;
        sprite.setOrigin(5);
        sprite.setPosition(spawnX, borderImage.getY(1), 5);
        sprite.setFrame(assetPath);

        MessageResources<Integer, Actor> layeredSprite = new MessageResources<>(depthOffset, sprite);
        layeredActors.add(layeredSprite);
        addActor(sprite);
        // A farm is marked alternate when getRandomIndex is 60 or less. A second farm is cleared
        // if the first is already marked, so at most one farm is alternate.
        if (getRandomIndex() <= 60) {
            sprite.alternate = true;
        }

        if (farmSprites.size == 1 && farmSprites.get(0).alternate) {
            sprite.alternate = false;
        }

        sprite.playAnimation();
        farmSprites.add(sprite);
        playPopSound3();
    }

    public void playTankSound() {
        SoundManager.getInstance().play(nameHash, "soundFX/tanksound.mp3", 1.0f, 0.7f);
    }

    @Override
    public void playWhooshSound() {
        SoundManager.getInstance().play(nameHash, "soundFX/whoosh_big.mp3", 1.0f, 0.4f);
    }

    /**
     * Handles a correct answer. It updates the streak and counters, colours and pulses the
     * answer's button, and schedules onCorrectDelay after 0.3 s. It then adds the next piece,
     * re-sorts layers, adds score, reports and queues the following atlas. Example: the third
     * correct answer in a row plays the streak sound and resets the streak to 0.
     */
    @Override
    public void onRightCorrect() {
        correctStreak++;
        lastTouchPoint = new PointF(screenWidth * 0.5f, headerRec.getY());

        Vector2 relativeCoord = feedbackPanel.getBlankOffset();
        // This replaces the point set just above, so lastTouchPoint ends at the blank's position:
        // the panel position plus its blank offset.
        lastTouchPoint = new PointF(feedbackPanel.getX() + relativeCoord.x, feedbackPanel.getY() + relativeCoord.y);

        showAnswerMark(true);
        roundCorrect++;

        if (correctStreak == 3) {
            SoundManager.getInstance().playStreakSound(nameHash);
            correctStreak = 0;
        } else {
            SoundManager.getInstance().playCorrectSound(nameHash);
        }

        totalCorrect++;

        CardActor buttonToAnimate;
        AnswerLabel labelToAnimate;
        // The button holding the answer is the one tapped, because this path runs only when the
        // tapped label equals the answer.
        if (leftLabel.getLabel().getText().toString().equals(question.getAnswer())) {
            buttonToAnimate = leftButton;
            labelToAnimate = leftLabel;
        } else {
            buttonToAnimate = rightButton;
            labelToAnimate = rightLabel;
        }

        buttonToAnimate.setColor(ColorPalette.rgb(57.0f, 207.0f, 22.0f));
        labelToAnimate.setColor(ColorPalette.white());
        // The pulse shrinks to 0.9 in 0.05 s, grows to 1.1 in 0.1 s and settles at 1.0 in 0.1 s,
        // 0.25 s in all.
        buttonToAnimate.addAction(Actions.sequence(
                Actions.scaleTo(0.9f, 0.9f, 0.05f),
                Actions.scaleTo(1.1f, 1.1f, 0.1f),
                Actions.scaleTo(1.0f, 1.0f, 0.1f)
        ));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.onCorrectDelay();
            }
        }, 0.3f);

        // Order matters here. advanceTurn adds the new sprite to layeredActors before the sort
        // gives it its z index. queueNextTile runs after the spawn, so its indices already point
        // at the piece after this one.
        advanceTurn();
        sortLayersByDepth();
        onTutorialHidden();
        reportAnswer(true);
        queueNextTile();
    }

    /**
     * Places leaves for kind 6: one now and a second 0.3 s later. The delayed leaf re-sorts
     * because it is added after onRightCorrect's sort. spawnLeaves gives the second leaf the first
     * one's variant.
     */
    public void spawnLeavesOrTank() {
        playWoodLogOrEmpty();
        spawnLeaves();
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.spawnLeaves();
                BuildingGameScene.this.sortLayersByDepth();
            }
        }, 0.3f);
    }

    public void playTankSoundAgain() {
        SoundManager.getInstance().play(nameHash, "soundFX/tanksound.mp3", 1.0f, 0.7f);
    }

    /**
     * Disposes every cached atlas and clears the piece lists before the superclass dispose. The
     * null checks allow this to run before initLevelState has created them.
     */
    @Override
    public void dispose() {
        if (textureCache != null) {
            for (ObjectMap.Entry<String, TextureAtlas> item : textureCache) {
                item.value.dispose();
            }
            textureCache.clear();
        }

        if (layeredActors != null) {
            layeredActors.clear();
        }

        if (buildingSprites != null) {
            buildingSprites.clear();
        }

        if (farmSprites != null) {
            farmSprites.clear();
        }

        if (leafSprites != null) {
            leafSprites.clear();
        }

        if (logSprites != null) {
            logSprites.clear();
        }

        super.dispose();
    }

    /**
     * Handles a wrong answer. It resets the streak, updates counters, plays the wrong sound,
     * shakes the tapped button in red and calls finishRound after 0.5 s. It neither spawns a piece
     * nor queues an atlas, so the plan cursors stay where they are.
     */
    @Override
    public void onWrongChoice() {
        correctStreak = 0;
        Vector2 relativeCoord = feedbackPanel.getBlankOffset();
        lastTouchPoint = new PointF(feedbackPanel.getX() + relativeCoord.x, feedbackPanel.getY() + relativeCoord.y);
        showAnswerMark(false);
        totalWrong++;
        roundWrong++;

        SoundManager.getInstance().playWrongSound(nameHash);

        CardActor buttonToAnimate;
        AnswerLabel labelToAnimate;

        // The tapped button is the one not holding the answer: if the left label has it, the right
        // button was tapped.
        if (leftLabel.getLabel().getText().toString().equals(question.getAnswer())) {
            buttonToAnimate = rightButton;
            labelToAnimate = rightLabel;
        } else {
            buttonToAnimate = leftButton;
            labelToAnimate = leftLabel;
        }

        buttonToAnimate.setColor(ColorPalette.rgb(221.0f, 49.0f, 49.0f));
        labelToAnimate.setColor(ColorPalette.white());
        // The shake moves 1% of the width left, then twice 2% right and 2% back, then 1% right. It
        // ends where it began after 0.3 s.
        buttonToAnimate.addAction(Actions.sequence(
                Actions.moveBy(-buttonToAnimate.getWidth() * 0.01f, 0.0f, 0.05f),
                Actions.repeat(2, Actions.sequence(
                        Actions.moveBy(buttonToAnimate.getWidth() * 0.02f, 0.0f, 0.05f),
                        Actions.moveBy(-buttonToAnimate.getWidth() * 0.02f, 0.0f, 0.05f)
                )),
                Actions.moveBy(buttonToAnimate.getWidth() * 0.01f, 0.0f, 0.05f)
        ));

        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.finishRound();
            }
        }, 0.5f);
        reportAnswer(false);
    }

    /**
     * Places the windmill at 15% or 85% of the width with depth 20. It is kept in windmillSprite
     * so spawnTankSprite can take the other side.
     */
    public void spawnWindmill() {
        int level = windmillLevel;
        String textureName = String.format(Locale.ENGLISH, "WM%d", level);
        int size = windmillSize(level);
        String assetPath = String.format(Locale.ENGLISH, "%s%02d.png", textureName, size);

        windmillSprite = new FarmScene();
        windmillSprite.variant = level;
        windmillSprite.firstFrame = windmillSize(level);
        windmillSprite.lastFrame = windmillTextureId(level);
        windmillSprite.kind = 3;
        windmillSprite.atlasName = textureName;
        windmillSprite.scale = 1.0f;
        windmillSprite.screen = this;

        float spawnX;
        if (RandomUtil.nextInt(2) == 0) {
            spawnX = screenWidth * 0.15f;
        } else {
            spawnX = screenWidth * 0.85f;
        }

        windmillSprite.anchor = 5;
        windmillSprite.setOrigin(5);
        windmillSprite.setPosition(spawnX, borderImage.getY(1), 5);
        windmillSprite.setFrame(assetPath);

        MessageResources<Integer, Actor> layeredSprite = new MessageResources<>(20, windmillSprite);
        layeredActors.add(layeredSprite);
        addActor(windmillSprite);
        windmillSprite.playAnimation();
        playWindmillSound();
    }

    /**
     * Has no body, so calls from spawnLeavesOrTank and spawnLeaves play no sound.
     */
    public void playWoodLogOrEmpty() {
    }

    public void playWoodLog() {
        SoundManager.getInstance().play(nameHash, "soundFX/woodlog.mp3", 1.0f, 0.8f);
    }

    /**
     * Both choice handlers disable both buttons before grading, so further taps are not handled
     * until enableButtons runs again. Each handler then compares its own label's text with the
     * answer.
     */
    public void onRightChoice() {
        rightButton.setTouchable(Touchable.disabled);
        leftButton.setTouchable(Touchable.disabled);
        rightButton.setDisabled(true);
        leftButton.setDisabled(true);
        if (rightLabel.getLabel().getText().toString().equals(question.getAnswer())) {
            onRightCorrect();
        } else {
            onWrongChoice();
        }
    }

    @Override
    public void onIdle() {
    }

    public void onLeftChoice() {
        rightButton.setTouchable(Touchable.disabled);
        leftButton.setTouchable(Touchable.disabled);
        rightButton.setDisabled(true);
        leftButton.setDisabled(true);
        if (leftLabel.getLabel().getText().toString().equals(question.getAnswer())) {
            onRightCorrect();
        } else {
            onWrongChoice();
        }
    }

    /**
     * Builds a report item only when FontManager.boldEnabled is set. It stores the formatted word,
     * the definition and the result in ContentReportCache.
     */
    public void reportAnswer(boolean isCorrect) {
        if (!FontManager.boldEnabled) {
            return;
        }

        ContentReportItem reportItem = new ContentReportItem();
        reportItem.setWord(WordFormatter.format(question.getWord()));

        String decodedAnswers = String.format(Locale.ENGLISH, "(%s/%s)", question.getAnswer(), question.getDistractor());

        String wordDef = question.getDefinition();
        reportItem.setWordDefinition(wordDef);
        reportItem.setCorrectAnswer(isCorrect);
        reportItem.setAttributedString(true);
        ContentReportCache.getInstance().addReportItem(reportItem);
    }

    /**
     * Runs after the wrong-answer dialog closes. It resumes the host and, 0.3 s later, runs the
     * exit animation that leads to onNextButton.
     */
    public void restartRound() {
        host.resumeGame();
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.playIntroAnimation();
            }
        }, 0.3f);
    }

    /**
     * Redraws until the type is unused. There are six farm types and two draws per plan, so the
     * loop always finds one.
     */
    public void pickFarmSlot() {
        int newSlot = RandomUtil.nextInt(6) + 1;
        while (containsFarmType(newSlot)) {
            newSlot = RandomUtil.nextInt(6) + 1;
        }
        farmSlots.add(newSlot);
    }

    /**
     * Restores the controls after fadeOutSprites and the green or red feedback: full alpha, faint
     * badges and base colours. In game type 45 the button and label colours are then overridden
     * with that game's own palette.
     */
    public void applyButtonColors() {
        rightBadge.getColor().a = 0.15686275f;
        leftBadge.getColor().a = 0.15686275f;
        rightButton.getColor().a = 1.0f;
        leftButton.getColor().a = 1.0f;
        rightLabel.getColor().a = 1.0f;
        leftLabel.getColor().a = 1.0f;
        rightButton.setColor(ColorPalette.white());
        leftButton.setColor(ColorPalette.white());
        if (gameType == 45) {
            rightButton.setColor(ColorPalette.rgb(222.0f, 220.0f, 179.0f));
            leftButton.setColor(ColorPalette.rgb(222.0f, 220.0f, 179.0f));
        }
        leftLabel.setColor(ColorPalette.rgb(27.0f, 20.0f, 100.0f));
        if (gameType == 45) {
            leftLabel.setColor(ColorPalette.rgb(0.0f, 82.0f, 32.0f));
        }
        rightLabel.setColor(ColorPalette.rgb(27.0f, 20.0f, 100.0f));
        if (gameType == 45) {
            rightLabel.setColor(ColorPalette.rgb(0.0f, 82.0f, 32.0f));
        }
    }

    public void pickWindmillLevel() {
        windmillLevel = RandomUtil.nextInt(6) + 1;
    }

    /**
     * Runs 0.3 s after a correct answer. It fills the blank with the answer, then after another
     * 1.0 s starts the exit animation.
     */
    public void onCorrectDelay() {
        feedbackPanel.fillBlank(question.getAnswer(), true);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.playIntroAnimation();
            }
        }, 1.0f);
    }

    public void pickTankLevel() {
        tankLevel = RandomUtil.nextInt(2) + 1;
    }

    /**
     * Used on the wrong path; it fills the blank with the answer, flagged false.
     */
    public void hideFeedback() {
        feedbackPanel.fillBlank(question.getAnswer(), false);
    }

    /**
     * Places the tank on the side opposite the windmill, judged by the windmill's x against the
     * screen centre, or at 85% when there is no windmill. One tank in three is tinted. Its depth
     * is 20.
     */
    public void spawnTankSprite() {
        int level = tankLevel;
        String textureName = String.format(Locale.ENGLISH, "Tank%d", level);
        int size = tankSize(level);
        String assetPath = String.format(Locale.ENGLISH, "%s%02d.png", textureName, size);

        tankSprite = new FarmScene();
        tankSprite.variant = level;
        tankSprite.firstFrame = tankSize(level);
        tankSprite.lastFrame = tankTextureId(level);
        tankSprite.kind = 5;
        tankSprite.atlasName = textureName;
        tankSprite.scale = 1.0f;
        tankSprite.screen = this;

        // The tank goes on the opposite side of the windmill.
        float spawnX;
        if (windmillSprite != null) {
            spawnX = windmillSprite.getX() >= screenWidth * 0.5f ? screenWidth * 0.15f : screenWidth * 0.85f;
        } else {
            spawnX = screenWidth * 0.85f;
        }

        if (RandomUtil.nextInt(3) == 0) {
            tankSprite.setColor(ColorPalette.rgb(255.0f, 234.0f, 161.0f));
        }

        tankSprite.anchor = 5;
        tankSprite.setOrigin(5);
        tankSprite.setPosition(spawnX, borderImage.getY(1), 5);
        tankSprite.setFrame(assetPath);

        MessageResources<Integer, Actor> layeredSprite = new MessageResources<>(20, tankSprite);
        layeredActors.add(layeredSprite);
        addActor(tankSprite);
        tankSprite.playAnimation();
        playTankSoundAgain();
    }

    /**
     * Spawns one leaf cluster with depth 90 from atlas "LeavesGreen1", showing
     * "LeavesGreen103.png" and flipped horizontally half the time. Game type 43 uses the next leaf
     * position. In game type 45 the first leaf takes a random side; the second takes the side
     * opposite the first, copies its variant and turns randomStart off. Example: a first leaf at
     * 0.8 puts the second at 0.2, or 0.08 when mirrored.
     */
    public void spawnLeaves() {
        int type = RandomUtil.nextInt(3) + 1;
        FarmScene sprite = new FarmScene();
        if (gameType == 45 && leafSprites.size == 1) {
            type = leafSprites.get(0).variant;
            sprite.randomStart = false;
        } else {
            sprite.randomStart = true;
        }
        sprite.firstFrame = 3;
        sprite.lastFrame = 47;
        sprite.variant = type;
        sprite.kind = 1;
        if (gameType == 45) {
            sprite.kind = 6;
        }
        sprite.atlasName = "LeavesGreen1";
        sprite.scale = 1.0f;
        sprite.screen = this;

        int side = RandomUtil.nextInt(2);
        float spawnX;
        if (gameType == 43) {
            spawnX = leafSpawnRatios.get(0) * screenWidth;
            leafSpawnRatios.removeIndex(0);
        } else {
            if (leafSprites.size == 1) {
                FarmScene existing = leafSprites.get(0);
                side = existing.getX(existing.anchor) >= screenWidth * 0.5f ? 1 : 0;
            } else {
                // For the first leaf in game type 45 this flips a random value, so the side stays
                // random.
                side = side == 0 ? 1 : 0;
            }
            if (side != 0) {
                spawnX = mirrored ? screenWidth * 0.08f : screenWidth * 0.2f;
            } else {
                spawnX = mirrored ? screenWidth * 0.92f : screenWidth * 0.8f;
            }
        }

        sprite.anchor = 5;
        sprite.setOrigin(5);
        // y sits 40% of the border's height above the border's y.
        sprite.setPosition(spawnX, borderImage.getY() + borderImage.getHeight() * 0.4f, 5);

        if (RandomUtil.nextInt(2) == 0) {
            sprite.setScaleX(-1.0f);
        }
        sprite.setFrame("LeavesGreen103.png");

        MessageResources<Integer, Actor> layeredSprite = new MessageResources<>(90, sprite);
        layeredActors.add(layeredSprite);
        addActor(sprite);
        leafSprites.add(sprite);
        sprite.playAnimation();

        if (gameType == 43) {
            playWoodLogOrEmpty();
        }
    }

    /**
     * Builds the two answer buttons with their badges and labels, all hidden and disabled until
     * placeTiles. Example with screen height 2000: buttonOffset is 160 on a tall screen, 80 when
     * disableIndent is 1, and 120 otherwise. Where the not_tablet resource is false, button
     * textures are scaled to 0.9.
     */
    public void setupButtons() {
        buttonOffset = SoundManager.getInstance().isTallScreen() ? screenHeight * 0.08f : (AppConfig.getInstance().getSettings().getDisableIndent() == 1 ? screenHeight * 0.04f : screenHeight * 0.06f);
        leftButton = new CardActor();

        float scale = 1.0f;
        if (!this.context.getResources().getBoolean(com.alrilin.android.R.bool.not_tablet)) {
            scale = (float) (1.0f * 0.9d);
        }

        leftButton.getStyle().up = new TextureDrawable(host.getScaledRegion(buttonTexture, scale));
        leftButton.getStyle().down = new TextureDrawable(host.getScaledRegion(buttonPressedTexture, scale));

        host.applyScaledSize(leftButton, buttonTexture, scale);
        leftButton.setTouchable(Touchable.disabled);
        leftButton.setEnabled(false);
        leftButton.setColor(ColorPalette.white());
        leftButton.setOrigin(1);
        // This button sits right of centre by 54% of its width, and rightButton sits left by the
        // same amount. That leaves a gap of 8% of a button width between them.
        leftButton.setPosition((screenWidth * 0.5f) + (leftButton.getWidth() * 0.54f), (leftButton.getHeight() * 0.5f) + buttonOffset, 1);

        // With onTouch 0 a choice is made on press, with 1 on release, and with any other value on
        // neither.
        leftButton.addListener(new TouchListener() {
            @Override
            public void pressed(InputEvent event, float x, float y, int pointer, int button) {
                super.pressed(event, x, y, pointer, button);
                if (AppConfig.getInstance().getSettings().getOnTouch() == 0) {
                    BuildingGameScene.this.onLeftChoice();
                }
            }

            @Override
            public void released(InputEvent event, float x, float y, int pointer, int button) {
                super.released(event, x, y, pointer, button);
                if (AppConfig.getInstance().getSettings().getOnTouch() == 1) {
                    BuildingGameScene.this.onLeftChoice();
                }
            }
        });

        leftBadge = new Image(host.getScaledRegion(badgeTexture, scale));
        host.applyScaledSize(leftBadge, badgeTexture, scale);
        leftBadge.setOrigin(1);
        leftBadge.setPosition(leftButton.getWidth() * 0.5f, leftButton.getHeight() * 0.44f, 1);
        leftBadge.getColor().a = 0.0f;
        // The badge is inserted as the button's first child, with alpha 0 until applyButtonColors.
        leftButton.addActorAt(0, leftBadge);
        group.addActor(leftButton);
        // The label is added to group beside the button, not inside it, so every button move is
        // paired with a matching move of its label.
        leftLabel = new AnswerLabel("", "yesNoFont");
        leftLabel.setPosition(leftButton.getX(1), leftButton.getY(1), 1);
        leftLabel.setTouchable(Touchable.disabled);
        group.addActor(leftLabel);
        rightButton = new CardActor();
        rightButton.getStyle().up = new TextureDrawable(host.getScaledRegion(buttonTexture, scale));
        rightButton.getStyle().down = new TextureDrawable(host.getScaledRegion(buttonPressedTexture, scale));
        host.applyScaledSize(rightButton, buttonTexture, scale);
        rightButton.setTouchable(Touchable.disabled);
        rightButton.setEnabled(false);
        rightButton.setColor(ColorPalette.white());
        rightButton.setOrigin(1);
        rightButton.setPosition((screenWidth * 0.5f) - (rightButton.getWidth() * 0.54f), buttonOffset + (rightButton.getHeight() * 0.5f), 1);
        rightButton.addListener(new TouchListener() {
            @Override
            public void pressed(InputEvent event, float x, float y, int pointer, int button) {
                super.pressed(event, x, y, pointer, button);
                if (AppConfig.getInstance().getSettings().getOnTouch() == 0) {
                    BuildingGameScene.this.onRightChoice();
                }
            }

            @Override
            public void released(InputEvent event, float x, float y, int pointer, int button) {
                super.released(event, x, y, pointer, button);
                if (AppConfig.getInstance().getSettings().getOnTouch() == 1) {
                    BuildingGameScene.this.onRightChoice();
                }
            }
        });
        rightBadge = new Image(host.getScaledRegion(badgeTexture, scale));
        host.applyScaledSize(rightBadge, badgeTexture, scale);
        rightBadge.setOrigin(1);
        rightBadge.setPosition(rightButton.getWidth() * 0.5f, rightButton.getHeight() * 0.44f, 1);
        rightBadge.getColor().a = 0.0f;
        rightButton.addActorAt(0, rightBadge);
        group.addActor(rightButton);
        rightLabel = new AnswerLabel("", "yesNoFont");
        rightLabel.setPosition(rightButton.getX(1), rightButton.getY(1), 1);
        rightLabel.setTouchable(Touchable.disabled);
        group.addActor(rightLabel);
        leftButton.setVisible(false);
        rightLabel.setVisible(false);
        rightButton.setVisible(false);
        leftLabel.setVisible(false);
        applyButtonColors();
    }

    /**
     * Places one log; kind 4 calls this twice. In game type 45 the second log has a different
     * variant from the first, is marked stacked and goes to the opposite side. Logs get depth 300,
     * the highest of the pieces. Example: a first log at 90% puts the second at 10%.
     */
    public void spawnLogs() {
        int type = RandomUtil.nextInt(2) + 1;
        if (gameType == 45) {
            if (logSprites.size == 1) {
                FarmScene previous = logSprites.get(0);
                while (type == previous.variant) {
                    type = RandomUtil.nextInt(2) + 1;
                }
            }
        }
        String textureName = String.format(Locale.ENGLISH, "Logs%d", type);
        int size = logsSize(type);
        String assetPath = String.format(Locale.ENGLISH, "%s%02d.png", textureName, size);

        FarmScene sprite = new FarmScene();
        sprite.firstFrame = logsSize(type);
        sprite.lastFrame = logsTextureId(type);
        sprite.variant = type;
        sprite.kind = 4;
        sprite.atlasName = textureName;
        sprite.scale = 0.8f;
        sprite.screen = this;
        sprite.stacked = logSprites.size == 1;

        int side = RandomUtil.nextInt(2) == 0 ? 1 : 0;
        if (logSprites.size == 1) {
            side = logSprites.get(0).getX() >= screenWidth * 0.5f ? 1 : 0;
        }

        float spawnX;
        if (side != 0) {
            spawnX = mirrored ? screenWidth * 0.2f : screenWidth * 0.1f;
        } else {
            spawnX = mirrored ? screenWidth * 0.8f : screenWidth * 0.9f;
        }

        sprite.anchor = 5;
        sprite.setOrigin(5);
        // Placed one full border height below the border's y.
        sprite.setPosition(spawnX, borderImage.getY() - borderImage.getHeight(), 5);
        sprite.setFrame(assetPath);

        MessageResources<Integer, Actor> layeredSprite = new MessageResources<>(300, sprite);
        layeredActors.add(layeredSprite);
        addActor(sprite);
        logSprites.add(sprite);
        sprite.playAnimation();
    }

    /**
     * Plays the log sound and places two logs 0.3 s apart. The delayed log gets its z index at the
     * next sortLayersByDepth call.
     */
    public void playLogsSequence() {
        playWoodLog();
        spawnLogs();
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.spawnLogs();
            }
        }, 0.3f);
    }

    /**
     * Runs at the end of the exit animation. After the last round it adjusts and stores the level,
     * fades the city, shows completion, finishes the game after 0.35 s and returns without calling
     * nextRound. Otherwise it sets up the next round and advances the host.
     */
    public void onNextButton() {
        if (host.getPlayedRounds() == host.getTotalRounds()) {
            changeLevel();
            if (cityImage != null) {
                Actor background = cityImage;
                background.addAction(Actions.fadeOut(0.4f));
            }
            navigator.showCompletion();
            addDelayedTask(navigator.timer, new Timer.Task() {
                @Override
                public void run() {
                    BuildingGameScene.this.host.finishGame();
                }
            }, 0.35f);
            return;
        }
        resetRound();
        host.nextRound();
    }

    /**
     * Adds (level - 1) * 130 + 5000 per correct answer, so level 1 gives 5000 and level 4 gives
     * 5390. It also raises the question count through a cast, so host must be a GameCanvasImpl.
     */
    @Override
    public void onTutorialHidden() {
        host.addScore(((this.levelNumber - 1) * 130) + 5000);
        ((GameCanvasImpl) host).setQuestionCount(((GameCanvasImpl) host).getQuestionCount() + 1);
    }

    /**
     * Prepares the next round: restore colours, draw a new question, slide in the text box.
     */
    public void resetRound() {
        applyButtonColors();
        chooseDifficulty();
        slideInTextBox();
    }

    /**
     * Sets the level after the last round from roundWrong. Exactly 2 keeps the level and stores
     * nothing. Three or more lowers it by one (not below 1) and stores it. Fewer raises it by one,
     * up to 15, and stores it. Example: level 5 with 4 wrong becomes 4; level 15 with none wrong
     * stays 15 and is stored.
     */
    public void changeLevel() {
        if (roundWrong == 2) {
            return;
        }
        if (roundWrong >= 3) {
            if (this.levelNumber > 1) {
                this.levelNumber = this.levelNumber - 1;
            }
            PlayerManager.getInstance().storeBestLevel(this.levelNumber, this.gameType);
            return;
        }
        if (this.levelNumber < 15) {
            this.levelNumber++;
        }
        PlayerManager.getInstance().storeBestLevel(this.levelNumber, this.gameType);
    }

    /**
     * Draws a difficulty from the level and getRandomIndex, then fetches a question of that
     * difficulty. Levels 1 and 2 always get 1. Higher bands split the index at their thresholds.
     * Example: level 9 with index 55 is not 40 or less but is 80 or less, so difficulty is 3;
     * level 13 with index 95 is above 90, so difficulty is 1.
     */
    public void chooseDifficulty() {
        this.difficulty = 1;
        int randomIndex = getRandomIndex();
        if (this.levelNumber <= 2) {
            this.difficulty = 1;
        } else if (this.levelNumber <= 4) {
            if (randomIndex <= 40) {
                this.difficulty = 2;
            } else {
                this.difficulty = 1;
            }
        } else if (this.levelNumber <= 6) {
            if (randomIndex <= 50) {
                this.difficulty = 2;
            } else {
                this.difficulty = 1;
            }
        } else if (this.levelNumber <= 8) {
            if (randomIndex <= 40) {
                this.difficulty = 2;
            } else if (randomIndex <= 70) {
                this.difficulty = 3;
            } else {
                this.difficulty = 1;
            }
        } else if (this.levelNumber <= 10) {
            if (randomIndex <= 40) {
                this.difficulty = 2;
            } else if (randomIndex <= 80) {
                this.difficulty = 3;
            } else {
                this.difficulty = 1;
            }
        } else if (this.levelNumber <= 12) {
            if (randomIndex <= 30) {
                this.difficulty = 2;
            } else if (randomIndex <= 80) {
                this.difficulty = 3;
            } else {
                this.difficulty = 1;
            }
        } else if (this.levelNumber <= 14) {
            if (randomIndex <= 40) {
                this.difficulty = 2;
            } else if (randomIndex <= 90) {
                this.difficulty = 3;
            } else {
                this.difficulty = 1;
            }
        } else if (randomIndex <= 40) {
            this.difficulty = 2;
        } else if (randomIndex <= 90) {
            this.difficulty = 3;
        } else {
            this.difficulty = 1;
        }
        this.question = QuestionBank.getInstance().nextQuestion(this.difficulty);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        // Preloads every sound this scene plays, together with a few more, under nameHash.
        SoundPreloader.getInstance().preload(nameHash, "soundFX/pop0.mp3", "soundFX/leaves.mp3", "soundFX/woodlog.mp3", "soundFX/tanksound.mp3", "soundFX/windmill.mp3", "soundFX/boardpop.mp3", "soundFX/boardpop2.mp3", "soundFX/boardpop3.mp3", "soundFX/whosh.mp3", "soundFX/whoosh_big.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/multiplier4.mp3", "soundFX/pop.mp3");
        if (gameType == 43) {
            loadLayout("grammar/" + host.getConfig().language);
        } else {
            loadLayout("trickywords/" + host.getConfig().language);
        }
        // MAIN_FONT's style depends on boldEnabled; SECONDARY_FONT always uses "gameLabelStyle".
        // Both are white.
        String labelStyleForFont = FontManager.boldEnabled ? "gameLabelBoldStyle" : "romanStyle";
        getFonts().put(Assets.AssetNames.MAIN_FONT, FontFactory.getInstance().withColor(FontFactory.getInstance().create(labelStyleForFont, -2, 1.1f), ColorPalette.white()));
        getFonts().put(Assets.AssetNames.SECONDARY_FONT, FontFactory.getInstance().withColor(FontFactory.getInstance().create("gameLabelStyle", -2, 1.1f), ColorPalette.white()));
        buildingPathPrefix = this.gameType == 43 ? "grammar/buildings/" : "trickywords/buildings/";
        // Tighten the underscore glyph so blanks render as a continuous line.
        BitmapFont.Glyph glyph = getFont(Assets.AssetNames.MAIN_FONT).font.getData().getGlyph('_');
        // The glyph can be missing from the font, so the adjustment is skipped when it is null.
        if (glyph != null) {
            glyph.xadvance--;
        }
    }

    /**
     * Builds the fixed scenery and controls, then the spawn plan. The level comes from startLevel
     * and is clamped to at least 1. The question bank is set to this game type and loaded before
     * chooseDifficulty draws from it.
     */
    @Override
    public void initLevelState() {
        super.initLevelState();
        this.stage = 1;
        // Both branches take startLevel, so the result is startLevel clamped below at 1. Example:
        // startLevel 0 becomes 1.
        if (this.startLevel == 1) {
            this.levelNumber = 1;
        } else {
            this.levelNumber = this.startLevel;
        }
        if (this.levelNumber <= 0) {
            this.levelNumber = 1;
        }
        QuestionBank bank = QuestionBank.getInstance();
        bank.setGameType(this.gameType);
        bank.load();
        // These lists are created here; dispose's null checks cover a scene disposed before this
        // runs.
        buildingSprites = new Array<>();
        leafSprites = new Array<>();
        pickedTypes = new IntArray();
        farmSprites = new Array<>();
        logSprites = new Array<>();
        layeredActors = new Array<>();

        {
            String textureName;
            if (gameType == 45) {
                textureName = "trickyShortRec.png";
            } else {
                textureName = "grammarShortRec.png";
            }

            headerRec = new Image(host.getScaledRegion(textureName, 1.2f));
            host.applyScaledSize(headerRec, textureName, 1.2f);
            // The header is stretched five times horizontally; whiteRec copies that stretch below.
            headerRec.setScaleX(5.0f);
            headerRec.setOrigin(3);
            headerRec.setPosition(screenWidth * 0.5f, screenHeight * 0.64f, 3);
            layeredActors.add(new MessageResources<>(100, headerRec));
        }

        Image whiteRec = new Image(host.getScaledRegion("grammarWhiteRec.png", 1.2f));
        host.applyScaledSize(whiteRec, "grammarWhiteRec.png", 1.2f);
        whiteRec.setScaleX(headerRec.getScaleX());
        whiteRec.setOrigin(3);
        // whiteRec sits one header height below the header's aligned y.
        whiteRec.setPosition(screenWidth * 0.5f, headerRec.getY(3) - headerRec.getHeight(), 3);
        whiteRec.setColor(ColorPalette.rgb(26.0f, 51.0f, 138.0f));
        if (gameType == 45) {
            whiteRec.setColor(ColorPalette.rgb(16.0f, 82.0f, 14.0f));
        }
        layeredActors.add(new MessageResources<>(100, whiteRec));
        borderImage = new Image(host.getRegion("grammarBorder.png"));
        host.applySize(borderImage, "grammarBorder.png");
        borderImage.setColor(ColorPalette.rgb(11.0f, 66.0f, 102.0f));
        if (gameType == 45) {
            borderImage.setColor(ColorPalette.rgb(19.0f, 87.0f, 14.0f));
        }
        borderImage.setScaleX(5.0f);
        borderImage.setOrigin(1);
        borderImage.setPosition(screenWidth * 0.5f, headerRec.getY(3) - (borderImage.getHeight() * 0.5f), 1);
        layeredActors.add(new MessageResources<>(101, borderImage));

        String cityTexture;
        if (gameType == 45) {
            cityTexture = "mountainsBack.png";
        } else {
            cityTexture = "grammarCity.png";
        }

        // Game type 43 uses a 0.95 scale and sinks the city 10% of its height below the border.
        // Game type 45 uses 1.0 and 5%.
        cityImage = new Image(host.getScaledRegion(cityTexture, gameType == 43 ? 0.95f : 1.0f));
        host.applyScaledSize(cityImage, cityTexture, gameType == 43 ? 0.95f : 1.0f);
        cityImage.setOrigin(5);

        if (gameType == 43) {
            cityImage.setPosition(screenWidth * 0.5f, borderImage.getY(1) - cityImage.getHeight() * 0.1f, 5);
        } else {
            cityImage.setPosition(screenWidth * 0.5f, borderImage.getY(1) - cityImage.getHeight() * 0.05f, 5);
        }

        // The background starts invisible. After 0.5 s it fades over 0.5 s to about 0.235 alpha in
        // game type 43, or to full alpha in game type 45.
        cityImage.getColor().a = 0.0f;
        layeredActors.add(new MessageResources<>(5, cityImage));
        addActor(cityImage);
        addActor(headerRec);
        addActor(whiteRec);
        addActor(borderImage);

        {
            SequenceAction dimIn = Actions.sequence(Actions.delay(0.5f), Actions.alpha(0.23529412f, 0.5f));
            SequenceAction fadeIn = gameType == 45 ? Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.5f)) : dimIn;

            cityImage.addAction(fadeIn);
        }

        textBox = new Image(host.getScaledRegion("grammarTextRec.png", 1.1f));
        host.applyScaledSize(textBox, "grammarTextRec.png", 1.1f);
        textBox.setColor(ColorPalette.dark());
        textBox.setOrigin(1);
        // The text box starts off the right edge at 45% of the screen height; slideInTextBox moves
        // it in for each round.
        textBox.setPosition(screenWidth + textBox.getWidth() * 0.5f, screenHeight * 0.45f, 1);
        textBox.getColor().a = 0.3529412f;
        layeredActors.add(new MessageResources<>(101, textBox));
        addActor(textBox);
        // Must run before the instruction label is built, because the label's position is derived
        // from leftButton.
        setupButtons();

        // Centre the instruction between the answer buttons and the text box.
        float labelCenterTop = leftButton.getY(1) + (leftButton.getHeight() * 0.5f);
        float labelCenterBottom = textBox.getY(1) - (textBox.getHeight() * 0.5f);

        // Example: a button centred at 120 with height 100 has its top at 170. A text box centred
        // at 450 with height 200 has its bottom at 350. The label is centred at 260.
        float labelCenterY = labelCenterTop + ((labelCenterBottom - labelCenterTop) * 0.5f);

        instructionLabel = new HintLabel(new LabelActor(FontManager.getInstance().translate("Choose a word to fill in the blank"), Assets.getInstance().getLabelStyle(Assets.AssetNames.SECONDARY_FONT)));
        ((LabelActor) instructionLabel.getLabel()).setColor(ColorPalette.rgb(143.0f, 214.0f, 255.0f));
        if (gameType == 45) {
            instructionLabel.getLabel().setColor(ColorPalette.rgb(194.0f, 235.0f, 191.0f));
        }
        instructionLabel.setOrigin(1);
        instructionLabel.setPosition(screenWidth * 0.5f, labelCenterY, 1);
        instructionLabel.getColor().a = 0.0f;
        layeredActors.add(new MessageResources<>(105, instructionLabel));
        addActor(instructionLabel);
        // setupSpawnRegions must come before setupBoardTiles, which reads tileKinds and loads the
        // first atlas.
        setupSpawnRegions();
        setupLeafPositions();
        setupBoardTiles();
    }

    /**
     * Releases a cached atlas by removing its regions from the shared atlas and disposing it. Kind
     * 4 always maps to "Logs0", because both log variants share one atlas. It does nothing when
     * the name is not cached, and the entry stays in textureCache.
     */
    public void setTextureSlot(String textureName, int type) {
        if (type == 4) {
            textureName = "Logs0";
        }
        if (textureCache.get(textureName) != null) {
            getTextureAtlas().getRegions().removeAll(textureCache.get(textureName).getRegions(), true);
            textureCache.get(textureName).dispose();
        }
    }

    /**
     * Linear search used by setupBoardTiles' redraw loop.
     */
    public boolean containsBuildingType(int type) {
        for (int i = 0; i < buildingSlots.size; i++) {
            if (buildingSlots.get(i) == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search used by pickFarmSlot's redraw loop.
     */
    public boolean containsFarmType(int type) {
        for (int i = 0; i < farmSlots.size; i++) {
            if (farmSlots.get(i) == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the sentence panel each round. It removes the previous panel, configures a new one
     * and lays out the sentence inside the text box, inset 7.5% horizontally and 10% vertically.
     * It schedules placeTiles after 0.2 s, matching the panel's fade-in, and the instruction
     * fade-in after 0.3 s.
     */
    public void showFeedbackPanel() {
        if (feedbackPanel != null) {
            removeChild(feedbackPanel);
            feedbackPanel = null;
        }
        feedbackPanel = new PuzzleLevel();
        feedbackPanel.gameType = gameType;
        feedbackPanel.highlightBlank = true;
        feedbackPanel.uppercase = false;
        feedbackPanel.paddingTop = 0.0f;
        feedbackPanel.widthRatio = 0.9f;
        feedbackPanel.textColor = ColorPalette.white();
        feedbackPanel.mode = 1;
        feedbackPanel.screen = this;
        // Example: a text box at x 100 with width 800 gives bounds starting at x 160 with width
        // 680.
        Rectangle feedbackBounds = new Rectangle(textBox.getX() + (textBox.getWidth() * 0.075f), textBox.getY() + (textBox.getHeight() * 0.1f), textBox.getWidth() * 0.85f, textBox.getHeight() * 0.8f);
        feedbackPanel.setup(question.getSentence(), 2, feedbackBounds, Assets.AssetNames.MAIN_FONT);
        feedbackPanel.setPosition(feedbackBounds.h(), feedbackBounds.i() + feedbackBounds.d(), 1);
        // Each rebuild adds a new entry at depth 205.
        layeredActors.add(new MessageResources<>(205, feedbackPanel));
        addActor(feedbackPanel);
        feedbackPanel.fadeIn(0.2f);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.placeTiles();
            }
        }, 0.2f);
        addDelayedTask(navigator.timer, new Timer.Task() {
            @Override
            public void run() {
                BuildingGameScene.this.hideText();
            }
        }, 0.3f);
    }
}
