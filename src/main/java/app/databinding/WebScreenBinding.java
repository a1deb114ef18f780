/*
 * Holds typed references to the views of a web-content screen: a toolbar with a title and a share
 * button, a WebView, a page loader, a loading layer, a shadow view and an action button. A
 * subclass locates these views, and the constructor stores each one once.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class WebScreenBinding extends ViewDataBinding {
    @NonNull
    public final AppButton actionButton;

    @NonNull
    public final AppTextView headerTitle;

    @NonNull
    public final View loadingLayer;

    @NonNull
    public final ProgressBar pageLoader;

    @NonNull
    public final View preLShadow;

    @NonNull
    public final AppCompatImageButton shareAction;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webView;

    /**
     * Takes the eight views positionally. The two plain View parameters, loadingLayer and
     * preLShadow, accept any view, so the compiler does not catch a swapped argument there.
     */
    protected WebScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppButton actionButton, AppTextView headerTitle, View loadingLayer,
            ProgressBar pageLoader, View preLShadow, AppCompatImageButton shareAction,
            Toolbar toolbar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.headerTitle = headerTitle;
        this.loadingLayer = loadingLayer;
        this.pageLoader = pageLoader;
        this.preLShadow = preLShadow;
        this.shareAction = shareAction;
        this.toolbar = toolbar;
        this.webView = webView;
    }
}
