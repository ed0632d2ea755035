/*
 * A frame that shows one Facebook native ad using a layout with media, title, call-to-action and
 * an AdChoices badge. Each loadAd call creates a new NativeAd with this view as its listener. On
 * load the ad's content is bound, the whole view is registered for clicks and the container is
 * made visible. On error or a binding exception the optional callback hears onFailed, and on
 * success onLoaded. setAdMargins moves the container within this frame.
 */
package com.norsadex.remind.ad.facebook;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class FacebookView extends FrameLayout implements AdListener {
    /**
     * adUnit holds the AdChoices badge, and adContainer is the part hidden on error and shown
     * after a successful bind.
     */
    private RelativeLayout adContainer, adUnit;
    private MediaView adMedia;
    private AdChoicesView adChoicesView;
    private TextView titleView, ctaView;
    private NativeAd nativeAd;
    private FacebookCallback callback;

    public FacebookView(Context context) {
        super(context);
        initView();
    }

    public FacebookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FacebookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FacebookView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ad_facebook, this);

        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        adMedia = (MediaView) findViewById(R.id.ad_media);
        adUnit = (RelativeLayout) findViewById(R.id.ad_unit);
        titleView = (TextView) findViewById(R.id.ad_title);
        ctaView = (TextView) findViewById(R.id.ad_call_to_action);
    }

    /**
     * Replaces nativeAd each time, so onAdLoaded always binds the most recently requested ad.
     */
    public void loadAd(String placementId) {
        nativeAd = new NativeAd(getContext(), placementId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Hides the container so a failed ad leaves no empty frame.
        adContainer.setVisibility(View.GONE);
        if (callback != null) {
            callback.onFailed();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            // Clears any earlier click registration before registering the new ad below.
            nativeAd.unregisterView();

            // The badge of an earlier load is removed, so the unit holds one.
            adUnit.removeView(adChoicesView);
            adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
            adUnit.addView(adChoicesView);

            adMedia.setNativeAd(nativeAd);

            titleView.setText(nativeAd.getAdTitle());
            ctaView.setText(nativeAd.getAdCallToAction());

            // Makes this whole view the clickable area for the ad.
            nativeAd.registerViewForInteraction(this);

            adContainer.setVisibility(View.VISIBLE);

            if (callback != null) {
                callback.onLoaded();
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Sets margins on the container's FrameLayout layout params; a failed cast or a missing params
     * object is logged instead of thrown.
     */
    public void setAdMargins(int left, int top, int right, int bottom) {
        try {
            FrameLayout.LayoutParams adContainerLp = (LayoutParams) adContainer.getLayoutParams();
            adContainerLp.leftMargin = left;
            adContainerLp.topMargin = top;
            adContainerLp.rightMargin = right;
            adContainerLp.bottomMargin = bottom;
            adContainer.setLayoutParams(adContainerLp);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public void setCallback(FacebookCallback callback) {
        this.callback = callback;
    }

    /**
     * Empty default methods let a caller override only the outcome it cares about.
     */
    public static class FacebookCallback {
        public void onLoaded() {
        }

        public void onFailed() {
        }
    }

}
