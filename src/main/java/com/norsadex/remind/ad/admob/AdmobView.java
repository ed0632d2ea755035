/*
 * A frame that inflates a layout and puts one banner AdView, built in code, into its inner ad
 * layout. The first loadAd call creates the banner, attaches the shared listener and requests an
 * ad. Later calls do nothing. The listener hides the layout on failure, shows it on success and
 * passes either outcome to the optional callback.
 */
package com.norsadex.remind.ad.admob;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norsadex.remind.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobView extends FrameLayout {
    private AdView adView;
    private LinearLayout adLayout;
    private AdmobCallback callback;

    /**
     * Shared by the banner; it assumes initView has already found adLayout, which every
     * constructor ensures.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            adLayout.setVisibility(View.GONE);
            if (callback != null) {
                callback.onFailed();
            }
        }

        @Override
        public void onAdLoaded() {
            adLayout.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onLoaded();
            }
        }
    };

    public AdmobView(Context context) {
        super(context);
        initView();
    }

    public AdmobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdmobView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdmobView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ad_admob, this);
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
    }

    public void loadAd(String adUnitId) {
        // Only the first call builds and loads a banner; later calls are ignored even with a
        // different unit id.
        if (adView == null) {
            // Clears whatever the inflated layout put inside ad_layout so the banner is its only
            // child.
            adLayout.removeAllViews();
            adView = new AdView(getContext());
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(adListener);
            adLayout.addView(adView);

            AdRequest.Builder request = new AdRequest.Builder();
            adView.loadAd(request.build());
        }
    }

    public void setAdPadding(int left, int top, int right, int bottom) {
        adLayout.setPadding(left, top, right, bottom);
    }

    public void setCallback(AdmobCallback callback) {
        this.callback = callback;
    }

    /**
     * Empty default methods let a caller override only the outcome it cares about.
     */
    public static class AdmobCallback {
        public void onLoaded() {
        }

        public void onFailed() {
        }
    }

}
