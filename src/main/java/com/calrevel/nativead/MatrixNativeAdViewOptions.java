/*
 * Holds a fixed set of per-part style options for a native ad template, taken from a Builder
 * rather than computed. The nested Builder collects six option objects and a Context. Its build()
 * passes itself to the protected constructor, which copies each option onto fields inherited from
 * GenericTemplateStyle. Each default...Options() override then returns whatever the builder held,
 * so an option that was never set comes back as null.
 */
package com.calrevel.nativead;

import android.content.Context;

import app.prisabex.BasePrisaBex;
import app.prisabex.PrisaBex;

import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.TemplateStyle;

public class MatrixNativeAdViewOptions extends GenericTemplateStyle {

    protected MatrixNativeAdViewOptions(Context context) {
        super(context);
    }

    /**
     * Runs the Context constructor first so the superclass is set up before the builder's values
     * are copied in. Any value the superclass constructor stored in these fields is overwritten,
     * with null too if the builder field was unset.
     */
    protected MatrixNativeAdViewOptions(Builder builder) {
        this(builder.context);

        this.titleOptions = builder.titleOptions;
        this.bodyOptions = builder.bodyOptions;
        this.ctaOptions = builder.ctaOptions;
        this.adViewOptions = builder.adViewOptions;
        this.iconOptions = builder.iconOptions;
        this.mediaViewOptions = builder.mediaViewOptions;
    }

    /**
     * Returns the stored instance instead of building a new one, so every caller shares the object
     * passed to the builder.
     */
    @Override
    public BasePrisaBex defaultAdViewOptions() {
        return adViewOptions;
    }

    @Override
    public PrisaBex defaultBodyOptions() {
        return bodyOptions;
    }

    @Override
    public PrisaBex defaultCtaOptions() {
        return ctaOptions;
    }

    @Override
    public BasePrisaBex defaultIconOptions() {
        return iconOptions;
    }

    @Override
    public BasePrisaBex defaultMediaViewOptions() {
        return mediaViewOptions;
    }

    @Override
    public PrisaBex defaultTitleOptions() {
        return titleOptions;
    }

    /**
     * Returns 0 instead of a resource id, and getStyle below returns null, so no layout or
     * template style is attached to these options.
     */
    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public TemplateStyle getStyle() {
        return null;
    }

    /**
     * Each setter stores its argument and returns this builder for chaining. Fields left unset
     * stay null. Each build() call creates a new options object from the builder's current values,
     * so one builder can produce several objects.
     */
    public static class Builder<B extends Builder, M extends MatrixNativeAdViewOptions> {
        protected PrisaBex bodyOptions = null;
        protected PrisaBex ctaOptions = null;
        protected BasePrisaBex iconOptions = null;
        protected BasePrisaBex mediaViewOptions = null;
        protected PrisaBex titleOptions = null;

        protected BasePrisaBex adViewOptions = null;

        protected Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public MatrixNativeAdViewOptions build() {
            return new MatrixNativeAdViewOptions(this);
        }

        public Builder<B, M> setAdViewOptions(BasePrisaBex adViewOptions) {
            this.adViewOptions = adViewOptions;
            return this;
        }

        public Builder<B, M> setBodyOptions(PrisaBex bodyOptions) {
            this.bodyOptions = bodyOptions;
            return this;
        }

        public Builder<B, M> setCtaOptions(PrisaBex ctaOptions) {
            this.ctaOptions = ctaOptions;
            return this;
        }

        public Builder<B, M> setIconOptions(BasePrisaBex iconOptions) {
            this.iconOptions = iconOptions;
            return this;
        }

        public Builder<B, M> setMediaViewOptions(BasePrisaBex mediaViewOptions) {
            this.mediaViewOptions = mediaViewOptions;
            return this;
        }

        public Builder<B, M> setTitleOptions(PrisaBex titleOptions) {
            this.titleOptions = titleOptions;
            return this;
        }
    }
}
