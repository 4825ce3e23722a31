/*
 * A card that shows one native ad built from a template style. The constructor or setTemplateStyle
 * supplies a GenericTemplateStyle, and inflateView inflates its layout into this card. inflateView
 * then finds the title, body, call-to-action, icon, ad-choice, root and media views by resource
 * name, styles the text views from the per-element options, and records each view in a field.
 * Callers then fill content through the String, View and URL setters, and image URLs go to a
 * MatrixNativeAdViewListener for loading. startShimmer paints placeholder colours and stopShimmer
 * restores the template colours; both, and inflateView, read templateStyle, so it must be set
 * first.
 */
package com.calrevel.nativead;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.prisabex.BasePrisaBex;
import app.prisabex.ResourceHelper;
import app.prisabex.PrisaBex;

import com.calrevel.CalreVelLogger;
import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.TemplateStyle;
import com.calrevel.util.DrawableUtil;
import com.google.android.material.card.MaterialCardView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;

/**
 * Extends MaterialCardView so that startShimmer and stopShimmer can set the card's radius, stroke
 * colour, stroke width and background colour on itself.
 */
public final class MatrixNativeAdView extends MaterialCardView {
    /**
     * setAdChoice empties this container and makes it VISIBLE before adding its view, so after
     * that call it holds only that view; reset empties it and makes it INVISIBLE.
     */
    private ViewGroup adChoiceLayout;// native_ad_ad_choice_layout
    /**
     * Set by setAdViewListener or setTemplateStyle, or by inflateView with a no-op fallback when
     * it is still null; destroy clears it. setAdIcon(String) and setAdMediaView(String) do nothing
     * while it is null.
     */
    private MatrixNativeAdViewListener adViewListener;
    private boolean adChoiceFlag;
    /**
     * The four flags default to true and change only through the (view, boolean) setters; the
     * isAd*Clickable getters report them.
     */
    private boolean bodyClickable = true;
    private boolean iconClickable = true;
    private boolean ctaClickable = true;
    private boolean titleClickable = true;
    /**
     * Supplies the layout id and the per-element options read by inflateView, startShimmer and
     * stopShimmer; setTemplateStyle writes its overrides through the option objects this style
     * returns.
     */
    private GenericTemplateStyle templateStyle;
    /**
     * Root of the inflated layout. reset detaches it from its parent, and when it is a
     * ShimmerLayout the shimmer methods start and stop its animation.
     */
    private ViewGroup adLayout;// native_ad_root_layout
    private ViewGroup iconLayout; // native_ad_ad_icon_layout
    private TextView bodyView; // native_ad_body_view
    private TextView ctaView;
    /**
     * The three clickable-view fields below, and titleClickableView, are written only by the
     * (TextView or ViewGroup, View) overloads, which leave the matching boolean flag unchanged.
     */
    private View ctaClickableView;
    private View bodyClickableView;
    private View iconClickableView;
    private ArrayList<View> viewList;
    private boolean mediaViewFlag = true;
    private boolean mediaViewClickable = true;
    private TextView titleView;
    private View titleClickableView;
    /**
     * destroy releases this view and reset resets it; both skip it when no media view was found.
     */
    private MatrixNativeAdMediaView mediaView; // native_ad_media_view

    /**
     * Passes null attributes, so the constructor sets no template style; setTemplateStyle must run
     * before inflateView.
     */
    public MatrixNativeAdView(Context context) {
        this(context, null, 0);
    }

    public MatrixNativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When attributes are given, reads the "MatrixNativeAdView" styleable through ResourceHelper
     * and builds the template style from it. When they are null, templateStyle stays null.
     */
    public MatrixNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewList = new ArrayList<>();
        if (attrs != null) {
            TypedArray typedArray = ResourceHelper.obtainStyleable(context, "MatrixNativeAdView", attrs, defStyleAttr);
            if (typedArray != null) {
                if (this.templateStyle == null) {
                    this.templateStyle = GenericTemplateStyle.init(context, typedArray);
                }
                // Recycled only after GenericTemplateStyle.init has read from it, because a
                // recycled TypedArray must not be read again.
                typedArray.recycle();
            }
        }
    }


    /**
     * The media view is released before the children are detached. The listener is cleared, so
     * loadBannerImage fails until inflateView or setTemplateStyle sets a new one.
     */
    public void destroy() {
        if (mediaView != null) {
            mediaView.destroy();
        }
        // The element fields keep pointing at the removed views, so the getters return detached
        // views until inflateView runs again.
        this.removeAllViews();
        adViewListener = null;
    }

    /**
     * This getter and the ones below return the recorded fields. Each is null until inflateView or
     * a matching setter assigns it, and stays stale after destroy or reset.
     */
    public TextView getAdBody() {
        return this.bodyView;
    }

    public TextView getAdCallToAction() {
        return ctaView;
    }

    public ViewGroup getAdIcon() {
        return iconLayout;
    }

    public MatrixNativeAdMediaView getAdMediaView() {
        return mediaView;
    }

    public TextView getAdTitle() {
        return titleView;
    }

    public ViewGroup getLayoutAd() {
        return adLayout;
    }

    public ViewGroup getLayoutAdChoice() {
        return adChoiceLayout;
    }

    /**
     * Inflates the template layout with this card as the attached parent, so the inflated children
     * become children of this card and the lookups below search them. Title, call-to-action and
     * ad-choice views are used without null checks, so the layout must contain them; body, icon
     * and media views are optional. Each element setter overwrites its field, which rebinds the
     * fields to the newly found views.
     */
    public void inflateView() {
        View view = inflate(getContext(), this.templateStyle.getLayout(), this);
        ViewGroup iconLayout = view.findViewById(ResourceHelper.getIdByName(getContext(), "native_ad_ad_icon_layout"));
        ViewGroup adChoiceLayout = view.findViewById(ResourceHelper.getIdByName(getContext(), "native_ad_ad_choice_layout"));
        ViewGroup adLayout = view.findViewById(ResourceHelper.getIdByName(getContext(), "native_ad_root_layout"));
        TextView titleView = view.findViewById(ResourceHelper.getIdByName(getContext(), "native_ad_title_view"));
        TextView bodyView = view.findViewById(ResourceHelper.getIdByName(getContext(), "native_ad_body_view"));
        MatrixNativeAdMediaView mediaView = view.findViewById(ResourceHelper.getIdByName(getContext(), "native_ad_media_view"));
        TextView ctaView = view.findViewById(ResourceHelper.getIdByName(getContext(), "native_ad_cta_btn"));

        /* **************************  Title ************************** */
        PrisaBex titleOptions = this.templateStyle.getTitleOptions();
        // A colour resource id takes precedence over a raw colour: if isTextColorIdSet is true,
        // the resource is resolved; otherwise getTextColor is used as is. The size on the next
        // line follows the same rule.
        titleView.setTextColor(titleOptions.isTextColorIdSet() ? ResourceHelper.getColorById(getContext(), titleOptions.getTextColorId()) : titleOptions.getTextColor());
        titleView.setAllCaps(titleOptions.isAllCaps());
        // The text size is applied in raw pixels, so a value of 42 means 42px, not 42sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleOptions.isTextSizeIdSet() ? ResourceHelper.getDimensionById(getContext(), titleOptions.getTextSizeId()) : titleOptions.getTextSize());
        // A null typeface with a style keeps the default font family and applies only the style
        // flags from the options.
        titleView.setTypeface(null, titleOptions.getTextStyle());
        // Records titleView and stores the title options' enabled flag as titleClickable; it does
        // not change the view's visibility.
        setAdTitle(titleView, titleOptions.isEnabled());
        /* **************************  Body ************************** */
        if (bodyView != null) {
            PrisaBex bodyOptions = this.templateStyle.getBodyOptions();
            bodyView.setTextColor(bodyOptions.isTextColorIdSet() ? ResourceHelper.getColorById(getContext(), bodyOptions.getTextColorId()) : bodyOptions.getTextColor());
            bodyView.setAllCaps(bodyOptions.isAllCaps());
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyOptions.isTextSizeIdSet() ? ResourceHelper.getDimensionById(getContext(), bodyOptions.getTextSizeId()) : bodyOptions.getTextSize());
            bodyView.setTypeface(null, bodyOptions.getTextStyle());
            setAdBody(bodyView, bodyOptions.isEnabled());
        }
        /* **************************  CTA ************************** */
        PrisaBex ctaOptions = this.templateStyle.getCtaOptions();
        ctaView.setTextColor(ctaOptions.isTextColorIdSet() ? ResourceHelper.getColorById(getContext(), ctaOptions.getTextColorId()) : ctaOptions.getTextColor());
        ctaView.setAllCaps(ctaOptions.isAllCaps());
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctaOptions.isTextSizeIdSet() ? ResourceHelper.getDimensionById(getContext(), ctaOptions.getTextSizeId()) : ctaOptions.getTextSize());

        ctaView.setTypeface(null, ctaOptions.getTextStyle());
        // The single-argument overload always marks the call-to-action as clickable; its
        // background is set later by the shimmer methods, not here.
        setAdCallToAction(ctaView);
        /* **************************  Icons ************************** */
        BasePrisaBex iconOptions = this.templateStyle.getIconOptions();
        // Without an icon container, iconLayout keeps its earlier value and the icon options are
        // ignored.
        if (iconLayout != null) {
            setLayoutAdIcon(iconLayout, iconOptions.isEnabled());
        }
        // Stored even when null; reset and the shimmer methods read it.
        setLayoutAd(adLayout);
        // Throws NullPointerException if the layout has no ad-choice container. The container is
        // emptied before it is registered with clickable set to true.
        adChoiceLayout.removeAllViews();
        setLayoutAdChoice(adChoiceLayout, true);
        // Passes true as the clickable argument and the media options' enabled flag as the visible
        // argument.
        setMediaView(mediaView, true, this.templateStyle.getMediaViewOptions().isEnabled());
        //set listener if not present
        if (adViewListener == null) {
            MatrixNativeAdViewListener adViewListener = new MatrixNativeAdViewListener() {
                @Override
                public void loadAdChoice(String url, ImageView view) {
                }

                @Override
                public void loadBanner(String url, ImageView view) {
                }

                @Override
                public void loadIcon(String url, ImageView view) {
                }
            };
            this.adViewListener = adViewListener;
        }

        // Passes the field itself, which by now is either the listener set earlier or the
        // fallback.
        setAdViewListener(adViewListener);
    }

    /**
     * This getter and the four below return the flags that the (view, boolean) setters set; each
     * is true by default.
     */
    public boolean isAdBodyClickable() {
        return bodyClickable;
    }

    public boolean isAdCallToActionClickable() {
        return ctaClickable;
    }

    public boolean isAdIconClickable() {
        return iconClickable;
    }

    public boolean isAdMediaViewClickable() {
        return mediaViewClickable;
    }

    public boolean isAdTitleClickable() {
        return titleClickable;
    }

    /**
     * Delegates to the listener's loadBanner with the same arguments; setAdMediaView(String) wires
     * the media view to call this method.
     */
    public void loadBannerImage(String imageUrl, ImageView imageUrlView) {
        adViewListener.loadBanner(imageUrl, imageUrlView);
    }

    /**
     * Re-runs inflateView; children already in this card are not removed here.
     */
    public void reload() {
        inflateView();
    }

    /**
     * Removes the current ad content but keeps the element fields, so later setters write into the
     * cleared views. This is not a re-inflation.
     */
    public void reset() {
        // Before any inflation adLayout is null, and the resulting exception is caught so that the
        // remaining steps still run.
        try {
            if (this.adLayout.getParent() != null) {
                ((ViewGroup) this.adLayout.getParent()).removeView(this.adLayout);
            }
        } catch (Exception e) {
        }
        this.removeAllViews();
        // Emptying the icon container drops the views added by setAdIcon, which only appends.
        if (this.iconLayout != null) {
            this.iconLayout.removeAllViews();
        }
        if (this.mediaView != null) {
            this.mediaView.reset();
        }
        if (this.ctaView != null) {
            // Restores the call-to-action to VISIBLE in case a caller hid it for an ad without
            // one.
            this.ctaView.setVisibility(VISIBLE);
        }
        if (this.adChoiceLayout != null) {
            this.adChoiceLayout.removeAllViews();
            // INVISIBLE keeps the container's space in the layout; setAdChoice makes it VISIBLE
            // again.
            this.adChoiceLayout.setVisibility(INVISIBLE);
        }
    }


    /**
     * Set the ad body text component of this ad view. The text component is returned from
     * {@link #getAdBody()}.
     */
    public MatrixNativeAdView setAdBody(String str) {
        // Ignored when there is no body view; returns this so calls can be chained.
        if (bodyView != null) {
            ((TextView) this.bodyView).setText(str);
        }

        return this;
    }

    /**
     * Set the ad body text component of this ad view. The text component is returned from {@link
     * #getAdBody()}.
     */
    public void setAdBody(TextView body) {
        // Marks the body as clickable.
        setAdBody(body, true);
    }

    /**
     * Set the ad body text component and its corresponding clickable view of this ad view. The text
     * component is returned from {@link #getAdBody()}.
     */
    public void setAdBody(TextView body, View clickable) {
        // Sets only the clickable view; bodyClickable keeps its previous value.
        this.bodyView = body;
        this.bodyClickableView = clickable;
    }

    public void setAdBody(TextView adBody, boolean clickable) {
        this.bodyView = adBody;
        this.bodyClickable = clickable;
    }

    /**
     * Set the call to action text component of this ad view. The text component is returned from
     * {@link #getAdCallToAction()}.
     */
    public MatrixNativeAdView setAdCallToAction(String str) {
        // Throws NullPointerException if called before inflateView or a setter has assigned
        // ctaView.
        ctaView.setText(str);
        return this;
    }

    /**
     * Set the call to action text component of this ad view. The text component is returned from
     * {@link #getAdCallToAction()}.
     */
    public void setAdCallToAction(TextView callToAction) {
        // Marks the call-to-action as clickable.
        setAdCallToAction(callToAction, true);
    }

    /**
     * Set the call to action text component and its corresponding clickable view of this ad view.
     * The text component is returned from {@link #getAdCallToAction()}.
     */
    public void setAdCallToAction(TextView ctaView, View clickableView) {
        this.ctaView = ctaView;
        this.ctaClickableView = clickableView;
    }

    public void setAdCallToAction(TextView ctaView, boolean clickable) {
        this.ctaView = ctaView;
        this.ctaClickable = clickable;
    }

    /**
     * Set the ad choices component of this ad view
     */
    public MatrixNativeAdView setAdChoice(View view) {
        // Requires adChoiceLayout to be set. Any previous ad-choice view is replaced, and the
        // container becomes VISIBLE again after reset. addView throws IllegalStateException if the
        // view already has a parent.
        this.adChoiceLayout.removeAllViews();
        this.adChoiceLayout.setVisibility(VISIBLE);
        this.adChoiceLayout.addView(view);
        return this;
    }


    /**
     * Set the icon component as a {@link View}.
     */
    public MatrixNativeAdView setAdIcon(View view) {
        // Appends without clearing, so two calls leave two children in the container; without an
        // icon container the view is dropped.
        if (this.iconLayout != null) {
            this.iconLayout.addView(view);
        }
        return this;
    }

    /**
     * Set the url image that should be used for the ad icon
     */
    public MatrixNativeAdView setAdIcon(String iconUrl) {
        // Needs both the icon container and a listener. Each call adds a new ImageView that fills
        // the container. The view is attached before loadIcon, so the listener receives a view
        // already in the hierarchy.
        if (this.iconLayout != null && adViewListener != null) {
            ImageView iconView = new ImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iconView.setLayoutParams(params);
            this.iconLayout.addView(iconView);
            adViewListener.loadIcon(iconUrl, iconView);
        }
        return this;
    }

    /**
     * Set the media view component of this ad view.
     */
    public MatrixNativeAdView setAdMediaView(View view) {
        if (this.mediaView != null) {
            // Adds the view as a child of the media view; nothing happens when there is no media
            // view.
            this.mediaView.addView(view);
        }
        return this;
    }

    /**
     * Set the url image that should be used for the ad media view image
     */
    public MatrixNativeAdView setAdMediaView(String imageUrl) {
        // Banner loading is sent through loadBannerImage, so the listener is read when the media
        // view asks for it, not when this method is called.
        if (this.mediaView != null && adViewListener != null) {
            // The media view receives a callback that routes banner loads back into
            // loadBannerImage.
            this.mediaView.setImageUrl(imageUrl, new MatrixNativeAdMediaView.Listener() {
                @Override
                public void loadBanner(String imageUrl, ImageView imageUrlView) {
                    loadBannerImage(imageUrl, imageUrlView);
                }
            });
        }
        return this;
    }


    /**
     * Set the ad title text component of this ad view. The text component is returned from {@link
     * #getAdTitle()}.
     */
    public MatrixNativeAdView setAdTitle(String str) {
        // Throws NullPointerException if the title view has not been assigned.
        this.titleView.setText(str);
        return this;
    }

    /**
     * Set the ad title text component of this ad view. The text component is returned from {@link
     * #getAdTitle()}.
     */
    public void setAdTitle(TextView tv) {
        // Marks the title as clickable.
        setAdTitle(tv, true);
    }

    /**
     * Set the ad title text component and its corresponding clickable view of this ad view. The text
     * component is returned from {@link #getAdTitle()}.
     */
    public void setAdTitle(TextView ad_title, View clickable) {
        // Sets only the clickable view; titleClickable keeps its previous value.
        this.titleView = ad_title;
        this.titleClickableView = clickable;
    }

    public void setAdTitle(TextView tv, boolean clickable) {
        this.titleView = tv;
        this.titleClickable = clickable;
    }

    public MatrixNativeAdView setAdViewListener(MatrixNativeAdViewListener adViewListener) {
        // Affects later setAdIcon(String) and setAdMediaView(String) calls and every later
        // loadBannerImage call.
        this.adViewListener = adViewListener;
        return this;
    }

    public MatrixNativeAdView setLayoutAd(ViewGroup view) {
        // Only stores the reference; the view is not added to this card.
        this.adLayout = view;
        return this;
    }

    public void setLayoutAdChoice(ViewGroup layout) {
        // Marks the ad-choice container as clickable.
        setLayoutAdChoice(layout, true);
    }

    public void setLayoutAdChoice(ViewGroup layout, boolean clickable) {
        this.adChoiceLayout = layout;
        // Stores the clickable argument in adChoiceFlag.
        this.adChoiceFlag = clickable;
    }

    public void setLayoutAdIcon(ViewGroup layout) {
        // Marks the icon as clickable.
        setLayoutAdIcon(layout, true);
    }

    public void setLayoutAdIcon(ViewGroup layout, View clickable) {
        // Sets only the clickable view; iconClickable keeps its previous value.
        this.iconLayout = layout;
        this.iconClickableView = clickable;
    }

    public void setLayoutAdIcon(ViewGroup layout, boolean clickable) {
        this.iconLayout = layout;
        this.iconClickable = clickable;
    }

    public void setMediaView(MatrixNativeAdMediaView mediaView) {
        // Passes true for both the clickable and the visible argument.
        setMediaView(mediaView, true, true);
    }

    public void setMediaView(MatrixNativeAdMediaView mediaView, boolean clickable, boolean visible) {
        this.mediaView = mediaView;
        this.mediaViewFlag = clickable;
        this.mediaViewClickable = visible;
    }

    /**
     * Set template style.
     */
    public MatrixNativeAdView setTemplateStyle(GenericTemplateStyle templateStyle, MatrixNativeAdViewListener adViewOptions) {
        // Passes null view options, so no overrides are applied before inflation.
        return setTemplateStyle(templateStyle, (MatrixNativeAdViewOptions) null, adViewOptions);
    }

    /**
     * Set the native ad style reference.
     */
    public MatrixNativeAdView setTemplateStyle(GenericTemplateStyle templateStyle, MatrixNativeAdViewOptions viewOptions, MatrixNativeAdViewListener adViewListener) {
        // The listener is stored even when null; inflateView then replaces a null listener with
        // the no-op fallback.
        this.templateStyle = templateStyle;
        this.adViewListener = adViewListener;
        //override builder
        if (this.templateStyle != null && viewOptions != null) {

            //AdViewOptions
            BasePrisaBex overrideAdViewOptions = viewOptions.getAdViewOptions();
            if (overrideAdViewOptions != null) {
                BasePrisaBex adViewOptions = this.templateStyle.getAdViewOptions();

                if (overrideAdViewOptions.isBackgroundColorIdSet()) {
                    adViewOptions.setBackgroundColorId(overrideAdViewOptions.getBackgroundColorId());
                }

                if (overrideAdViewOptions.isBackgroundColorSet()) {
                    adViewOptions.setBackgroundColor(overrideAdViewOptions.getBackgroundColor());
                }

                if (overrideAdViewOptions.isStrokeColorIdSet()) {
                    adViewOptions.setStrokeColorId(overrideAdViewOptions.getStrokeColorId());
                }

                if (overrideAdViewOptions.isStrokeColorSet()) {
                    adViewOptions.setStrokeColor(overrideAdViewOptions.getStrokeColor());
                }

                if (overrideAdViewOptions.isStrokeWidthSet()) {
                    adViewOptions.setStrokeWidth(overrideAdViewOptions.getStrokeWidth());
                }

                if (overrideAdViewOptions.isCornerRadiusSet()) {
                    adViewOptions.setCornerRadius(overrideAdViewOptions.getCornerRadius());
                }

            }

            //IconOptions
            BasePrisaBex overrideIconOptions = viewOptions.getIconOptions();
            // Only the enabled flag is taken from the icon override.
            if (overrideIconOptions != null) {
                BasePrisaBex iconOptions = this.templateStyle.getIconOptions();

                if (overrideIconOptions.isEnabledSet()) {
                    iconOptions.setEnabled(overrideIconOptions.isEnabled());
                }

            }

            //TitleOptions
            PrisaBex overrideTitleOptions = viewOptions.getTitleOptions();
            if (overrideTitleOptions != null) {
                PrisaBex titleOptions = this.templateStyle.getTitleOptions();

                if (overrideTitleOptions.isTextSizeIdSet()) {
                    titleOptions.setTextSizeId(overrideTitleOptions.getTextSizeId());
                }

                if (overrideTitleOptions.isTextSizeSet()) {
                    titleOptions.setTextSize(overrideTitleOptions.getTextSize());
                }

                if (overrideTitleOptions.isTextColorIdSet()) {
                    titleOptions.setTextColorId(overrideTitleOptions.getTextColorId());
                }


                if (overrideTitleOptions.isTextColorSet()) {
                    titleOptions.setTextColor(overrideTitleOptions.getTextColor());
                }

                // Unlike the guarded fields, all-caps is always written, using the value
                // resolveAllCaps returns when given the current setting.
                titleOptions.setAllCaps(overrideTitleOptions.resolveAllCaps(titleOptions.isAllCaps()));

                if (overrideTitleOptions.isTextStyleSet()) {
                    titleOptions.setTextStyle(overrideTitleOptions.getTextStyle());
                }

                if (overrideTitleOptions.isEnabledSet()) {
                    titleOptions.setEnabled(overrideTitleOptions.isEnabled());
                }

            }

            //BodyOptions
            PrisaBex overrideBodyOptions = viewOptions.getBodyOptions();
            if (overrideBodyOptions != null) {
                PrisaBex bodyOptions = this.templateStyle.getBodyOptions();

                if (overrideBodyOptions.isTextSizeIdSet()) {
                    bodyOptions.setTextSizeId(overrideBodyOptions.getTextSizeId());
                }

                if (overrideBodyOptions.isTextSizeSet()) {
                    bodyOptions.setTextSize(overrideBodyOptions.getTextSize());
                }

                if (overrideBodyOptions.isTextColorIdSet()) {
                    bodyOptions.setTextColorId(overrideBodyOptions.getTextColorId());
                }


                if (overrideBodyOptions.isTextColorSet()) {
                    bodyOptions.setTextColor(overrideBodyOptions.getTextColor());
                }

                bodyOptions.setAllCaps(overrideBodyOptions.resolveAllCaps(bodyOptions.isAllCaps()));

                if (overrideBodyOptions.isTextStyleSet()) {
                    bodyOptions.setTextStyle(overrideBodyOptions.getTextStyle());
                }

                if (overrideBodyOptions.isEnabledSet()) {
                    bodyOptions.setEnabled(overrideBodyOptions.isEnabled());
                }

            }

            //CTAOptions
            PrisaBex overrideCTAOptions = viewOptions.getCtaOptions();
            // The call-to-action override has no enabled branch, and inflateView reads no enabled
            // flag for the call-to-action.
            if (overrideCTAOptions != null) {
                PrisaBex ctaOptions = this.templateStyle.getCtaOptions();

                if (overrideCTAOptions.isBackgroundColorIdSet()) {
                    ctaOptions.setBackgroundColorId(overrideCTAOptions.getBackgroundColorId());
                }

                if (overrideCTAOptions.isBackgroundColorSet()) {
                    ctaOptions.setBackgroundColor(overrideCTAOptions.getBackgroundColor());
                }

                if (overrideCTAOptions.isTextSizeIdSet()) {
                    ctaOptions.setTextSizeId(overrideCTAOptions.getTextSizeId());
                }

                if (overrideCTAOptions.isTextSizeSet()) {
                    ctaOptions.setTextSize(overrideCTAOptions.getTextSize());
                }

                if (overrideCTAOptions.isTextColorIdSet()) {
                    ctaOptions.setTextColorId(overrideCTAOptions.getTextColorId());
                }


                if (overrideCTAOptions.isTextColorSet()) {
                    ctaOptions.setTextColor(overrideCTAOptions.getTextColor());
                }

                // The background colour override is also copied earlier in this block; applying it twice
                // gives the same result.
                if (overrideCTAOptions.isBackgroundColorSet()) {
                    ctaOptions.setBackgroundColor(overrideCTAOptions.getBackgroundColor());
                }

                if (overrideCTAOptions.isCornerRadiusSet()) {
                    ctaOptions.setCornerRadius(overrideCTAOptions.getCornerRadius());
                }

                ctaOptions.setAllCaps(overrideCTAOptions.resolveAllCaps(ctaOptions.isAllCaps()));

                if (overrideCTAOptions.isTextStyleSet()) {
                    ctaOptions.setTextStyle(overrideCTAOptions.getTextStyle());
                }

            }

            //MediaViewOptions
            BasePrisaBex overrideMediaViewOptions = viewOptions.getMediaViewOptions();
            if (overrideMediaViewOptions != null) {
                BasePrisaBex mediaViewOptions = this.templateStyle.getMediaViewOptions();

                if (overrideMediaViewOptions.isBackgroundColorIdSet()) {
                    mediaViewOptions.setBackgroundColorId(overrideMediaViewOptions.getBackgroundColorId());
                }

                if (overrideMediaViewOptions.isBackgroundColorSet()) {
                    mediaViewOptions.setBackgroundColor(overrideMediaViewOptions.getBackgroundColor());
                }

                if (overrideMediaViewOptions.isEnabledSet()) {
                    mediaViewOptions.setEnabled(overrideMediaViewOptions.isEnabled());
                }

            }
        }

        // Runs after the overrides so the styled views reflect them; with a null style it throws
        // NullPointerException.
        inflateView();
        return this;
    }

    public MatrixNativeAdView setTemplateStyle(TemplateStyle templateStyle, MatrixNativeAdViewListener adViewListener) {
        return setTemplateStyle(templateStyle, (MatrixNativeAdViewOptions) null, adViewListener);
    }

    /**
     * Set template style.
     */
    public MatrixNativeAdView setTemplateStyle(TemplateStyle templateStyle, MatrixNativeAdViewOptions adViewOptions, MatrixNativeAdViewListener adViewListener) {
        // Converts the TemplateStyle into a GenericTemplateStyle with this view's context, then
        // applies the same override and inflation path.
        return setTemplateStyle(GenericTemplateStyle.init(getContext(), templateStyle), adViewOptions, adViewListener);
    }


    /**
     * Paints loading placeholders in the "ad_matrix_color_shimmer" colour. Any exception is logged
     * and not rethrown, so a missing view or style stops at the failing step and the earlier steps
     * stay applied.
     */
    public void startShimmer() {
        try {
            int color = ResourceHelper.getColorByName(getContext(), "ad_matrix_color_shimmer");
            titleView.setBackgroundColor(color);
            if (bodyView != null) {
                bodyView.setBackgroundColor(color);
            }
            if (iconLayout != null) {
                iconLayout.setBackgroundColor(color);
            }

            // The placeholder selector uses the call-to-action's corner radius, so the placeholder
            // has the same shape as the final button.
            ctaView.setBackground(DrawableUtil.makeSelector(color, templateStyle.getCtaOptions().getCornerRadius()));
            if (this.adLayout instanceof ShimmerLayout) {
                ShimmerLayout shimmerLayout = (ShimmerLayout) this.adLayout;
                shimmerLayout.startShimmerAnimation();
            }

            // Content padding is set to zero, and the radius and stroke below come from the ad
            // view options; stopShimmer leaves all three in place.
            setContentPadding(0, 0, 0, 0);
            if (templateStyle.getAdViewOptions().isCornerRadiusSet()) {
                setRadius(templateStyle.getAdViewOptions().getCornerRadius());
            }

            // A stroke colour resource id takes precedence over a raw stroke colour. When neither
            // is set, the stroke colour is left unchanged.
            if (templateStyle.getAdViewOptions().isStrokeColorIdSet()) {
                setStrokeColor(ResourceHelper.getColorById(getContext(), templateStyle.getAdViewOptions().getStrokeColorId()));
            } else if (templateStyle.getAdViewOptions().isStrokeColorSet()) {
                setStrokeColor(templateStyle.getAdViewOptions().getStrokeColor());
            }

            if (templateStyle.getAdViewOptions().isStrokeWidthSet()) {
                setStrokeWidth(templateStyle.getAdViewOptions().getStrokeWidth());
            }

        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }

    }

    /**
     * Undoes the placeholder colours from startShimmer and applies the template's final colours.
     * Exceptions are logged in the same way as in startShimmer.
     */
    public void stopShimmer() {
        try {

            titleView.setBackgroundResource(android.R.color.transparent);
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            // WRAP_CONTENT lets the title shrink to its text instead of keeping the placeholder
            // width; requestLayout applies the changed parameters.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.requestLayout();

            if (bodyView != null) {
                bodyView.setBackgroundResource(android.R.color.transparent);
                params = bodyView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (iconLayout != null) {
                iconLayout.setBackgroundResource(android.R.color.transparent);
            }

            //setColor
            ctaView.setBackground(DrawableUtil.makeSelector(templateStyle.getCtaOptions().isBackgroundColorIdSet() ? ResourceHelper.getColorById(getContext(), templateStyle.getCtaOptions().getBackgroundColorId()) : (templateStyle.getCtaOptions().getBackgroundColor()), templateStyle.getCtaOptions().getCornerRadius()));
            ctaView.requestLayout();

            if (mediaView != null) {
                // The media view gets its background only here, with a colour resource id taking
                // precedence over a raw colour.
                mediaView.setBackgroundColor(templateStyle.getMediaViewOptions().isBackgroundColorIdSet() ? ResourceHelper.getColorById(getContext(), templateStyle.getMediaViewOptions().getBackgroundColorId()) : (templateStyle.getMediaViewOptions().getBackgroundColor()));
            }


            if (this.adLayout instanceof ShimmerLayout) {
                ShimmerLayout shimmerLayout = (ShimmerLayout) this.adLayout;
                shimmerLayout.stopShimmerAnimation();
            }

            adLayout.requestLayout();

            // The card background follows the same rule: a resource id when isBackgroundColorIdSet
            // is true, otherwise the raw colour from the options.
            setCardBackgroundColor(templateStyle.getAdViewOptions().isBackgroundColorIdSet() ? ResourceHelper.getColorById(getContext(), templateStyle.getAdViewOptions().getBackgroundColorId()) : (templateStyle.getAdViewOptions().getBackgroundColor()));


        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }
    }
}
