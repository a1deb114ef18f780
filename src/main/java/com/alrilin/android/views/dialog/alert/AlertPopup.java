/*
 * Builds a frameless full-screen dialog with a message, an optional title, a primary button and an
 * optional second button, all configured through the argument bundle. The factories store string
 * resource ids, or a literal message, under fixed keys, with -1 meaning absent. onCreateView reads
 * them back to fill the bound layout and sizes it from Dimens.screenWidth. Every button dismisses
 * the dialog and then calls the matching public listener.
 */
package com.alrilin.android.views.dialog.alert;

import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import app.databinding.AlertPopupViewBinding;
import com.alrilin.android.util.Dimens;

public class AlertPopup extends DialogFragment {

  AlertPopupViewBinding binding;
  /**
   * Public and read only when a button is clicked, so they can be assigned after the factory call
   * and before the user taps.
   */
  public View.OnClickListener primaryClickListener, secondaryClickListener;
  public FrameLayout.LayoutParams contentParams;

  /**
   * Gives a message only: no title, no second button, and a primary button labelled resume_button.
   */
  public static AlertPopup forText(int textRes) {
    return forTextAndButton(textRes, -1);
  }

  public static AlertPopup forTextAndButton(int textRes, int buttonRes) {
    return create(-1, textRes, buttonRes, -1);
  }

  /**
   * An id of -1 marks that element as absent. textString is stored as null so the message comes
   * from textRes.
   */
  public static AlertPopup create(int titleRes, int textRes, int buttonRes, int buttonRes2) {
    Bundle bundle = new Bundle();
    AlertPopup frag = new AlertPopup();
    // Must be set before the dialog is shown; it removes the frame around the custom layout.
    frag.setStyle(STYLE_NO_FRAME, 0);
    bundle.putInt("textKey", textRes);
    bundle.putString("textString", null);
    bundle.putInt("buttonKey", buttonRes);
    bundle.putInt("buttonKey2", buttonRes2);
    bundle.putInt("titleKey", titleRes);
    frag.setArguments(bundle);
    return frag;
  }

  public static AlertPopup createWithText(int titleRes, String text, int buttonRes, int buttonRes2) {
    Bundle bundle = new Bundle();
    AlertPopup frag = new AlertPopup();
    frag.setStyle(STYLE_NO_FRAME, 0);
    bundle.putInt("titleKey", titleRes);
    bundle.putString("textString", text);
    // A value of -1 makes onCreateView take the message from textString instead of a resource.
    bundle.putInt("textKey", -1);
    bundle.putInt("buttonKey", buttonRes);
    bundle.putInt("buttonKey2", buttonRes2);
    frag.setArguments(bundle);
    return frag;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName());

    binding = DataBindingUtil.inflate(inflater, R.layout.alert_popup_view, container, false);

    // The minimum width is 80% of the screen on phones and 65% on tablets, truncated by integer
    // division; for example, 1080 px gives 864.
    binding.container.setMinimumWidth(getContext().getResources().getBoolean(R.bool.not_tablet) ? Dimens.screenWidth * 80 / 100 : Dimens.screenWidth * 65 / 100);
    contentParams = (FrameLayout.LayoutParams) binding.container.getLayoutParams();
    // Side margins are 5% on phones and 13% on tablets, so a 1080 px phone gets 54 px on each
    // side. The cast needs the container to sit in a FrameLayout, and setLayoutParams reapplies
    // the changed params.
    int margin = getContext().getResources().getBoolean(R.bool.not_tablet) ? Dimens.screenWidth * 5 / 100 : Dimens.screenWidth * 13 / 100;
    contentParams.leftMargin = margin;
    contentParams.rightMargin = margin;
    binding.container.setLayoutParams(contentParams);
    binding.message.setMinimumWidth(getContext().getResources().getBoolean(R.bool.not_tablet) ? Dimens.screenWidth * 80 / 100 : Dimens.screenWidth * 65 / 100);

    if (getArguments().getInt("textKey") == -1) {
      binding.message.setText(getArguments().getString("textString"));
    } else {
      binding.message.setText(getArguments().getInt("textKey"));
    }

    if (getArguments().getInt("titleKey") != -1) {
      binding.title.setText(getArguments().getInt("titleKey"));
    } else {
      binding.title.setVisibility(View.GONE);
    }


    if (getArguments().getInt("buttonKey") != -1) {
      binding.primaryButton.setText(getArguments().getInt("buttonKey"));

      binding.primaryButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          // The listener sits inside the try, so it is skipped when dismiss throws
          // IllegalStateException. Other exceptions, including ones from the listener, go to
          // Crashlytics.
          try {
            dismiss();

            if (null != primaryClickListener)
              primaryClickListener.onClick(view);
          } catch (IllegalStateException ignored) {
          } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
          }
        }
      });
    } else {
      // Without a button id the primary button still shows, with a default label.
      binding.primaryButton.setText(R.string.resume_button);

      binding.primaryButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          // Here the listener runs after the try, so it is called even if dismiss fails.
          try {
            dismiss();
          } catch (IllegalStateException ignored) {
          } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
          }

          if (null != primaryClickListener)
            primaryClickListener.onClick(view);
        }
      });
    }

    if (getArguments().getInt("buttonKey2") != -1) {
      binding.secondaryButton.setText(getArguments().getInt("buttonKey2"));

      binding.secondaryButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          try {
            dismiss();
          } catch (IllegalStateException ignored) {
          } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
          }

          if (null != secondaryClickListener)
            secondaryClickListener.onClick(view);
        }
      });
    } else {
      // The second button is hidden entirely when no id was given.
      binding.secondaryButton.setVisibility(View.GONE);
    }

    return binding.getRoot();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.AlrilinTranslucentPopupTheme);
    // Requested right after the dialog is created, before any content is set, as
    // Window.requestFeature requires.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    return dialog;
  }

  /** The older score screen's name (GameScoreShadowActivity) for the popup with the text alone. */
  public static AlertPopup newInstance(int textRes) {
    return forText(textRes);
  }
}
