package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): launches an activity under Robolectric, the app's host here, then follows
 * the activities each step starts, printing every screen and writing its screenshot to target/screens.
 * Arguments come in the system property start.args:
 *   [Activity] [--extra key=value]... [--click idName]... [--type idName=text]... [--idle ms]
 *   [--seconds s] [--tap time:x,y | time:x,y/x,y/... | time:actorName | time:#idName]...
 * The app's backend runs meanwhile as its stand-in (stubs/backend) on 127.0.0.1, where the app's setting points.
 * The activity is a simple or full class name from the manifest (StartupActivity by default). Extras are
 * int, long, boolean or string by their form. Steps run in the order given. A libGDX activity (a game) is
 * created for real, but its GL thread can't run here: its ApplicationListener is then driven on libGDX's
 * headless graphics with the renderer stand-ins, for s seconds of 60 frames (30 by default), tapping at the
 * given game times a stage point, the centre of the actor of that name, or a drag through stage points, or
 * clicking an Android view (#idName) of a dialog over the game; at the game's end it prints the score and
 * follows the activity the game opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class Start {
    private static final int GAME_WIDTH = 720, GAME_HEIGHT = 1280;
    private float seconds = 30;
    private final List<String> taps = new ArrayList<>();
    private int screens;
    private long idleMs = 3000;
    private Activity current;
    private int toasts;

    @Test
    public void start() throws Exception {
        List<String> args = split(System.getProperty("start.args", ""));
        String activity = "StartupActivity";
        Intent intent = new Intent();
        List<String[]> steps = new ArrayList<>();
        for (int i = 0; i < args.size(); i++) {
            String a = args.get(i);
            switch (a) {
                case "--extra": putExtra(intent, args.get(++i)); break;
                case "--idle": idleMs = Long.parseLong(args.get(++i)); break;
                case "--seconds": seconds = Float.parseFloat(args.get(++i)); break;
                case "--tap": taps.add(args.get(++i)); break;
                case "--click": case "--type": steps.add(new String[]{a, args.get(++i)}); break;
                case "--finished-setup": PlayerManager.getInstance().setFinishedSetup2(true); break;
                default: activity = a;
            }
        }
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), resolve(activity)));
        signApp();
        GdxNativesLoader.disableNativesLoading = true; // Android's natives; the desktop ones load below
        BackendServer backend = new BackendServer(BackendServer.DEFAULT_PORT,
                new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8));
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
            if (step[0].equals("--click")) {
                View v = find(step[1]);
                System.out.println("> click " + step[1]);
                v.performClick();
            } else {
                int eq = step[1].indexOf('=');
                System.out.println("> type " + step[1]);
                ((EditText) find(step[1].substring(0, eq))).setText(step[1].substring(eq + 1));
            }
            settle();
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(cls, intent).setup().get();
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
        int frames = Math.round(seconds * 60);
        System.out.println("== game " + game.getClass().getName() + ": " + frames + " frames");
        long started = System.nanoTime();
        for (int frame = 0; frame < frames && !app.isFinishing(); frame++) {
            for (String tap : taps) {
                int colon = tap.indexOf(':');
                if (Math.round(Float.parseFloat(tap.substring(0, colon)) * 60) == frame) {
                    String target = tap.substring(colon + 1);
                    if (target.startsWith("#")) click(app, target.substring(1));
                    else tap(target);
                }
            }
            frame(app, game, started, frame);
            if (shadowOf(app).peekNextStartedActivity() != null) {
                System.out.println("   game over at " + String.format("%.2f", frame / 60f) + " s");
                break;
            }
        }
    }

    /**
     * Gives the game libGDX's headless graphics (a 720x1280 screen) and the GL stand-in, then creates
     * and sizes the launcher's listener. A game is picked from the main screen's workout, which makes
     * today's games first.
     */
    public static ApplicationListener startGame(AndroidApplication app) {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
        print();
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null && screens < 30) {
            if (current instanceof AndroidApplication) {
                System.out.println("   score " + ((AlrilinApplication) current.getApplication()).getGameResult().getScore());
            }
            System.out.println("-> starts " + next.getComponent().getClassName() + extras(next));
            launch(next);
        }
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
        if (dialog != null && dialog.isShowing()) {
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
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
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
        View v = id == 0 ? null : current.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on " + current);
        return v;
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
}
