/*
 * Hides the banner when the transparent overlay that BannerInteractionListener places over it is
 * tapped. The click is first passed to ClickAspect, then the shared container is emptied and set
 * to GONE.
 */
package com.cysano.ttad;

import android.view.View;

import lib.track.core.aop.ClickAspect;

class BannerClickListener implements View.OnClickListener {
    final BannerInteractionListener interactionListener;

    BannerClickListener(BannerInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void onClick(View view) {
        ClickAspect.onClick(view);
        interactionListener.container.removeAllViews();
        interactionListener.container.setVisibility(View.GONE);
    }
}
