/*
 * Names the native ad templates and maps each one to the GenericTemplateStyle subclass that
 * implements it. fromString picks a style from a lookup name, ignoring case. getClazz returns the
 * class to instantiate, read from a map that the static block fills once when the enum is first
 * initialised.
 */
package com.calrevel.nativead.template;

import com.calrevel.nativead.dialog.Dialog1Style;

import java.util.HashMap;
import java.util.Map;

public enum TemplateStyle {
    BANNER_1("banner_1"),
    BANNER_2("banner_2"),
    INFEED_1("infeed_1"),
    INFEED_2("infeed_2"),
    INFEED_3("infeed_3"),
    INFEED_4("infeed_4"),
    INFEED_1_NEW("infeed_1_new"),
    INFEED_2_NEW("infeed_2_new"),
    INFEED_3_NEW("infeed_3_new"),
    INFEED_4_NEW("infeed_4_new"),
    DIALOG_1("dialog_1"),
    DIALOG_2("dialog_2"),
    SPLASH("splash");

    /**
     * Name matched by fromString regardless of case; for example, "Infeed_4_New" selects
     * INFEED_4_NEW.
     */
    private final String lookupName;
    private static Map<TemplateStyle, Class<? extends GenericTemplateStyle>> classByStyle = null;

    static {
        // Each constant needs an entry here; a constant added without one makes getClazz return
        // null for it.
        classByStyle = new HashMap<TemplateStyle, Class<? extends GenericTemplateStyle>>() {{
            put(TemplateStyle.BANNER_1, Banner1Style.class);
            put(TemplateStyle.BANNER_2, Banner2Style.class);

            put(TemplateStyle.INFEED_1, Infeed1Style.class);
            put(TemplateStyle.INFEED_2, Infeed2Style.class);
            put(TemplateStyle.INFEED_3, Infeed3Style.class);
            put(TemplateStyle.INFEED_4, Infeed4Style.class);

            put(TemplateStyle.INFEED_1_NEW, Infeed1NewStyle.class);
            put(TemplateStyle.INFEED_2_NEW, Infeed2NewStyle.class);
            put(TemplateStyle.INFEED_3_NEW, Infeed3NewStyle.class);
            put(TemplateStyle.INFEED_4_NEW, Infeed4NewStyle.class);

            put(TemplateStyle.DIALOG_1, Dialog1Style.class);
            put(TemplateStyle.DIALOG_2, Infeed4Style.class);
            put(TemplateStyle.SPLASH, SplashScreenNativeAdTemplate.class);
        }};
    }

    TemplateStyle(String name) {
        this.lookupName = name;
    }

    /**
     * Any name that matches no constant, including null (for which equalsIgnoreCase returns
     * false), falls back to INFEED_3_NEW, so callers never receive null.
     */
    public static TemplateStyle fromString(String name) {
        for (TemplateStyle s : values()) {
            if (s.lookupName.equalsIgnoreCase(name)) {
                return s;
            }
        }
        return TemplateStyle.INFEED_3_NEW;
    }

    public Class<? extends GenericTemplateStyle> getClazz() {
        return classByStyle.get(this);
    }

}
