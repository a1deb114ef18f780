package app.core;

import android.content.Context;
import android.net.Uri;
import android.view.ViewConfiguration;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import com.alrilin.android.R;
import com.alrilin.android.models.GameBenefit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import fonts.FontManager;

/**
 * The catalogue of the games: each game type's training area (1 memory, 2 attention,
 * 3 flexibility, 4 speed, 5 problem solving, 6 math, 7 language), name, colours and pictures,
 * the games list and the games of the week. It also plays the games' sounds: each sound file is
 * loaded once under the channel (a game or a group) that uses it, and a channel's sounds stop
 * together.
 */
public class SoundManager {

    /** Channels of the shared sounds. */
    public static final long EFFECTS = 1;
    public static final long SFX_GROUP = 2;
    public static final long EFFECT_CHANNEL = 3;
    /** The shared sounds, played by id. */
    public static final long BUTTON_CLICK = 11;
    public static final long ROUND_SOUND = 12;
    public static final long FEEDBACK_SOUND = 13;
    private static final String CORRECT_SOUND = "soundFX/correct.mp3";
    private static final String WRONG_SOUND = "soundFX/wrong.mp3";
    private static final Map<Long, String> SHARED_SOUNDS = new HashMap<>();

    static {
        SHARED_SOUNDS.put(BUTTON_CLICK, "soundFX/click.mp3");
        SHARED_SOUNDS.put(ROUND_SOUND, "soundFX/round.mp3");
        SHARED_SOUNDS.put(FEEDBACK_SOUND, "soundFX/feedback.mp3");
    }

    /** Sounds play only while this is on (the player's sound setting). */
    public static boolean soundOn = true;
    private final Map<String, Sound> sounds = new HashMap<>();
    private final Map<Long, ArrayList<String>> channels = new HashMap<>();

    /** Game type and its area: the types whose scene is built, which the workout, the week and the games list offer. */
    private static final int[][] GAMES = {{0, 7}, {1, 6}, {2, 3}, {3, 3}, {4, 2}, {5, 1}, {6, 4}, {7, 5}, {8, 4}, {9, 4},
            {11, 4}, {12, 3}, {14, 2}, {16, 1}, {17, 6}, {18, 1}, {19, 2}, {21, 7},
            {22, 1}, {25, 7}, {26, 5}, {27, 1}, {28, 2}, {29, 5}, {31, 4}, {33, 7},
            {34, 5}, {35, 5}, {36, 5}, {37, 7}, {38, 7}, {39, 5}, {40, 7}, {41, 7}, {43, 7}, {44, 7}, {45, 7}};
    /** Types whose scene has no source here (they play an empty round): they keep their area, but nothing offers them. */
    private static final int[][] GAMES_WITHOUT_SCENE = {{10, 6}, {13, 1}, {15, 4}, {20, 3}, {23, 5}, {24, 6}, {30, 2},
            {32, 6}, {42, 5}};
    /** Games whose progress is a level rather than a score. */
    private static final int[] LEVEL_GAMES = {21, 33, 34, 35, 36, 37, 39, 40, 41, 44};
    private static final String[] AREA_NAMES = {"", "memory", "attention", "flexibility", "speed", "problem solving", "math", "language"};
    private static final int[] AREA_COLORS = {0xFF607D8B, 0xFF8E24AA, 0xFFF4511E, 0xFF00897B, 0xFF1E88E5, 0xFF3949AB, 0xFFC0CA33, 0xFF6D4C41};
    private static final int[] AREA_COLOR_RES = {R.color.stats_area_overall, R.color.stats_area_memory,
            R.color.stats_area_attention, R.color.stats_area_flexibility, R.color.stats_area_speed,
            R.color.stats_area_problem_solving, R.color.stats_area_math, R.color.stats_area_language};
    private static final int WEEK_GAMES_COUNT = 3;
    public static final int BLOX_GAME = 300;

    private static SoundManager instance;
    private final Random random = new Random();
    private Context context;

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new GameCatalog();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The game's area, 0 for an unknown game.
     */
    public int getCategory(int game) {
        return getArea(game);
    }

    public int getArea(int game) {
        for (int[][] games : new int[][][]{GAMES, GAMES_WITHOUT_SCENE}) {
            for (int[] entry : games) {
                if (entry[0] == game) {
                    return entry[1];
                }
            }
        }
        return 0;
    }

    public String getAreaName(int area) {
        return area >= 0 && area < AREA_NAMES.length ? AREA_NAMES[area] : "";
    }

    public int countGamesOfArea(int area) {
        int count = 0;
        for (int[] entry : GAMES) {
            if (entry[1] == area) {
                count++;
            }
        }
        return count;
    }

    /**
     * Any game of the area, each equally likely.
     */
    public int randomGameOfArea(int area) {
        ArrayList<Integer> games = new ArrayList<>();
        for (int[] entry : GAMES) {
            if (entry[1] == area) {
                games.add(entry[0]);
            }
        }
        return games.isEmpty() ? GAMES[random.nextInt(GAMES.length)][0] : games.get(random.nextInt(games.size()));
    }

    public String getGameName(int game) {
        int id = context.getResources().getIdentifier("game_name_" + game, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The area's display name, e.g. "Memory".
     */
    public String getCategoryName(int area) {
        int id = context.getResources().getIdentifier("area_title_" + area, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The game's icon for the given screen density.
     */
    public int getIconRes(int game, float density) {
        return R.drawable.game_icon;
    }

    /**
     * The device shows an on-screen navigation bar (it has no hardware menu keys).
     */
    public boolean hasNavigationBar() {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public String getGameTitle(String gameName) {
        return FontManager.getInstance().formatTitle(gameName);
    }

    public String getGameSubtitle(int game) {
        int id = context.getResources().getIdentifier("area_title_" + getArea(game), "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public ArrayList<GameBenefit> getBenefits(int game) {
        ArrayList<GameBenefit> benefits = new ArrayList<>();
        int area = getArea(game);
        int title = context.getResources().getIdentifier("area_title_" + area, "string", context.getPackageName());
        int desc = context.getResources().getIdentifier("area_desc_" + area, "string", context.getPackageName());
        if (title != 0) {
            benefits.add(new GameBenefit(context.getString(title), context.getString(title), context.getString(desc), R.drawable.benefit_icon));
        }
        return benefits;
    }

    public boolean isLevelGame(int game) {
        return usesLevels(game);
    }

    public boolean usesLevels(int game) {
        for (int levelGame : LEVEL_GAMES) {
            if (levelGame == game) {
                return true;
            }
        }
        return false;
    }

    /**
     * The level or score that counts as full difficulty until the player sets another.
     */
    public int getDefaultMaxLevel(int game) {
        return usesLevels(game) ? 30 : 3000;
    }

    /**
     * Plays after which a game no longer counts as new to the player.
     */
    public int getDefaultMaxPlays(int game) {
        return 20;
    }

    public int getGameColor(int game) {
        return AREA_COLORS[getArea(game)];
    }

    public int getGameTitleColor(int game) {
        return AREA_COLORS[getArea(game)];
    }

    /** The game's progress colour as a colour resource (the launcher's loading spinner tints with it). */
    public int getProgressColor(int game) {
        return AREA_COLOR_RES[getArea(game)];
    }

    /** The game screen's background behind its picture, as a colour string. */
    public String getBackgroundColor(int game) {
        return String.format("#%06X", 0xFFFFFF & AREA_COLORS[getArea(game)]);
    }

    public Uri getGameImageUri(int game, int size) {
        return Uri.parse(getGameImageUrl(game, size));
    }

    public String getGameImageUrl(int game, int size) {
        return "asset:///games/game_" + getArea(game) + ".png";
    }

    /**
     * Game pictures face the reading direction.
     */
    public boolean isGameImageMirrored(int game) {
        return FontManager.isRtl;
    }

    public String getBackgroundImage(int game) {
        return "game_background";
    }

    /** No ad banner shows over the game screens (ads have no fill here). */
    public boolean isBannerShown() {
        return false;
    }

    public boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * Screen views are tracked only with the player's consent.
     */
    public boolean isTrackingEnabled() {
        return AppSettings.getInstance().isConsentGiven();
    }

    /**
     * The games list: each area's title followed by its games, then Blox.
     */
    public ArrayList<Object> getGameItems() {
        ArrayList<Object> items = new ArrayList<>();
        for (int area = 1; area < AREA_NAMES.length; area++) {
            items.add(getSubtitleOfArea(area));
            for (int[] entry : GAMES) {
                if (entry[1] == area) {
                    items.add(entry[0]);
                }
            }
        }
        items.add(context.getString(R.string.blox_title));
        items.add(BLOX_GAME);
        return items;
    }

    private String getSubtitleOfArea(int area) {
        int id = context.getResources().getIdentifier("area_title_" + area, "string", context.getPackageName());
        return context.getString(id);
    }

    /**
     * This week's featured games while the config enables them: a few games that change every
     * week, the same for every player.
     */
    public ArrayList<Integer> getWeekGames() {
        ArrayList<Integer> games = new ArrayList<>();
        if (AppConfig.getInstance().getConfig().getEnableWeekGames() != 1) {
            return games;
        }
        Calendar now = Calendar.getInstance();
        int start = (now.get(Calendar.YEAR) * 53 + now.get(Calendar.WEEK_OF_YEAR)) * WEEK_GAMES_COUNT;
        for (int i = 0; i < WEEK_GAMES_COUNT; i++) {
            games.add(GAMES[(start + i) % GAMES.length][0]);
        }
        return games;
    }

    public boolean isWeekGame(int game) {
        return getWeekGames().contains(game);
    }

    /**
     * Loads the files under the channel; a file that can't be read is skipped.
     */
    public void loadSounds(long channel, String... paths) {
        for (String path : paths) {
            load(channel, path);
        }
    }

    private Sound load(long channel, String path) {
        Sound sound = sounds.get(path);
        if (sound == null && Gdx.audio != null) {
            try {
                sound = Gdx.audio.newSound(Gdx.files.internal(path));
                sounds.put(path, sound);
            } catch (RuntimeException e) {
                return null;
            }
        }
        ArrayList<String> paths = channels.get(channel);
        if (paths == null) {
            paths = new ArrayList<>();
            channels.put(channel, paths);
        }
        if (!paths.contains(path)) {
            paths.add(path);
        }
        return sound;
    }

    public void play(long channel, String path, float volume) {
        if (!soundOn) {
            return;
        }
        Sound sound = load(channel, path);
        if (sound != null) {
            sound.play(volume);
        }
    }

    public void playSound(long channel, String path, float volume) {
        play(channel, path, volume);
    }

    /** Plays a shared sound by its id (BUTTON_CLICK, ROUND_SOUND, FEEDBACK_SOUND). */
    public void play(long soundId) {
        String path = SHARED_SOUNDS.get(soundId);
        if (path != null) {
            play(soundId, path, 1f);
        }
    }

    public void playSound(long soundId) {
        play(soundId);
    }

    public void playCorrect(long channel) {
        play(channel, CORRECT_SOUND, 1f);
    }

    public void playWrong(long channel) {
        play(channel, WRONG_SOUND, 1f);
    }

    /** Stops every sound of the channel. */
    public void stop(long channel) {
        forEachSound(channel, Sound::stop);
    }

    /** Runs the action on each loaded sound of the channel. */
    private void forEachSound(long channel, java.util.function.Consumer<Sound> action) {
        ArrayList<String> paths = channels.get(channel);
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            Sound sound = sounds.get(path);
            if (sound != null) {
                action.accept(sound);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        soundOn = enabled;
        if (!enabled) {
            for (Sound sound : sounds.values()) {
                sound.stop();
            }
        }
    }

    public Context getContext() {
        return context;
    }


    // The games' rules that the game screen (app.gamescreen.GameScreen) and the scenes read: time
    // limits, rounds, the player's difficulty steps, stars and bonuses.

    /** Seconds a timed game lasts; the other games play a number of rounds instead. */
    private static final int[][] TIME_LIMITS = {{0, 60}, {1, 60}, {2, 60}, {3, 60}, {4, 60}, {7, 60}, {8, 60}, {9, 60}, {11, 60}, {12, 60},
            {13, 60}, {14, 60}, {17, 60}, {18, 60}, {19, 60}, {21, 120}, {22, 60}, {27, 60}, {28, 60}, {29, 60}, {30, 45}, {33, 180},
            {38, 120}, {40, 120}, {41, 120}};
    /** Rounds of an untimed game. */
    private static final int ROUNDS = 3;
    /** From this level on, a round earns the game's level bonus. */
    private static final int BONUS_LEVEL = 10;

    /** The game's name as crash reports tag its screen. */
    public String getScreenName(int game) {
        return getGameName(game);
    }

    public boolean hasTimeLimit(int game) {
        return getTimeLimit(game) > 0;
    }

    public int getTimeLimit(int game) {
        for (int[] limit : TIME_LIMITS) {
            if (limit[0] == game) {
                return limit[1];
            }
        }
        return 0;
    }

    /** The seconds of the game, which the migration background's sun takes to set. */
    public int getWordCount(int game) {
        return getTimeLimit(game);
    }

    public int getBonusLimit(int game) {
        return ROUNDS;
    }

    /** The player's level in the game (PlayerManager.calcDifficulty, out of 400): hard from 300. */
    public boolean isHardLevel(int game) {
        return PlayerManager.getInstance().calcDifficulty(game) >= 300;
    }

    /** Medium from 200 up to hard. */
    public boolean isMediumLevel(int game) {
        int difficulty = PlayerManager.getInstance().calcDifficulty(game);
        return difficulty >= 200 && difficulty < 300;
    }

    /** A hard level changes the rounds of some games. */
    public boolean isSpecialLevel(int game) {
        return isHardLevel(game);
    }

    /** A medium level plays one round more in some games. */
    public boolean hasExtraTime(int game) {
        return isMediumLevel(game);
    }

    public int getExtraTime(int game) {
        return hasExtraTime(game) ? 1 : 0;
    }

    public boolean hasLevelBonus(int game, int level) {
        return level >= BONUS_LEVEL;
    }

    /** The level bonus: 10 points for each earlier play, up to 200. */
    public int getPlayBonus(int plays) {
        return Math.min(plays * 10, 200);
    }

    /** Answers pay the bonus rate while the config switches it on. */
    public boolean isBonusScoring() {
        return AppConfig.getInstance().getSettings().getBonusScoring() == 1;
    }

    /** The countdown's tint: the game's progress colour. */
    public com.badlogic.gdx.graphics.Color getProgressTint(int game) {
        com.badlogic.gdx.graphics.Color tint = new com.badlogic.gdx.graphics.Color();
        com.badlogic.gdx.graphics.Color.argb8888ToColor(tint, context.getColor(getProgressColor(game)));
        return tint;
    }

    /** Stars for the share of right answers: 3 from 85%, 2 from 50%, else 1. */
    public int getStars(int game, int percent, int answers) {
        return percent >= 85 ? 3 : percent >= 50 ? 2 : 1;
    }

    public void playMultiplier(long channel) {
        play(channel, "soundFX/multiplier3.mp3", 1f);
    }

    /** loadSounds under the name some scenes call it by. */
    public void load(long channel, String... paths) {
        loadSounds(channel, paths);
    }

    /** The asset path of getBackgroundImage, as the background scene loads it. */
    public String getBackgroundPath(int game) {
        return "backgrounds/" + getBackgroundImage(game) + ".png";
    }

    // The names the workout scenes call these members by (NBackScreen).
    // Names the workout scenes call (chalkboard equations).

    public static SoundManager get() {
        return getInstance();
    }

    // The names the partial-match game (app.colormatch.PartialMatchLevel) calls these rules by.

    public boolean isPremium() {
        return isBonusScoring();
    }

    public boolean isExpertLevel(int game) {
        return isHardLevel(game);
    }

    public boolean isAdvancedLevel(int game) {
        return isMediumLevel(game);
    }

    // The names the pattern game (app.colormatch.PatternLevel) calls these by.

    public boolean isBonusActive() {
        return isBonusScoring();
    }

    public void playBonus(long channel) {
        playMultiplier(channel);
    }

    public boolean isHighTier(int game) {
        return isHardLevel(game);
    }

    public boolean isMidTier(int game) {
        return isMediumLevel(game);
    }

    // The liner game's (app.colormatch.LinerScreen) names for its rounds and sounds.

    /** The levels the game plays after its first two: its rounds and a medium level's extra one. */
    public int countLevels(int game) {
        return getBonusLimit(game) + getExtraTime(game);
    }

    public boolean isBonusEnabled() {
        return isBonusScoring();
    }

    public boolean isRepeatEnabled(int game) {
        return isSpecialLevel(game);
    }

    public boolean hasBestLevel(int game) {
        return getBestScore(game) > 0;
    }

    public int getBestScore(int game) {
        return PlayerManager.getInstance().getBestScore(game);
    }

    public void stopSound(long channel) {
        stop(channel);
    }

    /** Resumes the channel's sounds that a stop or pause held. */
    public void resumeSound(long channel) {
        forEachSound(channel, Sound::resume);
    }

    // The names the missing-shape game (app.colormatch.ShapeMemoryScene) calls these by.

    public boolean isFastMode(int game) {
        return isHardLevel(game);
    }

    public boolean isMediumMode(int game) {
        return isMediumLevel(game);
    }

    public boolean hasHighRank(int game) {
        return isHardLevel(game);
    }

    // The steps above under the names the brain-shift cards (app.colormatch.BrainShiftScene) call them by.

    public boolean isBoostMode() {
        return isBonusScoring();
    }

    /** From a medium level on, a game's time is cut. */
    public boolean shouldReduceScore(int game) {
        return isMediumLevel(game) || isHardLevel(game);
    }

    public void playCorrectSound(long channel) {
        playCorrect(channel);
    }

    /** The shorter clock of a player doing well at the game (70% of the time limit). */
    public boolean isCorrectStreak(int game) {
        return isHardLevel(game);
    }

    public boolean isWrongStreak(int game) {
        return isMediumLevel(game);
    }

    // (onboarding: its water music)

    private final HashMap<Long, String> music = new HashMap<>();

    public static SoundManager instance() {
        return getInstance();
    }

    public void loadMusic(long channel, String path) {
        loadSounds(channel, path);
        music.put(channel, path);
    }

    public void playMusic(long channel, float volume) {
        String path = music.get(channel);
        if (path != null) {
            play(channel, path, volume);
        }
    }

    // (must sort)

    public void preload(long channel, String... paths) {
        loadSounds(channel, paths);
    }

    public void playWrongSound(long channel) {
        playWrong(channel);
    }

    public void playMultiplierSound(long channel) {
        playMultiplier(channel);
    }

    public boolean isHardMode(int game) {
        return isHardLevel(game);
    }

    // (trail: TrailScreen)

    public void playEffect(long channel, String path, float volume) {
        play(channel, path, volume);
    }

    /** The music of that file, loaded with loadMusic. */
    public void playMusic(String path, float volume) {
        play(questions.AppName.GAME, path, volume);
    }

    // (memory grid: app.colormatch.MemoryGameScreen, app.game.GridBoard, MemoryCard)

    /** Whether the player has a best score in the game. */
    public boolean hasRecord(int game) {
        return hasBestLevel(game);
    }

    /** A sound of the shared effects channel, played for a view of that context. */
    public void play(Context context, String path, float volume) {
        play(EFFECTS, path, volume);
    }

    public void playSuccess(long channel) {
        playCorrect(channel);
    }

    public void playFailure(long channel) {
        playWrong(channel);
    }

    public void playLevelUp(long channel) {
        playMultiplier(channel);
    }

    // (number sort: NumberSortScene, SquareNumbersScreen and their tiles app.game.NumberTile)

    public void playLevelUpSound(long channel) {
        playMultiplier(channel);
    }

    public void playStreakSound(long channel) {
        playMultiplier(channel);
    }

    public void playWinSound(long channel) {
        playCorrect(channel);
    }

    public boolean isTutorialStepOne(int game) {
        return isHardLevel(game);
    }

    public boolean isTutorialStepTwo(int game) {
        return isMediumLevel(game);
    }

    /** The player's first play of the game, which the game screen calls its tutorial (game not played yet). */
    public boolean isInTutorial(int game) {
        return PlayerManager.getInstance().countScoresOfType(game) == 0;
    }

    public boolean hasPlayedGame(int game) {
        return !isInTutorial(game);
    }

    // (word games: app.puzzle.PuzzleLevel pauses and mutes the effects channel on a tap)

    public void pause(long channel) {
        stop(channel);
    }

    public void mute(long channel) {
        stop(channel);
    }

    // (brevity: BrevityScreen's taps and its score penalties)

    /** Every third right tap of the brevity game. */
    public void playAlternate(long channel) {
        playMultiplier(channel);
    }

    public void playDefault(long channel) {
        playCorrect(channel);
    }

    /** A round played at an easy level (below 100 of 400) scores 70%. */
    public boolean hasHighPenalty(int game) {
        return PlayerManager.getInstance().calcDifficulty(game) < 100;
    }

    /** One played below the medium level (200) scores 80%. */
    public boolean hasLowPenalty(int game) {
        return PlayerManager.getInstance().calcDifficulty(game) < 200;
    }

    // (typos: TyposScreen's sounds)

    public void playSound(long channel, String path, float volume, float pitch) {
        if (!soundOn) {
            return;
        }
        Sound sound = load(channel, path);
        if (sound != null) {
            sound.play(volume, pitch, 0f);
        }
    }

    /** The right-answer sound of the channel. */
    public void playChannel(long channel) {
        playCorrect(channel);
    }

    public void pauseSound(long channel) {
        stop(channel);
    }

    public void playOnChannel(long channel, String path, float volume) {
        play(channel, path, volume);
    }

    // The names the reading-speed game (app.colormatch.ProcessingScreen) calls these by.

    public boolean hasPlayed(long game) {
        return hasBestLevel((int) game);
    }

    public void playClick(long channel) {
        play(BUTTON_CLICK);
    }

    // (rain drops: RainDropScene's water music and calculator keys)

    public void playAmbient(long channel, float volume) {
        playMusic(channel, volume);
    }

    public boolean isAdvanced(int game) {
        return isAdvancedLevel(game);
    }
    // (pinball: app.game.PinballTable and PinballTarget)

    public void stopSounds(long channel) {
        stop(channel);
    }

    public void playSoundFx(long channel, String path, float volume) {
        play(channel, path, volume);
    }

    // (baggage: app.colormatch.BaggageScreen) Its music is the game's channel (playMusic).

    public void playOnce(String path) {
        play(questions.AppName.GAME, path, 1f);
    }

    public void loadSound(long channel, String path) {
        loadSounds(channel, path);
    }

    /** Holds the music while sounds are on (nothing plays otherwise). */
    public void pauseMusic(boolean on) {
        if (on) {
            stopSound(questions.AppName.GAME);
        }
    }

    public void stopMusic(boolean on) {
        if (on) {
            stop(questions.AppName.GAME);
        }
    }

    public void setMusicEnabled(boolean enabled) {
        if (!enabled) {
            stop(questions.AppName.GAME);
        }
    }

    // (match pairs, type 26: app.colormatch.MatchPairsScreen's level and repeat-play score)

    /** The player played the game on an earlier day than today. */
    public boolean isReturningPlayer(int game) {
        PlayerManager players = PlayerManager.getInstance();
        String today = players.getCurrentGamesDate();
        for (Map.Entry<String, ArrayList<Integer>> day : players.getGamesDates().entrySet()) {
            if (!day.getKey().equals(today) && day.getValue().contains(game)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPlayedToday(int game) {
        return PlayerManager.getInstance().hasPlayedGameToday(game);
    }

    public int getPlayCount(int game) {
        return PlayerManager.getInstance().getPlayCount(game);
    }

    public void playFailFeedback(long channel) {
        playWrong(channel);
    }

    /** The word search's (app.colormatch.WordSearchScreen) name for hasPlayed. */
    public boolean hasPlayedBefore(int game) {
        return hasPlayed(game);
    }

    // (four letters: app.colormatch.FourLettersScreen) The cuts of a game's score at its end for a
    // player who hasn't paid, as color match makes them: to 65% where the config locks scores,
    // else to 75% in the game's first levels (before its level bonus).

    public boolean isReducedScoreLevel(int game) {
        return !PlayerManager.getInstance().isScoreUnlocked();
    }

    public boolean isPartialScoreLevel(int game) {
        return !PlayerManager.getInstance().isSubscribed() && !hasLevelBonus(game, PlayerManager.getInstance().getMaxLevel(game));
    }

    // The word memory game's (app.colormatch.WordMemoryScreen) names: the sound of a word put
    // right, and of a word missed; its sounds loaded, and whether the player's level is hard or
    // medium.

    public void playTap(long channel) {
        playCorrect(channel);
    }

    public void playEffect(long channel) {
        playWrong(channel);
    }

    /** Loads the right and wrong answer sounds under the game's channel. */
    public void prepare(int game) {
        loadSounds(game, CORRECT_SOUND, WRONG_SOUND);
    }

    public boolean isHard(int game) {
        return isHardLevel(game);
    }

    public boolean isMedium(int game) {
        return isMediumLevel(game);
    }
}
