/*
 * Shows or hides an about page in a WebView placed over the player screen's root layout, depending
 * on screen.infoShown. When opening, it builds a new WebView. That WebView sends URLs with one
 * fixed prefix to an external ACTION_VIEW intent and loads every other URL in place. When closing,
 * it removes the WebView, restores the info icon and, if a player exists and screen.playing is
 * set, calls d() on the player. The flag is flipped only after either branch has finished, so the
 * next click takes the other branch.
 */
package app.notes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.quabenix.repeatsongshare.R;

/**
 * Toggles an about page in a WebView over the root layout. infoShown alone decides which branch
 * runs.
 */
public class AboutToggleClickListener implements View.OnClickListener
{
    /**
     * Shared player-screen state; this listener reads and writes its webView, root, infoIcon,
     * infoShown, player and playing fields.
     */
    public final PlayerScreen screen;

    public AboutToggleClickListener(PlayerScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onClick(View v)
    {
        if (!screen.infoShown)
        {
            // A fresh WebView is created on every open, because the close branch drops the old
            // one.
            screen.webView = new WebView(screen.context);
            screen.webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // Matching URLs leave the WebView and open through an ACTION_VIEW intent
                    // started from the screen's activity.
                    if (url.startsWith("https://play.google.com/store/apps/details?id=com.example"))
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        screen.activity.startActivity(i);
                    }
                    else
                        view.loadUrl(url);
                    // Returning true in both branches means the WebView never loads a URL by
                    // itself; the else branch loads non-matching URLs into the same view
                    // explicitly.
                    return true;
                }
            });
            screen.webView.setWebChromeClient(new WebChromeClient());
            screen.webView.loadUrl("http://www.app-site.example/RepeatYouTubeVideoAbout.html");

            RelativeLayout.LayoutParams aboutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The bottom margin leaves a strip of AppConfig.dp60 uncovered below the page.
            aboutParams.bottomMargin = AppConfig.dp60;
            // Added last, so the page is drawn above the root's earlier children.
            screen.root.addView(screen.webView, aboutParams);
            screen.infoIcon.setImageResource(R.drawable.fic_toolbar60_24_close);
        }
        else
        {
            // webView may already be null, so it is removed only when present.
            if (screen.webView != null)
            {
                screen.root.removeView(screen.webView);
                screen.webView = null;
            }
            screen.infoIcon.setImageResource(R.drawable.fic_toolbar60_24_info);
            // The player call happens only when both a player exists and the screen is marked as
            // playing.
            if (screen.player != null)
            {
                if (screen.playing)
                    ((b.c.a.a.a.h.r) screen.player).d();
            }
        }
        // Flipping after the work means that if a step above throws, the flag keeps its old value.
        screen.infoShown = !screen.infoShown;
    }
}
