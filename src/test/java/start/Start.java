package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): launches an activity under Robolectric, the app's host here, then follows
 * the activities each step starts, printing every screen and writing its screenshot to target/screens.
 * Arguments come in the system property start.args:
 *   [Activity] [--extra key=value]... [--click idName]... [--type idName=text]... [--idle ms]
 * The activity is a simple or full class name from the manifest (StartupActivity by default). Extras are
 * int, long, boolean or string by their form. Steps run in the order given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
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
                case "--click": case "--type": steps.add(new String[]{a, args.get(++i)}); break;
                default: activity = a;
            }
        }
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), resolve(activity)));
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
        settle();
    }

    /** Lets queued work run, prints the screen, then follows an activity it started. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
        print();
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null && screens < 30) {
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
