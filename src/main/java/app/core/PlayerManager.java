package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.BrainXML;
import com.alrilin.android.models.EventScoreStamp;
import com.alrilin.android.models.Player;
import com.alrilin.android.models.ScoreCompare;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.base.SuperActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import app.analytics.DateUtils;
import app.analytics.EventBus;
import app.analytics.Logger;
import app.analytics.RandomUtil;
import app.analytics.ScreenMetrics;
import dialogs.ConfirmDialog;
import fonts.FontManager;
import app.network.UrlHelper;
import http.HttpFetcher;

public class PlayerManager extends PlayerManager2 {

    ScoresUploadTask scoresTask;
    private boolean submittingScores;
    private Player previousPlayer;
    private boolean loadingFirstStats;
    private float scorePercent = -1f;
    private boolean loadingScores;
    private static PlayerManager instance = new PlayerManager();

    public static PlayerManager getInstance() {
        if (instance == null)
            instance = new PlayerManager();
        return instance;
    }

    private PlayerManager() {
    }

    public int rollPercent() {
        int chance = RandomUtil.nextInt(101);
        return chance;
    }

    public void generateTodaysGames() {

        GameCatalog catalog = GameCatalog.getInstance();

        setTodayGames(new ArrayList<Integer>());

        int[] areas = {1, 2, 4, 5, 3, 6, 7};

        shuffleArray(areas);

        int gameWorkedOn;
        String currentDateString;
        ArrayList<Integer> games;
        String prevDate;
        String secondPrevDate;
        ArrayList<Integer> gamesOfLastDate;
        ArrayList<Integer> gamesOfPrevDate;
        ArrayList<Integer> gamesOfBeforePrevDate;
        int index = 0;
        boolean gamesGenerated = false;

        fillInitialGames();

        Logger.debug("PlayerManager", "Setting games of today!");
        if (isSubscribed()) {

            index = 0;
            if (getTodayGames().size() < 5) {
                currentDateString = "";
                if (getPlayedDates().size() > 0) {
                    currentDateString = getPlayedDates().get(getPlayedDates().size() - 1);
                }

                if (getTodayGames().size() == 0) {
                    games = getGamesDates().get(currentDateString);
                    if (games == null)
                        games = new ArrayList<Integer>();
                    gamesOfLastDate = getGamesDates().get(currentDateString);
                    if (gamesOfLastDate == null)
                        gamesOfLastDate = new ArrayList<Integer>();

                    int lastGameArea = -1;
                    int prevGameArea = -1;

                    if (gamesOfLastDate.size() >= 1)
                        lastGameArea = catalog.getArea(gamesOfLastDate.get(gamesOfLastDate.size() - 1));

                    if (gamesOfLastDate.size() >= 2)
                        prevGameArea = catalog.getArea(gamesOfLastDate.get(gamesOfLastDate.size() - 2));

                    while (lastGameArea == areas[0] || prevGameArea == areas[1]) {
                        shuffleArray(areas);
                    }

                    replaceWithTopAreas(areas);

                    applyForcedGames(areas);

                    for (int aY = 0; aY < 5; aY++) {
                        int area2 = areas[aY];

                        gameWorkedOn = catalog.randomGameOfArea(area2);

                        while (listContains(getTodayGames(), gameWorkedOn)) {
                            gameWorkedOn = catalog.randomGameOfArea(area2);
                        }

                        if (gameWorkedOn != 37) {
                            Logger.debug("PlayerManager", "PPPPPPP reach 1");
                            if (isAreaQuotaReached(area2, games) == false) {
                                Logger.debug("PlayerManager", "PPPPPPP reach 2");
                                while (true) {
                                    if (listContains(games, gameWorkedOn) ||
                                            listContains(getTodayGames(), gameWorkedOn)) {
                                        Logger.debug("PlayerManager", "PPPPPPP reach 3");
                                        gameWorkedOn = catalog.randomGameOfArea(area2);
                                    } else
                                        break;
                                }
                            }
                        }
                        Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "Adding game: %s from area: %s", catalog.getGameName(gameWorkedOn), catalog.getAreaName(area2)));
                        getTodayGames().add(gameWorkedOn);
                    }

                    if (getConfigInt("shuffleForPro") == 1) {
                        shuffleList(getTodayGames());
                    }

                    gamesGenerated = true;
                } else {
                    games = getGamesDates().get(currentDateString);
                    if (games == null)
                        games = new ArrayList<Integer>();

                    // move each already picked game's area to that game's position
                    for (int i = 0; i < getTodayGames().size(); i++) {
                        int moved_game_area = areas[i];
                        int swapperArea = catalog.getArea(getTodayGames().get(i));

                        for (int x = 0; x < (areas.length); x++) {
                            if (areas[x] == swapperArea && x != i) {
                                areas[i] = swapperArea;
                                areas[x] = moved_game_area;
                            }
                        }
                    }

                    index = 0;
                    while (index < 5) {
                        int area4 = areas[index];

                        gameWorkedOn = catalog.randomGameOfArea(area4);

                        index++;

                        if (getTodayGames().size() < index) {
                            if (isAreaQuotaReached(area4, games) == false) {
                                while (listContains(games, gameWorkedOn)) {
                                    gameWorkedOn = catalog.randomGameOfArea(area4);
                                }
                            }

                            Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "Adding game: %s from area: %s", catalog.getGameName(gameWorkedOn), catalog.getAreaName(area4)));

                            getTodayGames().add(gameWorkedOn);
                        }
                    }
                }
            }
        } else {
            if (getTodayGames().size() < 5) {

                Logger.debug("PlayerManager", "Setting games for un-subscribed user!");

                prevDate = "";
                secondPrevDate = "";

                if (getPlayedDates().size() >= 1)
                    prevDate = getPlayedDates().get(getPlayedDates().size() - 1);

                if (getPlayedDates().size() >= 2)
                    secondPrevDate = getPlayedDates().get(getPlayedDates().size() - 2);

                Logger.debug("PlayerManager", "FirstPrevDate" + prevDate);
                Logger.debug("PlayerManager", "SecondPrevDate" + secondPrevDate);

                if (getTodayGames().size() == 0) {
                    gamesOfPrevDate = getGamesDates().get(prevDate);

                    gamesOfBeforePrevDate = getGamesDates().get(secondPrevDate);

                    ArrayList only_2_days_games = new ArrayList<Integer>();

                    if (gamesOfPrevDate == null)
                        gamesOfPrevDate = new ArrayList<Integer>();

                    if (gamesOfBeforePrevDate == null)
                        gamesOfBeforePrevDate = new ArrayList<Integer>();

                    for (int i = 0; i < gamesOfPrevDate.size(); i++)
                        only_2_days_games.add(gamesOfPrevDate.get(i));

                    Logger.debug("PlayerManager", "----- Games Played Yesterday -------");
                    Logger.debug("PlayerManager", String.format("Date: %s", prevDate));

                    for (int f = 0; f < gamesOfPrevDate.size(); f++) {
                        Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "Game %d - %s", f + 1, catalog.getGameName(gamesOfPrevDate.get(f))));
                    }

                    Logger.debug("PlayerManager", "----- Games Played Before Yesterday -------");
                    Logger.debug("PlayerManager", String.format("Date: %s", secondPrevDate));

                    for (int f = 0; f < gamesOfBeforePrevDate.size(); f++) {
                        Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "Game %d - %s", f + 1, catalog.getGameName(gamesOfBeforePrevDate.get(f))));
                    }

                    for (int i = 0; i < gamesOfBeforePrevDate.size(); i++) {

                        boolean existsTobeAdded = false;
                        for (int x = 0; x < only_2_days_games.size(); x++) {
                            if (only_2_days_games.get(x) == gamesOfBeforePrevDate.get(i)) {
                                existsTobeAdded = true;
                            }
                        }

                        if (existsTobeAdded == false)
                            only_2_days_games.add(gamesOfBeforePrevDate.get(i));
                    }

                    gamesOfLastDate = getGamesDates().get(prevDate);

                    if (gamesOfLastDate == null)
                        gamesOfLastDate = new ArrayList<Integer>();

                    int lastGameArea2 = -1;
                    int prevGameArea2 = -1;

                    if (gamesOfLastDate.size() >= 1)
                        lastGameArea2 = catalog.getArea(gamesOfLastDate.get(gamesOfLastDate.size() - 1));

                    if (gamesOfLastDate.size() >= 2)
                        prevGameArea2 = catalog.getArea(gamesOfLastDate.get(gamesOfLastDate.size() - 2));

                    while (lastGameArea2 == areas[0] || prevGameArea2 == areas[1] || prevGameArea2 == areas[0]) {
                        shuffleArray(areas);
                    }

                    replaceWithTopAreas(areas);

                    applyForcedGames(areas);

                    for (int aY = 0; aY < 5; aY++) {
                        int area4 = areas[aY];

                        gameWorkedOn = catalog.randomGameOfArea(area4);

                        while (listContains(getTodayGames(), gameWorkedOn)) {
                            gameWorkedOn = catalog.randomGameOfArea(area4);
                        }

                        if (aY <= 2) {
                            if (gameWorkedOn != 37) {
                                if (isAreaQuotaReached(area4, only_2_days_games) == false) {
                                    while (true) {
                                        if (listContains(gamesOfPrevDate, gameWorkedOn) ||
                                                listContains(gamesOfBeforePrevDate, gameWorkedOn) ||
                                                listContains(getTodayGames(), gameWorkedOn)) {
                                            gameWorkedOn = catalog.randomGameOfArea(area4);
                                        } else
                                            break;
                                    }
                                }
                            }
                        }

                        Logger.debug("PlayerManager", String.format("Adding game: %s from area: %s", catalog.getGameName(gameWorkedOn), catalog.getAreaName(area4)));

                        getTodayGames().add(gameWorkedOn);
                    }
                } else {
                    gamesOfLastDate = getGamesDates().get(prevDate);
                    if (gamesOfLastDate == null)
                        gamesOfLastDate = new ArrayList<Integer>();

                    // move each already picked game's area to that game's position
                    for (int i = 0; i < getTodayGames().size(); i++) {
                        int moved_game_area = areas[i];
                        int swapperArea = catalog.getArea(getTodayGames().get(i));

                        for (int x = 0; x < (areas.length); x++) {
                            if (areas[x] == swapperArea) {
                                if (x != i) {
                                    areas[i] = swapperArea;
                                    areas[x] = moved_game_area;
                                }
                            }
                        }
                    }

                    index = 0;
                    int area5;

                    while (index < 5) {
                        area5 = areas[index];

                        gameWorkedOn = catalog.randomGameOfArea(area5);

                        index++;

                        if (getTodayGames().size() < index) {
                            if (isAreaQuotaReached(area5, gamesOfLastDate) == false) {
                                while (listContains(gamesOfLastDate, gameWorkedOn)) {
                                    gameWorkedOn = catalog.randomGameOfArea(area5);
                                }
                            }

                            Logger.debug("PlayerManager", String.format("Adding game: %s from area: %s", catalog.getGameName(gameWorkedOn), catalog.getAreaName(area5)));

                            getTodayGames().add(gameWorkedOn);
                        }
                    }
                }
            }

        }

        boolean disableSmartShuffle = (ConfigProvider.getInstance().getConfig().getDisableSmartShuffle() == 1);
        int preferTopAreas = getConfigInt("preferTopAreas");
        int preferredGame = pickPreferredGame();
        boolean preferArea = preferTopAreas == 1 && (preferredGame != 5 && preferredGame != 7 && preferredGame != 2);

        if (isSubscribed() && disableSmartShuffle && preferArea == false && gamesGenerated && rollPercent() <= 35) {
            Logger.debug("PlayerManager", "******* Add a PREFERRED GAME *********");

            String mroLastDateString = getPlayedDates().isEmpty() ? "" : getPlayedDates().get(getPlayedDates().size() - 1);

            gamesOfPrevDate = getGamesDates().get(mroLastDateString);

            boolean newGameFound = false;
            int index_of_games_array = 0;

            while (newGameFound == false) {

                index_of_games_array = RandomUtil.nextInt(5);
                int selectedArea = areas[index_of_games_array];

                ArrayList<Integer> list_of_mro_self = getGamesDates().get(mroLastDateString);
                int lastGameOfLastDate = -1;
                if (list_of_mro_self != null && list_of_mro_self.size() >= 1) {
                    lastGameOfLastDate = list_of_mro_self.get(list_of_mro_self.size() - 1);
                    lastGameOfLastDate = catalog.getArea(lastGameOfLastDate);
                }

                if (selectedArea != preferredGame && !(index_of_games_array == 0 && lastGameOfLastDate == preferredGame)) {
                    areas[index_of_games_array] = preferredGame;
                    newGameFound = true;
                }
            }

            gameWorkedOn = catalog.randomGameOfArea(preferredGame);

            while (listContains(getTodayGames(), gameWorkedOn)) {
                gameWorkedOn = catalog.randomGameOfArea(preferredGame);
            }

            getTodayGames().set(index_of_games_array, gameWorkedOn);
        }

        savePlayer();

    }

    public int pickPreferredGame() {

        if (getGoalsArray().size() == 0) {
            return 5;
        }

        if (ReminderPrefs.getInstance().hasChosenGoals()) {
            ArrayList<Integer> goals_that_user_chose = new ArrayList<Integer>();

            if (hasWeekGame(1))
                goals_that_user_chose.add(1);
            if (hasWeekGame(2))
                goals_that_user_chose.add(2);
            if (hasWeekGame(3))
                goals_that_user_chose.add(6);
            if (hasWeekGame(4))
                goals_that_user_chose.add(4);
            if (hasWeekGame(5))
                goals_that_user_chose.add(7);
            if (hasWeekGame(6))
                goals_that_user_chose.add(3);
            if (hasWeekGame(7))
                goals_that_user_chose.add(5);

            if (goals_that_user_chose.isEmpty()) {
                return 5;
            }

            int random_index = RandomUtil.nextInt(goals_that_user_chose.size());
            int random_area_from_user_pick = goals_that_user_chose.get(random_index);

            return random_area_from_user_pick;
        } else {
            int special_words_vocab = 0;
            int choice3 = 0;
            int special_common_games = 0;
            int special_complex_games = 0;
            int special_find_difference = 0;

            if (hasWeekGame(1)) {
                special_words_vocab++;
            }

            if (hasWeekGame(5)) {
                special_words_vocab++;
            }

            if (hasWeekGame(2)) {
                choice3++;
            }

            if (hasWeekGame(8)) {
                choice3++;
            }

            if (hasWeekGame(4)) {
                special_common_games++;
            }

            if (hasWeekGame(7)) {
                special_common_games++;
            }

            if (hasWeekGame(6)) {
                special_complex_games = 2;
            }

            if (hasWeekGame(3)) {
                special_find_difference = 2;
            }

            ArrayList<Integer> list_of_pick_of_two;
            ArrayList<Integer> list_of_pick_of_one;

            list_of_pick_of_two = new ArrayList<Integer>();
            list_of_pick_of_one = new ArrayList<Integer>();

            if (special_words_vocab == 2) {
                list_of_pick_of_two.add(1);
            }

            if (choice3 == 2) {
                list_of_pick_of_two.add(2);
            }

            if (special_find_difference == 2) {
                list_of_pick_of_two.add(5);
            }

            if (special_complex_games == 2) {
                list_of_pick_of_two.add(3);
            }

            if (special_common_games == 2) {
                list_of_pick_of_two.add(4);
            }

            if (special_words_vocab == 1) {
                list_of_pick_of_one.add(1);
            }

            if (choice3 == 1) {
                list_of_pick_of_one.add(2);
            }

            if (special_common_games == 1) {
                list_of_pick_of_one.add(4);
            }

            if (rollPercent() <= 60 && list_of_pick_of_two.size() > 0) {
                int random_index = RandomUtil.nextInt(list_of_pick_of_two.size());
                return list_of_pick_of_two.get(random_index);
            } else {
                if (list_of_pick_of_one.size() > 0) {
                    int random_index = RandomUtil.nextInt(list_of_pick_of_one.size());
                    return list_of_pick_of_one.get(random_index);
                } else {
                    int random_index = RandomUtil.nextInt(list_of_pick_of_two.size());
                    return list_of_pick_of_two.get(random_index);
                }
            }
        }
    }

    public void restoreTodaysGames() {
        String todaysDateString = getCurrentGamesDate();
        if (getTodayGamesDates() == null) {
            return;
        } else if (getTodayGamesDates().get(todaysDateString) == null) {
            return;
        } else if (((ArrayList<Integer>) getTodayGamesDates().get(todaysDateString)).size() == 5) {

            ArrayList<Integer> gameArray = ((ArrayList<Integer>) getTodayGamesDates().get(todaysDateString));
            setTodayGames(new ArrayList<Integer>());

            for (int i = 0; i < gameArray.size(); i++) {
                getTodayGames().add(gameArray.get(i));
            }

            savePlayer();
        }
    }

    public ArrayList<ScoreStamp> getRecentScoreStamps(int limit, int gameType) {
        ArrayList<ScoreStamp> result = new ArrayList<>();
        ArrayList<ScoreStamp> localScores = getLocalScoreStamps();

        if (localScores == null || localScores.isEmpty()) {
            return result; // Return empty list immediately if no data
        }

        int count = 0;
        for (int i = localScores.size() - 1; i >= 0; i--) {
            ScoreStamp scoreStamp = localScores.get(i);
            if (scoreStamp.getGameType() == gameType && scoreStamp.getScore() != 0) {
                result.add(scoreStamp);
                count++;
                if (limit > 0 && count >= limit) break;
            }
        }

        return result;
    }

    public void setRewardForDate(char reward, String dateString) {

        if (getUsedRewardDates() == null) {
            setUsedRewardDates(new Hashtable<String, String>());
        }
        getUsedRewardDates().put(dateString, String.valueOf(reward));

        savePlayer();
    }

    public char nextRewardType() {

        char reward;
        XMLData config = ConfigProvider.getInstance().getConfig();

        if (config.getExtraGame() == 1) {
            if (isSubscribed() == false) {
                if (getWorkoutDates().size() == 1) {
                    return 'e';
                }
            }
        }

        String todaysDateString = getCurrentGamesDate();
        int fallbackToDefault = config.getFbFallback();

        if (getRewardDates() == null) {
        } else if (getRewardDates().get(todaysDateString) == null) {
        } else {
            reward = getRewardDates().get(todaysDateString).toString().charAt(0);
            if (reward == 'm') {
                int mode = config.getFollowFallback();

                if (isSocialLinkAvailable() == false) {
                    if (mode == 0) {
                        reward = '_';
                    } else if (mode == 1) {
                        reward = 's';
                    } else if (mode == 2) {
                        reward = 'w';
                    }
                }
            }
            if (reward == 'r') {
                int mode = config.getRateFallback();

                if (ReminderPrefs.getInstance().hasRated() == true || hasPlayStore() == false) {
                    if (mode == 0) {
                        reward = '_';
                    } else if (mode == 1) {
                        reward = 's';
                    } else if (mode == 2) {
                        reward = 'w';
                    } else if (mode == 3) {
                        reward = 'u';
                    }
                }
            }
            if (reward == 'w') {
                try {
                    PackageManager pm = context.getPackageManager();
                    pm.getPackageInfo("com.whatsapp", 0);

                    Intent waIntent = new Intent();
                    waIntent.setAction(Intent.ACTION_SEND);
                    waIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                    waIntent.setType("text/plain");
                    waIntent.setPackage("com.whatsapp");
                } catch (Exception e) {
                    if (fallbackToDefault == 0) {
                        reward = 'f';
                    } else if (fallbackToDefault == 1) {
                        reward = 'g';
                    } else if (fallbackToDefault == 2) {
                        reward = 's';
                    }
                }
            }

            if (config.getAllShareReward() == 1) {
                if (reward == 's' || reward == 'w') {
                    reward = 'a';
                }
            }

            return reward;
        }

        reward = '\u0000';
        int rand_index = getRewardIndex();
        String rewardModeString = config.getRewardMode();

        int size = rewardModeString.length();

        if (size == 0 || rewardModeString.equals("")) {
            return reward;
        }

        if (rand_index > (size - 1)) {
            rand_index = 0;
            setRewardIndex(0);
        }

        reward = rewardModeString.charAt(rand_index);

        String rewardString = String.valueOf(reward);
        if (getRewardDates() == null) {
            setRewardDates(new Hashtable<String, String>());
        }
        getRewardDates().put(todaysDateString, rewardString);

        rand_index++;
        setRewardIndex(rand_index);

        if (reward == 'm') {
            int mode = config.getFollowFallback();

            if (isSocialLinkAvailable() == false) {
                if (mode == 0) {
                    reward = '_';
                } else if (mode == 1) {
                    reward = 's';
                } else if (mode == 2) {
                    reward = 'w';
                }
            }
        }
        if (reward == 'r') {
            int mode = config.getRateFallback();

            if (ReminderPrefs.getInstance().hasRated() == true || hasPlayStore() == false) {
                if (mode == 0) {
                    reward = '_';
                } else if (mode == 1) {
                    reward = 's';
                } else if (mode == 2) {
                    reward = 'w';
                } else if (mode == 3) {
                    reward = 'u';
                }
            }
        }
        if (reward == 'w') {
            try {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo("com.whatsapp", 0);

                Intent waIntent = new Intent();
                waIntent.setAction(Intent.ACTION_SEND);
                waIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                waIntent.setType("text/plain");
                waIntent.setPackage("com.whatsapp");
            } catch (Exception e) {
                if (fallbackToDefault == 0) {
                    reward = 'f';
                } else if (fallbackToDefault == 1) {
                    reward = 'g';
                } else if (fallbackToDefault == 2) {
                    reward = 's';
                }
            }
        }

        if (config.getAllShareReward() == 1) {
            if (reward == 's' || reward == 'w') {
                reward = 'a';
            }
        }

        return reward;
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    public boolean isPopNewGameAllowed(int gameType) {

        AlrilinApplication alrilinApplication = ((AlrilinApplication) context.getApplicationContext());

        if ((alrilinApplication.getPrefInt("popNewGamesLang", 0) >= 1)) {
            switch (gameType) {
                case 38:
                case 43:
                case 44:
                case 45:
                    break;
                default:
                    return false;
            }

            if (countScoresOfType(gameType) < 4) {
                return true;
            }
        }

        return false;
    }

    public void shuffleArray(int[] ar) {
        int rnd;
        int a;
        for (int i = 0; i < ar.length; i++) {
            rnd = i + RandomUtil.nextInt(ar.length - i);
            a = ar[rnd];
            ar[rnd] = ar[i];
            ar[i] = a;
        }
    }

    public void shuffleList(ArrayList<Integer> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int rnd = RandomUtil.nextInt(size - i) + i;
            Integer a = list.get(rnd);
            list.set(rnd, list.get(i));
            list.set(i, a);
        }
    }

    public boolean listContains(ArrayList<Integer> list, int value) {
        boolean contains = false;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == value) {
                contains = true;
            }
        }

        return contains;
    }

    private boolean isTodayGame(int game) {
        for (int i = 0; i < getTodayGames().size(); i++) {
            if (getTodayGames().get(i) == game) {
                return true;
            }
        }

        return false;
    }

    // Checks only the first three slots
    private boolean isAreaInFirstThree(int area, int[] areas) {
        for (int i = 0; i < 3; i++) {
            if (areas[i] == area) {
                return true;
            }
        }

        return false;
    }

    // True when the area fills at least two of the first five slots
    boolean hasAreaTwice(int area, int[] areas) {
        int count = 0;
        for (int i = 0; i < 5; i++) {
            if (areas[i] == area) {
                count++;
            }
        }

        return count >= 2;
    }

    public void applyForcedGames(int[] areas) {
        XMLData config = ConfigProvider.getInstance().getConfig();
        int forceLanguageGames = config.getForceLanguageGames();
        int forceProblemSolvingGames = config.getForceProblemSolvingGames();
        int forceAttentionGames = config.getForceAttentionGames();
        int languagePercent = config.getLanguagePercent();
        int problemSolvingPercent = config.getProblemSolvingPercent();
        int attentionPercent = config.getAttentionPercent();
        int forceTwoLanguageGames = getConfigInt("forceTwoLanguageGames");
        int twoLanguagePercent = getConfigInt("twoLanguagePercent");

        boolean forceLanguage = forceLanguageGames == 1 && rollPercent() <= languagePercent;
        boolean forceProblemSolving = forceProblemSolvingGames == 1 && rollPercent() <= problemSolvingPercent;
        boolean forceAttention = forceAttentionGames == 1 && rollPercent() <= attentionPercent;
        boolean forceTwoLanguage = false;

        if (forceTwoLanguageGames == 1 && rollPercent() <= twoLanguagePercent) {
            forceLanguage = true;
            forceTwoLanguage = true;
        }

        // reshuffle until every forced area is among the first three
        while (forceLanguage && !isAreaInFirstThree(7, areas) || forceProblemSolving && !isAreaInFirstThree(5, areas)
                || forceAttention && !isAreaInFirstThree(2, areas)) {
            shuffleArray(areas);
        }

        if (forceTwoLanguage) {
            while (!hasAreaTwice(7, areas)) {
                int randomIndex = RandomUtil.nextInt(5);
                int area = areas[randomIndex];
                if (area != 7 && area != 5) {
                    areas[randomIndex] = 7;
                }
            }
        }
    }

    void replaceWithTopAreas(int[] areas) {
        int replaceOnePercent = getConfigInt("replaceOneGameWithTopAreaPercent");
        int replaceAnotherPercent = getConfigInt("replaceAnotherGameWithTopAreaPercent");
        int roll = rollPercent();
        int replacedArea = -1;

        if (roll <= replaceOnePercent && replaceOnePercent > 0) {
            replacedArea = replaceWithRandomTopArea(areas, -1);
        }

        if (rollPercent() <= replaceAnotherPercent && replaceAnotherPercent > 0) {
            replaceWithRandomTopArea(areas, replacedArea);
        }
    }

    // Puts a random one of the areas 7, 5 or 2 (other than the excluded one) on the first slot holding area 1, 3, 4 or 6
    int replaceWithRandomTopArea(int[] areas, int excludedArea) {
        int pick = RandomUtil.nextInt(3);
        int topArea;

        if (pick == 0) {
            topArea = 7;
        } else if (pick == 1) {
            topArea = 5;
        } else if (pick == 2) {
            topArea = 2;
        } else {
            topArea = 0;
        }

        while (excludedArea == topArea) {
            int nextPick = RandomUtil.nextInt(3);
            if (nextPick == 0) {
                topArea = 7;
            } else if (nextPick == 1) {
                topArea = 5;
            } else if (nextPick == 2) {
                topArea = 2;
            }
        }

        for (int i = 0; i < 5; i++) {
            int area = areas[i];
            if (area == 1 || area == 3 || area == 4 || area == 6) {
                areas[i] = topArea;
                break;
            }
        }

        return topArea;
    }

    public String buildMaxLevelsString(Set<Integer> set) {
        String dataString = "";
        int count = 0;

        for (int gameType : set) {
            if (!(count == 0))
                dataString += "/";

            dataString += String.format(Locale.ENGLISH, "%d_%d", gameType, getMaxLevel(gameType));
            count++;
        }
        return dataString;
    }

    public String buildBestScoresString(Set<Integer> set) {
        String dataString = "";
        int count = 0;

        for (int gameType : set) {
            if (!(count == 0))
                dataString += "/";

            dataString += String.format(Locale.ENGLISH, "%d_%d", gameType, getBestScore(gameType));
            count++;
        }
        return dataString;
    }

    String buildStatsString(Set<Integer> set) {
        String dataString = "";
        int count = 0;

        for (int gameType : set) {
            if (!(count == 0))
                dataString += "/";

            dataString += String.format("%d_%d", gameType, getCurrentLevel(gameType));
            count++;
        }
        return dataString;
    }

    public String buildWeekGamesString() {
        String dataString = "";

        for (int i = 0; i < getGoalsArray().size(); i++) {
            int game = getGoalsArray().get(i);
            dataString = String.format(Locale.ENGLISH, "%s-%d", dataString, game);

            if (i == 0) {
                dataString = String.format(Locale.ENGLISH, "%d", game);
            }
        }
        return dataString;
    }

    public String buildPlayedDatesString(Set<String> set) {
        String dataString = "";
        int count = 0;

        for (String date : set) {
            if (!(count == 0))
                dataString += "/";

            String parts[] = date.split("-");
            String exportDate = String.format(Locale.ENGLISH, "%s-%s-%s", parts[2], parts[1], parts[0]);
            dataString += String.format(Locale.ENGLISH, "%s_%d", exportDate, getCompletedDayCount(date));
            count++;
        }
        return dataString;
    }

    public boolean shouldShowGameCompare(int game) {

        if (ConfigProvider.getInstance().getConfig().getShowGameCompare() == 1) {
            if (countCompletedDays() <= 1) {
                if (getCompleteAnimationDate().equals(getCurrentGamesDate()) == false) {
                    if (getWorkoutDates().size() <= 1) {
                        if (countScoresOfType(game) <= 1) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public ArrayList<ScoreStamp> sortScoresDescending(ArrayList<ScoreStamp> scoresArray) {
        Collections.sort(scoresArray, Collections.reverseOrder());
        return scoresArray;
    }

    public int getConfigInt(String key) {
        boolean contain = ((AlrilinApplication) context.getApplicationContext()).getPrefs().contains(key);

        if (contain == false) {
            XMLData config = ConfigProvider.getInstance().getConfig();
            switch (key) {
                case "switchToTopAreaPercent":
                    return config.getSwitchToTopAreaPercent();
                case "switchToLanguagePercent":
                    return config.getSwitchToLanguagePercent();
            }
        }

        return ((AlrilinApplication) context.getApplicationContext()).getPrefs().getInt(key, 0);
    }

    public void markOfferPopupShown() {
        SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPrefs();
        String todaysDateString = getCurrentGamesDate();

        String key = String.format(Locale.ENGLISH, "ShownOfferPopup%s", todaysDateString);
        prefs.edit().putInt(key, 1).apply();
    }

    public void restoreUserState() {
        boolean userHasProfile = false;

        ReminderPrefs prefs = ReminderPrefs.getInstance();
        userHasProfile = prefs.hasProfile();

        int subscriptionType = prefs.getSubscriptionType();
        String subscriptionFirst = prefs.getSubscriptionFirst();
        String subscriptionStart = prefs.getSubscriptionStart();
        String subscriptionExpiry = prefs.getSubscriptionExpiry();
        String subscriptionSKU = prefs.getSubscriptionSKU();
        String purchaseToken = prefs.getPurchaseToken();

        if (userHasProfile == true) {
            setSubscribed(true);
            setSubscriptionType(subscriptionType);
            setSubscriptionFirst(subscriptionFirst);
            setSubscriptionStart(subscriptionStart);
            setSubscriptionExpiry(subscriptionExpiry);
            setFinishedFirstSession(true);
            setSubscriptionSKU(subscriptionSKU);
            setPurchaseToken(purchaseToken);
            savePlayer();
        }
    }

    public synchronized void resetAndRestorePlayer() {
        resetPlayer();
        restoreBackupPlayer();
        restoreUserState();
    }

    public synchronized void reloadPlayer() {
        loadPlayer();
        restoreUserState();
    }

    public void requestScoreCompare(final int score, final int game) {
        EventBus.EventListener<ScoreCompare> listener = new EventBus.EventListener<ScoreCompare>() {
            @Override
            public void onEvent(EventBus.EventType name, ScoreCompare result) {
                EventBus.getInstance().post(EventBus.EventType.UPDATE_SCORE_COMPARE, result);
            }
        };

        fetchScoreCompare(listener, score, game);
    }

    private void fetchScoreCompare(EventBus.EventListener<ScoreCompare> listener, int score, int game) {

        String url = "";

        if (shouldShowGameCompare(getCurrentGame()) == true) {
            url = "https://api.example/brain0_00/get_firstscore_compare.php?";
        } else if (canShowScoreCompare()) {
            url = "https://api.example/brain0_00/get_score_compare.php?";
        }

        if (url.equals("") == true) {
            return;
        } else {
            url = String.format(Locale.ENGLISH, "%s&score=%d&game=%d", url, score, game);
        }

        BaseActivity.ScoreCompareTask compareTask = new BaseActivity.ScoreCompareTask(listener);
        compareTask.execute(url);
    }

    public boolean shouldShowWeekGames() {

        XMLData config = ConfigProvider.getInstance().getConfig();

        if (isSubscribed() == true) {
            if (config.getEnableWeekGamesForPro() == 1) {
                if (GameCatalog.getInstance().getWeekGames().size() > 0) {
                    return true;
                }
            }
        } else {
            if (config.getEnableWeekGames() == 1) {
                if (GameCatalog.getInstance().getWeekGames().size() > 0) {
                    return true;
                }
            }
        }

        return false;

    }

    public void fillInitialGames() {

        boolean shouldForce = (ConfigProvider.getInstance().getConfig().getForceInitialGames() == 1 ? true : false);
        String initialGamesList = ConfigProvider.getInstance().getConfig().getInitialGames();

        if (shouldForce == true && initialGamesList != null && !initialGamesList.equals("")) {
            String parts[] = initialGamesList.split(",");
            if (parts.length > 0) {
                // keeps the previous value when a part is not a number
                int gameIndex = 0;
                for (String part : parts) {
                    try {
                        gameIndex = Integer.parseInt(part);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }

                    addTodayGame(gameIndex);
                }

                return;
            }
        }

        addTodayGame(FontManager.alternateGameSet ? 8 : 34);
        addTodayGame(FontManager.alternateGameSet ? 5 : 16);
        addTodayGame(FontManager.alternateGameSet ? 32 : 37);
        addTodayGame(11);
        addTodayGame(FontManager.alternateGameSet ? 31 : 22);
        addTodayGame(FontManager.alternateGameSet ? 13 : 25);

        if (ConfigProvider.getInstance().getConfig().getDecreaseForcedGames() == 0) {
            addTodayGame(FontManager.alternateGameSet ? 9 : 2);
            addTodayGame(FontManager.alternateGameSet ? 2 : 21);
            addTodayGame(FontManager.alternateGameSet ? 25 : 42);
            addTodayGame(1);
            addTodayGame(6);
            addTodayGame(0);
        }

    }

    public boolean shouldShowOfferPopup() {

        XMLData config = ConfigProvider.getInstance().getConfig();
        if (config.getShowOfferPopup() == 0) {
            return false;
        }

        if (shouldForceOffer() == false) {
            return false;
        }

        String todaysDateString = getCurrentGamesDate();
        int shown = getConfigInt(String.format(Locale.ENGLISH, "ShownOfferPopup%s", todaysDateString));
        if (shown == 0) {
            return true;
        }

        return false;
    }

    public int calcDifficulty(int game) {

        SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPrefs();
        GameCatalog catalog = GameCatalog.getInstance();
        String maxLevelKey = String.format(Locale.ENGLISH, "maxLevel%d", Integer.valueOf(game));
        String maxPlaysKey = String.format(Locale.ENGLISH, "maxPlays%d", Integer.valueOf(game));

        int maxLevelVal;
        int currentLevel;
        int recordedPlays;
        int currentValue;
        int max_state_value_value;
        int max_times_played_value;
        int numberToDecreaseWith;

        maxLevelVal = getMaxLevel(game);
        currentValue = getBestScore(game);

        int statValue = ConfigProvider.getInstance().getConfig().getRelyOnCurrentStats() == 1 ? getCurrentLevel(game) : currentValue;
        int levelValue = ConfigProvider.getInstance().getConfig().getRelyOnBestLevels() == 1 ? getBestLevel(game) : maxLevelVal;

        int levelDecrement = ConfigProvider.getInstance().getConfig().getLevelDecrement();
        numberToDecreaseWith = levelDecrement == 0 ? ScreenMetrics.defaultLevelDecrement : levelDecrement;

        currentLevel = catalog.usesLevels(game) ? levelValue : statValue;

        recordedPlays = countScoresOfType(game);
        int defaultMax = catalog.getDefaultMaxLevel(game);
        max_state_value_value = prefs.getInt(maxLevelKey, 0) != 0 ? prefs.getInt(maxLevelKey, 0) : defaultMax;
        int defaultPlays = catalog.getDefaultMaxPlays(game);
        max_times_played_value = prefs.getInt(maxPlaysKey, 0) != 0 ? prefs.getInt(maxPlaysKey, 0) : defaultPlays;

        float percent = ((float) currentLevel / max_state_value_value) * 400;
        int percent2 = 400 - (int) (((float) recordedPlays / max_times_played_value) * 400);

        int value = (int) (percent > 400 ? 400 : percent);

        if (percent2 > 0) {
            int d = (int) (numberToDecreaseWith * (percent2 / 400f));
            value -= d;
        }

        if (value <= 5)
            value = 5;
        if (recordedPlays == 0)
            value = 1;
        if (value >= 400)
            value = 399;
        return value;
    }

    public boolean isScoreUnlocked() {
        if (isSubscribed() == true)
            return true;

        int lockScoreAccuracy = ConfigProvider.getInstance().getConfig().getLockScoreAccuracy();
        int lockScoreAtDay = ConfigProvider.getInstance().getConfig().getLockScoreAtDay();

        return isSubscribed() || lockScoreAccuracy != 1 || getWorkoutDates().size() < lockScoreAtDay;
    }

    public void grantEarlyExtraReward(boolean checkLargerDaysByOne) {
        if (hasRewardToday() == true)
            return;

        if (isSubscribed() == true) {
            return;
        }

        XMLData config = ConfigProvider.getInstance().getConfig();

        if (config.getEarlyExtraReward() == 0)
            return;

        int days_to_have_reward_at = config.getEarlyRewardDays();
        if (days_to_have_reward_at <= 0) {
            days_to_have_reward_at = 1;
        }

        int dayCount = getWorkoutDates().size();

        if (checkLargerDaysByOne) {
            dayCount++;
        }

        if (dayCount >= 2) {
            String bonusDateKey = String.format(Locale.ENGLISH, "UnlockedEarlyExtraWorkoutDay%d", dayCount);
            String rewardTypeKey = String.format(Locale.ENGLISH, "UnlockedEarlyExtraGameDay%d", dayCount);
        }

        String todaysDateString = getCurrentGamesDate();
        int extraGameMode = config.getExtraGame();
        int extraAsFullWorkout = config.getExtraWorkout();

        if (extraGameMode == 1) {
            if (isSubscribed() == false) {

                if (dayCount > days_to_have_reward_at)
                    return;

                if (extraAsFullWorkout == 1) {
                    setFullWorkoutRewardDate(todaysDateString);
                }

                setRewardForDate('e', todaysDateString);
            }
        }
    }

    public int refreshStreak(Activity activity, boolean showPopup) {

        String todaysDateString = getCurrentGamesDate();

        int count = getCompletedDayCount(todaysDateString);
        int req_games = 3;

        if (hasRewardToday()) {
            if (isExtraGameToday()) {
                req_games = 5;
            } else {
                req_games = 4;
            }
        }

        boolean brake = (count >= 5 || (!isSubscribed() && count >= req_games)) ? false : true;

        int streak = 1;

        if (brake) {
            streak = 0;
        }

        boolean hasPrev = true;

        Date activationDate;
        String dayName;

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, -1);

        while (hasPrev == true) {

            activationDate = c.getTime();
            dayName = DateUtils.formatDate(activationDate);

            count = getCompletedDayCount(dayName);
            req_games = 3;

            if (isRewardedDay(dayName)) {
                if (isBonusDate(dayName)) {
                    req_games = 5;
                } else
                    req_games = 4;
            }

            if (count >= 5 || (!isSubscribed() && count >= req_games)) {
                brake = false;
            } else {
                brake = true;
            }

            if (brake == false) {
                Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "Prev day = %s", dayName));
                streak++;
            } else {
                hasPrev = false;
            }

            c.add(Calendar.DATE, -1);
        }

        Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "XXXXXXXXXXXXX STREAK IS %d XXXXXXXXXXXXXXXX", streak));

        if (streak > getMaxStreak())
            setMaxStreak(streak);

        if (streak <= 10 && getInstance().isSubscribed() == false)
            ReminderPrefs.getInstance().setLowStreak(true);

        int lastStreak = ReminderPrefs.getInstance().getLastStreak();
        int lastStreakReported = ReminderPrefs.getInstance().getLastStreakReported();

        if (lastStreakReported <= 0) {
            lastStreakReported = 2;
        }

        if (streak == 0 && lastStreak >= lastStreakReported) {
            ReminderPrefs.getInstance().setLostStreakPopup(0);

        } else {
            ReminderPrefs.getInstance().setLostStreakPopup(2);
        }

        String TAG = ScoreSync.TAG;

        Logger.debug(TAG, "C:Saved Last Streak : " + ReminderPrefs.getInstance().getLastStreak());
        Logger.debug(TAG, "C:Current Last Streak : " + lastStreak);
        Logger.debug(TAG, "C:Current Streak : " + streak);
        Logger.debug(TAG, "C:Show lost streak popup : " + ReminderPrefs.getInstance().getLostStreakPopup());

        ReminderPrefs.getInstance().setLastStreak(streak);

        if (showPopup == true)
            showStreakDealPopup(activity, streak);

        return streak;
    }

    private void showStreakDealPopup(Activity activity, int streak) {

        int streakState = ReminderPrefs.getInstance().getStreakState();
        boolean hasStreak = ReminderPrefs.getInstance().hasStreak();

        XMLData config = ConfigProvider.getInstance().getConfig();
        int streakDealConfig = config.getStreakDeal();
        int streakDealDays = config.getStreakDealDays();
        int streakDealPoints = config.getStreakPoints();
        int daysToShow = config.getDaysToShowStreakDeal();

        int attemps = ReminderPrefs.getInstance().getStreakDealAttempts();
        int stickyStreak = config.getStickyStreakDeal();
        boolean isDealClaimed = ReminderPrefs.getInstance().isStreakDealClaimed();

        String stringToShow = activity.getString(R.string.streak_deal);
        String daysString = String.format(Locale.ENGLISH, "%d", streakDealDays);
        String pointsString = String.format(Locale.ENGLISH, "%d", streakDealPoints);

        stringToShow = stringToShow.replace("XXX", daysString);
        stringToShow = stringToShow.replace("YYY", pointsString);

        if (hasStreak) {
            if (streakDealConfig == 1 || (streakDealConfig == 0 && attemps > 0 && stickyStreak == 1)) {
                if (streak >= streakDealDays && streak >= daysToShow && !isDealClaimed && streakState > 0) {
                    ReminderPrefs.getInstance().setStreakDealClaimed(true);
                    ReminderPrefs.getInstance().setStreakDealPoints(streakDealPoints);
                    String eventName = String.format(Locale.ENGLISH, "GotStreakDeal_%d", streakDealDays);
                    Analytics.getInstance().logEvent(eventName, streakDealPoints);

                    try {
                        ConfirmDialog dialog = ConfirmDialog.newInstance(stringToShow, R.string.continue_w);
                        dialog.show(activity.getFragmentManager(), ConfirmDialog.class.getName());
                    } catch (IllegalStateException e) {
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }

    }

    public int countStreakDays() {

        String todaysDateString = DateUtils.formatDate(new Date());
        int count = getCompletedDayCount(todaysDateString);
        int req_games = 3;

        if (hasRewardToday()) {
            if (isExtraGameToday()) {
                req_games = 5;
            } else {
                req_games = 4;
            }
        }

        boolean brake = (count >= 5 || (!isSubscribed() && count >= req_games)) ? false : true;

        int streak = 1;
        if (brake) {
            streak = 0; // restore streak to zero if user didn't complete the day
        }

        boolean hasPrev = true;
        Date activationDate;
        String dayName;

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, -1);

        while (hasPrev == true) {

            activationDate = c.getTime();
            dayName = DateUtils.formatDate(activationDate);
            count = getCompletedDayCount(dayName);
            req_games = 3;

            if (isRewardedDay(dayName)) {
                if (isBonusDate(dayName)) {
                    req_games = 5;
                } else
                    req_games = 4;
            }

            if (count >= 5 || (!isSubscribed() && count >= req_games)) {
                brake = false;
            } else {
                brake = true;
            }

            if (brake == false) {
                Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "Prev day = %s", dayName));
                streak++;
            } else {
                hasPrev = false;
            }

            c.add(Calendar.DATE, -1);
        }

        return streak;
    }

    public boolean isAreaQuotaReached(int area, ArrayList<Integer> ofGames) {
        GameCatalog catalog = GameCatalog.getInstance();
        int area_games_count = catalog.countGamesOfArea(area);
        Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "Total games of area %s is %d", catalog.getAreaName(area), area_games_count));
        int counter = 0;

        for (int i = 0; i < ofGames.size(); i++) {
            int games_area = catalog.getArea(ofGames.get(i));
            if (area == games_area) {
                counter++;
            }
        }

        Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "The count of games in area %s is %d", catalog.getAreaName(area), counter));

        if (counter >= area_games_count) {
            return true;
        }

        return false;
    }

    class ScoresUploadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String response = postScores(params[0]);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            submittingScores = false;

            if (result != null && result.equals("true")) {
                mergeSubmittedScores();
                EventBus.getInstance().post(EventBus.EventType.UPDATE_STATS_LAYER, true);
            } else {
                EventBus.getInstance().post(EventBus.EventType.UPDATE_STATS_LAYER, false);
            }


            Logger.debug("UpdateScores", getPendingScoreStamps().size() + "   " + result + "   " + getSentScoreStamps().size());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public String postScores(String postParameters) {

            HttpURLConnection urlConnection = null;
            BufferedReader br = null;
            String url;
            String result = null;
            try {
                url = UrlHelper.appendQueryParams("https://api.example/brain0_00/submit_scores_new.php?");

                URL obj = new URL(HttpFetcher.resolve(url));
                Logger.debug("URL", url);
                urlConnection = (HttpURLConnection) obj.openConnection();

                urlConnection.setDoOutput(true);

                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                urlConnection.connect();

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());

                wr.writeBytes(postParameters);
                wr.flush();
                wr.close();

                StringBuilder sb = new StringBuilder();
                br = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                result = sb.toString();

                br.close();

                return result;
            } catch (ProtocolException pe) {
                pe.printStackTrace();
            } catch (MalformedURLException mue) {
                mue.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return result;
        }
    }

    public String buildScoresPayload() {

        setSendingScoreStamps(new ArrayList<ScoreStamp>());
        setSendingEventScoreStamps(new ArrayList<EventScoreStamp>());

        String dataString = "";

        if (!getPendingScoreStamps().isEmpty()) {

            for (int i = 0; i < getPendingScoreStamps().size(); i++) {
                ScoreStamp stamp = getPendingScoreStamps().get(i);
                ScoreStamp newStamp = new ScoreStamp();
                newStamp.setScore(stamp.getScore());
                newStamp.setDate(stamp.getDate());
                newStamp.setTimeStamp(stamp.getTimeStamp());
                newStamp.setGameType(stamp.getGameType());

                getSendingScoreStamps().add(newStamp);
            }

            Set<Integer> gamesSet = new HashSet<>();
            Set<String> datesSet = new HashSet<>();

            for (int i = 0; i < getSendingScoreStamps().size(); i++) {
                ScoreStamp stamp = getSendingScoreStamps().get(i);
                gamesSet.add(stamp.getGameType());
                datesSet.add(stamp.getDate());
            }

            Logger.debug("PlayerManager", " DATES IN SET ");
            for (String date2 : datesSet) {
                Logger.debug("PlayerManager", date2);
            }

            Logger.debug("PlayerManager", " GAMES IN SET ");
            for (Integer gameType2 : gamesSet) {
                Logger.debug("PlayerManager", gameType2 + "");
            }

            Logger.debug("PlayerManager", "");

            String maxLevels = buildMaxLevelsString(gamesSet);
            String bestScores = buildBestScoresString(gamesSet);
            String stats2 = buildStatsString(gamesSet);
            String workoutDates = buildPlayedDatesString(datesSet);

            StringBuilder scoresBuilder = new StringBuilder();

            for (int i = 0; i < getSendingScoreStamps().size(); i++) {
                if (i != 0) {
                    scoresBuilder.append("/");
                }
                ScoreStamp scoreStamp = getSendingScoreStamps().get(i);
                scoresBuilder.append(String.format(Locale.ENGLISH, "%d_%d_%s", scoreStamp.getGameType(), scoreStamp.getScore(), scoreStamp.getTimeStamp()));
            }

            String scoreString = scoresBuilder.toString();
            dataString = String.format(Locale.ENGLISH, "scores=%s&levels=%s&stats=%s&workouts=%s&laststats=%s&maxstreak=%d", scoreString, maxLevels, bestScores, workoutDates, stats2, getMaxStreak());
        }

        if (!getPendingEventScoreStamps().isEmpty()) {

            for (int i = 0; i < getPendingEventScoreStamps().size(); i++) {

                EventScoreStamp stamp = getPendingEventScoreStamps().get(i);
                EventScoreStamp newStamp = new EventScoreStamp();
                newStamp.setEventId(stamp.getEventId());
                newStamp.setGameType(stamp.getGameType());
                newStamp.setScore(stamp.getScore());
                newStamp.setLevel(stamp.getLevel());

                newStamp.setDate(stamp.getDate());
                newStamp.setTimeStamp(stamp.getTimeStamp());

                getSendingEventScoreStamps().add(newStamp);
            }

            Set<Integer> eventsSet = new HashSet<>();
            for (int i = 0; i < getSendingEventScoreStamps().size(); i++) {
                EventScoreStamp stamp = getSendingEventScoreStamps().get(i);
                eventsSet.add(stamp.getEventId());
            }

            Logger.debug("PlayerManager", " EVENTS IN SET ");
            for (int event : eventsSet) {
                Logger.debug("PlayerManager", String.valueOf(event));
            }

            String preLevels = buildEventLevelsString(eventsSet);
            StringBuilder scoresBuilder = new StringBuilder();

            for (int i = 0; i < getSendingEventScoreStamps().size(); i++) {
                if (i != 0) {
                    scoresBuilder.append("/");
                }
                EventScoreStamp scoreStamp = getSendingEventScoreStamps().get(i);
                scoresBuilder.append(String.format(Locale.ENGLISH, "%d_%d_%d_%d_%s", scoreStamp.getEventId(), scoreStamp.getGameType(), scoreStamp.getLevel(), scoreStamp.getScore(), scoreStamp.getTimeStamp()));
            }

            String eventScoreString = scoresBuilder.toString();
            String eventsPart = String.format("eventscores=%s&eventlevels=%s", eventScoreString, preLevels);

            if (!dataString.isEmpty()) {
                dataString = String.format("%s&%s", dataString, eventsPart);
            } else {
                dataString = eventsPart;
            }

        }

        return dataString;
    }

    public boolean canShowScoreCompare() {

        int hideScoreCompare = ConfigProvider.getInstance().getConfig().getHideScoreCompare();
        int lockScoreCompare = ConfigProvider.getInstance().getConfig().getLockScoreCompare();
        int lockscoreatDay = ConfigProvider.getInstance().getConfig().getLockScoreAtDay();

        if (hideScoreCompare == 1) {
            return false;
        }

        if (isSubscribed()) {
            return true;
        } else if (lockScoreCompare == 1) {
            if (getWorkoutDates().size() < lockscoreatDay) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    public int getTopScore(int game) {
        ArrayList<Integer> top_array = getTopGamesScores().get(game);
        if (top_array == null || top_array.size() == 0)
            return 0;
        return top_array.get(0);
    }

    public ArrayList<ScoreStamp> getTopScores(int limit, int gameType) {

        ArrayList<ScoreStamp> scores = new ArrayList<>();
        Set<Integer> uniqueScores = new HashSet<>();
        ArrayList<ScoreStamp> res = new ArrayList<>();

        ArrayList<ScoreStamp> localScoreStamps = getLocalScoreStamps();

        for (ScoreStamp stamp : localScoreStamps) {
            if (stamp.getGameType() == gameType) {
                scores.add(stamp);
            }
        }

        for (int i = scores.size() - 1; i >= 0; i--) {
            ScoreStamp stamp = scores.get(i);
            int score = stamp.getScore();

            if (score == 0 || uniqueScores.contains(score))
                continue;

            uniqueScores.add(score);
            res.add(stamp);
        }

        Collections.sort(res, (a, b) -> b.getScore() - a.getScore());

        return res.size() > limit ? new ArrayList<>(res.subList(0, limit)) : res;
    }

    public boolean hasPlayStore() {
        boolean exists = false;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("com.android.vending", 0);
            exists = true;
        } catch (Exception e) {

        }

        return exists;
    }

    public boolean hasWeekGame(int game) {

        if (getGoalsArray() != null) {
            boolean contains = false;
            for (int i = 0; i < getGoalsArray().size(); i ++) {
                if (getGoalsArray().get(i) == game) {
                    contains = true;
                }
            }

            return contains;
        }

        return false;
    }

    public void addWeekGame(int gameType) {

        boolean contains = false;
        if (getGoalsArray() != null) {
            for (int i = 0; i < getGoalsArray().size(); i ++) {
                if (getGoalsArray().get(i) == gameType) {
                    contains = true;
                }
            }
        }

        if (contains == false)
            getGoalsArray().add(gameType);
        savePlayer();
    }

    public void removeWeekGame(int gameType) {

        if (getGoalsArray() != null) {
            for (int i = 0; i < getGoalsArray().size(); i ++) {
                if (getGoalsArray().get(i) == gameType) {
                    getGoalsArray().remove(getGoalsArray().get(i));
                    break;
                }
            }
        }

        savePlayer();
    }

    public void clearWeekGames() {
        setGoalsArray(new ArrayList<>());
        savePlayer();
    }

    public ArrayList<ScoreStamp> getScoresByGameType(int gameType) {
        ArrayList<ScoreStamp> typesScores = new ArrayList<>();

        ArrayList<ScoreStamp> localScoreStamps = getLocalScoreStamps();

        for (ScoreStamp stamp : localScoreStamps) {
            if (stamp.getGameType() == gameType) {
                typesScores.add(stamp);
            }
        }

        return typesScores;
    }

    public int getScoreRank(int score, int gameType) {

        if (getTopGamesScores().get(gameType) == null) {
            return -1;
        }

        ArrayList<Integer> scores = getTopGamesScores().get(gameType);
        int gameRank;

        for (int i = 0; i < scores.size(); i++) {
            if (scores.get(i) == score) {
                gameRank = i + 1;
                return gameRank;
            }
        }

        return -1;
    }

    public int getScoreRankOfGame(int score, int gameType) {
        ArrayList<ScoreStamp> scores = getScoresByGameType(gameType);
        if (scores.size() == 0)
            return -1;

        ArrayList<ScoreStamp> sortedStamps = sortScoresDescending(scores);

        for (int i = 0; i < sortedStamps.size(); i++) {
            if (sortedStamps.get(i).getScore() == score) {
                return i + 1;
            }
        }

        return -1;
    }

    public void onScoreRecorded(int score, int gameType, int difficulty) {
    }

    public void swapTodaysGame(int game) {

        int currentGame = getCurrentGame();
        int i = 0;

        int la_index = -1;

        for (i = 0; i < getTodayGames().size(); i++) {
            if (getTodayGames().get(i) == game) {
                la_index = i;
            }
        }

        for (i = 0; i < getTodayGames().size(); i ++) {
            if (getTodayGames().get(i) == currentGame) {
                getTodayGames().set(i, game);
            }
        }

        if (la_index != -1)
            getTodayGames().set(la_index, currentGame);

        saveTodaysGames();
    }

    public void saveTodaysGames() {
        if (getTodayGamesDates() == null) {
            setTodayGamesDates(new Hashtable<>());
            savePlayer();
        }

        if (getTodayGames() != null) {
            ArrayList<Integer> gameArray = new ArrayList<>();
            for (int i = 0; i < getTodayGames().size(); i++) {
                gameArray.add(getTodayGames().get(i));
            }

            getTodayGamesDates().put(getCurrentGamesDate(), gameArray);
            savePlayer();
        }
    }

    public int getCurrentGame() {
        if (getGamesDates().get(getCurrentGamesDate()) != null && getGamesDates().get(getCurrentGamesDate()).size() != 0) {
            int playedCount = getGamesDates().get(getCurrentGamesDate()).size();
            int lastPlayedIndex = playedCount - 1;
            int maxIndex = 4;

            if (lastPlayedIndex >= 4) {
                return -1;
            }

            if (hasRewardToday()) {
                if (!isExtraGameToday()) {
                    maxIndex = 3;
                }
            } else {
                maxIndex = 2;
            }

            if (!isSubscribed() && lastPlayedIndex >= maxIndex) {
                return -1;
            }

            return getTodayGames().get(playedCount);
        }

        if (getTodayGames() == null || getTodayGames().isEmpty()) {
            generateTodaysGames();
        }

        if (getTodayGames().size() > 0) {
            return getTodayGames().get(0);
        }

        return 8;
    }

    public void incrementDayCount() {

        if (getWorkoutDates().get(getCurrentGamesDate()) == null) {
            getWorkoutDates().put(getCurrentGamesDate(), 1);
            savePlayer();
            return;
        }

        int completedGames = getWorkoutDates().get(getCurrentGamesDate());
        if (completedGames < 5) {
            completedGames = completedGames + 1;
        }

        if (completedGames > 5) {
            completedGames = 5;
        }

        getWorkoutDates().put(getCurrentGamesDate(), completedGames);
        savePlayer();
    }

    public boolean shouldForceOffer() {
        if (isSubscribed() == true)
            return false;

        if (shouldShowLocalOffer())
            return true;

        if (ConfigProvider.getInstance().getConfig().getForceOffer() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Tips wait while the forced offer popup is due, as the main screen's other popups do.
     */
    public boolean isTipBlocked() {
        return shouldForceOffer() && shouldShowOfferPopup();
    }

    public long daysSinceFirstDay() {
        Date currentDate = DateUtils.parseDate(getCurrentGamesDate());
        Date firstDate = DateUtils.parseDate(getFirstDate());

        long diff = currentDate.getTime() - firstDate.getTime();

        long hourDiff = (diff) / (1000 * 60 * 60);

        if (hourDiff >= 24) {
            long days = hourDiff / 24;
            return days;
        }

        return 0;
    }

    public String getFirstDate() {
        if (getTodayGamesDates() != null && getTodayGamesDates().size() > 0) {
            String firstDateString = earliestDate(getTodayGamesDates().keySet());
            return firstDateString;
        }

        return "";
    }

    public String getFirstOfferDate() {
        if (getWorkoutDates() != null && getWorkoutDates().size() > 0) {
            String firstDateString = earliestDate(getWorkoutDates().keySet());
            return firstDateString;
        }

        return "";
    }

    private String earliestDate(Set<String> dates) {
        String earliest = "";
        Date earliestParsed = null;
        for (String date : dates) {
            Date parsed = DateUtils.parseDate(date);
            if (parsed != null && (earliestParsed == null || parsed.before(earliestParsed))) {
                earliest = date;
                earliestParsed = parsed;
            }
        }
        return earliest;
    }

    public long daysBetween(final Date dateStart, final Date dateEnd) {

        long diff = dateEnd.getTime() - dateStart.getTime();
        long hourDiff = (diff) / (1000 * 60 * 60);

        if (hourDiff >= 24) {
            long days = hourDiff / 24;
            return days;
        }

        return 0;
    }

    public boolean shouldShowLocalOffer() {

        if (isSubscribed() == true) {
            return false;
        }

        SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPrefs();

        XMLData config = ConfigProvider.getInstance().getConfig();
        int localOffers = config.getLocalOffers();
        int minimumDays = config.getOffersMinimumDayDifference();

        String lastShownDateString = prefs.getString("lastShownOfferDate", null);
        String firstDateString = getFirstOfferDate();
        String offersDaysString = config.getLocalOffersDays();

        if (localOffers == 0)
            return false;

        String todaysDateString = getCurrentGamesDate();
        Date currentDate = DateUtils.parseDate(todaysDateString);

        if (firstDateString == null || firstDateString.isEmpty()) {
            return false;
        }

        Date firstDate = DateUtils.parseDate(firstDateString);

        long daysSinceFirstDay = daysBetween(firstDate, currentDate);

        if (lastShownDateString == null || lastShownDateString.isEmpty()) {

        } else if (lastShownDateString.equals(todaysDateString) == true) { // we already picked a day today - so return yes
            return true;
        } else if (!lastShownDateString.equals(todaysDateString)) {

            Date lastShownDate = DateUtils.parseDate(lastShownDateString);
            long differenceSinceLastShow = daysBetween(lastShownDate, currentDate);
            if (differenceSinceLastShow <= minimumDays) {
                return false;
            }
        }

        boolean showOnSpecificDay = false;
        int specificDay = 0;
        if (!(offersDaysString == null || offersDaysString.isEmpty())) {
            String[] parts = offersDaysString.split(",");
            int parseResult = 0;

            for (int i = 0; i < parts.length; i++) {

                parseResult = Integer.parseInt(parts[i]);
                boolean skip = false;

                if (i < (parts.length - 1)) {
                    if (daysSinceFirstDay >= Integer.parseInt(parts[i + 1])) {
                        skip = true;
                    }
                }

                int currentOfferDay = getConfigInt("lastOfferDayOffset");
                if (currentOfferDay > parseResult) {
                    skip = true;
                }

                if (skip == false) {

                    if (daysSinceFirstDay >= parseResult) {

                        String onceFlag = String.format((Locale.ENGLISH), "OfferedDay%d", parseResult);
                        int pit = getConfigInt(onceFlag);

                        if (pit == 0) {
                            showOnSpecificDay = true;
                            specificDay = parseResult;
                            break;
                        }
                    }
                }
            }
        }

        if (showOnSpecificDay == false) {
            return false;
        }

        String onceFlag2 = String.format((Locale.ENGLISH), "OfferedDay%d", specificDay);

        prefs.edit().putString("lastShownOfferDate", todaysDateString).putInt("lastOfferDayOffset", specificDay).putInt(onceFlag2, 1).apply();

        return true;
    }

    public boolean shouldShowReward() {

        if (isSubscribed()) {
            return false;
        }

        PlayerManager manager = PlayerManager.getInstance();
        String todaysDateString = manager.getCurrentGamesDate();

        XMLData config = ConfigProvider.getInstance().getConfig();
        int rewardOn = config.getReward();
        int daysAfter = config.getRewardDays();
        if (getWorkoutDates().size() <= daysAfter) {
            return false;
        }

        if (rewardOn == 1) {
            if (getUsedRewardDates() == null) {
                return true;
            } else if (getUsedRewardDates().get(todaysDateString) == null) {
                return true;
            }
        }

        return false;
    }

    public boolean isFreeLevelMode()
    {
        if (getSubscriptionType() == 4 || getSubscriptionType() == 5 || getSubscriptionType() == 6 || getSubscriptionType() == 7) {
            return true;
        }

        return false;
    }

    public boolean isExtraGameToday() {
        String todaysDateString = getCurrentGamesDate();

        XMLData config = ConfigProvider.getInstance().getConfig();
        int extraGameMode = config.getExtraGame();

        if (extraGameMode == 1) {
            if (isSubscribed() == false) {
                if (getFullWorkoutRewardDate() != null && getFullWorkoutRewardDate().equals(todaysDateString)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isBonusDate(String dateString) {

        if (getFullWorkoutRewardDate() != null) {
            if (getFullWorkoutRewardDate().equals(dateString))
                return true;
        }

        return false;
    }

    public boolean isRewardedDay(String dateString) {

        if (getUsedRewardDates() == null) {
            return false;
        } else if (getUsedRewardDates().get(dateString) == null) {
            return false;
        }

        return true;
    }

    public boolean canPlayToday() {
        String dateString = getCurrentGamesDate();
        int count = getCompletedDayCount(dateString);
        int req_games = 3;

        if (hasRewardToday()) {
            if (isExtraGameToday()) {
                req_games = 5;
            } else {
                req_games = 4;
            }
        }

        if (count >= 5 || (!isSubscribed() && count >= req_games)) {
            return true;
        }

        return false;
    }

    public boolean canPlayDate(String dateString) {
        int count = getCompletedDayCount(dateString);
        int req_games = 3;

        if (isRewardedDay(dateString)) {
            if (isBonusDate(dateString)) {
                req_games = 5;
            } else {
                req_games = 4;
            }
        }

        if (count >= 5 || ( (!isSubscribed() && count >= req_games) )) {
            return true;
        }

        return false;
    }

    public boolean canPlayGame(int game, boolean isMakeItCount) {

        if (isSubscribed() == true) {
            return true;
        }

        if (isMakeItCount == false && shouldShowWeekGames()) {

            if (GameCatalog.getInstance().isWeekGame(game)) {
                return true;
            }

        }

        if (game == 300) {
            return true;
        }

        for (int i = 0; i < getTodayGames().size(); i++)
        {
            if (hasRewardToday() && isExtraGameToday())
            {

            } else if (hasRewardToday())
            {
                if (isSubscribed() == false)
                {
                    if (i == 4)
                    {
                        return false;
                    }
                }
            } else {
                if (isSubscribed() == false)
                {
                    if (i == 3 || i == 4)
                    {
                        return false;
                    }
                }
            }

            if (getTodayGames().get(i) == game) {
                return true;
            }
        }

        return false;
    }

    public void incrementSessionCount() {
        setTotalGamesPlayed(getTotalGamesPlayed() + 1);
        savePlayer();
    }

    public boolean hasCachedGamesForDate(String date) {
        if (getTodayGamesDates() != null) {
            if (getTodayGamesDates().get(date) != null) {
                if (((ArrayList<Integer>) getTodayGamesDates().get(date)).size() == 5) {
                    return true;
                }
            }
        }

        return false;

    }

    public boolean isSocialLinkAvailable()
    {
        int followedFacebook = getFollowedFacebook();
        int followedInstagram = getFollowedInstagram();
        int followedTwitter = getFollowedTwitter();

        boolean facebookInstalled = false;
        boolean twitterInstalled = false;

        if (followedFacebook == 0) {
            try {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo("com.facebook.katana", 0);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                facebookInstalled = true;
            } catch (Exception e) {
                facebookInstalled = false;
            }
        }

        if (followedTwitter == 0) {
            try {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo("com.twitter.android", 0);
                String screen_name = "ExampleApp";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + screen_name));
                twitterInstalled = true;
            } catch (Exception e) {
                twitterInstalled = false;
            }
        }

        if (followedInstagram == 0) {
            try {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo("com.instagram.android", 0);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/exampleapp"));
                intent.setPackage("com.instagram.android");
                return true;
            } catch (Exception e) {
            }
        }

        return facebookInstalled || twitterInstalled;
    }

    public boolean hasRewardToday() {
        if (getUsedRewardDates() != null && getCurrentGamesDate() != null) {
            if (getUsedRewardDates().get(getCurrentGamesDate()) != null)
                return true;
        }

        return false;
    }

    public String formatCurrentTime() {
        String hoursString = String.valueOf(getDailyAlarmHours() == 0 ? 12 : (getDailyAlarmHours() > 12 ? getDailyAlarmHours() - 12 : getDailyAlarmHours()));
        hoursString = hoursString.length() == 1 ? "0" + hoursString : hoursString;
        String minutesString = String.valueOf(getDailyAlarmMinuts());
        minutesString = minutesString.length() == 1 ? "0" + minutesString : minutesString;

        String amPm = getDailyAlarmHours() >= 12 ? "PM" : "AM";
        return String.format(Locale.ENGLISH, "%s:%s %s", hoursString, minutesString, amPm);
    }

    public int getCachedNextGame(int currentGame) {

        if (isSubscribed() == true) {
            return pickRandomGame(currentGame);
        }

        int todaysGames = getCompletedDayCount(getCurrentGamesDate());

        String todaysDate = ReminderPrefs.getInstance().getCachedGameDate();

        int savedTodaysGames = ReminderPrefs.getInstance().getCachedGameCount();
        int savedTodaysGame = ReminderPrefs.getInstance().getCachedNextGame();

        int nextGame;

        if (!(todaysDate.equals("") == true)) {
            if (todaysDate.equals(getCurrentGamesDate() )) {
                if (todaysGames == savedTodaysGames) {
                    return savedTodaysGame;
                }
            }

        }

        nextGame = pickRandomGame(currentGame);

        ReminderPrefs.getInstance().setCachedGameDate(getCurrentGamesDate());
        ReminderPrefs.getInstance().setCachedGameCount(todaysGames);
        ReminderPrefs.getInstance().setCachedNextGame(nextGame);

        return nextGame;
    }

    public int pickRandomGame(int currentGame) {
        GameCatalog catalog = GameCatalog.getInstance();
        int[] areas = {1, 2, 3, 4, 5, 6, 7};

        int topAreaPercent = getConfigInt("switchToTopAreaPercent");
        if (topAreaPercent > 0 && rollPercent() <= topAreaPercent) {
            areas = new int[]{5, 2, 7};
        }

        int languagePercent = getConfigInt("switchToLanguagePercent");
        if (languagePercent > 0 && rollPercent() <= languagePercent) {
            areas = new int[]{7};
        }

        shuffleArray(areas);

        int game = catalog.randomGameOfArea(areas[RandomUtil.nextInt(areas.length)]);
        while (isTodayGame(game) || game == currentGame) {
            game = catalog.randomGameOfArea(areas[RandomUtil.nextInt(areas.length)]);
        }

        return game;
    }

    public void recordPlayedGame(int game, String dateString) {

        String todaysDate = dateString;

        if (getCurrentGamesDate() == null) {
            setCurrentGamesDate(DateUtils.formatDate(new Date()));
            generateTodaysGames();
        }

        if (todaysDate == null) {
            todaysDate = getCurrentGamesDate();
        }

        if (todaysDate.equals(getCurrentGamesDate())) {
            if (game != getCurrentGame()) {
                Logger.debug("PlayerManager", "Not the game the user should play - so swapping!");
                swapTodaysGame(game);
                onResume();
            }
        }

        GameCatalog catalog = GameCatalog.getInstance();

        setLastPlayedDate(getCurrentGamesDate());
        addPlayedDate(getCurrentGamesDate());

        ArrayList<Integer> games;
        if (getGamesDates().get(todaysDate) == null) {

            Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "There is no array stored for the date %s - game %s - Will create one", todaysDate, catalog.getGameName(game)));
            games = new ArrayList<>();

        } else {
            games = getGamesDates().get(todaysDate);
        }

        for (int i = 0; i < games.size(); i++) {
            if (games.get(i) == game)
                return;
        }

        Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "Adding game %s to date %s", catalog.getGameName(game), todaysDate));

        games.add(game);
        getGamesDates().put(todaysDate, games);
        savePlayer();
    }

    public void updateBestScore(int score, int game) {
        setBestLevel(score, game);

        if (getTopGamesStats().get(game) == null) {
            getTopGamesStats().put(game, score);
            savePlayer();
            return;
        } else if (score > getTopGamesStats().get(game)) {
            getTopGamesStats().put(game, score);
        }

        savePlayer();
    }

    public void addHighScore(int score, int gameType) {

        ArrayList<Integer> scores;
        if (getTopGamesScores().get(gameType) == null) {

            Logger.debug("PlayerManager", String.format(Locale.ENGLISH, "There is no array stored for scores - game %s - Will create one", GameCatalog.getInstance().getGameName(gameType)));
            scores = new ArrayList<>();
        } else {
            scores = getTopGamesScores().get(gameType);
        }

        if (getScoreRank(score, gameType) == -1) {
            scores.add(score);
        }

        Collections.sort(scores, Collections.reverseOrder());
        getTopGamesScores().put(gameType, scores);

        savePlayer();
    }

    public boolean isBestScore(int score, int gameType) {
        boolean res = true;
        int size = getLocalScoreStamps().size();

        for (int i = size - 1; i >= 0; i--)
        {

            ScoreStamp stamp = getLocalScoreStamps().get(i);

            if (stamp.getGameType() == gameType) {
                if (stamp.getScore() >= score) {
                    res = false;
                }
            }
        }

        return res;
    }

    public void addPlayedDate(String date) {

        boolean contains = false;
        for (int i = 0; i < getPlayedDates().size(); i++) {
            if (getPlayedDates().get(i).equals(date)) {
                contains = true;
                break;
            }
        }

        if (contains == false)
            getPlayedDates().add(date);
    }

    public void addTodayGame(int gameType) {

        if (getTodayGames().size() < 5) {
            if (countScoresOfType(gameType) == 0) {
                getTodayGames().add(gameType);
            }
        }
    }

    public void addPendingEventScore(int score, int eventId, int gameType, int level) {

        EventScoreStamp stamp = new EventScoreStamp();
        stamp.setScore(score);
        stamp.setGameType(gameType);
        stamp.setEventId(eventId);
        stamp.setLevel(level);
        stamp.setDate(getCurrentGamesDate());
        stamp.setTimeStamp(DateUtils.formatTimeStamp(new Date()));

        getPendingEventScoreStamps().add(stamp);

        Logger.debug("PlayerManager", "Pending event scores array size is " + getPendingEventScoreStamps().size());

        savePlayer();

        printPendingEventScoreStamps();
        printEventGamesLevels();
    }

    public void addEventScore(int score, int eventId, int gameType, int level) {

        EventScoreStamp stamp = new EventScoreStamp();
        stamp.setScore(score);
        stamp.setGameType(gameType);
        stamp.setEventId(eventId);
        stamp.setLevel(level);
        stamp.setDate(getCurrentGamesDate());
        stamp.setTimeStamp(DateUtils.formatTimeStamp(new Date()));

        getLocalEventScoreStamps().add(stamp);

        Logger.debug("PlayerManager", "Local event scores array size is " + getLocalEventScoreStamps().size());

        savePlayer();

        printLocalEventScoreStamps();
        printEventGamesLevels();
    }

    public String buildEventLevelsString(Set<Integer> set) {
        List<String> parts = new ArrayList<>();

        for (int eventId : set) {
            Hashtable<Integer, Integer> gamesLevels = getEventGamesLevels().get(eventId);
            if (gamesLevels == null)
                continue;

            for (Map.Entry<Integer, Integer> entry : gamesLevels.entrySet()) {
                int gameType = entry.getKey();
                int level = entry.getValue();

                parts.add(String.format(Locale.ENGLISH, "%d_%d_%d", eventId, gameType, level));
            }
        }

        return parts.isEmpty() ? "" : String.join("/", parts);
    }

    public int getRecordedValue(int eventId, int gameType) {

        if (getEventGamesLevels().isEmpty()) {
            return 0;
        } else if (getEventGamesLevels().get(eventId) == null) {
            return 0;
        } else if (getEventGamesLevels().get(eventId).get(gameType) == null) {
            return 0;
        }

        return getEventGamesLevels().get(eventId).get(gameType);
    }

    public void recordValue(int value, int eventId, int gameType) {

        Hashtable<Integer, Integer> hash;
        Integer currentLevel;

        if (getEventGamesLevels().get(eventId) == null) {
            hash = new Hashtable<Integer, Integer>();
            hash.put(gameType, value);
            getEventGamesLevels().put(eventId, hash);
            savePlayer();
        } else {
            hash = getEventGamesLevels().get(eventId);

            if (hash.get(gameType) == null) {
                hash.put(gameType, value);
                savePlayer();
            } else {
                currentLevel = hash.get(gameType);
                if (currentLevel >= value)
                    return;

                hash.put(gameType, value);
                savePlayer();
            }
        }
    }

    public boolean hasRepeatedGames() {

        if (getEventGamesLevels() == null || getEventGamesLevels().isEmpty()) {
            return false;
        }

        for (Hashtable<Integer, Integer> levels : getEventGamesLevels().values()) {
            if (levels == null) continue;

            for (Integer level : levels.values()) {
                if (level != null && level > 1) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasPlayedGameToday(int game) {

        if (getGamesDates().get(getCurrentGamesDate()) == null) {
            return false;
        } else {
            ArrayList<Integer> games = getGamesDates().get(getCurrentGamesDate());
            for (int i = 0; i < games.size(); i++) {
                if (games.get(i) == game) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasPlayedAreaToday(int area) {

        if (getGamesDates().get(getCurrentGamesDate()) == null) {
            return false;
        } else {
            GameCatalog catalog = GameCatalog.getInstance();
            ArrayList<Integer> games = getGamesDates().get(getCurrentGamesDate());
            for (int i = 0; i < games.size(); i++) {
                if (area == catalog.getArea(games.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    public void addLocalScore(int score, int gameType) {

        {
            ScoreStamp stamp = new ScoreStamp();
            stamp.setScore(score);
            stamp.setGameType(gameType);
            stamp.setDate(getCurrentGamesDate());
            stamp.setTimeStamp(DateUtils.formatTimeStamp(new Date()));

            getLocalScoreStamps().add(stamp);
        }

        Logger.debug("PlayerManager", "Pending scores array size is " + getLocalScoreStamps().size());

        savePlayer();
    }

    public void addPendingScore(int score, int gameType) {

        {
            ScoreStamp stamp = new ScoreStamp();
            stamp.setScore(score);
            stamp.setGameType(gameType);
            stamp.setDate(getCurrentGamesDate());
            stamp.setTimeStamp(DateUtils.formatTimeStamp(new Date()));

            getPendingScoreStamps().add(stamp);
        }

        Logger.debug("PlayerManager", "Pending scores array size is " + getPendingScoreStamps().size());

        savePlayer();

    }

    public boolean addScoreIfNew(int score, int gameType, String timeStamp, String dateString) {

        boolean isNew = true;

        ArrayList<ScoreStamp> scoresList = getLocalScoreStamps();

        for (ScoreStamp stamp : scoresList) {
            if (stamp.getScore() == score && stamp.getGameType() == gameType && stamp.getTimeStamp().equals(timeStamp)) {
                isNew = false;
                break;
            }
        }

        if (isNew) {
            ScoreStamp stamp = new ScoreStamp();
            stamp.setScore(score);
            stamp.setGameType(gameType);
            stamp.setDate(dateString);
            stamp.setTimeStamp(timeStamp);

            getLocalScoreStamps().add(stamp);

            savePlayer();
        }

        return isNew;
    }

    public void sendPendingScores() {

        String TAG = ScoreSync.TAG;

        Logger.debug(TAG, "Send pending scores to server started");
        Logger.debug(TAG, "Fetched this session : " + ScoreSync.getInstance().isProfileLoaded());

        if (getPendingScoreStamps().isEmpty() && getPendingEventScoreStamps().isEmpty()) {
            return;
        } else if (submittingScores) {
            return;
        } else if (ScoreSync.getInstance().fetchingProfile) {
            return;
        } else if (ReminderPrefs.getInstance().hasAccount() && (getInstance().suspendSave == false) && ScoreSync.getInstance().isProfileLoaded() == false) {
            Logger.debug(TAG, "Fetching and dispatching score");
            ScoreSync.getInstance().fetchProfile(context, true, false);
        } else {
            Logger.debug(TAG, "Dispatching score directly");
            submitScores();
        }
    }

    public void submitScores() {

        if (getPendingScoreStamps().isEmpty() && getPendingEventScoreStamps().isEmpty()) {
            return;
        } else if (submittingScores) {
            return;
        } else {
            submittingScores = true;
        }

        if (ReminderPrefs.getInstance().isRegistered() == false) {
            SuperActivity.RegisterUserTask task = new SuperActivity.RegisterUserTask(null, false, (user, success) -> {
                if (success)
                    startScoreUpload();
                else
                    submittingScores = false;
            });
            task.execute();
        } else {
            startScoreUpload();
        }
    }

    private void startScoreUpload() {
        String scoreUrl = buildScoresPayload();

        String TAG = "PlayerManager";

        Logger.debug(TAG, "The scores URL is: " + scoreUrl);

        ScoresUploadTask task = new ScoresUploadTask();

        task.execute(new String[]{scoreUrl});

        scoresTask = task;
    }

    public void mergeSubmittedScores() {

        for (int i = 0; i < getSendingScoreStamps().size(); i++) {
            ScoreStamp stamp = getSendingScoreStamps().get(i);
            ScoreStamp newStamp = new ScoreStamp();
            newStamp.setScore(stamp.getScore());
            newStamp.setDate(stamp.getDate());
            newStamp.setTimeStamp(stamp.getTimeStamp());
            newStamp.setGameType(stamp.getGameType());

            getSentScoreStamps().add(newStamp);
        }

        for (int i = 0; i < getSentScoreStamps().size(); i++) {
            ScoreStamp sentStamp = getSentScoreStamps().get(i);

            for (int j = 0; j < getPendingScoreStamps().size(); j++) {
                ScoreStamp pendingStamp = getPendingScoreStamps().get(j);

                if (sentStamp.getScore() == pendingStamp.getScore() && sentStamp.getGameType() == pendingStamp.getGameType() &&
                        sentStamp.getDate().equals(pendingStamp.getDate()) && sentStamp.getTimeStamp().equals(pendingStamp.getTimeStamp())) {
                    getPendingScoreStamps().remove(j);
                    break;
                }
            }
        }

        for (int i = 0; i < getSendingEventScoreStamps().size(); i++) {
            EventScoreStamp stamp = getSendingEventScoreStamps().get(i);
            EventScoreStamp newStamp = new EventScoreStamp();
            newStamp.setScore(stamp.getScore());
            newStamp.setDate(stamp.getDate());
            newStamp.setTimeStamp(stamp.getTimeStamp());
            newStamp.setGameType(stamp.getGameType());
            newStamp.setEventId(stamp.getEventId());
            newStamp.setLevel(stamp.getLevel());

            getSentEventScoreStamps().add(newStamp);
        }

        for (int i = 0; i < getSentEventScoreStamps().size(); i++) {
            EventScoreStamp sentStamp = getSentEventScoreStamps().get(i);

            for (int j = 0; j < getPendingEventScoreStamps().size(); j++) {
                EventScoreStamp pendingStamp = getPendingEventScoreStamps().get(j);

                if (sentStamp.getScore() == pendingStamp.getScore() && sentStamp.getGameType() == pendingStamp.getGameType() &&
                        sentStamp.getEventId() == pendingStamp.getEventId() && sentStamp.getLevel() == pendingStamp.getLevel() &&
                        sentStamp.getDate().equals(pendingStamp.getDate()) && sentStamp.getTimeStamp().equals(pendingStamp.getTimeStamp())) {
                    getPendingEventScoreStamps().remove(j);
                    break;
                }
            }
        }

        savePlayer();

        onStart();
        onStop();

        printPendingEventScoreStamps();
        printSentEventScoreStamps();
    }

    public int countScoresOfType(int gameType) {
        int localCount = 0;

        ArrayList<ScoreStamp> localScoreStamps = getLocalScoreStamps();

        if (localScoreStamps == null) {
            return 0;
        }

        for (int i = 0; i < getLocalScoreStamps().size(); i++) {
            if (getLocalScoreStamps().get(i).getGameType() == gameType) {
                localCount++;
            }
        }

        return localCount;
    }

    public int countGamesOfType(int gameType, int eventGameType) {
        int localCount = 0, eventCount = 0;

        ArrayList<ScoreStamp> localScoreStamps = getLocalScoreStamps();

        if (localScoreStamps != null) {

            for (int i = 0; i < getLocalScoreStamps().size(); i++) {
                if (getLocalScoreStamps().get(i).getGameType() == gameType) {
                    localCount++;
                }
            }
        }

        if (getLocalEventScoreStamps() != null) {
            for (int i = 0; i < getLocalEventScoreStamps().size(); i++) {
                if (getLocalEventScoreStamps().get(i).getGameType() == eventGameType) {
                    eventCount++;
                }
            }
        }

        return localCount + eventCount;
    }

    public void storeBestLevel(int level, int game) {
        getGamesLevels().put(game, level);
        savePlayer();

        if (getTopGamesLevels() == null) {
            setTopGamesLevels(new Hashtable<Integer, Integer>());
            savePlayer();
        }

        if (getTopGamesLevels().get(game) == null) {
            getTopGamesLevels().put(game, level);
            savePlayer();
            return;
        } else if (level > getTopGamesLevels().get(game)) {
            getTopGamesLevels().put(game, level);
        }

        savePlayer();
    }

    public boolean isSubmitting() {
        return submittingScores;
    }

    public void markDayCompleted(int completedGames, String date, int isWorkout) {

        if (date == null || date.isEmpty() == true) {
            return;
        }

        if (isSubscribed() == false && completedGames >= 3 && isWorkout == 1) {
            completedGames = 5;
        }

        getWorkoutDates().put(date, completedGames);

        if (completedGames >= 5 || (isSubscribed() == false && completedGames >= 3)) {
            setFinishedFirstSession(true);
        }

        savePlayer();
    }

    public int getCompletedDayCount(String date) {
        if (getWorkoutDates() != null) {
            if (getWorkoutDates().get(date) != null) {
                int workouts = (int) getWorkoutDates().get(date);
                return workouts;
            }
        }

        return 0;
    }

    public int countCompletedDays() {
        Enumeration<String> workoutKeys = getWorkoutDates().keys();
        String date;

        int req_games = 0;
        int completedDaysCount = 0;
        while (workoutKeys.hasMoreElements()) {
            date = workoutKeys.nextElement();
            int withWorkout = (int) getWorkoutDates().get(date);

            if (isRewardedDay(date)) {
                if (isBonusDate(date)) {
                    req_games = 5;
                } else
                    req_games = 4;
            } else
                req_games = 3;

            if (withWorkout >= req_games)
                completedDaysCount += 1;
        }

        return completedDaysCount;
    }

    public void updateCompletedDays() {

        Enumeration<String> workoutKeys = getWorkoutDates().keys();
        ArrayList<String> array = new ArrayList<>();
        String date;

        int req_games = 0;

        while (workoutKeys.hasMoreElements()) {
            date = workoutKeys.nextElement();
            int withWorkout = (int) getWorkoutDates().get(date);

            if (isRewardedDay(date)) {
                if (isBonusDate(date)) {
                    req_games = 5;
                } else
                    req_games = 4;
            } else
                req_games = 3;

            if (withWorkout >= req_games)
                array.add(date);
        }

        if (array.size() > 0) {

            for (int i = 0; i < array.size(); i++) {
                getWorkoutDates().put(array.get(i), 5);
            }

        }

        savePlayer();
    }

    public void setBestLevel(int level, int game) {

        if (getGamesStats() == null) {
            setGamesStats(new Hashtable<Integer, Integer>());
        }

        getGamesStats().put(game, level);

        savePlayer();
    }

    public int getBestLevel(int game) {

        if (getTopGamesLevels() == null) {
            setTopGamesLevels(new Hashtable<Integer, Integer>());
            storeBestLevel(getMaxLevel(game), game);
            savePlayer();
            return getMaxLevel(game);
        } else {
            if (getTopGamesLevels().get(game) == null) {
                storeBestLevel(1, game);
                return 1;
            }
        }

        return getTopGamesLevels().get(game);
    }

    public int getCurrentLevel(int game) {

        if (getGamesStats() == null) {
            setGamesStats(new Hashtable<Integer, Integer>());
        }

        if (getGamesStats().get(game) == null) {
            return 0;
        }

        return getGamesStats().get(game);
    }

    public int getMaxLevel(int game) {

        if (getGamesLevels().get(game) == null) {
            storeBestLevel(1, game);
            return 1;
        }

        return getGamesLevels().get(game);
    }

    public int getBestScore(int game) {

        if (getTopGamesStats().get(game) == null) {
            return 0;
        }

        return getTopGamesStats().get(game);
    }

    /**
     * Games of today's list not played yet.
     */
    public int getRemainingGamesCount() {
        ArrayList<Integer> played = getCurrentGamesDate2() == null ? null : getGamesDates2().get(getCurrentGamesDate2());
        return getTodayGames2().size() - (played == null ? 0 : played.size());
    }

    /**
     * The last day with a played game, or "" before the first game (the reminders look its count up
     * in the workout dates, which take no null key).
     */
    public String getLastWorkoutDate() {
        if (getPlayedDates2().isEmpty()) {
            return "";
        }
        return getPlayedDates2().get(getPlayedDates2().size() - 1);
    }

    /**
     * Subscribers still get the daily reminder while the config forces it.
     */
    public boolean isDailyAlarmForced() {
        return AppConfig.getInstance().getConfig().getForceDailyAlarm() == 1;
    }

    /**
     * The paid features are on while the player is subscribed.
     */
    public boolean isPro() {
        return isSubscribed2();
    }

    /**
     * A subscription that never expires: lifetime (type 3) or granted (type 7).
     */
    public boolean hasPremiumSubscription() {
        return getSubscriptionType2() == 3 || getSubscriptionType2() == 7;
    }

    public boolean isPremium() {
        return isSubscribed2() && hasPremiumSubscription();
    }

    /**
     * The chosen goals as the backend takes them, e.g. "1,4,6"; empty when none was chosen.
     */
    public String getGoals() {
        StringBuilder goals = new StringBuilder();
        for (Integer goal : getGoalsArray2()) {
            if (goals.length() > 0) {
                goals.append(",");
            }
            goals.append(goal);
        }
        return goals.toString();
    }

    public boolean hasPlayedGames() {
        return !getPlayedDates2().isEmpty();
    }

    public boolean hasPlayedGame(int gameType) {
        return countScoresOfType(gameType) > 0;
    }

    public void startNewSession() {
        incrementSessionCount();
    }

    /**
     * Drops the player's data; a backup made earlier is kept.
     */
    public void clearPlayer() {
        resetPlayer();
    }

    /**
     * Loading and reading the player are open to the app's screens (PlayerManager2 keeps them to
     * its package).
     */
    @Override
    public void loadPlayer() {
        super.loadPlayer();
    }

    @Override
    public Player getPlayer() {
        return super.getPlayer();
    }

    /**
     * The player rated the app (kept in the app's settings).
     */
    public boolean hasRated() {
        return AppSettings.getInstance().isRated();
    }

    public void setPreviousPlayer(Player previousPlayer) {
        this.previousPlayer = previousPlayer;
    }

    public void setLoadingFirstStats(boolean loadingFirstStats) {
        this.loadingFirstStats = loadingFirstStats;
    }

    /**
     * The percent of players the last score beats; -1 when the backend gave none.
     */
    public void setScorePercent(float scorePercent) {
        this.scorePercent = scorePercent;
    }

    public float getScoreComparePercent() {
        return scorePercent;
    }

    /**
     * Back in the foreground: today's games are rebuilt when the day changed.
     */
    public void onReturnFromBackground() {
        String today = DateUtils.formatDayKey(new Date());
        if (!today.equals(getCurrentGamesDate2())) {
            setCurrentGamesDate2(today);
            generateTodaysGames();
            saveTodaysGames();
        }
    }

    public void updateSession() {
        if (getLastPlayedDate2() == null) {
            startNewSession();
        }
    }

    /**
     * Keeps the longest streak the player reached.
     */
    public void updateStreak() {
        int streak = countStreakDays();
        if (streak > getMaxStreak2()) {
            setMaxStreak2(streak);
        }
    }

    /**
     * A purchase flow starts from the paywall while it shows.
     */
    public boolean isProLaunched() {
        return ((AlrilinApplication) context.getApplicationContext()).isProShowing();
    }

    /**
     * A "what's new" popup is shown once to a player who finished setup...
     */
    public boolean isPopupConditionMet() {
        return isFinishedSetup2();
    }

    /**
     * ...or who has played on at least two days.
     */
    public boolean isSecondaryPopupConditionMet() {
        return getPlayedDates2().size() >= 2;
    }

    /**
     * A game may be replayed from the score screen by subscribers, or when the config allows it.
     */
    public boolean isRetryAllowed() {
        return isSubscribed2() || AppConfig.getInstance().getConfig().getForceRetry() == 1;
    }

    /**
     * Free players lose the switch button once they have used their first days of trying it.
     */
    public boolean shouldHideSwitchButton() {
        return countCompletedDays() > AppConfig.getInstance().getConfig().getSwitchTutorialDay();
    }

    /**
     * The player's area scores (iq, speed, memory, attention, flexibility, language, math,
     * problem solving); empty before the backend sent any.
     */
    public ArrayList<Integer> getScores() {
        ArrayList<Integer> scores = new ArrayList<>();
        int[] values = {getIqScore2(), getSpeedScore2(), getMemoryScore2(), getAttentionScore2(), getFlexibilityScore2(),
                getLanguageScore2(), getMathScore2(), getProblemSolvingScore2()};
        for (int value : values) {
            if (value > 0) {
                for (int v : values) {
                    scores.add(v);
                }
                break;
            }
        }
        return scores;
    }

    /**
     * The day the scores stand for: the last day played ("" before any game).
     */
    public String getScoresDate() {
        String date = getLastWorkoutDate();
        return date == null ? "" : date;
    }

    /**
     * The days with scores; a change can be shown from the second one on.
     */
    public ArrayList<String> getScoreHistory() {
        return getPlayedDates2();
    }

    /**
     * The area (1 memory, 2 attention, 3 flexibility, 4 speed, 5 problem solving, 6 math,
     * 7 language) changed since the previous scores.
     */
    public boolean hasAreaDiff(int area) {
        switch (area) {
            case 1:
                return getMemoryDiff2() != 0;
            case 2:
                return getAttentionDiff2() != 0;
            case 3:
                return getFlexibilityDiff2() != 0;
            case 4:
                return getSpeedDiff2() != 0;
            case 5:
                return getProblemsolvingDiff2() != 0;
            case 6:
                return getMathDiff2() != 0;
            case 7:
                return getLanguageDiff2() != 0;
            default:
                return false;
        }
    }

    public boolean isLoadingScores() {
        return loadingScores;
    }

    /**
     * Fetches the scores again; the stats screen is told (UPDATE_STATS_LAYER) when they arrived
     * and dated by the day they were fetched.
     */
    public void loadScores() {
        loadingScores = true;
        new BaseActivity.BrainXmlTask((type, brainXML) -> {
            loadingScores = false;
            if (brainXML != null) {
                setBrainUpdateDate2(DateUtils.formatDate(new Date()));
            }
            EventBus.getInstance().post(EventBus.EventType.UPDATE_STATS_LAYER, brainXML != null);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://scores.example/brain0_00/get_brainscores.php?");
    }

    /**
     * The games the first stats compare: the first workout's games.
     */
    public ArrayList<Integer> getGameIds() {
        return getTodayGames2();
    }

    /**
     * The first stats the backend sent, once it sent them.
     */
    public ArrayList<BrainXML> getStatsList() {
        ArrayList<BrainXML> stats = new ArrayList<>();
        if (getPlayer().getFirstStatsData() != null) {
            stats.add(getPlayer().getFirstStatsData());
        }
        return stats;
    }


    // The names the game screen (app.gamescreen.GameScreen) calls these members by in another version.

    public boolean O0() {
        return isPro();
    }

    /** Today's date as the workout dates key it. */
    public String getTodayKey() {
        return DateUtils.formatDayKey(new Date());
    }

    /*
     * The session and daily-games calls under the names the launchers use, each handing on to the
     * member that does the work.
     */
    public String getLastPlayedDate() {
        return getLastPlayedDate2();
    }

    public String getLastOpenDate() {
        return getLastPlayedDate2();
    }

    public void resetSession() {
        startNewSession();
    }

    public void setSessionStartHour(int hour) {
        setStartHour(hour);
    }

    public void setSessionStartMinute(int minute) {
        setStartMinute(minute);
    }

    public void setSessionStartDate(String date) {
        setDateKey(date);
    }

    public void setLastSessionTime(String date) {
        setDateKey(date);
    }

    public ArrayList<String> getSessionEvents() {
        return getDailyEvents();
    }

    public ArrayList<Integer> getScheduledGames() {
        return getDailyList();
    }

    public boolean hasDailyChallenge(String date) {
        return hasCachedGamesForDate(date);
    }

    public int getDailyChallengeProgress(String date) {
        return getCompletedDayCount(date);
    }

    public void continueDailyChallenge() {
        restoreTodaysGames();
    }

    public void resetDailyChallenge() {
        generateTodaysGames();
    }

    public void saveDailyChallenge() {
        saveTodaysGames();
    }

    public void saveDailyState() {
        savePlayer();
    }
    /** The level the games store with storeBestLevel (1 for a game not played yet), under the name GamePlayScreen reads it by. */
    public int getLevel(int game) {
        return getMaxLevel(game);
    }

    /** The reading-speed game's (app.colormatch.ProcessingScreen) name for storing its level. */
    public void saveLevel(int level, long game) {
        storeBestLevel(level, (int) game);
    }

    /** The word search's (app.colormatch.WordSearchScreen) name for storing its level. */
    public void saveGameLevel(int level, int game) {
        saveLevel(level, game);
    }
}
