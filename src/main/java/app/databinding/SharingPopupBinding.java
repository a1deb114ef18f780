/*
 * Holds typed references to the views of the sharing popup and inflates popup_sharing. The
 * protected constructor stores fifteen views, then points eight more fields at some of them, so
 * both naming schemes reach the same objects. Both inflate overloads go through
 * ViewDataBinding.inflateInternal and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class SharingPopupBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final AppButton shareButton;

  @NonNull
  public final LinearLayout shareOptionsLayout;

  @NonNull
  public final ConstraintLayout popupContainer;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppCompatImageButton facebookButton;

  @NonNull
  public final AppCompatImageButton twitterButton;

  @NonNull
  public final AppCompatImageButton whatsappButton;

  @NonNull
  public final AppCompatImageButton telegramButton;

  @NonNull
  public final AppCompatImageButton instagramButton;

  @NonNull
  public final AppCompatImageButton emailButton;

  @NonNull
  public final AppCompatImageButton copyLinkButton;

  @NonNull
  public final AppCompatImageButton smsButton;

  @NonNull
  public final AppCompatImageButton google;

  @NonNull
  public final AppCompatImageButton invite;
  // The same views under the names the screens use.
  @NonNull
  public final AppCompatImageButton facebook;
  @NonNull
  public final AppCompatImageButton twitter;
  @NonNull
  public final AppCompatImageButton whatsapp;
  @NonNull
  public final AppCompatImageButton email;
  @NonNull
  public final AppCompatImageButton sms;
  @NonNull
  public final AppCompatImageButton copyLink;
  /**
   * This is the same object as closeButton, so a click listener set through either name replaces
   * one set through the other.
   */
  @NonNull
  public final ImageButton cancelAction;
  /**
   * This is the same object as shareButton, with the same sharing of listeners and state.
   */
  @NonNull
  public final AppButton more;

  /**
   * Only the fifteen primary views are parameters; the aliases are derived from them, so
   * subclasses never pass them. Ten parameters are AppCompatImageButton, so argument order alone
   * keeps each button in its field.
   */
  protected SharingPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton, AppButton shareButton, LinearLayout shareOptionsLayout,
      ConstraintLayout popupContainer, AppTextView titleText,
      AppCompatImageButton facebookButton, AppCompatImageButton twitterButton,
      AppCompatImageButton whatsappButton, AppCompatImageButton telegramButton,
      AppCompatImageButton instagramButton, AppCompatImageButton emailButton,
      AppCompatImageButton copyLinkButton, AppCompatImageButton smsButton,
      AppCompatImageButton google, AppCompatImageButton invite) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.shareButton = shareButton;
    this.shareOptionsLayout = shareOptionsLayout;
    this.popupContainer = popupContainer;
    this.titleText = titleText;
    this.facebookButton = facebookButton;
    this.twitterButton = twitterButton;
    this.whatsappButton = whatsappButton;
    this.telegramButton = telegramButton;
    this.instagramButton = instagramButton;
    this.emailButton = emailButton;
    this.copyLinkButton = copyLinkButton;
    this.smsButton = smsButton;
    this.google = google;
    this.invite = invite;
    // The aliases copy fields assigned just above, so these lines must stay after those
    // assignments. telegramButton, instagramButton, google and invite have no alias.
    this.facebook = this.facebookButton;
    this.twitter = this.twitterButton;
    this.whatsapp = this.whatsappButton;
    this.email = this.emailButton;
    this.sms = this.smsButton;
    this.copyLink = this.copyLinkButton;
    this.cancelAction = this.closeButton;
    this.more = this.shareButton;
  }

  @NonNull
  public static SharingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SharingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds because the library builds a binding for this layout that extends this class.
    // Callers get the base type whichever subclass is created.
    return (SharingPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_sharing, root, attachToRoot, bindingComponent);
  }
}
