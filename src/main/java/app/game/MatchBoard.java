/*
 * Builds a board of Dice tiles from sourceGroups, reveals and hides them, and judges a round by
 * looking for matching faces. buildBoard copies each source tile into a new Dice and places it
 * over a tinted backing image, keeping the rows in tileGrid and backImages. checkBoard first
 * completes any pending merges. It then runs matchTile on every tile, which gathers the tiles that
 * share a face with another tile in their row or column into matchedTiles. If no tile has such a
 * partner, the rows sparkle away in a timed cascade; otherwise flagged tiles exit and the rest
 * darken, and both paths end by calling the screen's onRoundFinished.
 */
package app.game;

import android.graphics.PointF;

import com.badlogic.gdx.utils.Timer.Task;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;

import questions.ColorPalette;
import questions.Sounds;

import app.core.SoundManager;

import app.colormatch.MatchPairsScreen;

import app.analytics.RandomUtil;

/**
 * Each cell in tileGrid and backImages sits at the same row and column index, since both are
 * filled in the same loop. The screen must set gameScreen, sourceGroups, columnCount and rowCount
 * before buildBoard runs.
 */
public class MatchBoard extends ImageButton {

    public float tileSize = 1.0f;
    public boolean finished;
    public ArrayList<ArrayList<Image>> backImages;
    public int columnCount, rowCount;
    public ArrayList<Integer> gridValues;
    public MatchPairsScreen gameScreen;
    public ArrayList<Dice> matchedTiles;
    public ArrayList<ArrayList<Dice>> sourceGroups;
    public ArrayList<Dice> spareTiles;
    public ArrayList<ArrayList<Dice>> tileGrid;
    Dice lastTile;

    public MatchBoard() {
        super(new ImageButtonStyle());
        setTransform(true);
    }

    /**
     * Tiles are compared by slot and row only, so a second call for the same position is ignored.
     * A newly added tile is also flagged isDragging, which checkBoard later reads to choose
     * between exit and darken.
     */
    public void addMatched(Dice tile) {
        boolean inList = false;
        for (int n = 0; n < matchedTiles.size(); ++n) {
            Dice tmp = matchedTiles.get(n);

            if (tmp.slot == tile.slot && tmp.row == tile.row) {
                inList = true;
            }
        }

        if (!inList) {
            tile.isDragging = true;
            matchedTiles.add(tile);
        }
    }

    /**
     * matchedTiles is rebuilt on every call, so flags from an earlier check never count toward
     * this one.
     */
    public void checkBoard() {
        matchedTiles = new ArrayList<>();
        int tileCount;
        ArrayList row;
        Dice tile;

        for (int i = 0; i < tileGrid.size(); ++i) {
            row = (ArrayList) tileGrid.get(i);
            for (int j = 0; j < row.size(); ++j) {
                tile = (Dice) row.get(j);
                // A source is detached only after completeMerge, and its tweens are killed first
                // so that the tween manager stops driving an actor that is being removed.
                if (tile.isStacked == true && tile.canMerge == true && tile.sourceDice != null) {
                    tile.completeMerge();
                    //stop tweens on the source
                    gameScreen.tweenManager.killTarget(tile.sourceDice);
                    //remove any existing sources
                    tile.sourceDice.clear();
                    tile.sourceDice.remove();
                }
            }
        }

        // This stays true only if no tile on the board has a same-face partner in its row or
        // column.
        boolean firstCheckComplete = true;

        for (int i = 0; i < tileGrid.size(); ++i) {
            row = (ArrayList) tileGrid.get(i);

            for (int j = 0; j < row.size(); ++j) {
                tile = (Dice) row.get(j);


                if (matchTile(tile)) {
                    firstCheckComplete = false;
                }


            }
        }


        // The board centre is stored as the screen's touch point before either outcome is
        // scheduled.
        gameScreen.touchPoint = new PointF(getWidth() * 0.5f, getHeight() * 0.5f);
        if (firstCheckComplete) {


            // This picks the middle row that triggers onShowHook, e.g. 6 rows gives (int)3.0 - 1 =
            // 2 and 5 rows gives (int)2.5 - 1 = 1.
            tileCount = (int) (tileGrid.size() / 2.0f) - 1;
            gameScreen.addDelayedTask(gameScreen.app.timer, new Task() {
                @Override
                public void run() {
                    stopBoardSound();
                }
            }, 0.21f);
            // Each row is delayed 0.05 s more than the one before it, starting at 0.21 s. With 4
            // rows they sparkle at 0.21, 0.26, 0.31 and 0.36 s, and the loop leaves 0.41.
            float intervalDelay = 0.21f;

            for (int i = 0; i < tileGrid.size(); ++i) {
                row = (ArrayList) tileGrid.get(i);
                // The row goes into a final local so the Task closures below can capture its
                // tiles.
                final ArrayList<Dice> tiletemp = row;

                if (i == tileCount) {
                    gameScreen.addDelayedTask(gameScreen.app.timer, new Task() {
                        @Override
                        public void run() {
                            gameScreen.onShowHook();
                        }
                    }, intervalDelay);
                }


                for (int jj = 0; jj < tiletemp.size(); ++jj) {
                    final Dice temp = (Dice) tiletemp.get(jj);
                    // Every tile in a row starts its tween of type 2 toward 0.9, 0.9 at once. Only
                    // the sparkle and effect wait for the row's delay.
                    Tween move = Tween.to(temp, 2, 0.2f)
                            .target(0.9f, 0.9f)
                            .ease(TweenEquations.easeOutCubic);

                    move.start(gameScreen.tweenManager);
                    gameScreen.addDelayedTask(gameScreen.app.timer, new Task() {
                        @Override
                        public void run() {

                            temp.playSparkle();
                            //add vanishing sparkle
                            spawnEffect(temp);

                        }
                    }, intervalDelay);


                }
                intervalDelay += 0.05f;
            }


            // The round ends 0.35 s after the last row's slot, e.g. 0.41 + 0.35 = 0.76 s for 4
            // rows.
            gameScreen.addDelayedTask(gameScreen.app.timer, new Task() {
                @Override
                public void run() {
                    gameScreen.onRoundFinished();
                }
            }, intervalDelay + 0.35f);

        } else {

            for (int i = 0; i < tileGrid.size(); ++i) {
                row = (ArrayList) tileGrid.get(i);

                for (int j = 0; j < row.size(); ++j) {
                    tile = (Dice) row.get(j);

                    // isDragging was set by addMatched during the matchTile pass above, so only
                    // tiles that matched leave the board.
                    if (tile.isDragging) {

                        tile.playExit();


                    } else {

                        tile.darkenFace();
                    }
                }
            }


            // onEnter runs after 0.1 s and onRoundFinished after 2.1 s, leaving about two seconds
            // for the exit and darken animations.
            gameScreen.addDelayedTask(gameScreen.app.timer, new Task() {
                @Override
                public void run() {
                    gameScreen.onEnter();
                }
            }, 0.1f);


            gameScreen.addDelayedTask(gameScreen.app.timer, new Task() {
                @Override
                public void run() {
                    gameScreen.onRoundFinished();
                }
            }, 2.1f);


        }
    }


    /**
     * Returns true when at least one other tile on the board has the same faceValue and shares
     * this tile's slot or its row.
     */
    public boolean matchTile(Dice tile) {
        boolean isMatched = false;

        //iterate through the board to find a match
        for (int i = 0; i < tileGrid.size(); ++i) {
            ArrayList<Dice> row = tileGrid.get(i);

            for (int j = 0; j < row.size(); ++j) {
                Dice tile2 = row.get(j);


                // This skips the tile itself, which has the same position and face.
                if (tile2.slot == tile.slot && tile2.row == tile.row && tile2.faceValue == tile.faceValue) {
                    continue;
                }

                if (tile2.faceValue != tile.faceValue)
                    continue;

                //they must share a row or column
                if (tile2.slot != tile.slot && tile2.row != tile.row)
                    continue;

                // Pairs are recorded only while the list holds at most two entries. Because
                // addMatched adds up to two at a time, the list ends with at most four tiles. The
                // result still becomes true even when nothing is recorded.
                if (matchedTiles.size() <= 2 && containsPosition(tile, matchedTiles) == false) {
                    addMatched(tile);
                    addMatched(tile2);
                }


                isMatched = true;

            }
        }

        return isMatched;
    }

    public void markFinished() {
        finished = true;
    }

    /**
     * n is 1-based, so numberAt(1) reads the first shuffled value. n must be between 1 and
     * gridValues.size().
     */
    public int numberAt(int n) {
        return gridValues.get(n - 1).intValue();
    }

    /**
     * Both sizes use lastTile, so buildBoard must have created at least one tile first. The result
     * is the last tile's height times columnCount, and its width times rowCount for boardWidth.
     */
    public float boardHeight() {
        return lastTile.getHeight() * columnCount;
    }

    public float boardWidth() {
        return lastTile.getWidth() * rowCount;
    }

    public void buildBoard() {
        // The values 1 to 6 are shuffled by the screen for numberAt to read. They do not feed the
        // tiles, which copy faceValue from their sources.
        gridValues = new ArrayList<Integer>();

        for (int i = 1; i <= 6; ++i) {
            gridValues.add(i);
        }

        gameScreen.shuffleIntegers(gridValues);
        tileGrid = new ArrayList<>();
        backImages = new ArrayList<>();
        spareTiles = new ArrayList<>();
        // The board's own width and height are the spacing step. Tile (j, i) is centred at ((j +
        // 0.5) * width, (i + 0.5) * height).
        PointF distance = new PointF(getWidth(), getHeight());


        for (int i = 0; i < sourceGroups.size(); i++) {
            ArrayList<Dice> addedTiles = new ArrayList<Dice>();
            ArrayList<Image> addedImages = new ArrayList<Image>();
            ArrayList<Dice> tmpTiles = sourceGroups.get(i);

            for (int j = 0; j < tmpTiles.size(); j++) {
                Dice tmp = tmpTiles.get(j);
                Dice tile = new Dice();
                tile.getStyle().up = new SpriteDrawable(gameScreen.assets.getRegion("match_pairs/gridLetterWhite.png", tileSize));
                gameScreen.assets.applySize(tile, "match_pairs/gridLetterWhite.png", tileSize);
                tile.setOrigin(1);
                tile.slot = tmp.slot;
                tile.row = tmp.row;
                tile.done = tmp.done;
                tile.faceValue = tmp.faceValue;
                tile.isStacked = tmp.isStacked;
                tile.board = this;
                tile.baseScale = tileSize;
                tile.setPosition(distance.x * j + distance.x * 0.5f, distance.y * i + distance.y * 0.5f, 1);
                addActor(tile);
                lastTile = tile;
                // Tiles start hidden and are shown only by revealTiles.
                tile.setVisible(false);
                tile.updateFace();
                String sAnswerOverlay = "match_pairs/gridLetterBack.png";

                // Later corner checks overwrite earlier ones. With columnCount 1, slot 0 passes
                // both the first and third checks, so the BottomLeft asset wins.
                if (tile.slot == (columnCount - 1) && tile.row == 0)
                    sAnswerOverlay = "match_pairs/gridLetterBackTopLeft.png";

                if (tile.slot == (columnCount - 1) && tile.row == (rowCount - 1))//Upper-right
                    sAnswerOverlay = "match_pairs/gridLetterBackTopRight.png";

                if (tile.slot == 0 && tile.row == 0)//bottom left
                    sAnswerOverlay = "match_pairs/gridLetterBackBottomLeft.png";

                if (tile.slot == 0 && tile.row == (rowCount - 1))//Bottom Right
                    sAnswerOverlay = "match_pairs/gridLetterBackBottomRight.png";

                // The backing image is 1.1 times the tile scale, and it goes in at child index 0
                // so that every tile draws over it.
                final Image image = new Image(gameScreen.assets.getRegion(sAnswerOverlay, tileSize * 1.1f));
                gameScreen.assets.applySize(image, sAnswerOverlay, tileSize * 1.1f);
                image.setColor(Color.valueOf("#331933"));
                image.setPosition(tile.getX(1), tile.getY(1), 1);
                addActorAt(0, image);

                addedTiles.add(tile);
                addedImages.add(image);
            }

            tileGrid.add(addedTiles);
            backImages.add(addedImages);
        }
    }

    /**
     * Matches on slot and row only and ignores faceValue. It returns false for an empty list.
     */
    public boolean containsPosition(Dice tile, ArrayList<Dice> tiles) {
        boolean isInList = false;
        for (int i = 0; i < tiles.size(); i++) {
            Dice tmp = (Dice) tiles.get(i);
            if (tmp.slot == tile.slot && tmp.row == tile.row) {
                isInList = true;
            }
        }
        return isInList;
    }


    @Override
    public void setColor(Color color) {
        super.setColor(color);

        getImage().setColor(color);

    }

    void playPopSound() {
        // A draw of 0 or 1 picks one of the alternate pop sounds, and any other value keeps the
        // default path.
        int val = RandomUtil.nextInt(3);
        String path = "soundFX/boardpop.mp3";

        if (val == 0)
            path = "soundFX/boardpop2.mp3";
        else if (val == 1)
            path = "soundFX/boardpop3.mp3";

        SoundManager.getInstance().play(Sounds.effects, path, 0.7f);
    }

    public void stopBoardSound() {
        SoundManager.getInstance().stop(Sounds.effects);
    }

    public void spawnEffect(Dice tile) {
        ExplosionEffect effect = new ExplosionEffect(gameScreen.assets);
        // Align value 1 centres the effect on the tile's centre. skipCircle is set for tiles that
        // are not stacked.
        effect.setPosition(tile.getX(1), tile.getY(1), 1);
        effect.color = ColorPalette.effectColor();
        effect.shapeType = 0;
        effect.skipCircle = !tile.isStacked;

        effect.size = 0.6f;
        addActor(effect);
        effect.playExplosion();
    }

    public void revealTiles() {
        playPopSound();

        for (int i = 0; i < tileGrid.size(); i++) {
            ArrayList<Dice> tmpTiles = tileGrid.get(i);
            // One random delay is drawn per row and shared by its tiles, e.g. nextInt gives 40, so
            // 0.40 * 0.55 = 0.22 s.
            float fVariance = (float)RandomUtil.nextInt(50)/100;
            float fDelay= (float) (0.55f*fVariance);

            for (int j = 0; j < tmpTiles.size(); j++) {
                Dice tile = (Dice) tmpTiles.get(j);
                tile.setOrigin(1);
                // Each tile is made visible at scale 0 from a centred origin, so it is not drawn
                // at full size until showBack animates it.
                tile.setScale(0f);
                tile.setVisible(true);
                gameScreen.addDelayedTask(gameScreen.app.timer, new Task() {
                    @Override
                    public void run() {
                        tile.showBack();
                    }
                }, fDelay);

            }
        }
    }

    /**
     * Tiles are detached from the board but stay in tileGrid, so later loops over tileGrid still
     * reach them.
     */
    public void hideTiles() {
        for (int i = 0; i < tileGrid.size(); i++) {
            ArrayList<Dice> tmpTiles = tileGrid.get(i);
            for (int j = 0; j < tmpTiles.size(); j++) {
                Dice tmp = (Dice) tmpTiles.get(j);
                tmp.clearChildren();
                tmp.setVisible(false);
                tmp.remove();

            }
        }
    }

    @Override
    public Color getColor() {
        return super.getColor();
    }

    // The steps MatchPairsScreen calls on its board once it has slid in, and when it goes.

    /** The board takes drops from now on (the round's timer checks finished). */
    public void showGrid() {
        markFinished();
    }

    public void animateTiles() {
        revealTiles();
    }

    public void clearGrid() {
        hideTiles();
    }

}
