/*
 * Wraps a native ad in an AlertDialog with a header, body text, close icon and tappable body. The
 * Builder collects text, colors, icon resources, callbacks and an optional MatrixNativeAd.Builder.
 * build() constructs the dialog, which inflates the layout and fills its views. If an ad builder
 * was given, it also builds the ad into the placeholder view and starts loading it at once. The
 * dialog sets itself as the ad's listener and forwards each ad callback to the listener the ad had
 * before. showDialog() shows the prepared dialog, and destroy() releases the ad.
 */
package com.calrevel.nativead.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.prisabex.ResourceHelper;

import com.calrevel.CalreVelLogger;
import com.calrevel.Channel;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.MatrixNativeAdViewListener;

public class MatrixNativeAdDialog implements MatrixNativeAdListener {
    public Builder builder;
    public Context context;
    /**
     * Stays null if setup threw during construction, and showDialog then runs the setup again.
     */
    public Dialog dialog;

    private MatrixNativeAd ad;
    /**
     * The listener the ad carried before this dialog replaced it. Ad callbacks are passed on to
     * it, and they are dropped when it is null.
     */
    private MatrixNativeAdListener listener;
    private MatrixNativeAdView adView;

    private View dialogView;

    /**
     * Exceptions during setup are logged, not thrown, so build() still returns an object even when
     * the views, the ad or the dialog were not created.
     */
    private MatrixNativeAdDialog(Builder builder) {
        try {
            this.builder = builder;
            this.context = this.builder.context;
            initDialog();
        } catch (Exception e) {
            CalreVelLogger.getInstance(context).log(e);
        }
    }

    private void initDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

        // The view is inflated with no parent so it can be handed to the AlertDialog below. Each
        // id looked up here must exist in the layout: a missing one yields null, and the next call
        // on it throws and abandons the rest of the setup.
        dialogView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "layout_dialog_template"), null, false);
        adView = (MatrixNativeAdView) dialogView.findViewById(ResourceHelper.getIdByName(context, "ad_placeholder"));

        AppCompatImageView ivCloseIcon = (AppCompatImageView) dialogView.findViewById(ResourceHelper.getIdByName(context, "iv_icon_close"));
        // The caller's close callback runs before dismissal, so it still sees the dialog showing.
        ivCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (builder != null && builder.actionCloseListener != null) {
                        builder.actionCloseListener.onActionClose();
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    CalreVelLogger.getInstance(context).log(e);
                }
            }
        });

        View viewMain = dialogView.findViewById(ResourceHelper.getIdByName(context, "view_body"));
        // Tapping the body runs the enter callback first, then dismisses, in the same order as the
        // close icon.
        viewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (builder != null && builder.actionEnterListener != null) {
                        builder.actionEnterListener.onActionEnter();
                    }

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    CalreVelLogger.getInstance(context).log(e);
                }
            }
        });

        AppCompatImageView ivHeaderIcon = (AppCompatImageView) dialogView.findViewById(ResourceHelper.getIdByName(context, "iv_header_icon"));
        View viewHeader = dialogView.findViewById(ResourceHelper.getIdByName(context, "view_header"));
        AppCompatImageView ivBodyIcon = (AppCompatImageView) dialogView.findViewById(ResourceHelper.getIdByName(context, "iv_body_icon"));
        TextView txtHeaderTitle = (TextView) dialogView.findViewById(ResourceHelper.getIdByName(context, "tv_header_title"));
        TextView txtBodyContent = (TextView) dialogView.findViewById(ResourceHelper.getIdByName(context, "tv_body_content"));

        // Unset icon ids and colors are the int default 0 and are applied as they are. Only the
        // text fields are skipped when null.
        ivHeaderIcon.setImageResource(builder.headerIconRes);
        viewHeader.setBackgroundColor(builder.headerBackgroundColor);
        ivBodyIcon.setImageResource(builder.bodyIconRes);
        txtHeaderTitle.setTextColor(builder.headerTitleColor);

        if (builder.headerTitle != null) {
            txtHeaderTitle.setText(builder.headerTitle);
        }

        // The String body wins. If both setBodyContent overloads were called, for example with
        // "Hi" and a Spanned, the view shows "Hi" and the Spanned is ignored.
        if (builder.bodyText != null) {
            txtBodyContent.setText(builder.bodyText);
        } else if (builder.bodySpanned != null) {
            txtBodyContent.setText(builder.bodySpanned);
        }

        if (builder.matrixAdBuilder != null) {
            ad = builder.matrixAdBuilder.setAdView(adView, builder.adViewListener).build();
            // The old listener must be read before setListener(this). In the reverse order it
            // would be this dialog, and each callback would call itself endlessly. The cast throws
            // if the ad's listener is of another type, and the constructor logs it.
            listener = (MatrixNativeAdListener) ad.getListener();
            ad.setListener(this);
            // Loading begins here during build(), not when the dialog is shown.
            ad.load();
        }

        alertBuilder.setView(dialogView);
        dialog = alertBuilder.create();
    }

    /**
     * Only the ad is destroyed; the dialog is not dismissed here.
     */
    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String error, int code) {
        if (listener != null) {
            listener.onAdFailedToLoad(ad, channel, error, code);
        }
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }

    @Override
    public void onAdLoaded(GenericNativeAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public void showDialog() {
        // A null dialog means constructor setup failed. This retry repeats every step, ad creation
        // and loading included, and has no try/catch, so a second failure reaches the caller.
        if (dialog == null) {
            initDialog();
        }

        dialog.show();
    }

    public interface OnActionEnterListener {
        void onActionEnter();
    }

    public interface OnActionCloseListener {
        void onActionClose();
    }

    /**
     * Every field is public and can be set directly as well as through the chained setters. Unset
     * ints stay 0 and unset objects stay null.
     */
    public static class Builder {
        public MatrixNativeAd.Builder matrixAdBuilder;

        public MatrixNativeAdViewListener adViewListener;
        public OnActionEnterListener actionEnterListener;
        public OnActionCloseListener actionCloseListener;

        public Context context;

        public int headerBackgroundColor;
        public int headerTitleColor;

        public int headerIconRes;
        public int bodyIconRes;

        public String headerTitle;
        public String bodyText;
        public Spanned bodySpanned;

        public Builder(Context context) {
            this.context = context;
        }

        public MatrixNativeAdDialog build() {
            return new MatrixNativeAdDialog(this);
        }

        public Builder setActionCloseListener(OnActionCloseListener actionCloseListener) {
            this.actionCloseListener = actionCloseListener;
            return this;
        }

        public Builder setActionEnterListener(OnActionEnterListener actionEnterListener) {
            this.actionEnterListener = actionEnterListener;
            return this;
        }

        public Builder setAdViewListener(MatrixNativeAdViewListener listener) {
            this.adViewListener = listener;
            return this;
        }

        /**
         * The two setBodyContent overloads fill separate fields, and initDialog decides which one
         * is shown.
         */
        public Builder setBodyContent(Spanned spanned) {
            this.bodySpanned = spanned;
            return this;
        }

        public Builder setBodyContent(String body) {
            this.bodyText = body;
            return this;
        }

        public Builder setBodyIcon(int bodyIconRes) {
            this.bodyIconRes = bodyIconRes;
            return this;
        }

        public Builder setHeaderBackgroundColor(int color) {
            this.headerBackgroundColor = color;
            return this;
        }

        public Builder setHeaderIcon(int headerIconRes) {
            this.headerIconRes = headerIconRes;
            return this;
        }

        public Builder setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
            return this;
        }

        public Builder setHeaderTitleColor(int color) {
            this.headerTitleColor = color;
            return this;
        }

        public Builder setMatrixAdOptions(MatrixNativeAd.Builder matrixAdBuilder) {
            this.matrixAdBuilder = matrixAdBuilder;
            return this;
        }
    }
}
