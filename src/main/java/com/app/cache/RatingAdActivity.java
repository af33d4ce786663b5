package com.app.cache;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.config.SupportHelper;
import app.core.lifecycle.ActivityDelegate;

public class RatingAdActivity extends ActivityDelegate {
    private String titleText = "", highText = "", highSubtitle = "", lowText = "", lowSubtitle = "", packageName = "";

    private TextView titleView, hintView;
    private ImageView iconView;
    private RatingBar ratingBar;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == getRequestCodes()[5]) {
                if (ratingBar.getRating() >= 5) {
                    LinkUtils.Opener.open(getActivity(), "market://details?id=" + getActivity().getPackageName(), true);
                } else {
                    SupportHelper.sendFeedbackEmail(getActivity(), packageName);
                }
                getActivity().finish();
            } else if (view.getId() == getRequestCodes()[6]) {
                getActivity().finish();
            }
        }
    };

    public RatingAdActivity() {
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            titleText = intent.getStringExtra(SupportHelper.EXTRA_FIELD_ONE);
            highText = intent.getStringExtra(SupportHelper.EXTRA_FIELD_TWO);
            highSubtitle = intent.getStringExtra(SupportHelper.EXTRA_FIELD_THREE);
            lowText = intent.getStringExtra(SupportHelper.EXTRA_FIELD_FOUR);
            lowSubtitle = intent.getStringExtra(SupportHelper.EXTRA_FIELD_FIVE);
            packageName = intent.getStringExtra(SupportHelper.EXTRA_FIELD_SIX);
        }
        titleView.setText(titleText);
    }

    @Override
    public void onAttachWithCodes(Activity activity, int... requestCodes) {
        super.onAttachWithCodes(activity, requestCodes);
        if (requestCodes != null && requestCodes.length != 0 && requestCodes[0] != 0) {
            getActivity().setContentView(requestCodes[0]);
            ratingBar = getActivity().findViewById(getRequestCodes()[1]);
            titleView = getActivity().findViewById(getRequestCodes()[2]);
            hintView = getActivity().findViewById(getRequestCodes()[3]);
            iconView = getActivity().findViewById(getRequestCodes()[4]);
            hintView.setOnClickListener(clickListener);
            iconView.setOnClickListener(clickListener);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                    if (rating >= 5) {
                        titleView.setText(highText);
                        hintView.setText(highSubtitle);
                        hintView.setVisibility(View.VISIBLE);
                    } else if (rating <= 4 && rating >= 1) {
                        titleView.setText(lowText);
                        hintView.setText(lowSubtitle);
                        hintView.setVisibility(View.VISIBLE);
                    } else {
                        titleView.setText(titleText);
                        hintView.setVisibility(View.INVISIBLE);
                    }
                }
            });

            readIntent(getActivity().getIntent());
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        this.readIntent(intent);
    }

    @Override
    public boolean keepAlive() {
        return false;
    }
}
