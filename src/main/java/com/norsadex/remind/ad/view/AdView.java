/*
 * Shows one ad slot that tries the Facebook view first and falls back to the AdMob view when that
 * fails. Every constructor inflates R.layout.ad into this layout and wires a listener into each
 * child view. loadAd starts only the Facebook request; its failure listener starts the AdMob
 * request, and a successful load from either view reports through AdCallback.onAdReady if a
 * callback is set. The placement ids must be set, through the first constructor or
 * setPlacementIds, before loadAd runs; the XML constructors leave them null.
 */
package com.norsadex.remind.ad.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norsadex.remind.R;
import com.norsadex.remind.ad.admob.AdmobView;
import com.norsadex.remind.ad.facebook.FacebookView;

public class AdView extends RelativeLayout {

    /**
     * Optional receiver of the ready signal; both load listeners check it for null, so an ad can
     * load before any callback is set.
     */
    private AdCallback callback;
    private FacebookView facebookView;
    private AdmobView admobView;
    private FacebookView.FacebookCallback facebookListener = new FacebookView.FacebookCallback() {
        @Override
        public void onLoaded() {
            if (callback != null) {
                callback.onAdReady();
            }
        }

        @Override
        public void onFailed() {
            // Fallback path: reads admobPlacementId when the failure arrives, so a later
            // setPlacementIds call still applies to this request.
            admobView.loadAd(admobPlacementId);
        }
    };
    private AdmobView.AdmobCallback admobListener = new AdmobView.AdmobCallback() {
        @Override
        public void onLoaded() {
            if (callback != null) {
                callback.onAdReady();
            }
        }
    };
    private String facebookPlacementId;
    private String admobPlacementId;

    public AdView(Context context, String facebookPlacementId, String admobPlacementId) {
        super(context);
        this.facebookPlacementId = facebookPlacementId;
        this.admobPlacementId = admobPlacementId;
        initViews();
    }

    /**
     * Leaves both placement ids null, so setPlacementIds must run before loadAd when the view
     * comes from XML.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The layout must contain both facebook_view and admob_view of these types; otherwise the cast
     * or the setCallback call fails while the view is being built.
     */
    private void initViews() {
        inflate(getContext(), R.layout.ad, this);

        facebookView = (FacebookView) findViewById(R.id.facebook_view);
        facebookView.setCallback(facebookListener);
        admobView = (AdmobView) findViewById(R.id.admob_view);
        admobView.setCallback(admobListener);
    }

    public void loadAd() {
        facebookView.loadAd(facebookPlacementId);
    }

    /**
     * One set of bounds goes to both children, as margins on the Facebook view and as padding on
     * the AdMob view, so the ad sits the same way whichever one ends up loaded.
     */
    public void setAdBounds(int left, int top, int right, int bottom) {
        facebookView.setAdMargins(left, top, right, bottom);
        admobView.setAdPadding(left, top, right, bottom);
    }

    /**
     * Changes only ids used by later requests; an ad already loading keeps the id it was started
     * with.
     */
    public void setPlacementIds(String facebookPlacementId, String admobPlacementId) {
        this.facebookPlacementId = facebookPlacementId;
        this.admobPlacementId = admobPlacementId;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public interface AdCallback {

        void onAdReady();
    }
}
