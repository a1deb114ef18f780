/*
 * Builds and drives a grid of MemoryCard cells for two screens: buildMemoryBoard serves
 * MemoryGameScreen and buildSpeedBoard serves SpeedGameScreen. Both walk the layout template rows
 * and fill the parallel cards and backs lists. Taps are forwarded to the screen through
 * onCardTapped or onCellTapped. In memory rounds, checkWin waits until matchCount reaches
 * targetCount and no card is animating. It then either schedules handleMatch, which leads to
 * revealSequence and showResult, or takes the success path that reveals every card before
 * revealSequence. handleMismatch leads to onRoundEnd and then enableInput. Every timed step goes
 * through screen.addDelayedTask on the navigator timer, and the memory methods cast screen to
 * MemoryGameScreen.
 */
package app.game;

import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.analytics.RandomUtil;
import app.core.SoundManager;
import app.game5.GamePlayScreen;

import app.colormatch.MemoryGameScreen;
import numbersort.SpeedGameScreen;

import questions.LabelFactory;

import java.util.ArrayList;
import java.util.Locale;

public class GridBoard extends Group
{
    /**
     * The memory tap listener reads this at tap time; buildSpeedBoard reads it only at build time
     * to choose sprites, listeners and touchability.
     */
    public boolean enabled;
    public int rowCount;
    public int columnCount;
    public boolean slowMode;
    public GamePlayScreen screen;
    /**
     * Rows of built actors, in the same shape as layout; each build replaces the list.
     */
    public ArrayList<ArrayList<MemoryCard>> cards;
    /**
     * Back images, row by row, parallel to cards.
     */
    ArrayList<ArrayList<Image>> backs;
    /**
     * Template rows supplied by the caller; the builders only read them.
     */
    public ArrayList<ArrayList<MemoryCard>> layout;
    public float scale=1.0f;
    /**
     * Set to the hit count by handleMatch or to 0 by checkWin; revealSequence goes straight to
     * showResult when it is positive.
     */
    public int pairsFound;
    public int targetCount;
    /**
     * checkWin does nothing while this is below targetCount.
     */
    public int matchCount;
    /**
     * Set once by checkWin so that later calls return at once.
     */
    public boolean finished;
    /**
     * Cards whose template had correct set; only buildMemoryBoard fills it, so the match methods
     * need that builder to have run.
     */
    ArrayList<MemoryCard> specialCards;
    /**
     * The most recently built cell; its size times the row or column count gives the board size,
     * so the size getters need a build first.
     */
    Button lastCard;
    /**
     * Selects where layoutSuitButtons places the decorations: 1 and 2 are upright arrangements, 3
     * and 4 are rotated, and any other value leaves them unpositioned.
     */
    public int layoutMode = 0;
    Image suitLeft;
    Image suitRight;
    Image sepLeft;
    Image sepRight;
    Image suitTop;
    /**
     * The first item image added by buildSpeedBoard; later base cells are inserted before it, so
     * every base draws beneath every item image.
     */
    Image firstBack;
    public boolean topHidden;


    public void notifyLayoutDone()
    {
        MemoryGameScreen screen1 = (MemoryGameScreen)screen;

        screen1.onTutorialHidden();
    }

    /**
     * Each template yields a fresh MemoryCard that copies its ids and flags, placed at (cell width
     * × column, cell height × row) from the board origin, so row 0 sits at the bottom.
     */
    public void buildMemoryBoard()
    {
        cards = new ArrayList<>();
        backs = new ArrayList<>();
        specialCards = new ArrayList<>();

        Sprite refSprite = screen.assets.getSprite("memory/gridMatrix.png", scale);
        Rectangle cellRect = new Rectangle(getX(), getY(), (int) refSprite.getWidth(), (int) refSprite.getHeight());

        for (int r = 0; r < layout.size(); r++)
        {
            ArrayList<MemoryCard> row = new ArrayList<>();
            ArrayList<Image> backRow = new ArrayList<>();

            ArrayList<MemoryCard> layoutRow = layout.get(r);

            for (int c = 0; c < layoutRow.size(); c++)
            {
                MemoryCard template = layoutRow.get(c);

                final MemoryCard card = new MemoryCard();

                card.addListener(new ClickListener()
                {
                    @Override
                    public void touchUp(InputEvent e, float x, float y, int point, int button)
                    {
                        super.touchUp(e, x, y, point, button);

                        // A tap is forwarded only when the card's pendingFlip is set and the board
                        // is enabled, both checked when the touch is released.
                        if(card.pendingFlip)
                        {
                            if(enabled)
                            {
                                ((MemoryGameScreen) screen).onCardTapped(card);
                            }
                        }


                    }
                });


              String front="memory/gridMatrixRounded.png";

               card.getStyle().imageUp = new SpriteDrawable(screen.assets.getSprite(front, scale));
                screen.assets.attachSprite(card,front,scale);

                card.setOrigin(1);
                card.cardId = template.cardId;
                card.pairId = template.pairId;
                card.pendingFlip = template.pendingFlip;
                card.correct = template.correct;
                card.board = this;
                card.setColor(Color.valueOf("#3e7471"));

                addActor(card);
                card.setPosition(cellRect.width * c, cellRect.height * r);
                lastCard = card;

                row.add(card);

                if (card.correct)
                {
                    specialCards.add(card);
                }

                // Corner cells get a back with the matching rounded corner
                String backPath = "memory/gridBackRounded.png";

                if(card.cardId == rowCount - 1 && card.pairId == 0)
                {
                    backPath = "memory/gridBackRoundedTopLeft.png";
                }
                if(card.cardId == rowCount - 1  && card.pairId == columnCount - 1)
                {
                    backPath = "memory/gridBackRoundedTopRight.png";
                }

                if(card.cardId == 0  && card.pairId == 0)
                {
                    backPath = "memory/gridBackRoundedBottomLeft.png";
                }
                if(card.cardId == 0  && card.pairId == columnCount - 1)
                {
                    backPath = "memory/gridBackRoundedBottomRight.png";
                }


                Image backImage = new Image(screen.assets.getSprite(backPath, scale * 1.0f));
                screen.assets.attachSprite(backImage,backPath,scale * 1.0f);

                // Index 0 puts each back beneath all cards already added.
                addActorAt(0, backImage);
                backImage.setColor(Color.valueOf("#063c3f"));

                // Align value 1 centres the back on the card's centre.
                backImage.setPosition(card.getX(1), card.getY(1), 1);
                backRow.add(backImage);

            }

            cards.add(row);
            backs.add(backRow);
        }
    }

    /**
     * Each template cell gets a new clickable MemoryCard base carrying the copied state, an item
     * image when unlocked, and a back, followed by the suit decorations.
     */
    public void buildSpeedBoard()
    {
        cards = new ArrayList<>();
        backs = new ArrayList<>();

        Sprite baseSprite = screen.assets.getSprite("speed_pack/grid.png", scale);
        Rectangle square = new Rectangle(getX(), getY(), (int) baseSprite.getWidth(), (int) baseSprite.getHeight());

        for (int r = 0; r < layout.size(); r++)
        {
            ArrayList<MemoryCard> row = new ArrayList<>();
            ArrayList<Image> backRow = new ArrayList<>();


            ArrayList<MemoryCard> layoutRow = layout.get(r);

            for (int c = 0; c < layoutRow.size(); c++)
            {

                MemoryCard card = layoutRow.get(c);

                String base;

                // Unlocked cells on an enabled board get the full-cell sprite; all others get the
                // plain grid sprite.
                if (!card.locked && enabled)
                {

                     base = "speed_pack/gridFull.png";
                }
                else
                {
                    base = "speed_pack/grid.png";
                }

                MemoryCard baseImage = new MemoryCard();
                baseImage.getStyle().imageUp = new SpriteDrawable(screen.assets.getSprite(base, scale));
                screen.assets.attachSprite(baseImage,base,scale);
                {
                    baseImage.setOrigin(0, 0);
                }

                baseImage.cardId = card.cardId;
                baseImage.pairId = card.pairId;
                baseImage.pendingFlip = card.pendingFlip;
                baseImage.revealed = card.revealed;
                baseImage.matched = card.matched;
                baseImage.locked = card.locked;
                baseImage.highlighted = card.highlighted;
                baseImage.cardIndex = card.cardIndex;

                baseImage.setColor(Color.valueOf("#24888b"));

                if (enabled)
                {
                    baseImage.addListener(new ClickListener()
                    {
                        @Override
                        public void touchUp(InputEvent e, float x, float y, int point, int button)
                        {
                            super.touchUp(e, x, y, point, button);

                            LabelFactory.getInstance().log("Check", baseImage.getX() + "   " + baseImage.getX() + GridBoard.this.getX() + "  |  " + baseImage.getY() + "  " + baseImage.getY() + GridBoard.this.getY());

                            ((SpeedGameScreen) screen).onCellTapped(baseImage, GridBoard.this);
                        }
                    });

                    if (baseImage.locked)
                    {
                        baseImage.setColor(Color.valueOf("#f9cc4f"));
                    }
                    else
                    {
                        baseImage.setColor(Color.valueOf("#f9cc4f"));
                    }
                }
                else
                {
                    // On a disabled board, both each cell and the whole group stop receiving
                    // touches.
                    baseImage.setTouchable(Touchable.disabled);

                    setTouchable(Touchable.disabled);
                }

                baseImage.setPosition(square.width * c, square.height * r);

                // Once an item image exists, bases are inserted before it to keep the layering
                // described for firstBack.
                if (firstBack != null)
                {
                    addActorBefore(firstBack, baseImage);
                }
                else
                {
                    addActor(baseImage);
                }


                Image image=null;

                String imagePath = null;

                // Locked cells get no item image; the path comes from cardIndex, e.g. 7 gives
                // speed_pack/cobject7.png.
                if (!card.locked)
                {
                    imagePath = getCardImagePath(card);

                    image = new Image(screen.assets.getSprite(imagePath, scale));
                    screen.assets.attachSprite(image,imagePath,scale);
                    image.setOrigin(0, 0);
                    image.setColor(Color.valueOf("#40fdec"));

                    addActor(image);
                    image.setPosition(baseImage.getX(), baseImage.getY());

                    if (firstBack == null)
                    {
                        firstBack = image;
                    }

                }



                row.add(baseImage);

                lastCard = baseImage;

                {
                    String backPath = "speed_pack/gridBack.png";

                    // The back is drawn at 1.08 scale and centred on the cell, since x + w/2 −
                    // backWidth/2 aligns the two centres.
                    Image backImage = new Image(screen.assets.getSprite(backPath, scale * 1.08f));

                    addActorAt(0, backImage);

                    backImage.setColor(Color.valueOf("#4e3022"));

                    screen.assets.attachSprite(backImage,backPath,scale * 1.08f);

                    backImage.setPosition(baseImage.getX() + (baseImage.getWidth() * 0.5f) - backImage.getWidth()/2, baseImage.getY() + (baseImage.getHeight() * 0.5f) - backImage.getHeight()/2);

                    backRow.add(backImage);
                }

            }

            cards.add(row);
            backs.add(backRow);

        }

        // Runs after the loop because the placement needs lastCard for the board size.
        layoutSuitButtons();


    }

    @Override
    public void setTouchable(Touchable touchable)
    {
        super.setTouchable(touchable);
    }

    /**
     * Counts special cards that are both correct and pending; exactly one returns true, while zero
     * or two return false.
     */
    public boolean hasSingleMatch()
    {
        int hits = 0;

        for (int i = 0; i < specialCards.size(); i++)
        {
            MemoryCard card = specialCards.get(i);

            if (card.correct && card.pendingFlip)
            {
                hits += 1;
            }
        }

        return hits == 1;
    }


    public void playCardSound()
    {
        SoundManager.getInstance().playSound(screen.nameHash, "soundFX/card.wav", 0.4f);
    }

    /**
     * Spawns a burst centred on the card in its savedColor; half the time, chosen by
     * RandomUtil.nextInt(2), it is switched out of bigMode.
     */
    public void spawnEffect(MemoryCard correctCard)
    {
        ExplosionEffect explosionSprite = new ExplosionEffect(screen.assets);
        screen.assets.attachTexture(explosionSprite, "pixel.png");

        explosionSprite.setPosition(correctCard.getX(1), correctCard.getY(1), 1);
        explosionSprite.color = correctCard.savedColor;
        explosionSprite.shapeType = 0;
        explosionSprite.bigMode = true;

        if(RandomUtil.nextInt(2) == 0)
        {
            explosionSprite.bigMode = false;
        }

        explosionSprite.size = 0.5f;

        addActor(explosionSprite);
        explosionSprite.start();
    }

    public void showResult()
    {
        ((MemoryGameScreen) screen).onAnswer(pairsFound);
    }

    public void hideAllCards()
    {
        for(int i = 0; i < cards.size(); i++)
        {
            ArrayList<MemoryCard> row = cards.get(i);

            for(int j = 0; j < row.size(); j++)
            {
                MemoryCard card = row.get(j);

                card.setVisible(false);
            }
        }
    }

    /**
     * Calls pulse on every built card, row by row.
     */
    void revealAllCards()
    {
        for(int i = 0; i < cards.size(); i++)
        {
            ArrayList<MemoryCard> row = cards.get(i);

            for(int j = 0; j < row.size(); j++)
            {
                MemoryCard card = row.get(j);

                card.pulse();
            }
        }
    }



    /**
     * Every special card is flipped back whatever its state, then onRoundEnd runs after 1.9 s, or
     * 2.2 s in slowMode.
     */
    public void handleMismatch()
    {
        playCardSound();

        for (int i = 0; i < specialCards.size(); i++)
        {
            MemoryCard card = specialCards.get(i);

            card.flipBack();
        }

        float delay = 1.9f;

        if (slowMode)
        {
            delay = 2.2f;
        }

        screen.addDelayedTask(screen.navigator.timer, new Timer.Task()
        {
            @Override
            public void run()
            {
                onRoundEnd();
            }
        }, delay);
    }

    /**
     * Only the cards counted as hits are flipped back; storing that count in pairsFound makes
     * revealSequence, 1.25 s later, go straight to showResult.
     */
    public void handleMatch()
    {
        playCardSound();

        int hits = 0;

        for (int i = 0; i < specialCards.size(); i++)
        {
            MemoryCard card = specialCards.get(i);

            if (card.correct && card.pendingFlip)
            {
                hits += 1;
                card.flipBack();
            }
        }

        pairsFound = hits;

        screen.addDelayedTask(screen.navigator.timer, new Timer.Task()
        {
            @Override
            public void run()
            {
                revealSequence();
            }
        }, 1.25f );



    }


    /**
     * Each call creates and adds five new images, placed relative to getBoardWidth and
     * getBoardHeight. Inserting each at index 0 puts it below every earlier child, so suitTop ends
     * lowest.
     */
    public void layoutSuitButtons()
    {
        suitLeft = new Image(screen.assets.getSprite("speed_pack/suitButton.png", scale));
        screen.assets.attachSprite(suitLeft,"speed_pack/suitButton.png",scale);

        suitRight = new Image(screen.assets.getSprite("speed_pack/suitButton.png", scale));
        screen.assets.attachSprite(suitRight,"speed_pack/suitButton.png",scale);

        sepLeft = new Image(screen.assets.getSprite("speed_pack/suitSep.png", scale));
        screen.assets.attachSprite(sepLeft,"speed_pack/suitSep.png",scale);

        sepRight = new Image(screen.assets.getSprite("speed_pack/suitSep.png", scale));
        screen.assets.attachSprite(sepRight,"speed_pack/suitSep.png",scale);

        suitTop = new Image(screen.assets.getSprite("speed_pack/suitTop.png", scale));
        screen.assets.attachSprite(suitTop,"speed_pack/suitTop.png",scale);

        suitLeft.setColor(Color.valueOf("#000000"));
        suitRight.setColor(Color.valueOf("#000000"));

        sepLeft.setColor(Color.valueOf("#4e3022"));
        sepRight.setColor(Color.valueOf("#4e3022"));



        suitLeft.setOrigin(suitLeft.getWidth() * 0.5f, 0);
        suitRight.setOrigin(suitRight.getWidth() * 0.5f, 0);

        sepLeft.setOrigin(sepLeft.getWidth()/2, sepLeft.getHeight()/2);
        sepRight.setOrigin(sepRight.getWidth()/2, sepRight.getHeight()/2);

        suitTop.setOrigin(suitTop.getWidth() * 0.5f, 0);

        addActorAt(0, suitLeft);
        addActorAt(0, suitRight);
        addActorAt(0, sepLeft);
        addActorAt(0, sepRight);
        addActorAt(0, suitTop);

        if(topHidden)
        {
            suitTop.setVisible(false);
        }



        // Mode 1 puts the suits above the board at 90% and 10% of its width (x centres 360 and 40
        // on a 400-wide board) and the separators on the bottom edge at 25% and 75%.
        if(layoutMode == 1)
        {
            suitLeft.setPosition((getBoardWidth() * 0.9f) - suitLeft.getWidth()/2, (getBoardHeight() * 1.04f) - suitLeft.getHeight()/2);
            suitRight.setPosition((getBoardWidth() * 0.1f) - suitRight.getWidth()/2, (getBoardHeight() * 1.04f) - suitRight.getHeight()/2);

            sepLeft.setPosition((getBoardWidth() * 0.25f) - sepLeft.getWidth()/2, 0 - sepLeft.getHeight()/2);
            sepRight.setPosition((getBoardWidth() * 0.75f) - sepRight.getWidth()/2, 0 - sepRight.getHeight()/2);

            suitTop.setPosition((getBoardWidth() * 0.5f) - suitTop.getWidth()/2,  getBoardHeight() * 1.06f);


            // Three or more rows lower the top piece from 1.06 to 1.04 of the board height.
            if(rowCount >= 3)
            {
                suitTop.setPosition((getBoardWidth() * 0.5f) - suitTop.getWidth()/2,  getBoardHeight() * 1.04f);
            }


        }

        // Mode 2 mirrors mode 1: suits below, separators along the top, and the top piece flipped
        // vertically by scaleY −1.
        if(layoutMode == 2)
        {
            suitLeft.setPosition((getBoardWidth() * 0.9f) - suitLeft.getWidth()/2, (-suitLeft.getHeight() * 1.5f));
            suitRight.setPosition((getBoardWidth() * 0.1f) - suitRight.getWidth()/2, (-suitRight.getHeight() * 1.5f));

            sepLeft.setPosition((getBoardWidth() * 0.25f) - sepLeft.getWidth()/2, (getBoardHeight() * 1.04f) - sepLeft.getHeight()/2);
            sepRight.setPosition((getBoardWidth() * 0.75f) - sepRight.getWidth()/2, (getBoardHeight() * 1.04f) - sepRight.getHeight()/2);

            suitTop.setScaleY(-1);
            suitTop.setPosition((getBoardWidth() * 0.5f) - suitTop.getWidth()/2, -suitTop.getHeight()  * 0.3f);





        }
        else if(layoutMode == 3)
        {
            suitLeft.setOrigin(suitLeft.getWidth() * 0.5f, suitLeft.getHeight() * 0.5f);
            suitRight.setOrigin(suitRight.getWidth() * 0.5f, suitRight.getHeight() * 0.5f);
            suitTop.setOrigin(suitTop.getWidth() * 0.5f, suitTop.getHeight() * 0.5f);


            suitLeft.setRotation(-90);
            suitRight.setRotation(-90);
            sepLeft.setRotation(-90);
            sepRight.setRotation(-90);
            suitTop.setRotation(-90);

            suitLeft.setPosition((getBoardWidth() * 1.08f) - suitLeft.getWidth(), (getBoardHeight() * 0.1f) - suitLeft.getHeight()/2);

            if(columnCount == 4)
            {
                suitLeft.setPosition((getBoardWidth() * 1.04f) - suitLeft.getWidth()/2, (getBoardHeight() * 0.1f) - suitLeft.getHeight()/2);
            }

            suitRight.setPosition((getBoardWidth() * 1.08f) - suitRight.getWidth(), (getBoardHeight() * 0.9f) - suitRight.getHeight()/2);

            if(columnCount == 4)
            {
                suitRight.setPosition((getBoardWidth() * 1.04f) - suitRight.getWidth()/2, (getBoardHeight() * 0.9f) - suitRight.getHeight()/2);
            }

            sepLeft.setPosition((0) - sepLeft.getWidth()/2, (getBoardHeight() * 0.25f) - sepLeft.getHeight()/2);
            sepRight.setPosition((0) - sepRight.getWidth()/2, (getBoardHeight() * 0.75f) - sepRight.getHeight()/2);

            suitTop.setPosition((getBoardWidth() * 1.15f) - suitTop.getWidth()/2, (getBoardHeight() * 0.5f) - suitTop.getHeight()/2);

            if(columnCount == 3)
            {
                suitTop.setPosition((getBoardWidth() * 1.1f), (getBoardHeight() * 0.5f),1);
            }

            if(columnCount == 4)
            {
                suitTop.setPosition((getBoardWidth() * 1.08f), (getBoardHeight() * 0.5f),1);
            }
        }
        else if(layoutMode == 4)
        {
            suitLeft.setOrigin(suitLeft.getWidth() * 0.5f, suitLeft.getHeight() * 0.5f);
            suitRight.setOrigin(suitRight.getWidth() * 0.5f, suitRight.getHeight() * 0.5f);
            suitTop.setOrigin(suitTop.getWidth() * 0.5f, suitTop.getHeight() * 0.5f);


            suitLeft.setRotation(90);
            suitRight.setRotation(90);
            sepLeft.setRotation(90);
            sepRight.setRotation(90);
            suitTop.setRotation(-90);

            suitLeft.setPosition((getBoardWidth() * 1.08f) - suitLeft.getWidth(), (getBoardHeight() * 0.1f) - suitLeft.getHeight()/2);

            if(columnCount == 4)
            {
                suitLeft.setPosition((getBoardWidth() * 1.04f) - suitLeft.getWidth()/2, (getBoardHeight() * 0.1f) - suitLeft.getHeight()/2);
            }

            suitRight.setPosition((getBoardWidth() * 1.08f) - suitRight.getWidth(), (getBoardHeight() * 0.9f) - suitRight.getHeight()/2);

            if(columnCount == 4)
            {
                suitRight.setPosition((getBoardWidth() * 1.04f) - suitRight.getWidth()/2, (getBoardHeight() * 0.9f) - suitRight.getHeight()/2);
            }

            sepLeft.setPosition((0) - sepLeft.getWidth()/2, (getBoardHeight() * 0.25f) - sepLeft.getHeight()/2);
            sepRight.setPosition((0) - sepLeft.getWidth()/2, (getBoardHeight() * 0.75f) - sepLeft.getHeight()/2);

            suitTop.setPosition((getBoardWidth()) - suitLeft.getWidth(), (getBoardHeight() * 0.5f) - suitTop.getHeight()/2);

            if(columnCount == 3)
            {
                suitTop.setPosition((getBoardWidth() * 1.1f), (getBoardHeight() * 0.5f),1);
            }

            if(columnCount == 4)
            {
                suitTop.setPosition((getBoardWidth() * 1.08f), (getBoardHeight() * 0.5f),1);
            }


        }

    }

    /**
     * Returns early if already finished, if the target has not been reached, or while any card is
     * still animating; finished is set before any task is scheduled, so it cannot run twice.
     */
    public void checkWin()
    {
        if (finished)
        {
            return;
        }

        if (matchCount < targetCount || finished)
        {
            return;
        }



        boolean active = false;

        for (int i = 0; i < cards.size(); i++)
        {
            ArrayList<MemoryCard> row = cards.get(i);

            for (int j = 0; j < row.size(); j++)
            {
                MemoryCard card = row.get(j);

                if (card.animating)
                {
                    active = true;
                }
            }
        }



        if (active)
        {
            return;
        }


        if (!finished)
        {
            finished = true;
        }

        boolean hit = false;

        // Only the first correct pending card schedules handleMatch, 0.15 s later, because of the
        // break.
        for (int i = 0; i < specialCards.size(); i++)
        {
            MemoryCard card = specialCards.get(i);

            if (card.correct && card.pendingFlip)
            {
                hit = true;

                screen.addDelayedTask(screen.navigator.timer, new Timer.Task()
                {
                    @Override
                    public void run()
                    {
                        handleMatch();
                    }
                }, 0.15f);

                break;
            }
        }

        // With no hit, success is signalled, the screen prepares the next round, and pairsFound is
        // 0; every card pulses at 0.3 s and the staggered reveal starts at 0.6 s.
        if (!hit)
        {
            SoundManager.getInstance().playSuccess( screen.nameHash);

            screen.showAnswerMark(true);

            ((MemoryGameScreen) screen).prepareRound();

            pairsFound = 0;

            screen.addDelayedTask(screen.navigator.timer, new Timer.Task()
            {
                @Override
                public void run()
                {
                    revealAllCards();
                }
            }, 0.3f);

            screen.addDelayedTask(screen.navigator.timer, new Timer.Task()
            {
                @Override
                public void run()
                {
                    revealSequence();
                }

            }, 0.60f);
        }
    }

    /**
     * Shows the tap hint before enabling taps on the memory board.
     */
    public void enableInput()
    {
        MemoryGameScreen memoryGameScreen1 = (MemoryGameScreen) screen;

        memoryGameScreen1.showTapHint();

        enabled = true;


    }

    /**
     * Each back fades over 0.1 s.
     */
    public void fadeOutBacks()
    {
        for (int i = 0; i < backs.size(); i++)
        {
            ArrayList<Image> row = backs.get(i);

            for (int j = 0; j < row.size(); j++)
            {
                Image card = row.get(j);

                card.addAction(Actions.fadeOut(0.1f));
            }
        }
    }

    public void fadeOutCards()
    {
        for (int i = 0; i < cards.size(); i++)
        {
            ArrayList<MemoryCard> row = cards.get(i);

            for (int j = 0; j < row.size(); j++)
            {
                MemoryCard card = row.get(j);

                card.addAction(Actions.fadeOut(0.1f));
            }
        }
    }

    public String getCardImagePath(MemoryCard card)
    {
        int index = card.cardIndex;

        return String.format(Locale.ENGLISH, "speed_pack/cobject%d.png", index);
    }

    /**
     * Assumes uniform cells: three rows of 80-pixel cells give 240.
     */
    public float getCellHeight()
    {
        return lastCard.getHeight() * rowCount;
    }

    public float getBoardHeight()
    {
        return lastCard.getHeight() * rowCount;
    }

    public float getCellWidth()
    {
        return lastCard.getWidth() * columnCount;
    }

    public float getBoardWidth()
    {
        return lastCard.getWidth() * columnCount;
    }

    /**
     * Plays the chime and staggers showCorrect across the board only when pairsFound is 0;
     * otherwise it shows the result at once.
     */
    public void revealSequence()
    {
        int counter = 0;

        if(pairsFound == 0)
        {
            SoundManager.getInstance().playSound(screen.nameHash, "soundFX/chime2.mp3", 0.4f);
        }

        if(pairsFound > 0)
        {
            showResult();
            return;
        }

        // Rows run from the top (last index) down, each cell delayed by rowOrder/15 + column/15.
        // For 3 rows of 4, the bottom row's last cell fires at 2/15 + 3/15 ≈ 0.33 s.
        for (int i = cards.size() - 1; i >= 0; i--)
        {
            ArrayList<MemoryCard> row = cards.get(i);

            float y_ = counter / 15.0f;
            counter += 1;

            for (int j = 0; j < row.size(); j++)
            {
                final MemoryCard item = row.get(j);

                screen.addDelayedTask(screen.navigator.timer, new Timer.Task()
                {
                    @Override
                    public void run()
                    {
                        item.showCorrect();
                    }
                }, y_ + (j / 15.0f));

                float x_ = (j / 15.0f);

                float t = y_ + x_;


                // showResult is tied to the bottom row's last cell, so an empty board or an empty
                // row 0 never schedules it.
                if (j == row.size() - 1 &&  i==0)
                {

                    if(pairsFound == 0)
                    {
                        screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                            @Override
                            public void run() {
                                showResult();
                            }
                        }, t + 0.3f);

                    }
                    else
                    {
                        screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {
                            @Override
                            public void run() {
                                showResult();
                            }
                        }, t + 0.15f);

                    }



                }
            }
        }
    }

    /**
     * Requires layoutSuitButtons to have run, or these fields are null.
     */
    public void hideSuitButtons()
    {
        suitLeft.setVisible(false);
        suitRight.setVisible(false);
        sepLeft.setVisible(false);
        sepRight.setVisible(false);
        suitTop.setVisible(false);
    }

    /**
     * Moves each special card with moveToTarget, fades the hint, and re-enables input after 0.2 s.
     */
    public void onRoundEnd()
    {
        playCardSound();

        for (int i = 0; i < specialCards.size(); i++)
        {
            MemoryCard card = specialCards.get(i);
            card.moveToTarget();
        }

        ((MemoryGameScreen) screen).fadeOutHint();

        screen.addDelayedTask(screen.navigator.timer, new Timer.Task() {

            @Override
            public void run()
            {
                enableInput();
            }
        }, 0.2f);
    }

    public void hideSeparators()
    {
        sepLeft.setVisible(false);
        sepRight.setVisible(false);
    }
}
