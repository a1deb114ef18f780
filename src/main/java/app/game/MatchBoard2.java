/*
 * Builds and runs the grid of letter cards for the match-pairs scene. The scene fills tiles,
 * rowCount and columnCount, then calls createTiles. That copies each source card into a new
 * clickable Tile with its letter label and a coloured back plate, and collects them in boardTiles,
 * backs and flippedTiles. onSlideInFinished makes every tile pop in after a short random delay.
 * Touches reach game.selectTile only after startRound has set inputEnabled. Sizes and positions
 * come from the grid sprite scaled by 1.1, and each back plate is drawn behind all tiles.
 */
package app.game;

import android.graphics.PointF;

import app.colormatch.MatchPairsScene;
import app.core.SoundManager;
import app.analytics.RandomUtil;

import com.alrilin.android.R;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import fonts.FontFactory;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import questions.Assets;
import questions.ColorPalette;
import questions.Sounds;

public class MatchBoard2 extends Group {


    public MatchPairsScene game;

    public boolean finished;

    /**
     * tiles holds the source cards set by the scene, and boardTiles holds the built buttons in the
     * same shape, so [i][j] in both refers to one card.
     */
    public ArrayList<ArrayList<Tile>> boardTiles, tiles;

    /**
     * The last tile built; its size stands for every cell in getBoardWidth and getBoardHeight.
     */
    Button lastTile;

    public int rowCount, columnCount;

    /**
     * Built tiles whose source card was already flipped, in build order.
     */
    ArrayList<Tile> flippedTiles;

    /**
     * One back plate per tile, shaped like boardTiles.
     */
    ArrayList<ArrayList<Image>> backs;

    public int matchCount;

    /**
     * False until startRound; while it is false the click listeners drop every touch.
     */
    public boolean inputEnabled;

    public void buildBoard() {

        boardTiles = new ArrayList<>();
        backs = new ArrayList<>();

        flippedTiles = new ArrayList<>();



        Sprite gridLetter = game.sprites.createSprite("match_pairs/gridLetter.png", 1.1f);
        // Cell pitch: tile j of list i sits at (width*j, height*i), so the outer list runs up the
        // board and the inner list runs across it.
        Rectangle rect = new Rectangle(getX(),getY(),(int) gridLetter.getWidth(),(int) gridLetter.getHeight());



        BitmapFont font = Assets.getInstance().getSkin().getFont("matchParsSymbolFont");

        for (int i = 0; i < tiles.size(); i++) {

            ArrayList<Tile> col = new ArrayList<>();
            ArrayList<Image> colBacks = new ArrayList<>();
            ArrayList<Tile> col2 = tiles.get(i);

            for (int j = 0; j < col2.size(); j++) {

                Tile tile2 = col2.get(j);

                final Tile tile;
                tile = new Tile();

                tile.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(game.sprites.createSprite("match_pairs/gridLetter.png", 1.1f));
                game.sprites.applySpriteSize(tile, "match_pairs/gridLetter.png", 1.1f);


                // Acts on release. A locked tile, a disabled board or an already matched tile
                // ignores the touch; otherwise the scene decides what the selection means.
                tile.addListener(new ClickListener() {
                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchUp(event, x, y, pointer, button);
                        if (tile.locked)
                            return;
                        if (!inputEnabled)
                            return;
                        if (tile.matched)
                            return;

                        game.selectTile(tile);
                    }
                });

                tile.setOrigin(tile.getWidth() * 0.5f, tile.getHeight() * 0.5f);

                // Copies the card's data onto the button, and the rest of this method reads the
                // button's copy rather than the source card.
                tile.row = tile2.row;
                tile.column = tile2.column;
                tile.pairId = tile2.pairId;
                tile.flipped = tile2.flipped;
                tile.letter = tile2.letter;
                tile.color = tile2.color;
                tile.kind = tile2.kind;
                tile.group = tile2.group;
                tile.variant = tile2.variant;

                tile.board = this;
                tile.setPosition(rect.width * j,rect.height * i );
                lastTile = tile;


                Label lbl = new Label(tile.letter, FontFactory.getInstance().createLabelStyle(font, tile.color));

                PointF lblPos;

                // Letters not listed in high_letters sit lower: the label centre goes to 53% of
                // the tile height instead of 69%.
                if(isLowLetter(tile.letter))
                {
                    lblPos =  new PointF(tile.getWidth()*0.5f,tile.getHeight()*0.53f);
                }else
                {
                    lblPos = new PointF(tile.getWidth()*0.5f,tile.getHeight()*0.69f);
                }

                // Per-letter overrides follow. Each one replaces the height chosen above, and a
                // letter that matches several lists keeps the last match.
                if(tile.letter.equals(game.context.getString(R.string.letter_yaa)) || tile.letter.equals(game.context.getString(R.string.letter_dhad))
                        || tile.letter.equals(game.context.getString(R.string.letter_sad))
                        || tile.letter.equals(game.context.getString(R.string.letter_seen))
                        || tile.letter.equals(game.context.getString(R.string.letter_zein))
                        ||tile.letter.equals(game.context.getString(R.string.letter_baa))) {
                    lblPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.62f);
                }

                if (tile.letter.equals(game.context.getString(R.string.letter_ghen)) ||
                        tile.letter.equals(game.context.getString(R.string.letter_khaa)))
                    lblPos = new PointF(tile.getWidth() * 0.5f, tile.getHeight() * 0.64f);

                if(tile.letter.equals(game.context.getString(R.string.letter_qaf))
                        || tile.letter.equals(game.context.getString(R.string.letter_noon)))
                    lblPos = new PointF(tile.getWidth()*0.5f,tile.getHeight()*0.6f);

                if(tile.letter.equals(game.context.getString(R.string.letter_sheen)))
                    lblPos = new PointF(tile.getWidth()*0.5f,tile.getHeight()*0.56f);

                if(tile.letter.equals(game.context.getString(R.string.letter_taa)) || tile.letter.equals(game.context.getString(R.string.letter_faa)))
                    lblPos = new PointF(tile.getWidth()*0.5f,tile.getHeight()*0.55f);

                if(tile.letter.equals(game.context.getString(R.string.letter_wow_hamza)))
                    lblPos = new PointF(tile.getWidth()*0.5f,tile.getHeight()*0.58f);

                if(tile.letter.equals(game.context.getString(R.string.letter_hamza)))
                    lblPos = new PointF(tile.getWidth()*0.5f,tile.getHeight()*0.60f);

                if(tile.letter.equals(game.context.getString(R.string.letter_alef_hamza)))
                    lblPos = new PointF(tile.getWidth()*0.5f,tile.getHeight()*0.46f);

                // Alignment 1 (Align.center) puts the label's centre on that point, with the
                // coordinates cut to whole pixels.
                lbl.setPosition((int) lblPos.x,(int) lblPos.y,1);

                tile.label = lbl;

                tile.addActor(lbl);

                // Starts hidden with transform on so hideAllTiles can scale it up from 0 when it
                // pops in.
                tile.setVisible(false);
                tile.setTransform(true);

                addActor(tile);
                game.fitToSize(tile);

                // corner tiles use their own background images
                String gridBack =  "match_pairs/gridLetterBack.png";

                // The checks run in order and a later match wins. On a one-row board row 0 is also
                // rowCount-1, so tile (0,0) first gets TopLeft and ends with BottomLeft.
                if(tile.row==rowCount-1 && tile.column==0)
                    gridBack =  "match_pairs/gridLetterBackTopLeft.png";
                if(tile.row==rowCount-1 && tile.column==columnCount-1)
                    gridBack =  "match_pairs/gridLetterBackTopRight.png";
                if(tile.row==0 && tile.column==0)
                    gridBack =  "match_pairs/gridLetterBackBottomLeft.png";
                if(tile.row==0 && tile.column==columnCount-1)
                    gridBack =  "match_pairs/gridLetterBackBottomRight.png";


                Actor back;

                // The plate is drawn at 1.2 against the tile's 1.1 and centred on the tile, so it
                // shows as a border around it.
                back = new Image(game.sprites.createSprite(gridBack, 1.2f));
                game.sprites.applySpriteSize(back, gridBack, 1.2f);
                // Index 0 puts each plate below every tile added so far.
                addActorAt(0, back);

                back.setColor(ColorPalette.fromRgb(55, 50, 111));

                back.setPosition(tile.getX()+tile.getWidth()*0.5f - back.getWidth()/2,tile.getY()+tile.getHeight()*0.5f -back.getHeight()/2);

                col.add(tile);

                if (tile.flipped)
                    flippedTiles.add(tile);

                colBacks.add((Image) back);
            }

            boardTiles.add(col);
            backs.add(colBacks);
        }
    }

    /**
     * Precondition: buildBoard has run with at least one card, because lastTile is set only there.
     * The result assumes every cell shares its size.
     */
    public float getBoardHeight() {
        return lastTile.getHeight() * rowCount;
    }

    public float getBoardWidth() {
        return lastTile.getWidth() * columnCount;
    }


    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * Returns true when the letter is not in the high_letters array, so an empty array makes every
     * letter low.
     */
    boolean isLowLetter(String letter) {
        String[] letters = game.context.getResources().getStringArray(R.array.high_letters);
        for(String c:letters)
        {
            if(c.equals(letter))
                return false;
        }
        return true;
    }

    void playPopSound(){
        // A value of 0 or 1 picks one of two alternate pops, and any other value keeps the first
        // file. Every choice plays on the effects channel at volume 0.6.
        int rand = RandomUtil.nextInt(3);
        String soundFx =  "soundFX/boardpopshort.mp3";

        if (rand==0)
            soundFx =  "soundFX/boardpop2short.mp3";
        else  if (rand==1)
            soundFx =  "soundFX/boardpop3short.mp3";

        SoundManager.getInstance().play(Sounds.effects,soundFx,0.6f);
    }

    public void spawnEffect(Tile tile) {

        ExplosionEffect explosionEffect = new ExplosionEffect(game.sprites);
        // getX(1) and getY(1) give the tile centre, and alignment 1 centres the effect on it.
        explosionEffect.setPosition(tile.getX(1), tile.getY(1), 1);
        explosionEffect.color = tile.color;
        explosionEffect.shapeType = 0;
        explosionEffect.skipCircle = true;
        explosionEffect.size = 0.6f;

        addActor(explosionEffect);

        explosionEffect.playExplosion();
    }


    /**
     * Shows the tiles: each one starts at scale 0, becomes visible, and is scheduled to pop in.
     * One pop sound plays for the whole board.
     */
    public void hideAllTiles() {

        playPopSound();

        for (int i = 0; i < boardTiles.size(); i++) {
            ArrayList<Tile> col = boardTiles.get(i);
            for (int j = 0; j < col.size(); j++) {
                final Tile tile = col.get(j);

                tile.setScale(0);
                tile.setVisible(true);

                // If nextInt(50) returns 0 to 49, dividing by 100 gives 0 to 0.49, and multiplying
                // by 0.55 gives up to about 0.27 s; for example, 40 gives 0.4*0.55 = 0.22 s.
                float delay = ((RandomUtil.nextInt(50) / 100f)) * 0.55f;

                // The task captures the final local tile, so each delayed popIn reaches its own
                // tile.
                game.addDelayedTask(game.navigator.scheduler,
                        new com.badlogic.gdx.utils.Timer.Task() {
                            @Override
                            public void run() {
                                tile.popIn();
                            }
                        }, delay);

            }
        }
    }

    // The steps the match-pairs scene (app.colormatch.MatchPairsScene) calls on its board.

    /** The built cards, by column, as the scene reads them. */
    public ArrayList<ArrayList<Tile>> cells;

    /** Builds the board of the scene's cards (tiles): each button takes its card's symbol and pair. */
    public void createTiles() {
        // Each source card is prepared for the board before buildBoard copies its letter and other
        // fields.
        for (ArrayList<Tile> col : tiles) {
            for (Tile card : col) {
                card.nameForBoard();
            }
        }
        buildBoard();
        // buildBoard keeps the shape of tiles, so each built tile is handed the source card at the
        // same indices.
        for (int i = 0; i < boardTiles.size(); i++) {
            for (int j = 0; j < boardTiles.get(i).size(); j++) {
                boardTiles.get(i).get(j).takeCard(tiles.get(i).get(j));
            }
        }
        // cells is the same list object as boardTiles, not a copy.
        cells = boardTiles;
    }

    /** Once the board has slid in, its cards pop in. */
    public void onSlideInFinished() {
        hideAllTiles();
    }

    /**
     * Called after the pop-in; until then the click listeners ignore touches.
     */
    public void startRound() {
        enableInput();
    }
}
