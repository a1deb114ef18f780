package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;

import app.analytics.EventBus;
import app.core.PlayerManager;
import com.alrilin.android.AlrilinApplication;
import backend.BackendServer;
import renderer.NullGL20;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): launches an activity under Robolectric, the app's host here, then follows
 * the activities each step starts, printing every screen and writing its screenshot to target/screens.
 * Arguments come in the system property start.args:
 *   [Activity] [--extra key=value]... [--click idName]... [--type idName=text]... [--idle ms]
 *   [--wait ms]... [--config tag=value]... [--pref file:key=value]... [--offline] [--frames] [--seconds s]
 *   [--tap time[+every]:x,y | time:x,y/x,y/... | time:actorName | time:#idName]... [--time hh:mm] [--fire-alarm taskName]
 * The app's backend runs meanwhile as its stand-in (stubs/backend) on 127.0.0.1, where the app's setting points;
 * --config gives a value of the config XML it serves (as a server's config would).
 * A click or typing goes to the dialog shown, if any (its buttons are android:id/button1, button2...), else to
 * the screen. Each step lets the idle time pass (3000 ms, or --idle's: given among the steps, for the steps after
 * it). --wait is a step that lets that much time pass (then the idle time) and shows the screen again: with a
 * short --idle, a screen that moves on by itself (a loading step) is seen on its own.
 * A name that is no id names the first view shown there whose text or class's simple name it is
 * (lists scrolled through to it); a click goes to the view or its nearest parent that takes clicks.
 * The activity is a simple or full class name from the manifest (StartupActivity by default). Extras are
 * int, long, boolean or string by their form. Steps run in the order given. A libGDX activity (a game) is
 * created for real, but its GL thread can't run here: its ApplicationListener is then driven on libGDX's
 * headless graphics with the renderer stand-ins, for s seconds of 60 frames (30 by default), tapping at the
 * given game times a stage point, the centre of the actor of that name, or a drag through stage points, or
 * clicking an Android view (#idName) of a dialog over the game, or one step of a touch held over frames
 * ("down x,y", "move x,y", "up x,y"); at the game's end it prints the score and follows the activity the
 * game opens.
 * A click names a view id or, where no view has that id, the string resource the clicked row shows.
 * --time sets the open time picker and confirms it, then prints the alarms set; --fire-alarm leaves the app,
 * prints the alarms set, delivers the named alarm's broadcast as AlarmManager does at its time, prints the
 * notifications posted and opens the screen a tap on the last one opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowAndroidGraphics.class, ShadowCredentialManager.class}, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class Start {
    private static final int GAME_WIDTH = 720, GAME_HEIGHT = 1280;
    private float seconds = 30;
    private final List<String> taps = new ArrayList<>();
    private long seed = 1;
    private int screens;
    private long idleMs = 3000;
    private static final long FRAME_MS = 16;
    private boolean frames;
    private Activity current;
    private final List<Activity> stack = new ArrayList<>();
    private int toasts;
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    private Dialog shownDialog;

    @Test
    public void start() throws Exception {
        List<String> args = split(System.getProperty("start.args", ""));
        String activity = "StartupActivity";
        Intent intent = new Intent();
        List<String[]> steps = new ArrayList<>();
        String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8);
        for (int i = 0; i < args.size(); i++) {
            String a = args.get(i);
            switch (a) {
                case "--extra": putExtra(intent, args.get(++i)); break;
                case "--idle":
                    if (steps.isEmpty()) idleMs = Long.parseLong(args.get(++i));
                    else steps.add(new String[]{a, args.get(++i)});
                    break;
                case "--seconds": seconds = Float.parseFloat(args.get(++i)); break;
                case "--tap": taps.add(args.get(++i)); break;
                case "--drag": taps.add(args.get(++i)); break;
                case "--seed": seed = Long.parseLong(args.get(++i)); break;
                case "--experiment": experiment(args.get(++i)); break;
                case "--pref": pref(args.get(++i)); break;
                case "--key": taps.add(args.get(++i).replaceFirst(":", ":key ")); break;
                case "--click": case "--type": case "--wait": case "--time": case "--fire-alarm": steps.add(new String[]{a, args.get(++i)}); break;
                case "--restart": case "--offline": steps.add(new String[]{a, ""}); break;
                case "--finished-setup": PlayerManager.getInstance().setFinishedSetup2(true); break;
                case "--config": xml = config(xml, args.get(++i)); break;
                case "--frames":
                    // Screens draw 60 frames a second as the clock goes on, as on a device (by default Robolectric
                    // draws the next frame at once, so an animation that restarts itself at its end never lets the
                    // looper go idle).
                    frames = true;
                    ShadowChoreographer.setPaused(true);
                    ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
                    break;
                default: activity = a;
            }
        }
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), resolve(activity)));
        signApp();
        // The device is online: its network has internet capability (the backend stand-in answers on 127.0.0.1).
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        GdxNativesLoader.disableNativesLoading = true; // Android's natives; the desktop ones load below
        BackendServer backend = new BackendServer(BackendServer.DEFAULT_PORT, xml);
        backend.start();
        try {
            run(intent, steps);
        } finally {
            backend.stop();
        }
    }

    /** An installed app is signed; the app sends its signing hash with its backend requests. */
    public static void signApp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("0123456789abcdef")};
    }

    private void run(Intent intent, List<String[]> steps) throws Exception {
        launch(intent);
        for (String[] step : steps) {
            if (step[0].equals("--idle")) {
                idleMs = Long.parseLong(step[1]);
                continue;
            }
            if (step[0].equals("--click")) {
                View v = lookup(step[1], true);
                System.out.println("> click " + step[1]);
                v.performClick();
            } else if (step[0].equals("--wait")) {
                System.out.println("> wait " + step[1] + " ms");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step[1])));
            } else if (step[0].equals("--time")) {
                setTime(step[1]);
            } else if (step[0].equals("--fire-alarm")) {
                fireAlarm(step[1]);
                continue;
            } else if (step[0].equals("--restart")) {
                restart();
                continue;
            } else if (step[0].equals("--offline")) {
                // The device loses its network: no active network, none with internet.
                System.out.println("> the device goes offline");
                ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
                shadowOf(connectivity).setActiveNetworkInfo(null);
                shadowOf(connectivity).setDefaultNetworkActive(false);
                continue;
            } else {
                int eq = step[1].indexOf('=');
                System.out.println("> type " + step[1]);
                ((EditText) lookup(step[1].substring(0, eq), false)).setText(step[1].substring(eq + 1));
            }
            settle();
        }
        if (BillingClient.getLastFlowProductId() != null) {
            System.out.println("== store: purchase flow shown for " + BillingClient.getLastFlowProductId() + ", answered cancelled");
        }
        PlayerManager player = PlayerManager.getInstance();
        System.out.println("== player: " + (player.isSubscribed2() ? "paid" : "unpaid")
                + ", pro content " + (player.isPro() ? "unlocked" : "locked"));
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As on a device, the screen under a new one pauses, then stops once the new one shows (a game only
        // stops: its GL view never ran here).
        ActivityController<? extends Activity> under = controllerOf(current);
        if (under != null && !(current instanceof AndroidApplication)) under.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (under != null) under.stop();
        launched.add(controller);
        current = controller.get();
        stack.add(current);
        if (current instanceof AndroidApplication) {
            play((AndroidApplication) current);
        }
        settle();
    }

    /** Drives the game's ApplicationListener frame by frame, as the GL thread would. */
    private void play(AndroidApplication app) throws Exception {
        for (EventBus.EventType type : EventBus.EventType.values()) {
            EventBus.getInstance().register(type, (evt, data) -> System.out.println("   event: " + evt + " " + data));
        }
        ApplicationListener game = startGame(app);
        MathUtils.random.setSeed(seed);
        // The workout games draw from RandomUtil's generator: seeded as well, so a run's rounds repeat (the trail's).
        Field picks = app.analytics.RandomUtil.class.getDeclaredField("random");
        picks.setAccessible(true);
        ((java.util.Random) picks.get(null)).setSeed(seed);
        int frames = Math.round(seconds * 60);
        System.out.println("== game " + game.getClass().getName() + ": " + frames + " frames");
        long started = System.nanoTime();
        for (int frame = 0; frame < frames && !app.isFinishing(); frame++) {
            for (String tap : taps) {
                int colon = tap.indexOf(':');
                // "time+every:target" taps again every that many seconds, through each game of the run.
                String[] time = tap.substring(0, colon).split("\\+");
                int at = Math.round(Float.parseFloat(time[0]) * 60);
                int every = time.length > 1 ? Math.round(Float.parseFloat(time[1]) * 60) : 0;
                if (at == frame || every > 0 && frame > at && (frame - at) % every == 0) {
                    String target = tap.substring(colon + 1);
                    if (target.startsWith("#")) click(app, target.substring(1));
                    else if (target.contains(">")) drag(target);
                    else if (target.startsWith("key ")) key(target.substring(4));
                    else if (target.matches("(down|move|up) .*")) touch(target);
                    else tap(target);
                }
            }
            frame(app, game, started, frame);
            if (rewardAd(app)) continue;
            if (shadowOf(app).peekNextStartedActivity() != null) {
                System.out.println("   game over at " + String.format("%.2f", frame / 60f) + " s");
                break;
            }
        }
    }

    /** The backend stand-in started on its port, serving the shipped config (the tests' backend). */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer(BackendServer.DEFAULT_PORT,
                new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8));
        backend.start();
        return backend;
    }

    /** The app signed, and the launcher created for a game of that type as played after its tutorial (the game tests). */
    public static com.alrilin.gdx.views.activities.AndroidLauncher launchGame(int gameType) {
        signApp();
        GdxNativesLoader.disableNativesLoading = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.alrilin.gdx.views.activities.AndroidLauncher.class)
                .putExtra("gameType", gameType).putExtra(com.alrilin.gdx.views.activities.AndroidLauncher.playedFromTutorialKey, true);
        return Robolectric.buildActivity(com.alrilin.gdx.views.activities.AndroidLauncher.class, intent).setup().get();
    }

    /** The game's input processor of that class (its scene), or null while the game has none. */
    public static <T> T input(Class<T> type) {
        for (InputProcessor input : ((com.badlogic.gdx.InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            if (type.isInstance(input)) {
                return type.cast(input);
            }
        }
        return null;
    }

    /**
     * Gives the game libGDX's headless graphics (a 720x1280 screen) and the GL stand-in, then creates
     * and sizes the launcher's listener. A game is picked from the main screen's workout, which makes
     * today's games first. The app's requests (the launcher's config download, whose answer deals
     * today's games from the games' random picks) are let finish and answer first, so that a game
     * seeded after this draws the same picks however fast the backend answered.
     */
    public static ApplicationListener startGame(AndroidApplication app) throws InterruptedException {
        new SharedLibraryLoader().load("gdx");
        Gdx.gl = Gdx.gl20 = NullGL20.create();
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return GAME_WIDTH; }
            @Override public int getHeight() { return GAME_HEIGHT; }
            @Override public int getBackBufferWidth() { return GAME_WIDTH; }
            @Override public int getBackBufferHeight() { return GAME_HEIGHT; }
            @Override public float getDeltaTime() { return 1 / 60f; }
            @Override public BufferFormat getBufferFormat() { return new BufferFormat(8, 8, 8, 8, 16, 0, 0, false); }
        };
        ((AlrilinApplication) app.getApplication()).refreshDailyState(false);
        ApplicationListener game = app.getApplicationListener();
        game.create();
        game.resize(GAME_WIDTH, GAME_HEIGHT);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 1000 && (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return game;
    }

    /**
     * One frame at 60 per second of the wall clock (the game's libGDX timers run on it): the work
     * posted to the game thread, the frame, then the main looper's 16 ms.
     */
    public static void frame(AndroidApplication app, ApplicationListener game, long started, int frame) throws InterruptedException {
        long wait = started + frame * 1_000_000_000L / 60 - System.nanoTime();
        if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        List<Runnable> posted = new ArrayList<>();
        synchronized (app.getRunnables()) {
            for (Runnable r : app.getRunnables()) posted.add(r);
            app.getRunnables().clear();
        }
        for (Runnable r : posted) r.run();
        game.render();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /**
     * Taps a stage point "x,y" or the actor of that name, on the stages that take the game's input;
     * "x,y/x,y/..." drags from the first point through the others.
     */
    public static void tap(String target) {
        InputProcessor input = Gdx.input.getInputProcessor();
        List<Stage> stages = new ArrayList<>();
        if (input instanceof Stage) stages.add((Stage) input);
        if (input instanceof com.badlogic.gdx.InputMultiplexer) {
            for (InputProcessor p : ((com.badlogic.gdx.InputMultiplexer) input).getProcessors()) {
                if (p instanceof Stage) stages.add((Stage) p);
            }
        }
        List<Vector2> points = new ArrayList<>();
        Stage on = null;
        for (Stage stage : stages) {
            if (target.matches("-?[\\d.]+,-?[\\d.]+(/-?[\\d.]+,-?[\\d.]+)*")) {
                for (String point : target.split("/")) {
                    String[] xy = point.split(",");
                    points.add(new Vector2(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
                }
            } else {
                Actor actor = stage.getRoot().findActor(target);
                if (actor == null) continue;
                points.add(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            }
            on = stage;
            break;
        }
        if (on == null) {
            System.out.println("   tap " + target + ": no such actor on the game's stages");
            return;
        }
        System.out.println("   " + (points.size() > 1 ? "drag " : "tap ") + target + " at stage " + points);
        for (int i = 0; i < points.size(); i++) {
            Vector2 screen = on.stageToScreenCoordinates(points.get(i).cpy());
            if (i == 0) input.touchDown((int) screen.x, (int) screen.y, 0, 0);
            else input.touchDragged((int) screen.x, (int) screen.y, 0);
            if (i == points.size() - 1) input.touchUp((int) screen.x, (int) screen.y, 0, 0);
        }
    }

    /**
     * "down x,y", "move x,y" or "up x,y": one step of a touch held over frames at a stage point (a game
     * that acts on a drag only after the piece has been held, such as the board game's groups).
     */
    public static void touch(String target) {
        InputProcessor input = Gdx.input.getInputProcessor();
        String[] step = target.split(" ");
        String[] xy = step[1].split(",");
        Stage on = null;
        if (input instanceof Stage) on = (Stage) input;
        if (input instanceof com.badlogic.gdx.InputMultiplexer) {
            for (InputProcessor p : ((com.badlogic.gdx.InputMultiplexer) input).getProcessors()) {
                if (on == null && p instanceof Stage) on = (Stage) p;
            }
        }
        Vector2 screen = on.stageToScreenCoordinates(new Vector2(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
        System.out.println("   touch " + target);
        if (step[0].equals("down")) input.touchDown((int) screen.x, (int) screen.y, 0, 0);
        else if (step[0].equals("move")) input.touchDragged((int) screen.x, (int) screen.y, 0);
        else input.touchUp((int) screen.x, (int) screen.y, 0, 0);
    }

    /** Clicks the view of that id name in the dialog shown over the game, or else in the game's activity. */
    private static void click(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = id == 0 ? null : dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (v == null && id != 0) v = activity.findViewById(id);
        System.out.println("   click " + idName + (v == null ? ": no such view" : ""));
        if (v != null) v.performClick();
    }

    /** Lets queued work run, prints the screen, then follows an activity it started. */
    private void settle() throws Exception {
        if (frames) {
            for (long ms = 0; ms < idleMs; ms += FRAME_MS) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
        }
        // The backend's answers come on the app's request threads: their callbacks are let in as they arrive.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        print();
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            // An intent for another app (a share sheet, a web or store page): printed, not followed.
            System.out.println("-> starts intent" + describe(next));
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                Intent target = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("   chooser \"" + next.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" for" + describe(target));
            }
        } else if (next != null && next.getComponent() != null && screens < 60) {
            if (current instanceof AndroidApplication) {
                System.out.println("   score " + ((AlrilinApplication) current.getApplication()).getGameResult().getScore());
            }
            System.out.println("-> starts " + next.getComponent().getClassName() + extras(next));
            // Several screens may start the same one on top (CLEAR_TOP): Android shows it once.
            while ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    && next.filterEquals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            launch(next);
        } else if (current.isFinishing()) {
            // Closed without starting another: the screen under it shows again.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).isFinishing()) {
                    current = stack.get(i);
                    System.out.println("<- back to " + current.getClass().getName());
                    if (controllerOf(current) != null) controllerOf(current).restart().resume();
                    settle();
                    break;
                }
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : launched) if (controller.get() == activity) return controller;
        return null;
    }

    private void print() throws Exception {
        screens++;
        System.out.println("== screen " + screens + ": " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        View root = current.getWindow().getDecorView();
        for (String t : texts(root, new ArrayList<>())) System.out.println("   text: " + t);
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (shownDialog != null && !shownDialog.isShowing()) {
            System.out.println("   dialog closed");
            shownDialog = null;
        }
        if (dialog != null && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("   dialog: " + dialog.getClass().getName());
            for (String t : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
                System.out.println("   dialog text: " + t);
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", screens, current.getClass().getSimpleName()));
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        setDrawingTime(root);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    /**
     * Draws at the clock's time, as a frame would: the views' own animations (View.startAnimation) start at the
     * first screenshot and have moved on by the next.
     */
    private static void setDrawingTime(View root) throws Exception {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        if (info == null) return;
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
    }

    private static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof WebView) out.add("web page " + shadowOf((WebView) v).getLastLoadedUrl());
        if (v instanceof CompoundButton) out.add("switch " + (((CompoundButton) v).isChecked() ? "on" : "off"));
        if (v instanceof android.widget.ImageView && v.isClickable() && v.getContentDescription() != null) {
            out.add("[" + v.getContentDescription() + "]");
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        if (id == 0) id = current.getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = id == 0 ? null : dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (v == null && id != 0) v = current.findViewById(id);
        int text = current.getResources().getIdentifier(idName, "string", current.getPackageName());
        if (v == null && text != 0) v = shown(current.getWindow().getDecorView(), current.getString(text));
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on " + current);
        return v;
    }

    /** The config XML with the element of a "tag=value" set to the value. */
    private static String config(String xml, String tagValue) {
        int eq = tagValue.indexOf('=');
        String tag = tagValue.substring(0, eq);
        if (!xml.contains("<" + tag + ">")) throw new IllegalArgumentException("no " + tag + " in config.xml");
        return xml.replaceFirst("<" + tag + ">[^<]*</" + tag + ">", "<" + tag + ">" + tagValue.substring(eq + 1) + "</" + tag + ">");
    }

    /** The view of that id name, else the first shown with that text or class name; for a click, where it takes clicks. */
    private View lookup(String name, boolean click) {
        try {
            return find(name);
        } catch (IllegalArgumentException noId) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = current.getWindow().getDecorView();
            View v = dialog != null && dialog.isShowing() ? shown(dialog.getWindow().getDecorView(), name) : null;
            if (v == null) v = shown(root, name);
            RecyclerView list = shownList(root);
            while (v == null && list != null && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                v = shown(root, name);
            }
            if (v == null) throw noId;
            View target = v;
            while (click && target != null && !target.hasOnClickListeners()) {
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            return target != null ? target : v;
        }
    }

    private static View shown(View v, String name) {
        if (!v.isShown()) return null;
        if (v.getClass().getSimpleName().equals(name) || name.equals(String.valueOf(v.getContentDescription()))
                || v instanceof TextView && ((TextView) v).getText().toString().equals(name)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** Sets the time picker that is showing and presses its OK button. */
    private void setTime(String time) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof TimePickerDialog) || !dialog.isShowing()) throw new IllegalStateException("no time picker open");
        System.out.println("> time " + time);
        String[] hm = time.split(":");
        ((TimePickerDialog) dialog).updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        ((TimePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        printAlarms();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static void printAlarms() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        List<ShadowAlarmManager.ScheduledAlarm> set = new ArrayList<>(alarms().getScheduledAlarms());
        set.sort(null);
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            System.out.println("   alarm: " + format.format(new Date(alarm.getTriggerAtMs())) + " "
                    + intent.getStringExtra("taskName") + " -> " + intent.getComponent().getShortClassName());
        }
    }

    /**
     * The player leaves the app (its screens stop), then the named alarm goes off: its broadcast reaches its
     * receiver as AlarmManager sends it at the alarm's time. Prints the notifications posted and follows a tap
     * on the last one.
     */
    private void fireAlarm(String taskName) throws Exception {
        System.out.println("> leave the app");
        for (ActivityController<? extends Activity> controller : launched) controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        printAlarms();
        Intent fired = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (taskName.equals(intent.getStringExtra("taskName"))) fired = intent;
        }
        if (fired == null) throw new IllegalArgumentException("no alarm set for " + taskName);
        System.out.println("> alarm " + taskName + " goes off");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(manager).getAllNotifications().size();
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), fired);
        for (int i = 0; i < 300 && shadowOf(manager).getAllNotifications().size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Notification last = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("   notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            last = n;
        }
        printAlarms();
        if (last == null || last.contentIntent == null) return;
        Intent tap = shadowOf(last.contentIntent).getSavedIntent();
        System.out.println("-> tap opens " + tap.getComponent().getClassName() + extras(tap));
        launch(tap);
    }

    private static RecyclerView shownList(View v) {
        if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String resolve(String name) throws Exception {
        if (name.contains(".")) return name;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + name)) return info.name;
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    private static void putExtra(Intent intent, String kv) {
        int eq = kv.indexOf('=');
        String k = kv.substring(0, eq), v = kv.substring(eq + 1);
        if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
        else if (v.matches("-?\\d{1,9}")) intent.putExtra(k, Integer.parseInt(v));
        else if (v.matches("-?\\d+L")) intent.putExtra(k, Long.parseLong(v.substring(0, v.length() - 1)));
        else intent.putExtra(k, v);
    }

    /** An intent's action, type, data and extras. */
    private static String describe(Intent intent) {
        if (intent == null) return " (none)";
        return (intent.getAction() != null ? " " + intent.getAction() : "") + (intent.getType() != null ? " type=" + intent.getType() : "")
                + (intent.getData() != null ? " data=" + intent.getData() : "")
                + (intent.getPackage() != null ? " package=" + intent.getPackage() : "") + extras(intent).replace('\n', ' ');
    }

    /**
     * The app starts again: its screens close, the player is read again from what the app saved, and
     * StartupActivity launches.
     */
    private void restart() throws Exception {
        System.out.println("> restart the app");
        for (ActivityController<? extends Activity> controller : launched) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        launched.clear();
        stack.clear();
        shadowOf(Looper.getMainLooper()).idle();
        PlayerManager.getInstance().loadPlayer();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), resolve("StartupActivity")));
        launch(intent);
    }

    private static String extras(Intent intent) {
        if (intent.getExtras() == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String k : intent.getExtras().keySet()) sb.append(' ').append(k).append('=').append(intent.getExtras().get(k));
        return sb.toString();
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : s.toCharArray()) {
            if (c == '"') quoted = !quoted;
            else if (c == ' ' && !quoted) {
                if (cur.length() > 0) out.add(cur.toString());
                cur.setLength(0);
            } else cur.append(c);
        }
        if (cur.length() > 0) out.add(cur.toString());
        return out;
    }

    // ---- Blox: drags from a point or a named actor, the game's score and tray after each, the revive experiment ----

    /** Drags "from>to" (each a stage point x,y or an actor's name), then prints the Blox score and the tray's pieces. */
    public static void drag(String target) {
        String[] ends = target.split(">");
        Vector2 from = stagePoint(ends[0]), to = stagePoint(ends[1]);
        if (from == null || to == null) {
            System.out.println("   drag " + target + ": no such actor on the game's stages");
            return;
        }
        tap(from.x + "," + from.y + "/" + (from.x + to.x) / 2 + "," + (from.y + to.y) / 2 + "/" + to.x + "," + to.y);
        Actor board = findActor("board"), tray = findActor("tray");
        if (board instanceof widget.GridView) {
            System.out.println("   score " + ((widget.GridView) board).getScore() + ", lines cleared by the move "
                    + ((widget.GridView) board).getClearedLineCount());
        }
        if (tray instanceof widget.PieceTray) {
            StringBuilder pieces = new StringBuilder("   tray:");
            for (int i = 0; i < widget.PieceTray.SLOTS; i++) {
                widget.Piece piece = ((widget.PieceTray) tray).get(i);
                pieces.append(" piece").append(i).append(piece == null ? " -" : " " + java.util.Arrays.deepToString(piece.cells()));
            }
            System.out.println(pieces);
        }
    }

    /**
     * A rewarded ad asked for by the game (the Blox revive): RewardAdActivity runs on the ads stand-in, and its
     * result goes back to the game's activity, whose game goes on.
     */
    private static boolean rewardAd(AndroidApplication app) throws Exception {
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().endsWith(".RewardAdActivity")) return false;
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(app).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity();
        Activity ad = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 20 && !ad.isFinishing(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent result = shadowOf(ad).getResultIntent();
        System.out.println("   " + ad.getClass().getSimpleName() + (ad.isFinishing() ? " finished, result " + shadowOf(ad).getResultCode()
                + extras(result == null ? new Intent() : result) : " still open after 5 s, no result"));
        if (ad.isFinishing()) shadowOf(app).receiveResult(asked.intent, shadowOf(ad).getResultCode(), result);
        return true;
    }

    /** Presses and lets go of a key (its name in libGDX's Input.Keys: BACK...) on the game's input. */
    public static void key(String name) throws ReflectiveOperationException {
        System.out.println("   key " + name);
        int code = com.badlogic.gdx.Input.Keys.class.getField(name).getInt(null);
        Gdx.input.getInputProcessor().keyDown(code);
        Gdx.input.getInputProcessor().keyUp(code);
    }

    private static Vector2 stagePoint(String end) {
        if (end.matches("-?[\\d.]+,-?[\\d.]+")) {
            String[] xy = end.split(",");
            return new Vector2(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        }
        Actor actor = findActor(end);
        return actor == null ? null : actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    private static Actor findActor(String name) {
        InputProcessor input = Gdx.input.getInputProcessor();
        if (!(input instanceof com.badlogic.gdx.InputMultiplexer)) return input instanceof Stage ? ((Stage) input).getRoot().findActor(name) : null;
        for (InputProcessor p : ((com.badlogic.gdx.InputMultiplexer) input).getProcessors()) {
            Actor actor = p instanceof Stage ? ((Stage) p).getRoot().findActor(name) : null;
            if (actor != null) return actor;
        }
        return null;
    }

    /** Puts the install in a variant of the Blox revive experiment ("revive" offers a revive at the end of a round, "control" doesn't). */
    private static void experiment(String variant) {
        RuntimeEnvironment.getApplication().getSharedPreferences("experiments", Context.MODE_PRIVATE).edit().putString("variant", variant).commit();
    }

    /**
     * --pref file:key=value: a value the app saved before this start, in its preferences file of that name (int,
     * long with a trailing L, boolean or string by its form, as extras are).
     */
    private static void pref(String arg) {
        int colon = arg.indexOf(':');
        Intent values = new Intent();
        putExtra(values, arg.substring(colon + 1));
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(arg.substring(0, colon), Context.MODE_PRIVATE).edit();
        for (String key : values.getExtras().keySet()) {
            Object v = values.getExtras().get(key);
            if (v instanceof Boolean) editor.putBoolean(key, (Boolean) v);
            else if (v instanceof Integer) editor.putInt(key, (Integer) v);
            else if (v instanceof Long) editor.putLong(key, (Long) v);
            else editor.putString(key, (String) v);
        }
        editor.commit();
    }
}
