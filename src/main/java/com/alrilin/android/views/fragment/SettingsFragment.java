/*
 * Shows the settings list in a RecyclerView and routes item clicks, by view id, to rating, a
 * contact e-mail, sharing and social-page actions on the base activity, logging an analytics event
 * for each. The fragment itself is the adapter's click listener. From onCreate to onDestroy it
 * also listens for RESTORED_SUBSCRIPTION, and when a restore fails while the list is showing, it
 * resets the adapter's restore state and shows an error alert.
 */
package com.alrilin.android.views.fragment;

import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.utils.EventBus;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.views.adapters.SettingsAdapter;
import com.alrilin.android.views.dialog.alert.AlertPopup;
import com.alrilin.android.views.dialog.sharing.SharingPopup;
import com.alrilin.android.views.fragment.base.BottomNavigationFragment;

public class SettingsFragment extends BottomNavigationFragment
		implements EventBus.EventListener<Boolean>,
		SettingsAdapter.OnItemClickListener {

	RecyclerView recyclerView;
	SettingsAdapter settingsAdapter;

	public static SettingsFragment newInstance() {

		Bundle args = new Bundle();

		SettingsFragment fragment = new SettingsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getInstance().register(EventBus.Event.RESTORED_SUBSCRIPTION, this);
	}

	@Override
	public void onDestroy() {
		EventBus.getInstance().unregister(EventBus.Event.RESTORED_SUBSCRIPTION, this);
		super.onDestroy();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container, false);

		// The layout's root view is the RecyclerView itself, which this cast relies on.
		recyclerView = (RecyclerView) view;
		LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
		settingsAdapter = new SettingsAdapter(getBaseActivity());

		settingsAdapter.setOnItemClickListener(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(settingsAdapter);

		return view;
	}

	@Override
	public void onEvent(EventBus.Event event, Boolean restored) {
		// Acts only on a failed restore (false) while the fragment is visible in the foreground
		// and the adapter still offers a restore; successful restores are ignored here.
		if (!restored && isInForeground() && isVisible() && settingsAdapter.isRestoreAvailable()) {
			// Posted to the view's message queue, so the adapter change and the alert run on the
			// UI thread after the current work finishes.
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					com.alrilin.android.managers.Analytics.getInstance().logEvent("SettingsRestoreFailed");
					settingsAdapter.setRestoreFailed(false);
					settingsAdapter.notifyDataSetChanged();
					// An IllegalStateException from showing the dialog after the state is saved is
					// ignored; any other exception goes to Crashlytics.
					try {
						AlertPopup alert = AlertPopup.forText(R.string.an_error_occurrend_while_handling_your_restore_please_try_again_later);
						alert.show(getChildFragmentManager(), AlertPopup.class.getName());
					} catch (IllegalStateException ignored) {
					} catch (Exception e) {
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				}
			});
		}
	}

	@Override
    public void onSettingsItemClick(int id) {
        String subject;
        String victim;
        // Ids not listed here fall through the switch with no action.
        switch (id) {
            case R.id.s_rate_app:
                com.alrilin.android.managers.Analytics.getInstance().logEvent("SettingsRateApp");
                getBaseActivity().rateApp();
                break;

            case R.id.s_contact_us:
                com.alrilin.android.managers.Analytics.getInstance().logEvent("OpenContactUs");
                // Joins the lines with <br>: app version, device maker and model with the OS
                // release, and a serial entry made of a fixed prefix followed by the device's
                // ANDROID_ID.
                subject = getString( R.string.versionnumber ) + " : " +  getString( R.string.versionName ) +  "<br>" + getString(R.string.operatingsystem ) + " : " +  android.os.Build.MANUFACTURER + " " +android.os.Build.MODEL+ " - " + android.os.Build.VERSION.RELEASE + "<br>" + getString(R.string.serialnumber) + " : " + "a0f0" +  Settings.Secure.getString( getBaseActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID );
                victim  = "<br><br><br><br>" + "---------------";
                String destination = "contact@app.example";
                String cc = "";
                getBaseActivity().sendEmail(destination, cc, victim, subject);
                break;

            case R.id.s_share_app:
                com.alrilin.android.managers.Analytics.getInstance().logEvent("SettingsOpenSharePopup");
                boolean googleBuild = AlrilinApplication.isGoogleBuild();
                // Non-Google builds with useShareIntent set to 1 pass the message and link, on
                // separate lines, to shareText. Every other case shows SharingPopup instead.
                if (!googleBuild && ( ConfigManager.getInstance().getXmlData().getUseShareIntent() == 1 )) {
                    getBaseActivity().shareText(getResources().getString(R.string.share_app), String.format("%s\n%s", getBaseActivity().getShareMessage(), getBaseActivity().getShareLink(null)));
                } else {
                    try {
                        SharingPopup sharing = SharingPopup.newInstance();
                        sharing.show(getChildFragmentManager(), SharingPopup.class.getName());
                    } catch (IllegalStateException ignored) {
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                break;

            case R.id.s_follow_fb:
                com.alrilin.android.managers.Analytics.getInstance().logEvent("SettingsOpenFacebook");
                getBaseActivity().openFacebook();
                break;

            case R.id.s_follow_twitter:
                com.alrilin.android.managers.Analytics.getInstance().logEvent("SettingsOpenTwitter");
                getBaseActivity().openTwitter();
                break;

            case R.id.s_follow_instagram:
                com.alrilin.android.managers.Analytics.getInstance().logEvent("SettingsOpenInstagram");
                getBaseActivity().openInstagram();
                break;
        }
    }

	@Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Any visibility change, in either direction, scrolls the list back to the top.
        recyclerView.smoothScrollToPosition(0);
    }
}
