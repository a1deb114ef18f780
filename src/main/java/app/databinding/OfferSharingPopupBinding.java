/*
 * Holds the buttons of a sharing popup as public final fields. A subclass fills them once through
 * the constructor, after ViewDataBinding's own setup with the given local field count.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Views of the offer sharing popup: one button per share target, copy link and cancel.
 */
public abstract class OfferSharingPopupBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageButton cancelAction;

  @NonNull
  public final AppCompatImageButton facebook;

  @NonNull
  public final AppCompatImageButton twitter;

  @NonNull
  public final AppCompatImageButton whatsapp;

  @NonNull
  public final AppCompatImageButton viber;

  @NonNull
  public final AppCompatImageButton google;

  @NonNull
  public final AppCompatImageButton sms;

  @NonNull
  public final AppCompatImageButton email;

  @NonNull
  public final AppCompatImageButton more;

  /**
   * copyLink is the material AppButton, unlike the AppCompatImageButton fields above it.
   */
  @NonNull
  public final AppButton copyLink;

  protected OfferSharingPopupBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageButton cancelAction,
      AppCompatImageButton facebook,
      AppCompatImageButton twitter,
      AppCompatImageButton whatsapp,
      AppCompatImageButton viber,
      AppCompatImageButton google,
      AppCompatImageButton sms,
      AppCompatImageButton email,
      AppCompatImageButton more,
      AppButton copyLink) {
    // The image buttons all share one type, so arguments passed in the wrong order still compile
    // and only bind the wrong views at runtime. The assignments follow the parameter list order.
    super(bindingComponent, root, localFieldCount);
    this.cancelAction = cancelAction;
    this.facebook = facebook;
    this.twitter = twitter;
    this.whatsapp = whatsapp;
    this.viber = viber;
    this.google = google;
    this.sms = sms;
    this.email = email;
    this.more = more;
    this.copyLink = copyLink;
  }
}
