package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.models.XMLData;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import app.analytics.EventBus;

/**
 * Holds the remote configuration. At start it is read from the last downloaded config XML, or
 * from the one the app ships (assets/config.xml) before the first download.
 */
public class AppConfig {

    private static final String PREFS_NAME = "AppConfig";
    private static final String ASSET_CONFIG = "config.xml";
    private static AppConfig instance;
    private SharedPreferences prefs;
    private XMLData data;
    private boolean refreshing;
    /** The application, for work that has no screen to start from. */
    public Context application;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * The reminders' name for getInstance().
     */
    public static AppConfig get() {
        return getInstance();
    }

    public void init(Context context) {
        application = context.getApplicationContext();
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String xml = prefs.getString("cachedData", null);
        if (xml == null) {
            xml = readAsset(context);
        }
        data = parse(xml);
    }

    public XMLData getData() {
        return data;
    }

    public XMLData getXmlData() {
        return data;
    }

    public XMLData getConfig() {
        return data;
    }

    public XMLData getSettings() {
        return data;
    }

    public XMLData getRemoteConfig() {
        return data;
    }

    public XMLData getAdsConfig() {
        return data;
    }

    /**
     * Takes a config XML fetched from the backend: it becomes the current data and the cached
     * copy for the next start. Listeners of UPDATED_XML_DATA are told.
     */
    public void saveXml(String xml) {
        XMLData parsed = parse(xml);
        if (parsed == null) {
            throw new IllegalArgumentException("Unreadable config XML");
        }
        data = parsed;
        prefs.edit().putString("cachedData", xml).putString("cachedSource", "server")
                .putString("cachedStamp", String.valueOf(new Date().getTime())).apply();
        AppSettings.getInstance().setRefreshedFromServer(true);
        EventBus.getInstance().post(EventBus.EventType.UPDATED_XML_DATA, null);
    }

    public String getCachedData() {
        return prefs.getString("cachedData", null);
    }

    public String getCachedSource() {
        return prefs.getString("cachedSource", null);
    }

    public String getCachedStamp() {
        return prefs.getString("cachedStamp", null);
    }

    public void saveMetrics(String metrics) {
        if (metrics != null) {
            prefs.edit().putString("gamesMetrics", metrics).apply();
        }
    }

    /**
     * A config XML was downloaded and read (the shipped one doesn't count).
     */
    public boolean isXmlLoaded() {
        return getCachedData() != null;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Each element with text becomes one value under its tag name. Null when the text is no XML.
     */
    static XMLData parse(String xml) {
        if (xml == null) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null && !parser.isWhitespace()) {
                    values.put(tag, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
        return new XMLData(values);
    }

    private static String readAsset(Context context) {
        try (InputStream in = context.getAssets().open(ASSET_CONFIG)) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : null;
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    /** The settings, under the name the brevity game reads its snow switch from. */
    public XMLData getPurchaseState() {
        return getSettings();
    }
}
